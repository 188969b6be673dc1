/*
 * Toggles the moon layout's auto-advance on each click, driving it with a Runnable that reposts
 * itself on the layout's handler, then refreshes the auto-rotate button.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;
import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonPhaseLayout;

/**
 * Starts or stops the moon's auto-advance: while on, the moon moves two hours forward every
 * tenth of a second until it is stopped or reaches the page's last day.
 */
public final class FunctionClickListener implements View.OnClickListener {
    public static final long STEP_MS = 100;
    public final MoonPhaseActivity activity;

    public FunctionClickListener(MoonPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoonPhaseLayout layout = activity.binding.divMoon;
        if (layout.autoAdvancing) {
            layout.stopAutoAdvance();
        } else {
            // Set before posting, so the first run passes its check at once.
            layout.autoAdvancing = true;
            layout.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked on every tick; once it is false, the Runnable stops
                    // reposting itself and the loop ends.
                    if (layout.autoAdvancing) {
                        layout.autoAdvanceTask.run();
                        layout.handler.postDelayed(this, STEP_MS);
                    }
                }
            });
        }
        // Runs after both branches, so the button matches the new state.
        MoonPhaseActivity.updateAutoRotateButton(activity);
    }
}
