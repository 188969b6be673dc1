/*
 * Thin helpers over the context's default SharedPreferences: getters return the given default when
 * the key is absent, and the boolean setter commits synchronously.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 属性工具类
 */
public class PreferenceUtils {

    /**
     * 获取String属性
     */
    public static String getString3(Context context, String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }

    /**
     * 获取boolean属性
     */
    public static boolean getBoolean3(Context context, String key,
                                      boolean defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A value stored under this key with a different type makes SharedPreferences throw
        // ClassCastException instead of returning the default.
        return settings.getBoolean(key, defaultValue);
    }


    /**
     * 保存boolean属性
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        // A null context or key writes nothing and reports failure as false.
        if (context == null || key == null) {
            return false;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to storage before returning and reports whether the write succeeded.
        return editor.commit();
    }

}
