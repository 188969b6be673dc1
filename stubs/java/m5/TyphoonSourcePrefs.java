package m5;

import android.content.Context;

/**
 * Stand-in for the typhoon SDK's source preferences (the in-house typhoon library is not in the
 * tree and no registry serves it): no typhoon source is ever loaded, so its update time is 0.
 */
public final class TyphoonSourcePrefs {
    public static long getLastUpdateTime(Context context) {
        return 0L;
    }
}
