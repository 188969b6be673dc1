/*
 * Connects a ValueAnimator to the background view: each tick writes the play time into the view's
 * shared elapsedTime field, then invalidate schedules a redraw.
 */
package backgroundanim;

import android.animation.ValueAnimator;

import com.fenvaro.weather.widget.background.BackgroundDynamicAnimView;

/**
 * Drives the background's frames: each tick records the play time and redraws the view, whose
 * elements then draw their next frame.
 */
public class DynamicAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final BackgroundDynamicAnimView view;

    public DynamicAnimListener(BackgroundDynamicAnimView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stored before invalidating so the redraw that follows reads this tick's time, in
        // milliseconds since the animator started.
        view.elapsedTime = animation.getCurrentPlayTime();
        view.invalidate();
    }
}
