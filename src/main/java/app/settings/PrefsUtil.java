/*
 * Reads and writes values in the default SharedPreferences of a context. Readers return the given
 * default when the key is absent or the read throws, for example with a ClassCastException because
 * the key holds another type. Writers return false for a null context or key, and otherwise commit
 * synchronously and return commit's success result.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PrefsUtil {
    public static float getFloat2(Context context, String key, float defaultValue) {
        try {
            // getDefaultSharedPreferences opens the package's default preferences file, the same
            // one androidx Preference screens use.
            return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);

        } catch (Exception e) {
            // The error is only printed; the caller gets defaultValue back with no sign of
            // failure.
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getString2(Context context, String key, String defaultValue) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {

        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean putFloat(Context context, String key, float value) {
        if (context == null || key == null)
            return false;
        // Each write opens its own editor and commits one key, so several calls make several
        // separate disk writes.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(key, value);
        // commit writes to disk on the calling thread, so a caller on the main thread blocks until
        // it finishes.
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        if (context == null || key == null)
            return false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        if (context == null || key == null)
            return false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        // A null value returns false and leaves any stored string untouched instead of removing
        // the key.
        if (context == null || key == null || value == null)
            return false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null || key == null)
            return false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
