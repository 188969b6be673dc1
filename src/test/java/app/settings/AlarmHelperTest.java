package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theDailyPushIsScheduledAtItsTimeAndCancelled() {
        AppSettings.setDailyPushTime("7:30");
        AlarmHelper.setDailyPushAlarm(context, Service.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(256, shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarmId", -1));

        // Setting it again replaces the alarm; an empty time only cancels it.
        AlarmHelper.setDailyPushAlarm(context, Service.class);
        assertEquals(1, alarms.getScheduledAlarms().size());
        AppSettings.setDailyPushTime("");
        AlarmHelper.setDailyPushAlarm(context, Service.class);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void aCancelRemovesOnlyItsOwnAlarm() {
        AppSettings.setTemperaturePush(2);
        AlarmHelper.setTempPushAlarm(context, Service.class);
        AlarmHelper.setHourWarningAlarm(context, Service.class);
        AlarmHelper.cancelAlarm(context, Service.class, AlarmHelper.ACTION_WEATHER_CLOCK, AlarmHelper.ALARM_ID_TEMP);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(768, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("alarmId", -1));
    }
}
