/*
 * Exercises SettingsActivity under Robolectric. Each unit or push row opens a DialogFragment found
 * by its tag, and a choice made in it is saved through AppSettings. A second activity built
 * afterwards must show the same values, which proves they come from stored settings rather than
 * from the screen. The daily push test turns three wheels into a time, then checks the saved
 * 24-hour string, the 12-hour row label and the alarm scheduled for WeatherService, and checks
 * that the dialog's don't-remind button clears both. The last test follows the notification row to
 * NotificationActivity and picks a style from its list.
 */
package com.fenvaro.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.app.base.widget.view.NumberWheelView;
import com.fenvaro.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

import app.settings.AppSettings;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        // Runs before each test so every screen opened below finds the widget library already
        // initialised.
        CowWeatherAppWidgetLib.init(RuntimeEnvironment.getApplication(), false, null);
    }

    /**
     * Each call builds a fresh activity through the whole start-up sequence, so a second call acts
     * as a restart.
     */
    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a row and returns the root of the dialog it opens. */
    private static View openDialog(SettingsActivity activity, int row, String tag) {
        activity.findViewById(row).performClick();
        // The dialog is added by a fragment transaction that runs only once the main looper idles;
        // without this, the tag lookup would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A wrong tag leaves dialog null, and the test fails here with a NullPointerException.
        return dialog.getView();
    }

    @Test
    public void eachSettingChangesAndSurvivesARestart() {
        SettingsActivity activity = open();
        assertEquals("°C", text(activity, R.id.setting_sub_title_8));
        openDialog(activity, R.id.setting_view_8, "TAMP").findViewById(R.id.rb_f).performClick();
        openDialog(activity, R.id.setting_view_9, "WIND").findViewById(R.id.rb_ms).performClick();
        openDialog(activity, R.id.setting_view_11, "VISIBILITY").findViewById(R.id.rb_miles).performClick();
        openDialog(activity, R.id.setting_view_12, "PRESSURE").findViewById(R.id.rb_inHg).performClick();
        openDialog(activity, R.id.setting_view_3, "TEMPE_PUSH").findViewById(R.id.rb_tamp_7).performClick();
        openDialog(activity, R.id.setting_view_20, "ALERT_PUSH").findViewById(R.id.rb_alert_notify).performClick();
        // The 24-hour switch is read before the click so the restart can expect its opposite,
        // whatever the default was.
        boolean was24 = AppSettings.is24HourFormat();
        activity.findViewById(R.id.setting_view_15).performClick();
        // One click on this row must leave its switch unchecked after the restart.
        activity.findViewById(R.id.setting_view_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked on the first screen, before the restart, to show that the label updates at once.
        assertEquals("°F", text(activity, R.id.setting_sub_title_8));

        // A restart reads every setting back.
        SettingsActivity again = open();
        assertEquals("°F", text(again, R.id.setting_sub_title_8));
        assertEquals("m/s", text(again, R.id.setting_sub_title_9));
        assertEquals("mi", text(again, R.id.setting_sub_title_11));
        assertEquals("inHg", text(again, R.id.setting_sub_title_12));
        assertEquals("7°", text(again, R.id.setting_sub_title_3));
        assertEquals(context.getString(R.string.weather_notify_push), text(again, R.id.setting_sub_title_20));
        assertEquals(!was24, ((SwitchCompat) again.findViewById(R.id.setting_sw_15)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.setting_sw_1)).isChecked());
        // These are the stored codes behind the labels: Fahrenheit is kept as 1, and the 7° push
        // choice chosen through rb_tamp_7 is kept as 3.
        assertEquals(1, AppSettings.getTemperatureUnit());
        assertEquals(3, AppSettings.getTemperaturePush());
    }

    @Test
    public void theDailyPushTimeOnTheWheelSchedulesItsAlarmAndOffCancelsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        // 12-hour mode gives the dialog an AM/PM wheel and the row a 12-hour label.
        AppSettings.set24HourFormat(false);
        SettingsActivity activity = open();
        View dialog = openDialog(activity, R.id.setting_view_7, "DAILY_PUSH");
        ((NumberWheelView) dialog.findViewById(R.id.hour_wheel_view)).setCurrentItem(7);
        ((NumberWheelView) dialog.findViewById(R.id.minu_wheel_view)).setCurrentItem(30);
        ((NumberWheelView) dialog.findViewById(R.id.am_pm_wheel_view)).setCurrentItem(1);
        // Hour item 7, minute item 30 and AM/PM item 1 read back as 7:30 PM, so OK stores 19:30,
        // which is 7 plus 12 hours for PM.
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The time is stored in 24-hour form but shown in 12-hour form on the row.
        assertEquals("19:30", AppSettings.getDailyPushTime());
        assertEquals("7:30 PM", text(activity, R.id.setting_sub_title_7));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The date of the next trigger depends on when the test runs, so only the hour and minute
        // are checked.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The saved intent shows which service the alarm starts and which alarmId it carries; the
        // -1 default makes a missing extra fail the check.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(256, fired.getIntExtra("alarmId", -1));
        assertEquals("com.fenvaro.weather.service.WeatherService", fired.getComponent().getClassName());

        // Reopening the dialog and choosing don't-remind must empty the stored time and cancel the
        // alarm, leaving nothing scheduled.
        openDialog(activity, R.id.setting_view_7, "DAILY_PUSH").findViewById(R.id.btn_dont_remind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppSettings.getDailyPushTime());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void aNotificationStyleIsChosenOnItsScreen() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.setting_view_2).performClick();
        // The row only starts an intent; the test takes it from the shadow and builds
        // NotificationActivity with it by hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notification_style);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would return null without this.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out again so the rebound rows show the new selection marker.
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, AppSettings.getNotifyPosition());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_selected).getVisibility());
        // A brand-new settings screen reads the row's label from the saved position.
        assertEquals(context.getString(R.string.co_name_notification_4), text(open(), R.id.setting_sub_title_2));
    }
}
