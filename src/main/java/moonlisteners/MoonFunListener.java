/*
 * Passes every click to MoonClickListener.showNext with the full-moon phase, which stops
 * auto-advance, moves the moon and refreshes its info.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

import org.shredzone.commons.suncalc.MoonPhase;

/** Moves the moon to the next full moon. */
public final class MoonFunListener implements View.OnClickListener {
    public final MoonPhaseActivity activity;

    public MoonFunListener(MoonPhaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoonClickListener.showNext(activity, MoonPhase.Phase.FULL_MOON);
    }
}
