/*
 * Copies each animation frame's value into the shadow view's animProgress and redraws the view.
 * The animator must produce Float values, or the cast throws ClassCastException.
 */
package anim;

import android.animation.ValueAnimator;

import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonBlackBackView;

/** Moves the moon's shadow from the previous day to the new one as the animation runs. */
public final class MoonAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MoonBlackBackView view;

    public MoonAnimUpdateListener(MoonBlackBackView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animProgress = (float) animation.getAnimatedValue();
        // Without this call the new progress would not show until some other redraw.
        view.invalidate();
    }
}
