/*
 * Subclasses put their action in onSafeClick; onClick filters each click by the time since the
 * last one it accepted.
 */
package click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming within 500 ms of the one it handled last, so a
 * double tap does not open a screen twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A zero time means no click yet, so the first click always passes. Dropped clicks do not
        // reset the time: with clicks at 1000, 1400 and 1600 ms, the second is dropped and the
        // third passes because 600 is not under 500.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }
}
