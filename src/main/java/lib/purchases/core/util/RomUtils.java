/*
 * Decides from the system's API level and display build string whether the status bar's content
 * can be darkened.
 */
package lib.purchases.core.util;

import android.os.Build;

/**
 * Tells which phone systems let an app darken the status bar's content.
 */
public final class RomUtils {

    /** Android 6.0 and later can show dark status bar text. */
    public static boolean supportsDarkStatusBarText() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Systems with their own dark-icon switch before Android 6.0. */
    public static boolean supportsDarkStatusBarIcons() {
        // The null check comes first, so toLowerCase never runs on a null DISPLAY.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
