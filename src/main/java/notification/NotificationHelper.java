/*
 * Posts four kinds of notification under fixed ids, so a new post replaces only the earlier one of
 * its own kind. On Android 8 and later init must run first, because every post names one of the
 * two channels it creates. The weather notification stays current through a listener bound to the
 * chosen city: each successful update of that city calls updateNotification again. The summary and
 * temperature pushes read the current city and the settings, and all pushes share notify for the
 * intent that opens on tap.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenvaro.weather.App;
import com.fenvaro.weather.R;

import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;
import ixsanix.lib.appwidget.notification.NotificationLib;

import java.util.List;

/**
 * Posts the weather service's notifications: the weather notification of the city chosen for it
 * (drawn by NotificationLib in the chosen style), the current city's daily headline, its weather
 * alerts and the temperature-change push.
 */
public class NotificationHelper {
    /**
     * The ids are also used as PendingIntent request codes in notify, so each kind keeps its own
     * tap intent.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static final int SUMMARY_ID = 1002;
    public static final int ALERT_ID = 1003;
    public static final int TEMPERATURE_ID = 1004;
    public static final String CHANNEL_WEATHER = "weather_notification";
    public static final String CHANNEL_PUSH = "weather_push";

    /** The city whose weather updates redraw the weather notification. */
    public WeatherDataBinding dataBinding;

    public void init(Context context) {
        // Channels exist only from Android 8; older versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Creating a channel that already exists only refreshes its name, so init can run on
            // every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_WEATHER,
                    context.getString(R.string.co_notification_weather), NotificationManager.IMPORTANCE_LOW));
            // High importance lets pushes pop up, while the weather channel above stays low and
            // quiet.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH,
                    context.getString(R.string.weather_alert_push), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** Shows the chosen city's weather notification, or removes it while notifications are off. */
    public void updateNotification(Context context) {
        int cityId = AppSettings.getNotifyCityId();
        // The city is bound even while notifications are off, so its updates still reach
        // updateNotification and keep the notification removed.
        bind(context, CityWeatherManager.findByCityId(cityId));
        if (!AppSettings.isNotifyEnabled()) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
            return;
        }
        // Draws the notification for the city id in the style chosen by getNotifyPosition.
        new NotificationLib().createNotificationRemoteViews(R.string.app_name, R.drawable.settings_ic_notification,
                cityId, CHANNEL_WEATHER, NOTIFICATION_ID, AppSettings.getNotifyPosition());
    }

    private void bind(Context context, CityWeatherManager manager) {
        // The same city returns early, so repeated calls add no second listener. This also ends
        // the loop where the listener calls updateNotification, which calls bind again.
        if (dataBinding != null && dataBinding.weatherData == manager) {
            return;
        }
        if (dataBinding != null && dataBinding.weatherData != null) {
            // The old city's listener is removed first, so it no longer redraws the notification.
            dataBinding.weatherData.removeUpdateListener(dataBinding.listener);
        }
        // A null manager, for a city that is not found, leaves no binding at all.
        dataBinding = manager == null ? null : new WeatherDataBinding(manager, new CityWeatherManager.WeatherUpdateListener() {
            @Override
            public void updateDataSuccess(int dataFlag) {
                updateNotification(context);
            }

            @Override
            public void updateDataError(int dataFlag) {
            }
        });
        if (dataBinding != null) {
            manager.addUpdateListener(dataBinding.listener);
        }
    }

    /**
     * Posts the current city's daily headline once, when the summary push is on; turning it off
     * forgets the posted headline, so turning it on again posts it.
     */
    public void updateSummaryNotification(Context context) {
        if (!AppSettings.isNotifySummaryPushEnabled()) {
            // Clearing the stored text as well means the same headline posts again once the push
            // is turned back on.
            NotificationManagerCompat.from(context).cancel(SUMMARY_ID);
            AppSettings.setNotifySummaryText("");
            return;
        }
        CityWeatherManager manager = CityWeatherManager.findByCityId(AppSettings.getCurrentCityId());
        List<DailyWeatherHeadLineEntity> headlines = manager == null ? null : manager.getDailyHeadlineList();
        // No city or no headlines posts nothing and leaves any earlier summary in place.
        if (CollectionUtils.isEmpty(headlines)) {
            return;
        }
        String text = headlines.get(0).getHeadlineTextLocalized();
        // An unchanged headline is skipped. For example, if "Rain later" is already stored, a
        // repeat update stays silent until the text differs.
        if (TextUtils.isEmpty(text) || text.equals(AppSettings.getNotifySummaryText())) {
            return;
        }
        notify(context, SUMMARY_ID, manager, manager.getCityEntity().getCityDisplayName(), text);
        // Stored only after posting, so the headline that was posted last is the one compared next
        // time.
        AppSettings.setNotifySummaryText(text);
    }

    public void showAlertNotification(Context context, CityWeatherManager manager, String title, String content) {
        notify(context, ALERT_ID, manager, title, content);
    }

    /**
     * Tells of tomorrow's high when it differs from today's by at least the chosen step: setting
     * 1 to 6 stands for 5 to 10 degrees, in the unit shown.
     */
    public void showTemperaturePush(Context context) {
        int step = AppSettings.getTemperaturePush();
        CityWeatherManager manager = CityWeatherManager.findByCityId(AppSettings.getCurrentCityId());
        // A step of 0 or less means the push is off.
        if (step <= 0 || manager == null) {
            return;
        }
        List<DailyWeatherEntity> daily = WeatherUtils.filterTodayDaily(manager.getDailyWeatherList());
        // Needs two days: index 0 is compared with index 1.
        if (daily.size() < 2) {
            return;
        }
        int difference = WeatherUtils.getTemperatureValue(daily.get(1).getMaxTemperatureC())
                - WeatherUtils.getTemperatureValue(daily.get(0).getMaxTemperatureC());
        // Example: step 2 gives a threshold of 6. A high of 20 today and 27 tomorrow gives a
        // difference of 7, which is at least 6, so the push goes out.
        if (Math.abs(difference) < step + 4) {
            return;
        }
        // The sign picks the rise or drop text, and the amount is always given as a positive
        // number.
        String text = context.getString(difference > 0 ? R.string.settings_temperature_rise : R.string.settings_temperature_drop,
                Math.abs(difference), WeatherUtils.formatTemperature(daily.get(1).getMaxTemperatureC()));
        notify(context, TEMPERATURE_ID, manager, manager.getCityEntity().getCityDisplayName(), text);
    }

    /** A push that opens the city when tapped. */
    private void notify(Context context, int id, CityWeatherManager manager, String title, String text) {
        // The application context must be App; the first of its intents for the city is the one
        // opened on tap.
        Intent intent = ((App) context.getApplicationContext()).getNotificationIntents(manager.getCityEntity().getCityId())[0];
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_PUSH)
                .setSmallIcon(R.drawable.settings_ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
