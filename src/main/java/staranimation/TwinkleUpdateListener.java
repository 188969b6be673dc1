/*
 * Drives the star view from a ValueAnimator: each frame copies the animated value into the view's
 * phase field and asks for a redraw. The animator must produce Float values, as ofFloat does; any
 * other type fails the cast.
 */
package staranimation;

import android.animation.ValueAnimator;

import com.fenvaro.jpweatherinfo.moon_phase.stars.StarsTwinkledView;

/** Each frame sets the twinkle phase (0 to 1) and redraws the sky. */
public final class TwinkleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StarsTwinkledView view;

    public TwinkleUpdateListener(StarsTwinkledView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.phase = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
