package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): a marker on a GoogleMap. It keeps what its MarkerOptions held
 * when it was added; at most one marker of a map shows its info window (its title) at a time.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final Bitmap icon;
    private final List<Marker> markers;
    private final View view;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker: markers is the map's list, view the MapView that draws it. */
    public Marker(MarkerOptions options, List<Marker> markers, View view) {
        position = options.position;
        title = options.title;
        icon = options.icon == null ? null : options.icon.bitmap;
        this.markers = markers;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The icon's bitmap, or null for the default marker; for the MapView that draws it. */
    public Bitmap getIcon() {
        return icon;
    }

    /** Shows the title above the marker and closes the map's other info windows; no title, no window. */
    public void showInfoWindow() {
        if (title == null) return;
        for (Marker marker : markers) marker.infoWindowShown = false;
        infoWindowShown = true;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        view.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        markers.remove(this);
        view.invalidate();
    }
}
