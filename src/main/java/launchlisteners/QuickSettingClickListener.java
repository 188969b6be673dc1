/*
 * Attached to the quick-settings screen's views, it finishes the activity on a click.
 */
package launchlisteners;

import android.app.Activity;
import android.view.View;

/**
 * Closes the first-run quick settings: type 0 is the OK button, type 1 a tap outside the card.
 * Each choice was already saved when its switch moved.
 */
public final class QuickSettingClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    public QuickSettingClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the activity; nothing is saved here.
        activity.finish();
    }
}
