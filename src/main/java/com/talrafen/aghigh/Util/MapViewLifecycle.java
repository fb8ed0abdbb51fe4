package com.talrafen.aghigh.Util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.MapView;

/**
 * Forwards the lifecycle of a fragment's view to the MapView in it (resume, pause and destroy);
 * the fragment calls the MapView's onCreate and first onResume itself.
 */
public class MapViewLifecycle implements LifecycleObserver {

    private final MapView mapView;

    public MapViewLifecycle(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The lifecycle library calls these on each event of the lifecycle this observer is added to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        mapView.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        mapView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // The MapView must not be used after this.
        mapView.onDestroy();
    }
}
