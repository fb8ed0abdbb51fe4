package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): where a LatLng lies on the MapView, for the camera of the
 * moment it was taken. Web Mercator: the whole world is 256 dp wide at zoom 0 and twice as wide
 * at each further zoom level; the camera's target is at the view's centre.
 */
public final class Projection {
    private final double worldSize;
    private final double left;
    private final double top;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        worldSize = 256 * density * Math.pow(2, zoom);
        left = worldX(target.longitude) - width / 2.0;
        top = worldY(target.latitude) - height / 2.0;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - left),
                (int) Math.round(worldY(location.latitude) - top));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        double longitude = (x + left) / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + top) / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
