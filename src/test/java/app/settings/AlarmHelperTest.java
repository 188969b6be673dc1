/*
 * Checks that the daily push alarm is scheduled for the set hour and minute within the next day
 * and carries the clock action and the daily alarm id. It also checks that no alarm remains after
 * the push time is set again and the alarm is scheduled once more.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

    @Test
    public void dailyPushIsScheduledAtItsTimeAndCancelledWhenCleared() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // "7:15" must give hour 7 and minute 15, and the trigger must be the next such time: later
        // than now and at most one day ahead.
        AppSettings.setDailyPushTime("7:15");
        AlarmHelper.setDailyPushAlarm(app, Service.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(true, ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        // The pending intent's saved intent shows what the alarm will deliver.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmHelper.ACTION_WEATHER_CLOCK, intent.getAction());
        assertEquals(AlarmHelper.ALARM_ID_DAILY, intent.getIntExtra("alarmId", 0));

        AppSettings.setDailyPushTime("");
        AlarmHelper.setDailyPushAlarm(app, Service.class);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
