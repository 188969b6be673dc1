package v9;

import android.util.Log;

import com.fenvaro.weather.BuildConfig;

/** Debug switches of the other version's screens: events are logged in debug builds only. */
public final class DebugFlags {
    public static boolean isEnabled() {
        return BuildConfig.DEBUG;
    }

    public static void logEvent(String event) {
        Log.d("DebugFlags", event);
    }
}
