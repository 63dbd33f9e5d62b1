/*
 * Holds X and Y radius scale factors that both start at 1, and animates the X factor. start drives
 * an ObjectAnimator that calls setPhaseX through the "phaseX" property name, and the listener
 * passed at construction receives every frame.
 */
package ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class PhaseAnimator {
    public float scaleXRadius = 1.0F;
    public float scaleYRadius = 1.0F;
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public float getScaleXRadius() {
        return this.scaleXRadius;
    }

    public float getScaleYRadius() {
        return this.scaleYRadius;
    }

    /**
     * The animator finds this setter by reflection from the name "phaseX", so renaming it stops
     * the animation from updating the value.
     */
    public void setPhaseX(float phaseX) {
        this.scaleXRadius = phaseX;
    }

    // Animates the "phaseX" property from 0 to 1 over the given duration
    public void start(int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phaseX", new float[]{0.0F, 1.0F});
        animator.setDuration((long)duration);
        animator.addUpdateListener(this.updateListener);
        animator.start();
    }

    public PhaseAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListener = listener;
    }
}
