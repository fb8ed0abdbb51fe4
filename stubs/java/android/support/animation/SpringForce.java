/*
 * Stand-in for the support library's dynamic-animation module (android.support.animation), which
 * no registry here serves: a damped spring pulling towards its final position.
 */
package android.support.animation;

public final class SpringForce {

    float stiffness = 1500f;
    float dampingRatio = 0.5f;
    float finalPosition;

    SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /**
     * Unlike the library, stiffness at or below zero isn't refused.
     */
    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    /** Acceleration (per second squared) at the given value and velocity, for a unit mass. */
    float acceleration(float value, float velocity) {
        float damping = 2f * dampingRatio * (float) Math.sqrt(stiffness);
        return -stiffness * (value - finalPosition) - damping * velocity;
    }
}
