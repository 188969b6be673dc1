/*
 * Wraps one SharedPreferences file named after the app's package and opened in private mode. It is
 * opened on the first call that has a non-null Context and cached in a static field for all later
 * calls. Writes use commit(), so they block until the value is saved and report whether saving
 * succeeded.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Later calls reuse this instance whatever Context they pass.
     */
    public static SharedPreferences prefs = null;

    public static boolean putInt(Context context, String key, int value) {
        // A null context or key returns false without writing anything.
        if (context == null || key == null) {
            return false;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);

        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null) {
            return false;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);

        return editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null || key == null) {
            // A null context or key returns 0, not defaultValue; getBoolean likewise returns false
            // for them whatever its default.
            return 0;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        return prefs.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null || key == null) {
            return false;
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        return prefs.getBoolean(key, defaultValue);
    }
}
