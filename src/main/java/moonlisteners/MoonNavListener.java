/*
 * On each click, reads the clock once and uses that one instant to stop auto-advance, move the
 * moon and refresh its info, so the view and the rows agree.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

/** Brings the moon back to the present time. */
public final class MoonNavListener implements View.OnClickListener {
    public final MoonPhaseActivity activity;

    public MoonNavListener(MoonPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        activity.binding.divMoon.stopAutoAdvance();
        activity.binding.divMoon.setMoonTime(now, true, true);
        activity.updateMoonInfo(now);
    }
}
