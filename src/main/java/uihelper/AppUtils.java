/*
 * isFastClick keeps one timestamp shared by all callers, guarded by the class lock.
 */
package uihelper;

import android.os.SystemClock;

/** UI helpers of the weather library's screens. */
public final class AppUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long sLastClickTime;

    private AppUtils() {
    }

    /** True for a click that comes less than half a second after the previous one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The time is stored even for a fast click, so taps every 400 ms all count as fast after
        // the first.
        boolean fast = now - sLastClickTime < FAST_CLICK_MS;
        sLastClickTime = now;
        return fast;
    }
}
