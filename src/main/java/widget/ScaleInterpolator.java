package widget;

import android.view.animation.Interpolator;

/**
 * Spring-like timing for a scale-in: overshoots the end size, swings back and settles on it.
 * Starts at 0 and ends at 1.
 */
public class ScaleInterpolator implements Interpolator {

    /** Length of one swing, as a fraction of the animation. */
    private static final float FACTOR = 0.4f;

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - FACTOR / 4) * (2 * Math.PI) / FACTOR) + 1);
    }
}
