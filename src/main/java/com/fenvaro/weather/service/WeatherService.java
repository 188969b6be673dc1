/*
 * A background service that keeps the weather notifications and popups current.
 * startNotificationWork initialises the notification helper, posts the current notifications,
 * subscribes three observers to the event bus and schedules three alarms. stopNotificationWork
 * detaches the weather-data listener and the same three observers. Intents carrying an alarmId of
 * 256, 512 or 768 show the matching push and schedule that alarm again, and widget intents are
 * passed to the widget library.
 */
package com.fenvaro.weather.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.fenvaro.app.base.service.WeatherBaseService;
import com.fenvaro.weather.ui.dialog.AlarmPushBuilder;
import com.fenvaro.weather.ui.dialog.DailyPushBuilder;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.settings.AlarmHelper;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.weather.city.CityWeatherManager;
import app.weather.widget.WeatherRemoteApi;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import java.util.Calendar;
import java.util.List;

import notification.NotificationHelper;
import notification.WeatherDataBinding;

/**
 * 主要的天气服务，负责处理通知、推送弹窗及小部件操作.
 */
public class WeatherService extends WeatherBaseService {

    /**
     * Shared by the observers and onStartCommand; stopNotificationWork reads its dataBinding to
     * detach the weather-data listener.
     */
    public final NotificationHelper notificationHelper = new NotificationHelper();

    /**
     * 服务开启.
     */
    public static void startService() {
        // Catches Throwable rather than Exception, so errors raised during the start are swallowed
        // as well.
        try {
            // A start failure is only logged, so callers never see an exception from here.
            WeatherBaseService.start(WeatherService.class);
        } catch (Throwable e) {
            Log.d("WeatherService", "start service e:" + e);
        }
    }

    /**
     * 不需要绑定，直接启动服务
     */
    @Override
    public final IBinder onBind(Intent intent) {
        // A null binder means bindService callers never get a connection; the service is driven
        // only by start intents.
        return null;
    }

    @Override
    public final void onStartWork() {

    }

    /**
     * 刷新通知栏通知
     */
    @Override
    public final void refreshNotifications() {
        //检测配置开关，判断是否显示通知
        if (AppSettings.isNotifyEnabled()) {
            // When notifications are switched off, nothing is posted or cleared here.
            notificationHelper.updateNotification(WeatherService.this);
        }
    }

    /**
     * 开启所有通知工作
     */
    @Override
    public final void startNotificationWork() {
        //开启NotificationManager的工作
        notificationHelper.init(this);
        //若有条件，开启对应通知
        notificationHelper.updateNotification(this);
        // The helper is initialised before these first updates and before any observer is
        // registered, so every bus event arrives after init.
        notificationHelper.updateSummaryNotification(this);
        // The three observers are registered forever, so stopNotificationWork must remove each one
        // or the service leaks.
        LiveEventBus.get("service_change_notification", String.class).observeForever(changeObserver);
        // stopNotificationWork passes these same observer fields to removeObserver; each is
        // created once per service instance, so the removal matches the registered object.
        LiveEventBus.get("service_change_summary_notification", String.class).observeForever(summaryObserver);
        LiveEventBus.get("service_change_alert_notification", String.class).observeForever(alertObserver);
        // Schedules the temperature-difference, daily and extreme-weather alarms; onStartCommand
        // reschedules each after it fires.
        AlarmHelper.setTempPushAlarm(this, WeatherService.class);
        AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
        AlarmHelper.setHourWarningAlarm(this, WeatherService.class);
    }

    /**
     * 停止所有通知工作
     */
    @Override
    public final void stopNotificationWork() {
        //取消对天气数据变化的监听
        WeatherDataBinding dataBinding = notificationHelper.dataBinding;
        // Either reference may be null if the notification helper never bound to weather data.
        if (dataBinding != null) {
            // The listener removal is attempted only when both the binding and its weather data
            // exist.
            CityWeatherManager weatherData = dataBinding.weatherData;
            if (weatherData != null) {
                CityWeatherManager.WeatherUpdateListener listener = dataBinding.listener;
                try {
                    // A failure here is only printed and does not stop the observer removal below.
                    weatherData.removeUpdateListener(listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        //移除通知变化的监听
        LiveEventBus.get("service_change_notification", String.class).removeObserver(changeObserver);
        LiveEventBus.get("service_change_summary_notification", String.class).removeObserver(summaryObserver);
        LiveEventBus.get("service_change_alert_notification", String.class).removeObserver(alertObserver);
    }

    @Override
    public final void onStopWork() {

    }

    /**
     * changeObserver是用来执行更新通知栏的命令
     */
    public final Observer<String> changeObserver = p0 -> notificationHelper.updateNotification(WeatherService.this);
    /**
     * Summary通知
     */
    public final Observer<String> summaryObserver = p0 -> notificationHelper.updateSummaryNotification(WeatherService.this);
    /**
     * ALERT通知
     */
    public final Observer<String> alertObserver = p0 -> {
        // Looks up the current city's cached weather on every event; the payload, null when
        // onStartCommand calls this directly, is never read.
        CityWeatherManager weatherOfUi = CityWeatherManager.findByCityId(AppSettings.getCurrentCityId());
        // No cached weather or no alert list means there is nothing to notify.
        if (weatherOfUi == null || CollectionUtils.isEmpty(weatherOfUi.getAlertList()))
            return;

        // In the overlay mode the hourly popup shows the alerts; there shown alerts are not
        // recorded, so the same alert can be notified again.
        boolean isOfficeWeather = AppSettings.isWarningTypeSwitch();
        List<WeatherAlertEntity> alertList = weatherOfUi.getAlertList();

        // 找到第一条尚未提示过的预警
        WeatherAlertEntity unshownAlert = null;
        // Takes the first non-null alert that is not yet posted, in list order; any other new
        // alerts wait for later events.
        for (WeatherAlertEntity item : alertList) {
            // A notified alert is marked posted.
            if (item != null && !item.isPost()) {
                unshownAlert = item;
                break;
            }
        }
        if (unshownAlert == null) {
            Log.d("MyNotificationManager", "weather alert = null");
            return;
        }

        // Null category or level becomes an empty string, so the title may be just a space.
        String title = (unshownAlert.getClassText() == null ? "" : unshownAlert.getClassText())
                + " " + (unshownAlert.getLevelText() == null ? "" : unshownAlert.getLevelText());
        // Example: class text Storm with a null level gives the title Storm followed by a space.
        // The content falls back from the localized summary to the source text, then to an empty
        // string.
        String content = unshownAlert.getSummaryTextLocalized();
        if (TextUtils.isEmpty(content)) {
            content = unshownAlert.getSourceText() != null ? unshownAlert.getSourceText() : "";
        }
        notificationHelper.showAlertNotification(WeatherService.this, weatherOfUi, title, content);
        // The alert is marked read only when the warning type switch is on; with the switch off,
        // nothing is marked here.
        if (isOfficeWeather) {
            weatherOfUi.markAlertRead(unshownAlert.getWeatherAlertId());
        }
    };

    @Override
    public final int onStartCommand(Intent agrIntent, int flags, int startId) {
        // Widget handling needs both an action and an appWidgetId extra; an intent with an action
        // but no id skips it and still goes through the alarm check below.
        if (agrIntent != null) {
            String action = agrIntent.getAction();
            if (action != null) {
                // Widget actions need a real widget id; -1 means the extra was missing.
                int appWidgetId = agrIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    // The widget library moves the widget to the next city (ACTION_CHANGE_LOCATION)
                    // or refreshes its city (ACTION_REFRESH_DATA).
                    WeatherRemoteApi.handleIntent(agrIntent);
                }
            }
        }

        // An intent without an alarmId reads -1 and matches no branch, so only the base handling
        // runs.
        if (agrIntent != null) {
            //指定展示的弹窗
            int id = agrIntent.getIntExtra("alarmId", -1);
            Log.d("WeatherService", "show push id = " + id);
            // Push ids: 256 daily, 512 temperature difference, 768 extreme weather.
            if (id == 256) {
                // The daily push is only shown when a daily push time is set, but the alarm is
                // rescheduled either way.
                if (!TextUtils.isEmpty(AppSettings.getDailyPushTime())) {
                    // The daily popup needs both daily and hourly lists to be non-empty for the
                    // current city; with either missing, nothing is shown.
                    CityWeatherManager weatherInfoBean = null;
                    //当前城市
                    int code = AppSettings.getCurrentCityId();
                    weatherInfoBean = CityWeatherManager.findByCityId(code);
                    if (weatherInfoBean != null) {
                        List<DailyWeatherEntity> daily = weatherInfoBean.getDailyWeatherList();
                        List<HourlyWeatherEntity> hourlyWeatherInfoList = weatherInfoBean.getHourlyWeatherList();
                        if (!CollectionUtils.isEmpty(daily) && !CollectionUtils.isEmpty(hourlyWeatherInfoList)) {
                            showPushDataToUI(256, weatherInfoBean);
                        }
                    }
                }
                //重置每日推送
                AlarmHelper.setDailyPushAlarm(this, WeatherService.class);
                Log.d("WeatherService", "showPushDataToUI: 每日推送");
            } else if (id == 512) {
                // The temperature-difference push goes to the helper with no check here, and the
                // alarm is then rescheduled.
                notificationHelper.showTemperaturePush(this);
                AlarmHelper.setTempPushAlarm(this, WeatherService.class);
                Log.d("WeatherService", "showPushDataToUI: 温差推送");
            } else if (id == 768) {
                CityWeatherManager weatherInfoBean = null;
                int code = AppSettings.getCurrentCityId();
                // Extreme-weather dialogs only show in the overlay mode and on the hour in the
                // city's own time zone; the notification mode posts the first new alert.
                if (AppSettings.isWarningEnabled() && AppSettings.isWarningTypeSwitch()) {
                    // With warnings on and the type switch on, the alert notification path runs
                    // directly, just as for a bus event on the alert key.
                    alertObserver.onChanged(null);
                } else if (AppSettings.isWarningEnabled()) {
                    // With warnings on and the switch off, the popup needs the city to have alerts
                    // and the current minute to be 0 in the city's time zone; with warnings off,
                    // only the rescheduling below runs.
                    weatherInfoBean = CityWeatherManager.findByCityId(code);
                    if (weatherInfoBean != null) {
                        boolean isAlertWeather = !CollectionUtils.isEmpty(weatherInfoBean.getAlertList());
                        if (isAlertWeather) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(weatherInfoBean.getCityEntity().getTimeZone());
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // Example: an alarm handled at 14:00:40 city time shows the popup; one
                            // handled at 14:01:05 does not.
                            if (calendar.get(Calendar.MINUTE) == 0) {
                                showPushDataToUI(768, weatherInfoBean);
                            }
                        }
                    }
                }
                // Rearms the extreme-weather alarm whether or not a dialog was shown.
                AlarmHelper.setHourWarningAlarm(this, WeatherService.class);
                Log.d("WeatherService", "showPushDataToUI: 极端天气");
            }
        }
        // The base class's own handling runs after the push handling, and its return value is not
        // used.
        super.onStartCommand(agrIntent, flags, startId);
        // Returns 1, START_STICKY, so the system restarts the service after killing it.
        return 1;
    }

    /**
     * 显示推送弹窗，256为每日推送，768为极端天气推送
     */
    private void showPushDataToUI(int pushType, CityWeatherManager weatherInfoBean) {
        // Each builder shows at most one popup at a time, over other apps, and re-arms its alarm
        // when the popup closes.
        if (pushType == 256) {
            // Push types other than 256 and 768 are ignored.
            DailyPushBuilder.getDailyPushDialog(this, weatherInfoBean);
        } else if (pushType == 768) {
            AlarmPushBuilder.getAlarmPushDialog(this, weatherInfoBean);
        }
    }
}
