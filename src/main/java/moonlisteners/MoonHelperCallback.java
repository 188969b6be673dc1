/*
 * Takes the picked day's time, hides the calendar, moves the moon to that time and refreshes the
 * info rows for the same time.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

/** A day picked in the calendar: the calendar closes and the moon moves to that day. */
public final class MoonHelperCallback {
    public final MoonPhaseActivity activity;
    public final int type;

    public MoonHelperCallback(MoonPhaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onDaySelected(long time) {
        activity.binding.divCalendar.getRoot().setVisibility(View.GONE);
        // Stopped before the move, so the auto-advance loop cannot carry the moon past the picked
        // day.
        activity.binding.divMoon.stopAutoAdvance();
        activity.binding.divMoon.setMoonTime(time, true, true);
        activity.updateMoonInfo(time);
    }
}
