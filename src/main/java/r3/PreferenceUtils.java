/*
 * Opens the Japan information screen and fills it: start launches an activity from any context,
 * addFragment puts one fragment in the screen's container, and setTitle sets a title from a string
 * resource.
 */
package r3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import forecast.weather.R;

/** Screen helpers of the Japan information screen. */
public final class PreferenceUtils {

    /** Starts the screen; from a context that is no activity, in a new task. */
    public static void start(Context context, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context such as a
        // service or the application, so only contexts that are not activities get it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the fragment in the screen's fragment_layout. */
    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        // replace drops whatever fragment held the container, nothing goes on the back stack, and
        // commit runs later, not at once.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }

    public static void setTitle(TextView title, int textRes) {
        title.setText(textRes);
    }
}
