package com.fenvaro.weather.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.base.application.BaseApplication;
import com.fenvaro.weather.base.service.WeatherBaseService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import adapter.BaseListAdapter;

import appwidget.WidgetGlobals;

import city.CityNavigator;

import config.AppConfig;

import forecast.weather.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.AppLogger;

import model.AlertItem;
import model.CityInfo;
import model.DailyWeather;
import model.HourlyWeather;
import model.SummaryAlert;

import notification.NotificationHelper;
import notification.WeatherDataBinding;

import push.AlertPushDialog;
import push.DailyForecastAdapter;
import push.DetailClickListener;
import push.PushDialogs;
import push.PushDismissListener;

import settings.AppSettings;

import util.CommonUtils;
import util.ErrorReporter;

import weather.WeatherCache;
import weather.WeatherData;

import widgets.WidgetEntry;

/**
 * 主要的天气服务，负责处理通知、推送弹窗及小部件操作.
 */
public class MyWeatherService extends WeatherBaseService {

    public final NotificationHelper notificationHelper = new NotificationHelper();

    /**
     * 服务开启.
     */
    public static void startService() {
        try {
            // A start failure is only logged, so callers never see an exception from here.
            WeatherBaseService.start(MyWeatherService.class);
        } catch (Throwable e) {
            Log.d("WeatherService", "start service e:" + e);
        }
    }

    /**
     * 不需要绑定，直接启动服务
     */
    @Override
    public final IBinder onBind(Intent intent) {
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
        if (AppSettings.isNotificationEnabled()) {
            notificationHelper.updateNotification(MyWeatherService.this);
        }
    }

    /**
     * 开启所有通知工作
     */
    @Override
    public final void startNotificationWork() {
        //初始化日志打印方法
        AppConfig.Holder.INSTANCE.logger = new AppLogger();
        //开启NotificationManager的工作
        notificationHelper.init(this);
        //若有条件，开启对应通知
        notificationHelper.updateNotification(this);
        notificationHelper.updateSummaryNotification(this);
        // The three observers are registered forever, so stopNotificationWork must remove each one
        // or the service leaks.
        LiveEventBus.get("service_change_notification", String.class).observeForever(changeObserver);
        LiveEventBus.get("service_change_summary_notification", String.class).observeForever(summaryObserver);
        LiveEventBus.get("service_change_alert_notification", String.class).observeForever(alertObserver);
        // Schedules the temperature-difference, daily and extreme-weather alarms; onStartCommand
        // reschedules each after it fires.
        androidx.appcompat.widget.l_2.T3(this, MyWeatherService.class);
        androidx.appcompat.widget.l_2.Q3(this, MyWeatherService.class);
        androidx.appcompat.widget.l_2.V3(this, MyWeatherService.class, true);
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
            WeatherData weatherData = dataBinding.weatherData;
            if (weatherData != null) {
                WeatherData.DataListener listener = dataBinding.listener;
                try {
                    weatherData.removeListener(listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e);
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
    public final Observer<String> changeObserver = p0 -> notificationHelper.updateNotification(MyWeatherService.this);
    /**
     * Summary通知
     */
    public final Observer<String> summaryObserver = p0 -> notificationHelper.updateSummaryNotification(MyWeatherService.this);
    /**
     * ALERT通知
     */
    public final Observer<String> alertObserver = p0 -> {
        WeatherData weatherOfUi = WeatherCache.get(AppSettings.getCurrentCityId());
        // No cached weather or no alert list means there is nothing to notify.
        if (weatherOfUi == null || weatherOfUi.alertData.getAlerts() == null)
            return;

        // Alert mode 2 is the hourly push path; in that mode shown ids are not recorded, so the
        // same alert can be notified again.
        boolean isOfficeWeather = AppSettings.getAlertMode() != 2;
        ArrayList<AlertItem> alertList = weatherOfUi.getAlertList();
        if (weatherOfUi.alertData.getAlerts() == null)
            return;

        // 找到第一条尚未提示过的预警
        AlertItem unshownAlert = null;
        String shownIds = androidx.preference.a_2.b();
        for (AlertItem item : alertList) {
            // Shown ids are kept as a comma-joined string; testing id plus a comma keeps "12" from
            // matching inside "112,".
            if (item != null && (shownIds == null || !shownIds.contains(item.id + ","))) {
                unshownAlert = item;
                break;
            }
        }
        if (unshownAlert == null) {
            AppLogger.log("MyNotificationManager", "weather alert = null");
            if (weatherOfUi.alertData.getSummaryAlert() == null) {
                return;
            }
            SummaryAlert summaryAlert = weatherOfUi.alertData.getSummaryAlert();
            String shownSummaryIds = androidx.preference.a_2.b();
            // The summary is skipped when the stored string is null, unlike the per-alert check,
            // which treats null as nothing shown.
            if (shownSummaryIds != null && !shownSummaryIds.contains(summaryAlert.id)) {
                try {
                    notificationHelper.showAlertNotification(MyWeatherService.this, weatherOfUi,
                            summaryAlert.title, BaseApplication.localize(summaryAlert.detail));
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e);
                }
                if (isOfficeWeather) {
                    androidx.preference.a_2.o(summaryAlert.id);
                }
            }
            return;
        }

        // The source label is the localized "Source:" text with its placeholder removed, then the
        // source name or agency is appended.
        String sourceLabel = getString(com.fenvaro.weather.base.R.string.Accu_Source_Colon_SourceName)
                .replace("{Source}", "").trim();
        // Null category or level becomes an empty string, so the title may be just a space.
        String title = (unshownAlert.category == null ? "" : unshownAlert.category)
                + " " + (unshownAlert.level == null ? "" : unshownAlert.level);
        String content;
        if (unshownAlert.sourceName == null) {
            content = sourceLabel + (unshownAlert.agency != null ? unshownAlert.agency : "");
        } else {
            content = sourceLabel + unshownAlert.sourceName;
        }
        notificationHelper.showAlertNotification(MyWeatherService.this, weatherOfUi, title, content);
        if (isOfficeWeather) {
            androidx.preference.a_2.o(unshownAlert.id);
        }
    };

    @Override
    public final int onStartCommand(Intent agrIntent, int flags, int startId) {
        if (agrIntent != null) {
            String action = agrIntent.getAction();
            if (action != null) {
                // Widget actions need a real widget id; -1 means the extra was missing.
                int appWidgetId = agrIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    WidgetEntry data = WidgetEntry.find(appWidgetId);
                    if (data != null) {
                        if (action.equals("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_CHANGE_LOCATION")) {
                            int placemarkId = WidgetEntry.getPlacemarkId(appWidgetId);
                            int nextPlacemarkId = ((CityNavigator) WidgetGlobals.cityNavigator).nextPlacemarkId(
                                    placemarkId);
                            // If the navigator gives back the same placemark there is no other
                            // city to move to, so the city screens open instead.
                            if (nextPlacemarkId != placemarkId) {
                                WidgetEntry.setPlacemarkId(appWidgetId, nextPlacemarkId);
                                data.refresh(appWidgetId, null);
                            } else {
                                Intent[] intents = ((CityNavigator) WidgetGlobals.cityNavigator).buildIntents();
                                Context context = WidgetGlobals.appContext;
                                // 268435456 is FLAG_ACTIVITY_NEW_TASK, required to start
                                // activities from a non-activity context.
                                intents[0].addFlags(268435456);
                                context.startActivities(intents);
                                Log.d(WidgetEntry.TAG, "dispatchFunctionIntent: ACTION_CHANGE_LOCATION startActivities:");
                            }
                        } else if (action.equals("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_REFRESH_DATA")) {
                            data.refresh(appWidgetId, null);
                        }
                    }
                }
            }
        }

        if (agrIntent != null) {
            //指定展示的弹窗
            int id = agrIntent.getIntExtra("alarmId", -1);
            AppLogger.log("WeatherService", "show push id = " + id);
            // Push ids: 256 daily, 512 temperature difference, 768 extreme weather.
            if (id == 256) {
                // The daily push is only shown when a daily push time is set, but the alarm is
                // rescheduled either way.
                if (!TextUtils.isEmpty(AppSettings.getDailyPushTime())) {
                    WeatherData weatherInfoBean = null;
                    //当前城市
                    int code = AppSettings.getCurrentCityId();
                    weatherInfoBean = WeatherCache.get(code);
                    if (weatherInfoBean != null) {
                        ArrayList<DailyWeather> daily = weatherInfoBean.getDailyList();
                        ArrayList<HourlyWeather> hourlyWeatherInfoList = weatherInfoBean.getHourlyList();
                        if (!CommonUtils.isEmpty(daily) && !CommonUtils.isEmpty(hourlyWeatherInfoList)) {
                            try {
                                showPushDataToUI(256, weatherInfoBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If building the dialog failed after it was stored, it is
                                // dismissed so the next daily push is not blocked.
                                Dialog dailyDialog = PushDialogs.dailyDialog;
                                if (dailyDialog != null) {
                                    dailyDialog.dismiss();
                                }
                            }
                        }
                    }
                }
                //重置每日推送
                androidx.appcompat.widget.l_2.Q3(this, MyWeatherService.class);
                Log.d("WeatherService", "showPushDataToUI: 每日推送");
            } else if (id == 512) {
                notificationHelper.showTemperaturePush(this);
                androidx.appcompat.widget.l_2.T3(this, MyWeatherService.class);
                Log.d("WeatherService", "showPushDataToUI: 温差推送");
            } else if (id == 768) {
                WeatherData weatherInfoBean = null;
                int frequency = AppSettings.getAlertMode();
                int code = AppSettings.getCurrentCityId();
                // Extreme-weather dialogs only show in alert mode 2 and on the hour in the city's
                // own time zone.
                if (frequency == 2) {
                    weatherInfoBean = WeatherCache.get(code);
                    if (weatherInfoBean != null) {
                        boolean isAlertWeather = weatherInfoBean.alertData.getAlerts() != null;
                        if (isAlertWeather) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(weatherInfoBean.city.timeZone);
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            if (calendar.get(Calendar.MINUTE) == 0) {
                                try {
                                    showPushDataToUI(768, weatherInfoBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Rearms the extreme-weather alarm whether or not a dialog was shown.
                androidx.appcompat.widget.l_2.V3(this, MyWeatherService.class, false);
                Log.d("WeatherService", "showPushDataToUI: 极端天气");
            }
        }
        super.onStartCommand(agrIntent, flags, startId);
        // Returns 1, START_STICKY, so the system restarts the service after killing it.
        return 1;
    }

    /**
     * 显示推送弹窗，256为每日推送，768为极端天气推送
     */
    private void showPushDataToUI(int pushType, WeatherData weatherInfoBean) throws Exception {
        if (pushType == 256) {
            // A daily dialog that is still stored blocks a new one; the dismiss listener is
            // expected to clear it.
            if (PushDialogs.dailyDialog == null) {
                CityInfo cityBean = weatherInfoBean.city;
                List<DailyWeather> dailyList = androidx.appcompat.widget.l_2.z1(weatherInfoBean);
                if (CommonUtils.isEmpty(dailyList)) {
                    return;
                }
                DailyWeather todayDaily = dailyList.get(0);
                Context context = getApplicationContext();
                View view = LayoutInflater.from(context).inflate(R.layout.layout_daily_push_dialog, null);
                TextView cityNameTv = view.findViewById(R.id.city_name_tv);
                cityNameTv.setText(weatherInfoBean.city.cityName);
                ImageView weaIconIv = view.findViewById(R.id.weather_icon_iv);
                TextView weaDescTv = view.findViewById(R.id.weather_desc_tv);
                View contentLayout = view.findViewById(R.id.layout_content);
                HourlyWeather currentHourly = null;
                List<HourlyWeather> hourlyList = androidx.appcompat.widget.l_2.B1(weatherInfoBean);
                if (!CommonUtils.isEmpty(hourlyList)) {
                    currentHourly = hourlyList.get(0);
                }
                // Current hourly weather is preferred; otherwise today's daily entry gives the
                // background, icon and text, using day or night codes.
                if (currentHourly != null) {
                    contentLayout.setBackgroundResource(
                            androidx.appcompat.widget.l_2.E2(currentHourly.weatherCode, currentHourly.isDay));
                    weaIconIv.setImageResource(currentHourly.iconRes);
                    weaDescTv.setText(
                            androidx.appcompat.widget.l_2.t2(
                                    currentHourly.temperature) + " " + currentHourly.description);
                } else if (todayDaily != null) {
                    boolean currentIsDay = androidx.appcompat.widget.l_2.U2(todayDaily);
                    contentLayout.setBackgroundResource(
                            androidx.appcompat.widget.l_2.E2(
                                    currentIsDay ? todayDaily.dayWeatherCode : todayDaily.nightWeatherCode,
                                    currentIsDay));
                    weaIconIv.setImageResource(todayDaily.iconRes);
                    weaDescTv.setText(
                            androidx.appcompat.widget.l_2.t2(
                                    todayDaily.maxTemperature) + " " + todayDaily.description);
                }
                DateFormat dateFormat = new SimpleDateFormat(
                        AppConfig.Holder.INSTANCE.dateFormatProvider.getDatePattern() + " E", Locale.getDefault());
                dateFormat.setTimeZone(cityBean.timeZone);
                if (todayDaily != null) {
                    TextView itemDateWeekTv = view.findViewById(R.id.date_week_tv);
                    itemDateWeekTv.setText(dateFormat.format(new Date(todayDaily.time)));
                    TextView itemMaxTemperatureTv = view.findViewById(R.id.max_temp_tv);
                    itemMaxTemperatureTv.setText(
                            androidx.appcompat.widget.l_2.t2(todayDaily.maxTemperature));
                    TextView itemMinTemperatureTv = view.findViewById(R.id.min_temp_tv);
                    itemMinTemperatureTv.setText(
                            androidx.appcompat.widget.l_2.t2(todayDaily.minTemperature));

                    RecyclerView rv = view.findViewById(R.id.daily_rv);
                    rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    SimpleDateFormat itemFormat = androidx.appcompat.widget.l_2.P1();
                    itemFormat.setTimeZone(cityBean.timeZone);
                    BaseListAdapter adapter = new DailyForecastAdapter(itemFormat);
                    // At most three days are listed, e.g. seven entries show the first three.
                    adapter.items = dailyList.size() > 3 ? dailyList.subList(0, 3) : dailyList;
                    rv.setAdapter(adapter);
                }

                AlertDialog build = new AlertDialog.Builder(context)
                        .create();
                if (build.getWindow() != null) {
                    build.getWindow().setWindowAnimations(R.style.AppTheme_FullScreenDialogFragment_Anim);

                    // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older
                    // releases use TYPE_TOAST.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        build.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        build.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    }
                    WindowManager.LayoutParams lp = build.getWindow().getAttributes();
                    // Width is set to 85% of the screen before show, then to 80% after show, when
                    // the content view is set.
                    lp.width = (int) (CommonUtils.getScreenWidth(context) * 0.85f);
                    build.getWindow().setAttributes(lp);
                }
                build.show();
                if (build.getWindow() != null) {
                    WindowManager.LayoutParams lp = build.getWindow().getAttributes();
                    lp.width = (int) (CommonUtils.getScreenWidth(context) * 0.8f);
                    build.getWindow().setAttributes(lp);
                    // The content view is set after show because the window's decor exists only
                    // then.
                    build.getWindow().setContentView(view);
                    build.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                build.setOnDismissListener(
                        new PushDismissListener(
                                context));
                Button detailBtn = view.findViewById(R.id.detail_btn);
                detailBtn.setOnClickListener(
                        new DetailClickListener(
                                context, cityBean, build, 0));
                PushDialogs.dailyDialog = build;
            }
        } else if (pushType == 768) {
            Dialog alertDialog = androidx.appcompat.widget.l_2.K;
            // A new extreme-weather dialog is made only when none is showing, so repeated alarms
            // never stack dialogs.
            if (alertDialog == null || !alertDialog.isShowing()) {
                androidx.appcompat.widget.l_2.K = new AlertPushDialog(this)
                        .create(this, weatherInfoBean);
            }
        }
    }
}
