/*
 * Stores two update times in one private preferences file, each under its own key. A time that was
 * never stored reads as 0.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Update times of the data shown by the Japan report and volcano lists, kept by their presenters;
 * a card reloads when the stored time differs from the one it shows.
 */
public final class UpdateTimePrefs {
    private static final String NAME = "jp_weather_info";

    private static SharedPreferences prefs(Context context) {
        // Opened on each call; the platform returns the same shared preferences object for the
        // same name.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getReportUpdateTime(Context context) {
        return prefs(context).getLong("report_update_time", 0);
    }

    public static void setReportUpdateTime(Context context, long time) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // get right after sees the new time.
        prefs(context).edit().putLong("report_update_time", time).apply();
    }

    public static long getVolcanoUpdateTime(Context context) {
        return prefs(context).getLong("volcano_update_time", 0);
    }

    public static void setVolcanoUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("volcano_update_time", time).apply();
    }
}
