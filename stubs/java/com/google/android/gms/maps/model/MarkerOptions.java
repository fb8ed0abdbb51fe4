package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): what a marker is made from. GoogleMap.addMarker copies it, so
 * one MarkerOptions may be reused for several markers.
 */
public final class MarkerOptions {
    /**
     * Google's class keeps many more options.
     */
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
