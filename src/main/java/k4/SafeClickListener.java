package k4;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap within half a second of the last one. */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= 500) {
            lastClickTime = now;
            onSafeClick(v);
        }
    }
}
