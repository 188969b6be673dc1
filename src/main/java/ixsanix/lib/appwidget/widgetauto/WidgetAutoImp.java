/*
 * Builds the RemoteViews for a resizable weather widget that shows a header for the current hour,
 * up to six hourly slots and up to eight daily columns for one city. getRemoteViews resolves the
 * city and its hourly and daily lists from the library's data callback and stores them in instance
 * fields. It then reads the stored grid size, refreshes it from the host's widget options, and
 * fills the layout through the write, visibility and click helpers, which all read those fields.
 * Grid width x picks which header parts, hourly slots and daily sub-views appear, and grid height
 * y picks how many daily columns appear. A change-city broadcast is handled off the main thread by
 * a runnable that saves a new city id and asks for a redraw.
 */
package ixsanix.lib.appwidget.widgetauto;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.WidgetUtils;
import ixsanix.lib.appwidget.database.AppWidgetConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 事件及小部件显示的Remote View
 * <p>
 */
public class WidgetAutoImp extends WidgetAuto {
    /**
     * Simple class name, used inside the change-city action string so that string is specific to
     * this widget class.
     */
    public static final String TAG =  WidgetAutoImp.class.getSimpleName();

    /**
     * The six hourly arrays are parallel, so index i in each one refers to the same hourly slot;
     * mHourlyIds holds the slot containers that get hidden and get click handlers.
     */
    private int[] mHumIds = new int[]{R.id.co_tv_hum1, R.id.co_tv_hum2, R.id.co_tv_hum3, R.id.co_tv_hum4, R.id.co_tv_hum5, R.id.co_tv_hum6};
    private int[] mTimeIds = new int[]{R.id.co_tv_time1, R.id.co_tv_time2, R.id.co_tv_time3, R.id.co_tv_time4, R.id.co_tv_time5, R.id.co_tv_time6};
    private int[] mIconIds = new int[]{R.id.co_iv_icon1, R.id.co_iv_icon2, R.id.co_iv_icon3, R.id.co_iv_icon4, R.id.co_iv_icon5, R.id.co_iv_icon6};
    private int[] mTempIds = new int[]{R.id.co_tv_temp1, R.id.co_tv_temp2, R.id.co_tv_temp3, R.id.co_tv_temp4, R.id.co_tv_temp5, R.id.co_tv_temp6};
    private int[] mHourlyIds = new int[]{R.id.co_v_hourly1, R.id.co_v_hourly2, R.id.co_v_hourly3, R.id.co_v_hourly4, R.id.co_v_hourly5, R.id.co_v_hourly6};
    /**
     * The daily arrays are parallel with eight entries each, so index i in each one refers to the
     * same daily column; mDailyIds holds the column containers.
     */
    private int[] mDailyIds = new int[]{R.id.co_v_daily1, R.id.co_v_daily2, R.id.co_v_daily3, R.id.co_v_daily4, R.id.co_v_daily5, R.id.co_v_daily6, R.id.co_v_daily7, R.id.co_v_daily8};

    private int[] mDailyDateIds = new int[]
            {R.id.co_tv_daily_date1, R.id.co_tv_daily_date2, R.id.co_tv_daily_date3, R.id.co_tv_daily_date4,
                    R.id.co_tv_daily_date5, R.id.co_tv_daily_date6, R.id.co_tv_daily_date7, R.id.co_tv_daily_date8};
    private int[] mDailyWeekIds = new int[]
            {R.id.co_tv_daily_week1, R.id.co_tv_daily_week2, R.id.co_tv_daily_week3, R.id.co_tv_daily_week4,
                    R.id.co_tv_daily_week5, R.id.co_tv_daily_week6, R.id.co_tv_daily_week7, R.id.co_tv_daily_week8};
    private int[] mDailyIconIds = new int[]
            {R.id.co_iv_daily_icon1, R.id.co_iv_daily_icon2, R.id.co_iv_daily_icon3, R.id.co_iv_daily_icon4,
                    R.id.co_iv_daily_icon5, R.id.co_iv_daily_icon6, R.id.co_iv_daily_icon7, R.id.co_iv_daily_icon8};
    private int[] mDailyDescIds = new int[]
            {R.id.co_tv_daily_describe1, R.id.co_tv_daily_describe2, R.id.co_tv_daily_describe3, R.id.co_tv_daily_describe4,
                    R.id.co_tv_daily_describe5, R.id.co_tv_daily_describe6, R.id.co_tv_daily_describe7, R.id.co_tv_daily_describe8};

    private int[] mDailyRainIds = new int[]
            {R.id.co_v_daily_prorain1, R.id.co_v_daily_prorain2, R.id.co_v_daily_prorain3, R.id.co_v_daily_prorain4,
                    R.id.co_v_daily_prorain5, R.id.co_v_daily_prorain6, R.id.co_v_daily_prorain7, R.id.co_v_daily_prorain8};

    private int[] mDailyProRainIds = new int[]
            {R.id.co_tv_daily_probability1, R.id.co_tv_daily_probability2, R.id.co_tv_daily_probability3, R.id.co_tv_daily_probability4,
                    R.id.co_tv_daily_probability5, R.id.co_tv_daily_probability6, R.id.co_tv_daily_probability7, R.id.co_tv_daily_probability8};
    private int[] mDailyLowTIds = new int[]
            {R.id.co_tv_daily_low_temp1, R.id.co_tv_daily_low_temp2, R.id.co_tv_daily_low_temp3, R.id.co_tv_daily_low_temp4,
                    R.id.co_tv_daily_low_temp5, R.id.co_tv_daily_low_temp6, R.id.co_tv_daily_low_temp7, R.id.co_tv_daily_low_temp8};
    private int[] mDailyHitTIds = new int[]
            {R.id.co_tv_daily_high_temp1, R.id.co_tv_daily_high_temp2, R.id.co_tv_daily_high_temp3, R.id.co_tv_daily_high_temp4,
                    R.id.co_tv_daily_high_temp5, R.id.co_tv_daily_high_temp6, R.id.co_tv_daily_high_temp7, R.id.co_tv_daily_high_temp8};
    private int[] mDailyTampTIds = new int[]
            {R.id.co_v_daily_tamp1, R.id.co_v_daily_tamp2, R.id.co_v_daily_tamp3, R.id.co_v_daily_tamp4,
                    R.id.co_v_daily_tamp5, R.id.co_v_daily_tamp6, R.id.co_v_daily_tamp7, R.id.co_v_daily_tamp8};

    /**
     * Number of daily columns. ITEM_COUNT - 2 (6) is the hourly threshold used in getRemoteViews.
     */
    public final int ITEM_COUNT = 8;
    // x 表示widget横向占的格子数，默认为5
    public int x = 5;
    // 表示widget纵向占的格子数，默认为2
    public int y = 2;

    /**
     * Shared render state, reset and refilled by each getRemoteViews call; the click helpers read
     * cowBridgeCity, so they are only valid after a city has been resolved.
     */
    public CowWeatherAppWidgetLib.CowBridgeCity cowBridgeCity;
    public List<CowWeatherAppWidgetLib.CowBridgeHourlyWeather> cowBridgeHourlyWeatherList;
    public List<CowWeatherAppWidgetLib.CowBridgeDailyWeather> cowBridgeDailyWeatherList;

    /**
     * Display settings copied from the data callback on each render and read by the formatters and
     * formatTemperature.
     */
    public String dateFormat;
    public boolean is24Hour;
    public boolean isTempC;

//----------------------------------------------------------------------------------------------------------

    @Override
    public RemoteViews getLoadingRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId) {
        // Returns no dedicated loading layout.
        return null;
    }

    /**
     * widget数据检查，更新，View并返回
     *
     * @param context
     * @param appWidgetConfig
     * @return RemoteViews or null
     */
    @Override
    public synchronized RemoteViews getRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId) {
        // With no cities at all, the no-city layout is returned before any field is touched.
        if (!CowWeatherAppWidgetLib.getCowDataStreamCallback().isHasCity()) {
            return noCityRemoteViews();
        }
        // Clears results from the previous render so a failed lookup cannot reuse an old city or
        // list.
        cowBridgeCity = null;
        cowBridgeHourlyWeatherList = null;
        cowBridgeDailyWeatherList = null;

        // A negative stored cityId skips the direct lookup and goes straight to the fallback
        // below.
        int cityId = appWidgetConfig.cityId;
        if (cityId >= 0) {
            cowBridgeCity = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityData(cityId);
        }

        if (cowBridgeCity == null) {
            // Asks the callback for a replacement id when the stored one is missing or gives no
            // data. It is saved only when that id resolves to a city, so later renders use it
            // directly.
            cityId = CowWeatherAppWidgetLib.getCowDataStreamCallback().newWidgetCityId(cityId);
            if (cityId >= 0) {
                cowBridgeCity = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityData(cityId);
            }
            if (cowBridgeCity == null) {
                return noCityRemoteViews();
            }
            saveCityId(cityId);
        }

        is24Hour = CowWeatherAppWidgetLib.getCowDataStreamCallback().is24H();
        isTempC = CowWeatherAppWidgetLib.getCowDataStreamCallback().isTempC();
        dateFormat = CowWeatherAppWidgetLib.getCowDataStreamCallback().dateFormat();

        cowBridgeHourlyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getHourlyData(cityId);
        cowBridgeDailyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getDailyData(cityId);

        // Refresh is requested below the full counts (hourly 6 or fewer, daily fewer than 8), but
        // rendering only needs more than one entry of each. For example, 4 hourly and 8 daily
        // entries trigger onUpdateHourly and still draw the widget with 4 hourly slots.
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= ITEM_COUNT - 2) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() < ITEM_COUNT) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cityId);
        }
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1
                || cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.co_widget_auto);

        // Stored grid size from earlier renders. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(appWidgetConfig.arg01)) {
            x = Integer.parseInt(appWidgetConfig.arg01);
        }
        if (!TextUtils.isEmpty(appWidgetConfig.arg02)) {
            y = Integer.parseInt(appWidgetConfig.arg02);
        }

        // Runs after the stored values are read, so sizes measured from the host's current options
        // win and are saved back when they differ.
        updateLenghtXY(context, appWidgetConfig, appWidgetId);

        // Builds a month-day pattern from the user's date format by dropping the year and every E.
        // For example, "E MM/dd/yyyy" becomes "E MM/dd", then " MM/dd", trimmed to "MM/dd".
        String datePatternMd = "MM-dd";
        if (!TextUtils.isEmpty(dateFormat)) {
            datePatternMd = dateFormat.replace("yyyy/", "").replace("/yyyy", "");
            if (datePatternMd.contains("E")) {
                datePatternMd = datePatternMd.replace("E", "").trim();
            }
        }
        // Numeric patterns use Locale.US so digits are formatted the same everywhere, while the
        // weekday pattern uses the default locale so day names are localized.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat MdFormatter = new SimpleDateFormat(datePatternMd, Locale.US);
        SimpleDateFormat EEEE = new SimpleDateFormat("E", Locale.getDefault());
        SimpleDateFormat HH = new SimpleDateFormat("HH", Locale.US);

        // Hourly labels look like "13:00" in 24-hour mode and like "1 PM" otherwise.
        SimpleDateFormat hourFormatter = new SimpleDateFormat(is24Hour ? "H:mm" : "h aa", Locale.US);

        if (cowBridgeCity != null) {
            views.setTextViewText(R.id.co_tv_city, cowBridgeCity.cityName);
            views.setTextViewText(R.id.co_tv_city_two, cowBridgeCity.cityName);

            // Every formatter takes the city's time zone before the write helpers run, so labels
            // show the city's local time rather than the device's.
            hm.setTimeZone(cowBridgeCity.cityTimeZone);
            MdFormatter.setTimeZone(cowBridgeCity.cityTimeZone);
            hourFormatter.setTimeZone(cowBridgeCity.cityTimeZone);
            EEEE.setTimeZone(cowBridgeCity.cityTimeZone);
            HH.setTimeZone(cowBridgeCity.cityTimeZone);

            views.setViewVisibility(R.id.co_rl_today, View.VISIBLE);
        }

        // Visibility is set from x and y before data is written; the write helpers only change
        // slot visibility in writeHourlyData.
        showAndHideView(views);
        // 写数据
        writeData2FirstHourlyView(context, views, MdFormatter, EEEE);
        writeHourlyData(views, hourFormatter, MdFormatter);
        writeDailyData(views, MdFormatter, EEEE);
        // 设置Style
        setSkinBackground(views, appWidgetConfig, HH);
        // 设置点击
        onClickMainWeather(views, R.id.co_layout);
        onClickLocationIntents(views, R.id.co_view_middle);
        // 绑定点击
        for (int i = 0; i < mHourlyIds.length && i < cowBridgeHourlyWeatherList.size(); i++) {
            CowWeatherAppWidgetLib.CowBridgeHourlyWeather cowBridgeHourlyWeather = cowBridgeHourlyWeatherList.get(i);
            if (cowBridgeHourlyWeather != null) {
                onClickHourlyWeather(views, mHourlyIds[i], cowBridgeHourlyWeather.hourlyId);
            }
        }
        for (int i = 0; i < mDailyIds.length && i < cowBridgeDailyWeatherList.size(); i++) {
            CowWeatherAppWidgetLib.CowBridgeDailyWeather cowBridgeDailyWeather = cowBridgeDailyWeatherList.get(i);
            if (cowBridgeDailyWeather != null) {
                onClickDailyWeather(views, mDailyIds[i], cowBridgeDailyWeather.dailyId);
            }
        }

        // Only runs when the library's debug flag is set, after all views have been filled.
        if (CowWeatherAppWidgetLib.useDebug) {
            WidgetUtils.PIC.next();
        }
        return views;
    }

    private RemoteViews noCityRemoteViews() {
        return WidgetUtils.noCityRemoteViews();
    }

    private RemoteViews updatingRemoteViews() {
        return WidgetUtils.updatingRemoteViews();
    }


    /**
     * Fills the header from the first hourly entry, which stands for the current conditions.
     */
    private void writeData2FirstHourlyView(Context context, RemoteViews views, SimpleDateFormat MdFormatter, SimpleDateFormat EEEE) {
        if (cowBridgeHourlyWeatherList != null && !cowBridgeHourlyWeatherList.isEmpty()) {
            CowWeatherAppWidgetLib.CowBridgeHourlyWeather cowBridgeHourlyWeather = cowBridgeHourlyWeatherList.get(0);
            views.setImageViewResource(R.id.co_iv_icon, WidgetUtils.PIC.getNormalIconId(cowBridgeHourlyWeather.mainIconId, cowBridgeHourlyWeather.isDayTime));
            views.setTextViewText(R.id.co_tv_main_describe, cowBridgeHourlyWeather.mainDes);
            // Calls a setTimeZone(String) method on the date view by reflection with the city's
            // zone ID, so that view type must have such a method.
            views.setString(R.id.co_tv_date, "setTimeZone", cowBridgeCity.cityTimeZone.getID());
            views.setTextViewText(R.id.co_tv_temp, formatTemperature(cowBridgeHourlyWeather.mainTempC));
            views.setTextViewText(R.id.co_tv_humidity, context.getString(R.string.co_title_humidity_short) + " " + cowBridgeHourlyWeather.humidity + "%");
            // The large temperature uses a smaller size in the two-column width.
            views.setFloat(R.id.co_tv_temp, "setTextSize", x == 2 ? 17f : 23f);
        }
    }

    // 小时天气预报
    private void writeHourlyData(RemoteViews views, SimpleDateFormat hourFormatter, SimpleDateFormat MdFormatter) {
        if (cowBridgeHourlyWeatherList != null && !cowBridgeHourlyWeatherList.isEmpty()) {
            for (int i = 0; i < mTimeIds.length && i < cowBridgeHourlyWeatherList.size(); i++) {
                CowWeatherAppWidgetLib.CowBridgeHourlyWeather cowBridgeHourlyWeather = cowBridgeHourlyWeatherList.get(i);
                if (cowBridgeHourlyWeather == null) {
                    continue;
                }
                // Slot 0 always reads "NOW" instead of a time.
                if (i == 0) {
                    views.setTextViewText(mTimeIds[i], "NOW");
                } else {
                    Date onecDate = new Date(cowBridgeHourlyWeather.unixTimestamp);
                    String hmDateString = hourFormatter.format(onecDate);
                    // At midnight in 24-hour mode the label reads "0:00", and it is replaced by
                    // the month-day text so the slot marks the day change.
                    if (hmDateString.equals("00:00") || hmDateString.equals("0:00")) {
                        hmDateString = MdFormatter.format(onecDate);
                    }
                    views.setTextViewText(mTimeIds[i], hmDateString);
                }
                // 降雨或下雪概率
                if (cowBridgeHourlyWeather.rainPob > 10 && WidgetUtils.PIC.isWeatherRainOrSnow(cowBridgeHourlyWeather.mainIconId)) {
                    views.setTextViewText(mHumIds[i], cowBridgeHourlyWeather.rainPob + "%");
                    views.setViewVisibility(mHumIds[i], View.VISIBLE);
                } else {
                    views.setViewVisibility(mHumIds[i], View.INVISIBLE);
                }
                views.setImageViewResource(mIconIds[i], WidgetUtils.PIC.getNormalIconId(cowBridgeHourlyWeather.mainIconId, cowBridgeHourlyWeather.isDayTime));
                views.setTextViewText(mTempIds[i], formatTemperature(cowBridgeHourlyWeather.mainTempC));

                // Visible slot count follows the width: x of 5 or more shows all six slots, 4
                // shows five (indices 0 to 4), 3 shows four, 2 shows three and 1 shows only slot
                // 0. For x of 0 or less, visibility is left unchanged.
                if (x >= 5) {
                    views.setViewVisibility(mHourlyIds[i], View.VISIBLE);
                } else if (x == 4) {
                    if (i > x) {
                        views.setViewVisibility(mHourlyIds[i], View.GONE);
                    } else {
                        views.setViewVisibility(mHourlyIds[i], View.VISIBLE);
                    }
                } else if (x == 3) {
                    if (i > x) {
                        views.setViewVisibility(mHourlyIds[i], View.GONE);
                    } else {
                        views.setViewVisibility(mHourlyIds[i], View.VISIBLE);
                    }
                } else if (x == 2) {
                    if (i > x) {
                        views.setViewVisibility(mHourlyIds[i], View.GONE);
                    } else {
                        views.setViewVisibility(mHourlyIds[i], View.VISIBLE);
                    }
                } else if (x == 1) {
                    if (i >= x) {
                        views.setViewVisibility(mHourlyIds[i], View.GONE);
                    } else {
                        views.setViewVisibility(mHourlyIds[i], View.VISIBLE);
                    }
                }
            }
        }
    }

    // 天气预报
    private void writeDailyData(RemoteViews views, SimpleDateFormat MdFormatter, SimpleDateFormat EEEE) {
        if (cowBridgeDailyWeatherList != null && !cowBridgeDailyWeatherList.isEmpty()) {

            // A null entry hides that column's date and returns, so no later column is filled in
            // this render.
            for (int i = 0; i < mDailyDateIds.length && i < cowBridgeDailyWeatherList.size() && i < ITEM_COUNT; i++) {
                CowWeatherAppWidgetLib.CowBridgeDailyWeather cowBridgeDailyWeather = cowBridgeDailyWeatherList.get(i);
                if (cowBridgeDailyWeather == null) {
                    views.setViewVisibility(mDailyDateIds[i], View.GONE);
                    return;
                }
                String weekDate = EEEE.format(new Date(cowBridgeDailyWeather.unixTimestamp));
                // Weekday names come from the default-locale formatter and are upper-cased; the
                // narrowest width uses a smaller text size so the name fits.
                views.setTextViewText(mDailyWeekIds[i], weekDate.toUpperCase());
                if (x == 1) {
                    views.setFloat(mDailyWeekIds[i], "setTextSize", 8.5f);
                } else {
                    views.setFloat(mDailyWeekIds[i], "setTextSize", 12f);
                }
                String dayDate = MdFormatter.format(new Date(cowBridgeDailyWeather.unixTimestamp));
                views.setTextViewText(mDailyDateIds[i], dayDate);
                // Daily icons always use the daytime variant.
                views.setImageViewResource(mDailyIconIds[i], WidgetUtils.PIC.getNormalIconId(cowBridgeDailyWeather.mainIconId, true));
                views.setTextViewText(mDailyDescIds[i], "" + cowBridgeDailyWeather.mainDes);
                views.setTextViewText(mDailyProRainIds[i], cowBridgeDailyWeather.rainPob + "%");
                views.setTextViewText(mDailyLowTIds[i], formatTemperature(cowBridgeDailyWeather.minTempC));
                views.setTextViewText(mDailyHitTIds[i], formatTemperature(cowBridgeDailyWeather.maxTempC));
            }
        }
    }

    /**
     * Maps grid height to the daily columns shown: y 1 or less hides the hourly row and shows no
     * daily columns, 2 shows none, 3 shows three, 4 shows five, 5 shows eight, and 6 passes 9,
     * which shows all eight. For y above 6, neither the hourly row nor the column containers are
     * changed.
     */
    private void calcWhatViewsShow(RemoteViews views) {
        if (y <= 1) {
            views.setViewVisibility(R.id.co_ll_hour, View.GONE);
            expanedDailyView(views, 0);
        } else if (y <= 2) {
            expanedDailyView(views, 0);
            views.setViewVisibility(R.id.co_ll_hour, View.VISIBLE);
        } else if (y <= 3) {
            expanedDailyView(views, 3);
            views.setViewVisibility(R.id.co_ll_hour, View.VISIBLE);
        } else if (y <= 4) {
            expanedDailyView(views, 5);
            views.setViewVisibility(R.id.co_ll_hour, View.VISIBLE);
        } else if (y <= 5) {
            expanedDailyView(views, 8);
            views.setViewVisibility(R.id.co_ll_hour, View.VISIBLE);
        } else if (y <= 6) {
            expanedDailyView(views, 9);
            views.setViewVisibility(R.id.co_ll_hour, View.VISIBLE);
        }
        // Sets the inner parts of all eight daily columns from the width, whatever the number of
        // columns shown.
        expanedOtherView(views, 8);
    }

    private boolean isDay(SimpleDateFormat sdf, long time) {
        Date date = new Date(time);
        int h = Integer.parseInt(sdf.format(date));
        return !(h >= 0 && h < 6) && !(h >= 18 && h < 24);
    }

    /**
     * The click broadcast uses the same action string that onReceive matches, targeted at this
     * class.
     */
    public void onClickLocationIntents(RemoteViews views, int id) {
        WidgetUtils.onClickLocationIntents(views, id, ACTION_CHANGE_CITY(), this.getClass());
    }

    /**
     * Relies on cowBridgeCity being resolved, so these click helpers are only called late in
     * getRemoteViews.
     */
    public void onClickMainWeather(RemoteViews views, int id) {
        WidgetUtils.onClickMainWeather(views, id, cowBridgeCity.cityId);
    }

    public void onClickHourlyWeather(RemoteViews views, int id, int hourlyId) {
        WidgetUtils.onClickHourlyWeather(views, id, cowBridgeCity.cityId, hourlyId);
    }

    public void onClickDailyWeather(RemoteViews views, int id, int dailyId) {
        WidgetUtils.onClickDailyWeather(views, id, cowBridgeCity.cityId, dailyId);
    }

    /**
     * Picks the background. A non-empty arg03 overrides the stored style once, then is cleared and
     * saved, so the next render goes back to appWidgetConfig.style.
     */
    public void setSkinBackground(RemoteViews views, AppWidgetConfig appWidgetConfig, SimpleDateFormat hourFormatter) {
        int style = appWidgetConfig.style;

        if (!TextUtils.isEmpty(appWidgetConfig.arg03)) {
            style = Integer.parseInt(appWidgetConfig.arg03);
            appWidgetConfig.arg03 = "";
            saveArgs(appWidgetConfig);
        }

        // Styles 0 and 1 follow the current weather of the first hourly entry, style 2 uses a
        // fixed image, and any other style leaves the background as it is in the layout.
        if (style == 0 || style == 1) {
            if (cowBridgeHourlyWeatherList != null && !cowBridgeHourlyWeatherList.isEmpty()) {
                CowWeatherAppWidgetLib.CowBridgeHourlyWeather cowBridgeHourlyWeather = cowBridgeHourlyWeatherList.get(0);
                views.setImageViewResource(R.id.co_iv_bg, WidgetUtils.PIC.getNormalBgId(cowBridgeHourlyWeather.mainIconId, cowBridgeHourlyWeather.isDayTime));
            }
        } else if (style == 2) {
            views.setImageViewResource(R.id.co_iv_bg, R.drawable.bg_widget03);
        }
    }

    /**
     * 换城市按钮被点击
     */
    public Runnable changeCityRunnable = new Runnable() {
        @Override
        public void run() {
            AppWidgetConfig appWidgetConfig = getAppWidgetConfig();
            int cityId = WidgetUtils.newCityIdOrStartManager(appWidgetConfig);
            if (cityId >= 0) {
                saveCityId(cityId);
                notifyUpdate();
            }
        }
    };

    public static String ACTION_CHANGE_CITY() {
        // No dot is placed between the package name and "widget."; for a package pkg the action
        // reads pkgwidget.WidgetAutoImp.action.ACTION_CHANGE_CITY.
        return CowWeatherAppWidgetLib.getApplication().getPackageName() + "widget." + TAG + ".action.ACTION_CHANGE_CITY";
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the library's application the action string cannot be built, so the broadcast is
        // dropped.
        if (CowWeatherAppWidgetLib.getApplication() == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_CHANGE_CITY().equals(action)) {
            CowWeatherAppWidgetLib.getCachedExecutor().execute(changeCityRunnable);
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Turns the host's size options into grid cells. Width uses fifths of the screen width, and
     * height uses cells of (screen height minus a height-dependent margin) / 4.5, rounded up.
     */
    private void updateLenghtXY(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId) {
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);

        // Bundle.getInt gives 0 for a missing key, which the zero check below catches.
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        int width = getScreenWidth(context);
        int height = getScreenHight(context);

        // 用minWidth和maxHeight计算格子数，按屏幕高度做系数修正
        int widgetWidth = dip2px(context, (float) minWidth);
        int widgetHight = dip2px(context, (float) maxHeight);
        // Example: on a 1080x2340 screen the margin is 850, so a cell is 1490 / 4.5 ≈ 331 px and a
        // column is 216 px. At density 3, 320x180 dp becomes 960x540 px, so newX = round(4.44) = 4
        // and newY = ceil(1.63) = 2.
        float singleRect = Math.abs(height - getVariable(height)) / 4.5f;

        int newX = Math.round(widgetWidth / (width / 5f));
        int newY = (int) Math.ceil(widgetHight / singleRect);

        // Nothing is saved when the size is unchanged, or when either count comes out as 0.
        if (newX == x && newY == y) {
            return;
        }
        if (newX == 0 || newY == 0) {
            return;
        }
        x = newX;
        y = newY;

        // Stored as strings in arg01 and arg02, the same fields getRemoteViews parses on the next
        // render.
        appWidgetConfig.arg01 = "" + x;
        appWidgetConfig.arg02 = "" + y;
        saveArgs(appWidgetConfig);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
        // example, 10.3 dp at density 2.625 is 27.04, which becomes 27.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Per-column detail shrinks with width: above 4 every part shows, 4 hides the rain bar, 3 also
     * hides the description, 2 also hides the date, and 1 also hides the temperature bar. For x of
     * 0 or less, nothing is changed. exp must not exceed 8, the length of the daily arrays.
     */
    private void expanedOtherView(RemoteViews views, int exp) {
        for (int i = 0; i < exp; i++) {
            if (x > 4) {
                views.setViewVisibility(mDailyWeekIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyDateIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyDescIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyIconIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyTampTIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyRainIds[i], View.VISIBLE);
            } else if (x == 4) {
                views.setViewVisibility(mDailyRainIds[i], View.GONE);
                views.setViewVisibility(mDailyWeekIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyDateIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyDescIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyIconIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyTampTIds[i], View.VISIBLE);
            } else if (x == 3) {
                views.setViewVisibility(mDailyRainIds[i], View.GONE);
                views.setViewVisibility(mDailyDescIds[i], View.GONE);
                views.setViewVisibility(mDailyWeekIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyDateIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyIconIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyTampTIds[i], View.VISIBLE);
            } else if (x == 2) {
                views.setViewVisibility(mDailyRainIds[i], View.GONE);
                views.setViewVisibility(mDailyDescIds[i], View.GONE);
                views.setViewVisibility(mDailyDateIds[i], View.GONE);
                views.setViewVisibility(mDailyIconIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyWeekIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyTampTIds[i], View.VISIBLE);
            } else if (x == 1) {
                views.setViewVisibility(mDailyRainIds[i], View.GONE);
                views.setViewVisibility(mDailyDescIds[i], View.GONE);
                views.setViewVisibility(mDailyDateIds[i], View.GONE);
                views.setViewVisibility(mDailyTampTIds[i], View.GONE);
                views.setViewVisibility(mDailyWeekIds[i], View.VISIBLE);
                views.setViewVisibility(mDailyIconIds[i], View.VISIBLE);
            }
        }
    }


    // 只显示前i个每日天气视图
    private void expanedDailyView(RemoteViews views, int i) {
        // Every column is set explicitly, so columns from a wider earlier layout are hidden again.
        for (int j = 0; j < mDailyIds.length; j++) {
            if (j < i) {
                views.setViewVisibility(mDailyIds[j], View.VISIBLE);
            } else {
                views.setViewVisibility(mDailyIds[j], View.GONE);
            }
        }
    }

    /**
     * Header layout by width: x 1 hides the middle block, x 2 swaps the date for a second city
     * label, x 3 shows the middle and date, and x 4 or 5 also shows the temperature/date block and
     * padding. For other widths the header is left as in the layout.
     */
    private void showAndHideView(RemoteViews reviews) {
        if (x == 1) {
            reviews.setViewVisibility(R.id.co_iv_icon, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_middle, View.GONE);
            reviews.setViewVisibility(R.id.co_view_temp_date, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding1, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding2, View.GONE);
            reviews.setViewVisibility(R.id.co_tv_date, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_tv_city_two, View.GONE);
        } else if (x == 2) {
            reviews.setViewVisibility(R.id.co_iv_icon, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_middle, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_temp_date, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding1, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding2, View.GONE);
            reviews.setViewVisibility(R.id.co_tv_date, View.GONE);
            reviews.setViewVisibility(R.id.co_tv_city_two, View.VISIBLE);
        } else if (x == 3) {
            reviews.setViewVisibility(R.id.co_iv_icon, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_middle, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_temp_date, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding1, View.GONE);
            reviews.setViewVisibility(R.id.tv_padding2, View.GONE);
            reviews.setViewVisibility(R.id.co_tv_date, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_tv_city_two, View.GONE);
        } else if (x == 4 || x == 5) {
            reviews.setViewVisibility(R.id.co_iv_icon, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_middle, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_view_temp_date, View.VISIBLE);
            reviews.setViewVisibility(R.id.tv_padding1, View.VISIBLE);
            reviews.setViewVisibility(R.id.tv_padding2, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_tv_date, View.VISIBLE);
            reviews.setViewVisibility(R.id.co_tv_city_two, View.GONE);
        }
        calcWhatViewsShow(reviews);
    }

    /**
     * Screen-height bands used as the pixel margin in updateLenghtXY: up to 1280 gives 250, up to
     * 1920 gives 500, and above that gives 850.
     */
    private int getVariable(int height) {
        if (height <= 1280) {
            return 250;
        } else if (height <= 1920) {
            return 500;
        } else {
            return 850;
        }
    }

    /**
     * Full width and height in pixels of the default display, used as the reference for the
     * grid-cell size.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Input is Celsius. Fahrenheit output is rounded, so 21 becomes 69.8 and then "70°", and -40
     * stays "-40°".
     */
    public String formatTemperature(int c) {
        if (isTempC) {
            return c + "°";
        } else {
            return Math.round(c * 1.8 + 32) + "°";
        }
    }

}
