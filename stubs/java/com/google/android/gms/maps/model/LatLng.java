package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): a point on the map in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; Google's clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
