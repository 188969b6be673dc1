/*
 * Drives one of three targets from a ValueAnimator's progress. The kind given at construction
 * decides the cast, so it must match the target's type or the cast throws.
 */
package com.fenvaro.weather.widget.anim;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.fenvaro.weather.widget.ChartBar;
import com.fenvaro.weather.widget.sun.SingleSunriseView;

/**
 * Applies a 0-to-1 animation to its target, by kind: 1 fades a background drawable out, 2 grows a
 * ChartBar, 4 draws a sun arc further along its path.
 */
public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object target;
    private final int kind;

    public AnimationUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Uses the interpolated fraction, so the animator's own start and end values are ignored.
        float value = animation.getAnimatedFraction();
        switch (kind) {
            case 1:
                ((Drawable) target).setAlpha((int) ((1 - value) * 255));
                break;
            case 2:
                ((ChartBar) target).scale = value;
                ((ChartBar) target).invalidate();
                break;
            case 4:
                ((SingleSunriseView) target).pathScale = value;
                ((SingleSunriseView) target).invalidate();
                break;
            // Kinds other than 1, 2 and 4, such as 3, do nothing.
            default:
                break;
        }
    }
}
