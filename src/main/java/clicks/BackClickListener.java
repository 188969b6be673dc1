/*
 * Delegates to the activity's onBackPressed, so any back handling the activity overrides also runs
 * for the arrow.
 */
package clicks;

import android.app.Activity;
import android.view.View;

/** The title bar's back arrow: closes the page, as the back key does. */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    public BackClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
