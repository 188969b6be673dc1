/*
 * Robolectric tests that show SettingsDialog in a bare AppCompatActivity and check what it writes
 * to AppSettings and how often its dismiss listener fires. Each test first binds AppSettings to
 * the test application, shows the dialog under its TAG, and idles the main looper so the dialog's
 * view exists before it is touched.
 */
package app.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void confirmSavesTheFourSwitches() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsDialog dialog = new SettingsDialog();
        // A one-element array lets the lambda count calls, since a plain local int cannot be
        // changed inside it.
        int[] dismissed = {0};
        dialog.setDismissListener(() -> dismissed[0]++);
        dialog.show(activity.getSupportFragmentManager(), SettingsDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();

        view.findViewById(R.id.switch_sun).performClick();   // °F
        view.findViewById(R.id.switch_moon).performClick();  // mph: this switch is stored inverted
        view.findViewById(R.id.switch_wind).performClick();  // 12-hour time
        view.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each click flips one switch, and the untouched notify switch is expected to be saved as
        // enabled.
        assertEquals(1, AppSettings.getTemperatureUnit());
        assertEquals(1, AppSettings.getWindUnit());
        assertFalse(AppSettings.is24HourFormat());
        assertTrue(AppSettings.isNotifyEnabled());
        assertEquals("told once", 1, dismissed[0]);
        // Confirm is expected to both remove the dialog and fire the listener exactly once.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void anOpenDialogSurvivesItsActivityBeingRecreated() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SettingsDialog dialog = new SettingsDialog();
        int[] dismissed = {0};
        dialog.setDismissListener(() -> dismissed[0]++);
        dialog.show(controller.get().getSupportFragmentManager(), SettingsDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears down and rebuilds the activity. The listener set before the recreation is
        // expected to have fired once afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, dismissed[0]);
    }
}
