package com.talrafen.aghigh.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map inside a scrolling page: while a finger is on the map, the page does not scroll, so the
 * touch moves the map.
 */
public class MapViewCustom extends MapView {

    public MapViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // True from the first touch until the finger lifts or the gesture is cancelled; after that
        // the page may scroll again.
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }
}
