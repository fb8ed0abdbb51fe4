package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for Google's map view, which draws only through Google Play services, a host program
 * not on these machines. It holds one plain GoogleMap, hands it to getMapAsync's callback on the
 * main looper, and draws it: a plain background, the markers as plain pins (or their icon
 * bitmaps) standing on their points, and a shown info window as a box with the marker's title
 * right above the marker's icon.
 * A tap (ACTION_DOWN, then ACTION_UP within the touch slop) goes to a shown info window (the
 * info-window-click listener), else to the topmost marker under it (the marker-click listener;
 * unless that returns true, the marker's info window shows), else to the map: the info windows
 * close and the map-click listener gets the LatLng under the tap. The map's getProjection()
 * gives the pixel of a LatLng on this view, so a test can tap a marker through the view.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new GoogleMap(this);
    }

    /** The plain map keeps no state across lifecycles; nothing to do. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * Only taps count; no drag or pinch moves the camera, unlike Google's map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                map.onTap(event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }
}
