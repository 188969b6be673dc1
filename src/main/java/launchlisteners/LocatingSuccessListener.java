/*
 * Listens on an animation of the location screen and moves on when it ends.
 */
package launchlisteners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvaro.weather.ui.parts.launch.LaunchLocationActivity;

/** When the located animation ends, the first-run location screen goes on to the main screen. */
public final class LocatingSuccessListener extends AnimatorListenerAdapter {
    public final LaunchLocationActivity activity;

    public LocatingSuccessListener(LaunchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation can finish after the activity is destroyed; the check stops returnToMain
        // being called for a screen that is gone.
        if (!activity.isDestroyed()) {
            LaunchLocationActivity.returnToMain(activity);
        }
    }
}
