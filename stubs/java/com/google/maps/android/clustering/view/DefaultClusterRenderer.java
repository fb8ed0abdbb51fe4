package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map-marker clustering library, which rests on Google's map renderer (that
 * draws only through Google Play services, a host program not on these machines): puts each item
 * on the map as one marker at its position with its title; a subclass may change the marker's
 * options in onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<T, Marker> markers = new IdentityHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called by ClusterManager.cluster(): a marker for each item, and none for items gone. */
    public void render(List<T> items) {
        Iterator<Map.Entry<T, Marker>> shown = markers.entrySet().iterator();
        while (shown.hasNext()) {
            Map.Entry<T, Marker> entry = shown.next();
            if (!items.contains(entry.getKey())) {
                entry.getValue().remove();
                shown.remove();
            }
        }
        // Each item always gets its own marker, while the library draws groups of nearby items as
        // one cluster marker.
        for (T item : items) {
            if (markers.containsKey(item)) continue;
            MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
            onBeforeClusterItemRendered(item, options);
            markers.put(item, map.addMarker(options));
        }
    }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> entry : markers.entrySet()) {
            if (entry.getValue() == marker) return entry.getKey();
        }
        return null;
    }
}
