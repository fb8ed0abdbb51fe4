package com.talrafen.aghigh.CustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the app moves by code only: a swipe does not turn its pages (they hold forms
 * and maps that take the touch themselves).
 */
public class ViewpagerCustom extends ViewPager {

    public ViewpagerCustom(Context context) {
        super(context);
    }

    public ViewpagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never taking the touch lets swipes reach the children; pages change only through
        // setCurrentItem.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the pager itself are ignored as well.
        return false;
    }
}
