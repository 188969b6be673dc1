/*
 * Toggles the light-status-bar flag on a window's decor view.
 */
package lib.purchases.core.util;

import android.view.View;
import android.view.Window;

/**
 * Switches the status bar between dark content (for a light background) and light content.
 */
public final class StatusBarCompat {

    public static final class StatusBarCompatImpl {

        public static void setLightStatusBar(Window window, boolean light) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only that one bit changes: OR sets it, AND with its complement clears it, and every
            // other system UI flag already set is kept.
            decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
