/*
 * Handles the moon page's buttons by type. It also offers showNext, which moves the moon to the
 * next occurrence of a given phase and is shared with MoonFunListener.
 */
package moonlisteners;

import android.view.View;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

import org.shredzone.commons.suncalc.MoonPhase;

import java.util.Date;

/**
 * The moon page's buttons by type: 0 back, 1 the next new moon, 2 the calendar (from the date
 * label), 3 shows or hides the more-menu.
 */
public final class MoonClickListener implements View.OnClickListener {
    public final MoonPhaseActivity activity;
    public final int type;

    public MoonClickListener(MoonPhaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /** Moves the moon to the next time of the phase after the shown time. */
    public static void showNext(MoonPhaseActivity activity, MoonPhase.Phase phase) {
        long shown = activity.binding.divMoon.getMoonLastTime();
        // suncalc's MoonPhase finds the first occurrence of the phase after the shown instant, in
        // UTC. For example, a shown time just after a new moon yields the following new moon,
        // about a lunation later.
        Date next = MoonPhase.compute().on(new Date(shown)).utc().phase(phase).execute().getTime();
        // Auto-advance is stopped first, so the loop cannot move the moon away from the chosen
        // time.
        activity.binding.divMoon.stopAutoAdvance();
        activity.binding.divMoon.setMoonTime(next.getTime(), true, true);
        activity.updateMoonInfo(next.getTime());
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                showNext(activity, MoonPhase.Phase.NEW_MOON);
                break;
            case 2:
                activity.binding.divCalendar.getRoot().setVisibility(View.VISIBLE);
                break;
            // Type 3 and any other type land here.
            default:
                View menu = activity.binding.viewMenuMoreHolder;
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
