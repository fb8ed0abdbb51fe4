/*
 * Stand-in for the support library's dynamic-animation module (android.support.animation), which
 * no registry here serves: the view properties a SpringAnimation can move.
 */
package android.support.animation;

import android.view.View;

/**
 * Only rotations here; the library also has translation, scale and alpha properties.
 */
public abstract class DynamicAnimation {

    /** A float property of a view that an animation reads and writes. */
    public abstract static class ViewProperty {
        abstract float getValue(View view);

        abstract void setValue(View view, float value);
    }

    public static final ViewProperty ROTATION = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getRotation();
        }

        @Override
        void setValue(View view, float value) {
            view.setRotation(value);
        }
    };

    public static final ViewProperty ROTATION_X = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getRotationX();
        }

        @Override
        void setValue(View view, float value) {
            view.setRotationX(value);
        }
    };

    public static final ViewProperty ROTATION_Y = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getRotationY();
        }

        @Override
        void setValue(View view, float value) {
            view.setRotationY(value);
        }
    };
}
