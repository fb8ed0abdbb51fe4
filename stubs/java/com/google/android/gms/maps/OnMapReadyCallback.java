package com.google.android.gms.maps;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): told when a MapView's map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
