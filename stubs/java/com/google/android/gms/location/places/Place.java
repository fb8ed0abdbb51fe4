package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google's place-search service, which runs only through Google Play services, a
 * host program not on these machines: a place that a search found.
 */
public interface Place {
    LatLng getLatLng();
}
