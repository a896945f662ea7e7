/*
 * Singleton holding shared Android interpolator instances, created once when the class loads, plus
 * a helper for integer interpolation; the private constructor leaves INSTANCE as the only
 * instance.
 */
package app.ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.math.NumberUtils;

public final class Interpolators {
    private Interpolators() {}

    public static final Interpolators INSTANCE = new Interpolators();
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    private static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public final Interpolator getFastOutSlowIn() {
        return fastOutSlowInInterpolator;
    }

    /**
     * Adds the rounded share of the distance to from: going from 10 to 20 at amount 0.3 adds
     * round(3.0) to 10. Amount is not clamped, so values below 0 or above 1 land outside the
     * range.
     */
    public final int interpolate(int from, int to, float amount) {
        return from + NumberUtils.round(amount * (to - from));
    }
}
