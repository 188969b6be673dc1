/*
 * Schedules and cancels one-shot wake-up alarms that start a service component with a fixed action
 * and an alarm id as request code. Each of the four set...Alarm helpers first cancels the alarm
 * under its id. When its setting allows, it then computes an hour and minute and hands them to
 * setAlarm, which picks the next matching time and registers it through AlarmManager. The daily
 * and temperature alarms use one-day intervals. The two warning alarms share one id and a one-hour
 * interval, so setting either replaces the other.
 */
package app.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;

public class AlarmHelper {

    public static final int ALARM_ID_DAILY = 256;
    public static final int ALARM_ID_TEMP = 512;
    public static final int ALARM_HOURLY_WARNING = 768;
    public static final String ACTION_WEATHER_CLOCK = " weather.clock";


    public static void setTempPushAlarm(Context context, Class<?> cls) {
        cancelAlarm(context, cls, ACTION_WEATHER_CLOCK, ALARM_ID_TEMP);
        // Only a positive temperature-push setting re-arms the alarm, for 08:00; otherwise it
        // stays cancelled.
        if (AppSettings.getTemperaturePush() > 0) {
            setAlarm(context, cls, 8, 0, ALARM_ID_TEMP, AlarmManager.INTERVAL_DAY, 0);
            Log.d("Alarm TampPushAlarm: ", 10 + "__" + 20);

        }
    }

    public static void setDailyPushAlarm(Context context, Class<?> cls) {
        cancelAlarm(context, cls, ACTION_WEATHER_CLOCK, ALARM_ID_DAILY);
        if (!TextUtils.isEmpty(AppSettings.getDailyPushTime())) {
            // Expects text such as "07:30", which gives hour 7 and minute 30; text without a colon
            // or with non-digits throws out of this method after the old alarm is already
            // cancelled.
            String[] timeArray = AppSettings.getDailyPushTime().split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int minute = Integer.parseInt(timeArray[1]);
            Log.d("Alarm DailyPushAlarm: ", hour + "__" + minute);
            setAlarm(context, cls, hour, minute, ALARM_ID_DAILY, AlarmManager.INTERVAL_DAY, 0);
        }
    }

    public static void setMinuteWarningAlarm(Context context, Class<?> cls) {
        cancelAlarm(context, cls, ACTION_WEATHER_CLOCK, ALARM_HOURLY_WARNING);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Minute 60 is accepted because Calendar is lenient: at 14:59 the alarm goes to 15:00.
        int minute = calendar.get(Calendar.MINUTE) + 1;
        setAlarm(context, cls, hour, minute, ALARM_HOURLY_WARNING, AlarmManager.INTERVAL_HOUR, 0);
        Log.d("Alarm WarningNotify: ", hour + "__" + 0);
    }

    public static void setHourWarningAlarm(Context context, Class<?> cls) {
        cancelAlarm(context, cls, ACTION_WEATHER_CLOCK, ALARM_HOURLY_WARNING);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At 23:xx the hour becomes 24, which the lenient Calendar rolls to 00:00 of the next day.
        int hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        int minute = 0;
        setAlarm(context, cls, hour, minute, ALARM_HOURLY_WARNING, AlarmManager.INTERVAL_HOUR, 0);
        Log.d("Alarm WarningNotify: ", hour + "__" + 0);
    }

    public static void setAlarm(Context context, Class<?> cls, int hour, int minute, int alarmId, long intervalMillis, int soundOrVibrator) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendarSet = Calendar.getInstance();
            calendarSet.set(calendarSet.get(Calendar.YEAR), calendarSet.get(Calendar.MONTH), calendarSet.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
            long systemTime = System.currentTimeMillis();
            long selectTime = calendarSet.getTimeInMillis();

// if the time has already passed, move it forward by one interval
            if (selectTime < systemTime) {
                // Only one interval is added: a daily alarm for 08:00 requested at 09:30 lands on
                // 08:00 tomorrow.
                selectTime = selectTime + intervalMillis;
            }
            Intent intent = new Intent(ACTION_WEATHER_CLOCK);
            intent.setComponent(new ComponentName(context, cls));
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // The interval, id and sound setting travel as extras for the started service to read;
            // FLAG_UPDATE_CURRENT below replaces them on an existing PendingIntent with the same
            // id.
            intent.putExtra("intervalMillis", intervalMillis);
            intent.putExtra("alarmId", alarmId);
            intent.putExtra("soundOrVibrator", soundOrVibrator);
// create pending intent which will be called at set time
            PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Log.d("TimeInMillis", "setAlarm: " + selectTime);
            // A window length of 0 asks for delivery at selectTime itself; the alarm fires once
            // and does not repeat on its own.
            am.setWindow(AlarmManager.RTC_WAKEUP, selectTime, 0, pendingIntent);
        } catch (Exception e) {
            // Any failure is only printed, so the caller sees no error and no alarm is registered.
            e.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context, Class<?> cls, String action, int alarmId) {
        Intent intent = new Intent(action);
        // The same service PendingIntent (action, component, request code) as setAlarm's, so the
        // cancel matches it.
        intent.setComponent(new ComponentName(context, cls));
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
