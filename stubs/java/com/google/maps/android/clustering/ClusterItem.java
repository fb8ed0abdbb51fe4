package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the map-marker clustering library, which rests on Google's map renderer (that
 * draws only through Google Play services, a host program not on these machines): an item that
 * a ClusterManager puts on the map.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
