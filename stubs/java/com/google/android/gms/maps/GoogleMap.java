package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): the map of a MapView. It keeps its markers, its camera (target
 * and zoom) and its listeners, draws them on the MapView and answers the view's taps (see MapView).
 * Camera moves happen at once and then tell the camera-idle listener.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True if the click was handled; else the marker's info window shows. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final MapView view;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GoogleMap(MapView view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                view.getResources().getDisplayMetrics()));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The plain renderer draws one kind of map only. */
    public void setMapType(int type) {
    }

    /** The plain renderer has no location source, so it shows no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        view.invalidate();
        // Called before moveCamera returns; Google's map calls it later, once the camera has
        // settled.
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(), density);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** The icon stands on the marker's point: a bitmap at its size, else a 24 x 36 dp pin. */
    private RectF iconBounds(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon();
        float width = icon != null ? icon.getWidth() : 24 * density;
        float height = icon != null ? icon.getHeight() : 36 * density;
        return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    /** The info window is a box holding the title, right above the icon. */
    private RectF infoWindowBounds(Marker marker, RectF icon) {
        float padding = 8 * density;
        float width = textPaint.measureText(marker.getTitle()) + 2 * padding;
        float height = textPaint.getFontSpacing() + 2 * padding;
        return new RectF(icon.centerX() - width / 2, icon.top - height, icon.centerX() + width / 2, icon.top);
    }

    /** A tap on the view: a shown info window first, then the topmost marker, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> shown = new ArrayList<>(markers);
        for (Marker marker : shown) {
            if (marker.isInfoWindowShown() && infoWindowBounds(marker, iconBounds(marker, projection)).contains(x, y)) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
                return;
            }
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            Marker marker = shown.get(i);
            if (iconBounds(marker, projection).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    // Only the info window shows; Google's map also moves the camera to the
                    // marker.
                    marker.showInfoWindow();
                }
                return;
            }
        }
        for (Marker marker : shown) marker.hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreen(x, y));
    }

    /** A plain background with a grid that moves with the camera, the markers, the info window. */
    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        Projection projection = getProjection();
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        float step = 64 * density;
        paint.setColor(Color.rgb(0xC8, 0xC4, 0xB8));
        paint.setStrokeWidth(density);
        for (float x = origin.x % step - step; x < view.getWidth(); x += step) {
            canvas.drawLine(x, 0, x, view.getHeight(), paint);
        }
        for (float y = origin.y % step - step; y < view.getHeight(); y += step) {
            canvas.drawLine(0, y, view.getWidth(), y, paint);
        }
        for (Marker marker : markers) {
            RectF icon = iconBounds(marker, projection);
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon(), icon.left, icon.top, null);
            } else {
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                float radius = icon.width() / 2;
                canvas.drawCircle(icon.centerX(), icon.top + radius, radius, paint);
                Path tip = new Path();
                tip.moveTo(icon.left + radius / 3, icon.top + radius * 1.5f);
                tip.lineTo(icon.right - radius / 3, icon.top + radius * 1.5f);
                tip.lineTo(icon.centerX(), icon.bottom);
                tip.close();
                canvas.drawPath(tip, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(icon.centerX(), icon.top + radius, radius / 3, paint);
            }
        }
        for (Marker marker : markers) {
            if (!marker.isInfoWindowShown()) continue;
            RectF window = infoWindowBounds(marker, iconBounds(marker, projection));
            paint.setColor(Color.WHITE);
            canvas.drawRect(window, paint);
            float padding = 8 * density;
            canvas.drawText(marker.getTitle(), window.left + padding, window.top + padding - textPaint.ascent(), textPaint);
        }
    }
}
