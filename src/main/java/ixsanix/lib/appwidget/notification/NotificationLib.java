/*
 * Builds and posts a weather notification for one city from custom RemoteViews, choosing among
 * four layouts by a stored style number. The static members cache that style number, reading it
 * from the app-widget config table under a fixed component name and writing changes back. The
 * instance part pulls city, hourly, daily and alarm data from the library's data-stream callback
 * into fields, then the style builders and put* helpers read those fields to fill the layouts. The
 * style builders also set useSysTheme, which is read only after both views exist to choose system
 * decoration or manual padding. When there is no city or too little forecast data, a plain text
 * notification is posted instead, or nothing at all.
 */
package ixsanix.lib.appwidget.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib.CowBridgeCity;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib.CowBridgeDailyWeather;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib.CowBridgeHourlyWeather;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib.CowBridgeWeatherAlarm;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.WidgetUtils;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;
import ixsanix.lib.appwidget.widgetauto.WidgetAutoImp;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationLib {
    public static final String TAG = NotificationLib.class.getSimpleName();

    /**
     * Config row key for the notification style; getCurrentStyle and saveStyle both look the row
     * up by this name.
     */
    public static final String COMPONENT_NAME = "WEATHER_NOTIFICATION_STYLE";
    /**
     * Valid styles are 0 to 3; any other value reaching createNotificationRemoteViews is saved
     * back as STYLE_SYS_THEME_DEFAULT and rendered as style 1.
     */
    public static final int STYLE_SYS_THEME_1 = 0;
    public static final int STYLE_SYS_THEME_2 = 1;
    public static final int STYLE_SYS_THEME_3 = 2;
    public static final int STYLE_SYS_THEME_4 = 3;
    public static final int STYLE_SYS_THEME_DEFAULT = STYLE_SYS_THEME_1;

    /**
     * Cached style, -1 meaning not loaded yet; it is read and written only under the class lock,
     * through the synchronized static methods and the synchronized block in the five-argument
     * build.
     */
    private static int currentStyle = -1;

    /**
     * Loads once, on the first call; a missing row gives 0 and is cached. Later changes to the
     * table made by other code are not re-read, but a stored negative style keeps the cache below
     * zero, so the table is queried again on every call.
     */
    public static synchronized int getCurrentStyle() {
        if (currentStyle < 0) {
            AppWidgetConfig appWidgetConfig = AppWidgetConfigDataBaseImp.queryAppWidgetConfig(COMPONENT_NAME);
            currentStyle = null == appWidgetConfig ? 0 : appWidgetConfig.style;
        }
        return currentStyle;
    }

    public static String getCurrentStyleName() {
        return getStyleName(getCurrentStyle());
    }

    /**
     * Styles 1 and 3 share the daily label and styles 2 and 4 share the hourly label; any other
     * number gets the generic notification label. The parameter shadows the static field, so the
     * cache is not consulted here.
     */
    public static String getStyleName(int currentStyle) {
        String name;
        switch (currentStyle) {
            case STYLE_SYS_THEME_1:
                name = CowWeatherAppWidgetLib.getApplication().getString(R.string.co_daily_weather);
                break;
            case STYLE_SYS_THEME_2:
                name = CowWeatherAppWidgetLib.getApplication().getString(R.string.co_hourly_weather);
                break;
            case STYLE_SYS_THEME_3:
                name = CowWeatherAppWidgetLib.getApplication().getString(R.string.co_daily_weather);
                break;
            case STYLE_SYS_THEME_4:
                name = CowWeatherAppWidgetLib.getApplication().getString(R.string.co_hourly_weather);
                break;
            default:
                name = CowWeatherAppWidgetLib.getApplication().getString(R.string.co_notification);
                break;
        }
        return name;
    }

    /**
     * Returns early when the style equals the cached value; otherwise it inserts a new row if none
     * exists, or updates the existing one. The cache is set only after the database call returns,
     * so if that call throws, the old cached value stays.
     */
    public static synchronized void saveStyle(int style) {
        if (getCurrentStyle() == style) {
            return;
        }

        AppWidgetConfig appWidgetConfig = AppWidgetConfigDataBaseImp.queryAppWidgetConfig(COMPONENT_NAME);
        if (null == appWidgetConfig) {
            appWidgetConfig = new AppWidgetConfig();
            appWidgetConfig.style = style;
            appWidgetConfig.componentName = COMPONENT_NAME;
            AppWidgetConfigDataBaseImp.insertAppWidgetConfig(appWidgetConfig);
        } else {
            appWidgetConfig.style = style;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(appWidgetConfig);
        }

        currentStyle = style;
    }

    /**
     * Set by the last getStyleN call: true for styles 1 and 2 and false for 3 and 4. Its starting
     * value is never read, because every style branch sets it before the check.
     */
    private boolean useSysTheme = false;
    /**
     * These fields hold per-build state that createNotificationRemoteViews loads and the put*
     * helpers read, so one instance should not build two notifications at the same time.
     */
    private Context app;
    private CowBridgeCity cowBridgeCity;
    private boolean is24Hour;
    private boolean isTempC;
    private String dateFormat;
    private List<CowBridgeHourlyWeather> cowBridgeHourlyWeatherList;
    private List<CowBridgeDailyWeather> cowBridgeDailyWeatherList;
    private List<CowBridgeWeatherAlarm> cowBridgeWeatherAlarmList;

    public NotificationLib() {
    }

    /**
     * Holds the class lock for the whole build, so saveStyle cannot change the style partway
     * through. Java locks are reentrant, so the default branch's saveStyle call runs inside this
     * lock without blocking.
     */
    public void createNotificationRemoteViews(int appName, int notificationSmallIcon, int cityId, String notificationChannelId, int notificationId) {
        synchronized (NotificationLib.class) {
            createNotificationRemoteViews(appName, notificationSmallIcon, cityId, notificationChannelId, notificationId, getCurrentStyle());
        }
    }

    /**
     * Posts one of three results under notificationId: a "no cities" text, an "updating weather"
     * text, or the full custom views. It returns without posting anything when the application,
     * the notification manager, the city or, on API 26 and up, the channel is missing.
     */
    public void createNotificationRemoteViews(int appName, int notificationSmallIcon, int cityId, String notificationChannelId, int notificationId, int style) {

        app = CowWeatherAppWidgetLib.getApplication();
        if (null == app) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            return;
        }

        // The first content intent uses city id -1 and is used only by the no-city text; once a
        // city is found, it is replaced by a city-specific intent. Both use notificationId as the
        // request code, so each notification id has its own PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing match.
        final PendingIntent pendingIntent = PendingIntent.getActivity(CowWeatherAppWidgetLib.getApplication(), notificationId,
                CowWeatherAppWidgetLib.getCowDataStreamCallback().getNotificationIntent(-1), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(app, notificationChannelId);
        mBuilder.setSmallIcon(notificationSmallIcon);
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setContentTitle(app.getString(appName));
        if (!CowWeatherAppWidgetLib.getCowDataStreamCallback().isHasCity()) {
            mBuilder.setContentText(app.getString(R.string.co_no_cities));
            mNotificationManager.notify(notificationId, mBuilder.build());
            return;
        }

        // Clears the previous build's data first, so an early return leaves no data from another
        // city in these fields.
        cowBridgeCity = null;
        cowBridgeHourlyWeatherList = null;
        cowBridgeDailyWeatherList = null;
        cowBridgeWeatherAlarmList = null;
        is24Hour = CowWeatherAppWidgetLib.getCowDataStreamCallback().is24H();
        isTempC = CowWeatherAppWidgetLib.getCowDataStreamCallback().isTempC();
        dateFormat = CowWeatherAppWidgetLib.getCowDataStreamCallback().dateFormat();
        cowBridgeCity = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityData(cityId);
        // A missing city returns without calling notify, so any notification already shown under
        // this id stays as it was.
        if (null == cowBridgeCity) {
            return;
        }

        mBuilder.setContentIntent(PendingIntent.getActivity(CowWeatherAppWidgetLib.getApplication(), notificationId,
                CowWeatherAppWidgetLib.getCowDataStreamCallback().getNotificationIntent(cowBridgeCity.cityId), PendingIntent.FLAG_UPDATE_CURRENT));

        cowBridgeHourlyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getHourlyData(cityId);
        cowBridgeDailyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getDailyData(cityId);
        cowBridgeWeatherAlarmList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getAlarmData(cityId);
        // These checks only request a refresh, and the current build goes on with whatever lists
        // were returned. Hourly lists with 12 or fewer entries trigger onUpdateHourly, and daily
        // lists with 6 or fewer trigger onUpdateDaily.
        if (null == cowBridgeHourlyWeatherList || cowBridgeHourlyWeatherList.size() <= 12) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (null == cowBridgeDailyWeatherList || cowBridgeDailyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }
        // The render limit for hourly data is looser than its refresh limit. For example, 10
        // hourly and 7 daily entries ask for an hourly refresh but still render fully, while 5
        // hourly entries show the "updating weather" text. Past this check, both lists hold at
        // least 7 entries, so index 0 is always present.
        if (null == cowBridgeHourlyWeatherList || cowBridgeHourlyWeatherList.size() <= 6
                || null == cowBridgeDailyWeatherList || cowBridgeDailyWeatherList.size() <= 6) {
            mBuilder.setContentText(app.getString(R.string.co_updating_weather));
            mNotificationManager.notify(notificationId, mBuilder.build());
            return;
        }

        RemoteViews smallRemoteViews;
        RemoteViews bigRemoteViews;

        // The small view is built before the big one. Both builders in a branch set useSysTheme to
        // the same value, so the order does not change the later check.
        switch (style) {
            case STYLE_SYS_THEME_1:
                smallRemoteViews = getStyle1RemoteViews(false);
                bigRemoteViews = getStyle1RemoteViews(true);
                break;
            case STYLE_SYS_THEME_2:
                smallRemoteViews = getStyle2RemoteViews(false);
                bigRemoteViews = getStyle2RemoteViews(true);
                break;
            case STYLE_SYS_THEME_3:
                smallRemoteViews = getStyle3RemoteViews(false);
                bigRemoteViews = getStyle3RemoteViews(true);
                break;
            case STYLE_SYS_THEME_4:
                smallRemoteViews = getStyle4RemoteViews(false);
                bigRemoteViews = getStyle4RemoteViews(true);
                break;
            // Saves the default back, so getCurrentStyle returns 0 after this, and the build
            // continues as style 1.
            default:
                saveStyle(STYLE_SYS_THEME_DEFAULT);
                smallRemoteViews = getStyle1RemoteViews(false);
                bigRemoteViews = getStyle1RemoteViews(true);
                break;
        }

        // create notification
        if (Build.VERSION.SDK_INT >= 26 && mNotificationManager != null) {
            if (mNotificationManager.getNotificationChannel(notificationChannelId) == null) {
                return;
            }
        }

        // The first hourly entry is treated as the current conditions for the status-bar icon and
        // text. This replaces the small icon passed in by the caller.
        int iconId = WidgetUtils.PIC.getNotificationIconId(cowBridgeHourlyWeatherList.get(0).mainIconId, cowBridgeHourlyWeatherList.get(0).isDayTime);

        mBuilder.setContentText(cowBridgeHourlyWeatherList.get(0).mainDes);
        mBuilder.setSubText(cowBridgeCity.cityName);
        mBuilder.setSmallIcon(iconId);
        mBuilder.setShowWhen(false);

        // xiaomi devices always get the compat style
        boolean mayBeBugMobileSystem = Build.MANUFACTURER.equalsIgnoreCase("xiaomi");

        // System decoration is used only when the last style built was 1 or 2, the API level is 26
        // or higher, and the maker check is false. Otherwise the root view cow_all gets the
        // padding itself.
        if (useSysTheme && Build.VERSION.SDK_INT >= 26 && !mayBeBugMobileSystem) {
            // use system theme style
            mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        } else {
            // use compat theme style
            int padding = (int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            smallRemoteViews.setViewPadding(R.id.cow_all, padding, padding, padding, padding);
            bigRemoteViews.setViewPadding(R.id.cow_all, padding, padding, padding, padding);
        }

        mBuilder.setCustomContentView(smallRemoteViews);
        mBuilder.setCustomBigContentView(bigRemoteViews);

        // Only this final notify is wrapped: failures from build() or notify are logged and
        // dropped. The earlier text-only notify calls have no such wrapper.
        try {
            mNotificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {
            Log.e(TAG, "createNotificationRemoteViews: ", e);
        }
    }

    /**
     * Style 1 shows the current weather plus a daily list in the big view; the alarm list is
     * filled only in the big view.
     */
    private RemoteViews getStyle1RemoteViews(boolean isBigView) {
        RemoteViews remoteViews;
        if (isBigView) {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style1_large);
        } else {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style1_micro);
        }
        putCurrentWeather(remoteViews, isBigView);

        putDailyList(remoteViews, isBigView, R.layout.notification_item_01);
        putAlarmList(remoteViews, isBigView, R.layout.notification_alarm_item_01);
        useSysTheme = true;
        return remoteViews;
    }

    /**
     * Reuses the style 1 layouts with an hourly list instead. putCurrentWeather always gets false
     * here, so even the big view hides cow_main_temp2 and shows cow_div_current.
     */
    private RemoteViews getStyle2RemoteViews(boolean isBigView) {
        RemoteViews remoteViews;
        if (isBigView) {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style1_large);
        } else {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style1_micro);
        }
        putCurrentWeather(remoteViews, false);
        putHourlyList(remoteViews, isBigView, R.layout.notification_item_01);
        putAlarmList(remoteViews, isBigView, R.layout.notification_alarm_item_01);
        useSysTheme = true;
        return remoteViews;
    }

    /**
     * Style 3 has its own layouts, a daily list and a gradient background taken from the current
     * conditions. It sets useSysTheme to false, so the padded branch is used.
     */
    private RemoteViews getStyle3RemoteViews(boolean isBigView) {
        RemoteViews remoteViews;
        if (isBigView) {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style3_large);
        } else {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style3_micro);
        }
        putCurrentWeather(remoteViews, isBigView);
        putDailyList(remoteViews, isBigView, R.layout.notification_item_03);
        putAlarmList(remoteViews, isBigView, R.layout.notification_alarm_item_03);
        putBackground(remoteViews);
        useSysTheme = false;
        return remoteViews;
    }

    /**
     * Style 4 is the hourly form of style 3, with the same background and padding path.
     */
    private RemoteViews getStyle4RemoteViews(boolean isBigView) {
        RemoteViews remoteViews;
        if (isBigView) {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style4_large);
        } else {
            remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.notification_style4_micro);
        }
        putCurrentWeather(remoteViews, isBigView);
        putHourlyList(remoteViews, isBigView, R.layout.notification_item_03);
        putAlarmList(remoteViews, isBigView, R.layout.notification_alarm_item_03);
        putBackground(remoteViews);
        useSysTheme = false;
        return remoteViews;
    }


    /**
     * The background is chosen from the first hourly entry's icon id and day flag, the same source
     * as the main icon.
     */
    private void putBackground(RemoteViews smallRemoteViews) {
        int bgIconId = WidgetUtils.PIC.getGradientBackground(cowBridgeHourlyWeatherList.get(0).mainIconId, cowBridgeHourlyWeatherList.get(0).isDayTime);
        smallRemoteViews.setImageViewResource(R.id.co_iv_bg, bgIconId);
    }

    /**
     * Fahrenheit uses F = C × 1.8 + 32. The main temperature is rounded: 21.7 °C gives 71.06,
     * shown as "71°". The daily min and max below are truncated with an int cast instead, toward
     * zero: -3.7 °C gives 25.34, shown as 25.
     */
    private void putCurrentWeather(RemoteViews smallRemoteViews, boolean isBigView) {
        double mainTempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            mainTempC = (mainTempC * 1.8) + 32;
        }
        String mainDes = cowBridgeHourlyWeatherList.get(0).mainDes;

        smallRemoteViews.setTextViewText(R.id.cow_main_temp, Math.round(mainTempC) + "°");

        // Both text views get the same value; the visibility pair below picks which one shows,
        // together with cow_div_current.
        smallRemoteViews.setTextViewText(R.id.cow_main_temp2, Math.round(mainTempC) + "°");
        if (isBigView) {
            smallRemoteViews.setViewVisibility(R.id.cow_main_temp2, View.VISIBLE);
            smallRemoteViews.setViewVisibility(R.id.cow_div_current, View.GONE);
        } else {
            smallRemoteViews.setViewVisibility(R.id.cow_main_temp2, View.GONE);
            smallRemoteViews.setViewVisibility(R.id.cow_div_current, View.VISIBLE);
        }

        smallRemoteViews.setTextViewText(R.id.cow_main_des, mainDes);

        String cowLocation = cowBridgeCity.cityName;
        smallRemoteViews.setTextViewText(R.id.cow_location, cowLocation);

        int icon = WidgetUtils.PIC.getNotificationIconId(cowBridgeHourlyWeatherList.get(0).mainIconId, cowBridgeHourlyWeatherList.get(0).isDayTime);
        smallRemoteViews.setImageViewResource(R.id.cow_ic_main, icon);

        double cowTemp = cowBridgeDailyWeatherList.get(0).maxTempC;
        double cowTemp2 = cowBridgeDailyWeatherList.get(0).minTempC;
        if (!isTempC) {
            cowTemp = (cowTemp * 1.8) + 32;
            cowTemp2 = (cowTemp2 * 1.8) + 32;
        }
        // Shows min before max, as "min°/max°", from the first daily entry.
        smallRemoteViews.setTextViewText(R.id.cow_temp_nx, (int) (cowTemp2) + "°/" + (int) (cowTemp) + "°");

        // Rain chance shows only above 10: a value of 10 hides the text and the umbrella, while 11
        // shows "11%".
        int pop = cowBridgeHourlyWeatherList.get(0).rainPob;
        if (pop > 10) {
            smallRemoteViews.setTextViewText(R.id.co_tv_hum, pop + "%");
            smallRemoteViews.setViewVisibility(R.id.co_tv_hum, View.VISIBLE);
            smallRemoteViews.setViewVisibility(R.id.cow_umbrella, View.VISIBLE);
        } else {
            smallRemoteViews.setViewVisibility(R.id.co_tv_hum, View.GONE);
            smallRemoteViews.setViewVisibility(R.id.cow_umbrella, View.GONE);
        }
    }

    /**
     * Fills the list only in the big view and hides it in the small one. It shows up to 6 items on
     * screens at least 720 wide and 4 otherwise, with a spacer view between items, so n items add
     * 2n − 1 children.
     */
    private void putHourlyList(RemoteViews smallRemoteViews, boolean isBigView, int layout) {
        if (isBigView) {
            smallRemoteViews.setViewVisibility(R.id.cow_weather_list, View.VISIBLE);
            smallRemoteViews.removeAllViews(R.id.cow_weather_list);
            int num = WidgetAutoImp.getScreenWidth(app) >= 720 ? 6 : 4;
            // If any of the first num entries is above 10, items without a rain value use
            // INVISIBLE so the row keeps its height; if none is above 10, the slot is GONE.
            boolean hasPop = false;
            for (int i = 0; i < num; i++) {
                if (i < cowBridgeHourlyWeatherList.size()) {
                    if (cowBridgeHourlyWeatherList.get(i).rainPob > 10) {
                        hasPop = true;
                        break;
                    }
                }
            }

            // The format is "HH:mm" or "h a" in the US locale and the city's time zone.
            // unixTimestamp goes to Date as milliseconds.
            SimpleDateFormat
                    HOURLY_NOTIFICATION_FORMAT = new SimpleDateFormat(is24Hour ? "HH:mm" : "h a", Locale.US);
            HOURLY_NOTIFICATION_FORMAT.setTimeZone(cowBridgeCity.cityTimeZone);
            for (int i = 0; i < num && i < cowBridgeHourlyWeatherList.size(); i++) {
                if (i != 0) {
                    RemoteViews smallRemoteViews1 =
                            new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_item_weight_holder_horizontal);
                    smallRemoteViews.addView(R.id.cow_weather_list, smallRemoteViews1);
                }
                CowBridgeHourlyWeather hourlyData = cowBridgeHourlyWeatherList.get(i);
                RemoteViews smallRemoteViews1 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), layout);
                String time1 = HOURLY_NOTIFICATION_FORMAT.format(new Date(hourlyData.unixTimestamp));
                smallRemoteViews1.setTextViewText(R.id.co_tv_time1, time1);
                if (hasPop) {
                    // Hourly items show a percentage only when the chance is above 10 and the icon
                    // counts as rain or snow. Other items keep the blank slot.
                    if (hourlyData.rainPob > 10 && WidgetUtils.PIC.isWeatherRainOrSnow(hourlyData.mainIconId)) {
                        smallRemoteViews1.setTextViewText(R.id.co_tv_hum1, hourlyData.rainPob + "%");
                        smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.VISIBLE);
                    } else {
                        smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.INVISIBLE);
                    }
                } else {
                    smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.GONE);
                }

                int icon = WidgetUtils.PIC.getNotificationIconId(hourlyData.mainIconId, hourlyData.isDayTime);
                smallRemoteViews1.setImageViewResource(R.id.co_iv_icon, icon);
                // The hourly temperature is an int here and the conversion truncates: -1 °C gives
                // 30.2, shown as 30.
                int cowTemp = hourlyData.mainTempC;
                if (!isTempC) {
                    cowTemp = (int) ((cowTemp * 1.8) + 32);
                }
                smallRemoteViews1.setTextViewText(R.id.co_tv_temp1, cowTemp + "°");

                smallRemoteViews.addView(R.id.cow_weather_list, smallRemoteViews1);
            }
        } else {
            smallRemoteViews.setViewVisibility(R.id.cow_weather_list, View.GONE);
        }
    }

    /**
     * Uses the same item limit, spacer and rain-slot rules as the hourly list. The labels are
     * short day names in the default locale and the city's time zone, and each icon is always the
     * day variant.
     */
    private void putDailyList(RemoteViews smallRemoteViews, boolean isBigView, int layout) {
        if (isBigView) {
            smallRemoteViews.setViewVisibility(R.id.cow_weather_list, View.VISIBLE);
            smallRemoteViews.removeAllViews(R.id.cow_weather_list);
            int num = WidgetAutoImp.getScreenWidth(app) >= 720 ? 6 : 4;
            boolean hasPop = false;
            for (int i = 0; i < num; i++) {
                if (i < cowBridgeDailyWeatherList.size()) {
                    if (cowBridgeDailyWeatherList.get(i).rainPob > 10) {
                        hasPop = true;
                        break;
                    }
                }
            }

            SimpleDateFormat
                    DAILY_NOTIFICATION_FORMAT = new SimpleDateFormat("E", Locale.getDefault());
            DAILY_NOTIFICATION_FORMAT.setTimeZone(cowBridgeCity.cityTimeZone);
            for (int i = 0; i < num && i < cowBridgeDailyWeatherList.size(); i++) {
                if (i != 0) {
                    RemoteViews smallRemoteViews1 =
                            new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_item_weight_holder_horizontal);
                    smallRemoteViews.addView(R.id.cow_weather_list, smallRemoteViews1);
                }
                CowBridgeDailyWeather dailyData = cowBridgeDailyWeatherList.get(i);
                RemoteViews smallRemoteViews1 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), layout);
                String time1 = DAILY_NOTIFICATION_FORMAT.format(new Date(dailyData.unixTimestamp));
                smallRemoteViews1.setTextViewText(R.id.co_tv_time1, time1);
                if (hasPop) {
                    // Unlike the hourly list, any daily chance above 10 is shown, whatever the
                    // icon.
                    if (dailyData.rainPob > 10) {
                        smallRemoteViews1.setTextViewText(R.id.co_tv_hum1, dailyData.rainPob + "%");
                        smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.VISIBLE);
                    } else {
                        smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.INVISIBLE);
                    }
                } else {
                    smallRemoteViews1.setViewVisibility(R.id.co_tv_hum1, View.GONE);
                }

                int icon = WidgetUtils.PIC.getNotificationIconId(dailyData.mainIconId, true);
                smallRemoteViews1.setImageViewResource(R.id.co_iv_icon, icon);
                double cowTemp = dailyData.maxTempC;
                double cowTemp2 = dailyData.minTempC;
                if (!isTempC) {
                    cowTemp = (cowTemp * 1.8) + 32;
                    cowTemp2 = (cowTemp2 * 1.8) + 32;
                }
                // The text is "min°/max°", each truncated toward zero after any Fahrenheit
                // conversion.
                smallRemoteViews1.setTextViewText(R.id.co_tv_temp1, (int) (cowTemp2) + "°/" + (int) (cowTemp) + "°");

                smallRemoteViews.addView(R.id.cow_weather_list, smallRemoteViews1);
            }
        } else {
            smallRemoteViews.setViewVisibility(R.id.cow_weather_list, View.GONE);
        }
    }

    /**
     * In the big view, it clears the container and shows only the top alarm; an empty or null list
     * hides it. The small view always hides the alarm list.
     */
    private void putAlarmList(RemoteViews smallRemoteViews, boolean isBigView, int layout) {
        if (isBigView) {
            smallRemoteViews.removeAllViews(R.id.cow_alarm_list);
            if (cowBridgeWeatherAlarmList == null || cowBridgeWeatherAlarmList.isEmpty()) {
                smallRemoteViews.setViewVisibility(R.id.cow_alarm_list, View.GONE);
            } else {
                if (cowBridgeWeatherAlarmList.size() > 1) {
                    // Sorts the list returned by the callback in place, with the highest priority
                    // first. The loop below then takes only index 0.
                    Collections.sort(cowBridgeWeatherAlarmList, new Comparator<CowBridgeWeatherAlarm>() {
                        @Override
                        public int compare(CowBridgeWeatherAlarm o1, CowBridgeWeatherAlarm o2) {
                            return o2.priority - o1.priority;
                        }
                    });
                }
                for (int i = 0; i < 1; i++) {
                    if (i < cowBridgeWeatherAlarmList.size()) {
                        CowBridgeWeatherAlarm cowWeatherAlarm = cowBridgeWeatherAlarmList.get(i);
                        RemoteViews rv = new RemoteViews(app.getPackageName(), layout);

                        rv.setTextViewText(R.id.co_tv_title, cowWeatherAlarm.title);
                        rv.setTextViewText(R.id.co_tv_article, cowWeatherAlarm.article);
                        smallRemoteViews.addView(R.id.cow_alarm_list, rv);
                    }
                }
                smallRemoteViews.setViewVisibility(R.id.cow_alarm_list, View.VISIBLE);
            }
        } else {

            smallRemoteViews.setViewVisibility(R.id.cow_alarm_list, View.GONE);
        }
    }

    /**
     * Cancels by id alone, with no tag, using the system notification service. It returns early if
     * that service is null.
     */
    public static void cancelNotification(int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) CowWeatherAppWidgetLib.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.cancel(notificationId);
    }

}
