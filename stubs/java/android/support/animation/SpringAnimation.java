/*
 * Stand-in for the support library's dynamic-animation module (android.support.animation), which
 * no registry here serves: moves a view property with a damped spring, frame by frame, until it
 * rests at the spring's final position.
 */
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

public final class SpringAnimation extends DynamicAnimation {

    /** Rotations closer than this (degrees) and slower than the velocity below count as at rest. */
    private static final float REST_DISTANCE = 0.1f;
    private static final float REST_VELOCITY = 1f;
    /** Longest integration step, in seconds; keeps stiff springs stable. */
    private static final float MAX_STEP = 0.001f;

    private final View view;
    private final ViewProperty property;
    private final SpringForce spring;
    private float velocity;
    private long lastFrameNanos;
    private boolean running;
    private final Choreographer.FrameCallback frame = this::doFrame;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        this.spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return this;
    }

    /** Starts moving from the property's current value; a running animation keeps going towards the spring's new final position. */
    public void start() {
        if (running) return;
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(frame);
    }

    private void doFrame(long frameTimeNanos) {
        float elapsed = lastFrameNanos == 0 ? 0.016f : Math.min((frameTimeNanos - lastFrameNanos) / 1e9f, 0.1f);
        lastFrameNanos = frameTimeNanos;
        float value = property.getValue(view);
        int steps = (int) Math.ceil(elapsed / MAX_STEP);
        float dt = elapsed / Math.max(steps, 1);
        for (int i = 0; i < steps; i++) {
            velocity += spring.acceleration(value, velocity) * dt;
            value += velocity * dt;
        }
        if (Math.abs(value - spring.finalPosition) < REST_DISTANCE && Math.abs(velocity) < REST_VELOCITY) {
            property.setValue(view, spring.finalPosition);
            velocity = 0;
            running = false;
            return;
        }
        property.setValue(view, value);
        Choreographer.getInstance().postFrameCallback(frame);
    }
}
