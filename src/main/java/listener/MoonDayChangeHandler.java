/*
 * Implements the moon layout's day-change listener and holds the moon activity it reports to. It
 * also has public fields for the last shown time text and its update time.
 */
package listener;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;
import com.fenvaro.jpweatherinfo.moon_phase.moon_view.MoonPhaseLayout;

/**
 * Tells the moon page when the shown moon time moves, so its date label and moon data follow;
 * remembers what it last showed.
 */
public final class MoonDayChangeHandler implements MoonPhaseLayout.MoonDayChangeListener {
    public final MoonPhaseActivity activity;
    public String lastTimeText;
    public long lastUpdateTime;

    public MoonDayChangeHandler(MoonPhaseActivity activity) {
        this.activity = activity;
    }
}
