/*
 * Builds Android RemoteViews for a 5x2 weather widget in one of ten looks. getRemoteViews fills
 * the instance fields in a fixed order: the widget's city first, then the clock and unit
 * preferences, then the hourly and daily lists. It then picks a builder by the configured style
 * number. Every style except the metal default first goes through preRemoteView, which checks the
 * VIP level and whether a downloaded theme package is ready. Each builder asks the data callback
 * to refresh short lists, returns an updating view when too little data exists, and fills text,
 * images, clocks and click targets. onReceive handles the change-city and theme-download
 * broadcasts.
 */
package ixsanix.lib.appwidget.widgetstyle5x2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.WidgetUtils;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.online.WidgetOnlineManager;
import ixsanix.lib.appwidget.online.WidgetOnlineManager.RemoteWidgetStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds on WidgetStyle5x2, using its getAppWidgetConfig, saveCityId, notifyUpdate and saveStyle.
 * Every builder reads the fields below, which getRemoteViews sets just before it dispatches. So
 * the private builders are only valid when called from inside that synchronized method, or after
 * it has run for the same widget.
 */
public class WidgetStyle5x2Imp extends WidgetStyle5x2 {

    /**
     * The simple class name is used both as the log tag and inside the change-city action string,
     * so renaming the class changes the action that onReceive matches.
     */
    public static final String TAG = WidgetStyle5x2Imp.class.getSimpleName();

    /**
     * The action string is rebuilt on each call from the application's package name, so it needs
     * CowWeatherAppWidgetLib.getApplication() to be non-null. onReceive checks this before calling
     * it.
     */
    public static String ACTION_CHANGE_CITY() {
        // The parts are joined with no separator before "widget.". For a package named a.b the
        // result is "a.bwidget.WidgetStyle5x2Imp.action.ACTION_CHANGE_CITY".
        // onClickLocationIntents registers this exact string and onReceive compares against it.
        return CowWeatherAppWidgetLib.getApplication().getPackageName() + "widget." + TAG + ".action.ACTION_CHANGE_CITY";
    }

    /**
     * Copied from the data callback's is24H() on each getRemoteViews call. Every clock view reads
     * it to choose between HH and hh patterns.
     */
    public boolean is24Hour;
    /**
     * When false, every builder converts Celsius values with C * 1.8 + 32 before rounding. For
     * example 20 °C becomes 68 and -10 °C becomes 14.
     */
    public boolean isTempC;
    /**
     * Loaded from the data callback's dateFormat() on each call. Of the builders here, only
     * getBlackFromTheme reads it.
     */
    public String dateFormate;

    /**
     * Set at the start of getRemoteViews after the no-city check. getStampFromTheme uses it to
     * load the co_today string.
     */
    public Context context;
    /**
     * Cleared and reloaded on each getRemoteViews call. Every builder and every onClick helper
     * except onClickTime and onClickLocationIntents dereferences it, so it must be non-null before
     * any of them runs.
     */
    public CowWeatherAppWidgetLib.CowBridgeCity cowBridgeCity;
    /**
     * Index 0 is treated as the current conditions by every builder. The list may be null or
     * short, and each builder checks its size before reading from it.
     */
    public List<CowWeatherAppWidgetLib.CowBridgeHourlyWeather> cowBridgeHourlyWeatherList;
    /**
     * Index 0 is treated as today and the following indices as later days. The illustration and
     * wafuu loops rely on this order when they start at i + 1.
     */
    public List<CowWeatherAppWidgetLib.CowBridgeDailyWeather> cowBridgeDailyWeatherList;

    /**
     * Runs on the library's cached executor when onReceive sees the change-city action, so the
     * city lookup stays off the broadcast thread.
     */
    public Runnable changeCityRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks WidgetUtils for a replacement city for this widget's config. A negative result
            // means no city was chosen, and then nothing is saved and no redraw is requested.
            int newCityId = WidgetUtils.newCityIdOrStartManager(getAppWidgetConfig());
            if (newCityId >= 0) {
                // Saves the id before notifyUpdate so that the redraw's getRemoteViews reads the
                // new city from appWidgetConfig.cityId.
                saveCityId(newCityId);
                notifyUpdate();
            }
        }
    };

    /**
     * Default metal look, built only from drawables bundled as resources rather than from a
     * downloaded theme, which is why style 0 in getRemoteViews skips preRemoteView. It shows
     * location, an hour/minute clock, the current temperature as digit images, today's high and
     * low, and two more days.
     */
    private RemoteViews getMetalFromDefault() {
        // The refresh thresholds are looser than the render thresholds below. With 5 hourly
        // entries, an hourly refresh is requested but the widget still draws from the data it has.
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        // Rendering needs hourly index 0 and at least four daily entries (indices 0 to 2 are
        // read). Otherwise the generic updating layout is shown until a refresh arrives.
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 3) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = android.os.Build.MANUFACTURER;
        // For a short list of manufacturer names, the layout variant ending in _2 is used. The
        // name is lowercased first, so the check ignores case.
        if (brand.toLowerCase().equals("xiaomi") || brand.toLowerCase().equals("meizu")) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget05_metal_style_2);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget05_metal_style);
        }

        String gpscity = cowBridgeCity.cityName;

        views.setImageViewResource(R.id.cow_ic_location, R.drawable.widget05_ic_positioning);
        views.setTextViewText(R.id.cow_location, gpscity);
        String zoneId = cowBridgeCity.cityTimeZone.getID();
        // Both format setters get the same pattern. Whichever one the clock view applies under the
        // system 24-hour setting, the hour follows the app's is24Hour preference instead. At
        // 15:00, "HH" shows 15 and "hh" shows 03.
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "HH");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "HH");
        } else {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "hh");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "hh");
        }
        // Both clock parts get the city's zone id, so the widget shows the city's local time
        // rather than the device's.
        views.setString(R.id.cow_tc_h, "setTimeZone", zoneId);

        views.setString(R.id.cow_tc_m, "setTimeZone", zoneId);
        // The location area receives the change-city action, so a tap reaches onReceive and then
        // changeCityRunnable.
        onClickLocationIntents(views, R.id.cow_div_location);

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        // The value is rounded to an int before the digits are split. For example 68.4 becomes 68,
        // and -4.6 becomes -5.
        int temp = (int) Math.round(tempC);
        String strTemp = temp + "";
        // The minus sign is a separate image. The digit positions below count from the end of
        // strTemp, so a leading '-' in the string never becomes a digit image.
        if (temp >= 0) {
            views.setViewVisibility(R.id.cow_ic_minus, View.GONE);
        } else {
            views.setImageViewResource(R.id.cow_ic_minus, R.drawable.widget05_digital01_negative);
            views.setViewVisibility(R.id.cow_ic_minus, View.VISIBLE);
        }
        // The hundreds digit is the third character from the end. For -123 the string is "-123"
        // and the character is '1'. The guard keeps this index from going before the start for
        // short values.
        if (temp >= 100 || temp <= -100) {
            views.setViewVisibility(R.id.cow_ic_d100, View.VISIBLE);
            views.setImageViewResource(R.id.cow_ic_d100, WidgetUtils.PIC.getMetalNumName(strTemp.charAt(strTemp.length() - 3)));
        } else {
            views.setViewVisibility(R.id.cow_ic_d100, View.GONE);
        }
        // For -12 the string "-12" gives '1' at length - 2. For -5 the value is between -10 and
        // 10, so the tens image is hidden and only '5' is drawn.
        if (temp >= 10 || temp <= -10) {
            views.setViewVisibility(R.id.cow_ic_d10, View.VISIBLE);
            views.setImageViewResource(R.id.cow_ic_d10, WidgetUtils.PIC.getMetalNumName(strTemp.charAt(strTemp.length() - 2)));
        } else {
            views.setViewVisibility(R.id.cow_ic_d10, View.GONE);
        }
        // The ones digit is always drawn. For 0 the string "0" gives '0'.
        char ic = strTemp.charAt(strTemp.length() - 1);
        views.setImageViewResource(R.id.cow_ic_d1, WidgetUtils.PIC.getMetalNumName(ic));
        views.setImageViewResource(R.id.cow_ic_degree, R.drawable.widget05_digital01_degree);
        views.setTextViewText(R.id.cow_main_des, "" + weatherType);
        // The current icon uses the hourly entry's day/night flag, while the forecast icons
        // further down always pass true.
        int metalIconName = WidgetUtils.PIC.getMetalIconName(cowBridgeHourlyWeatherList.get(0).mainIconId,
                cowBridgeHourlyWeatherList.get(0).isDayTime);
        views.setImageViewResource(R.id.cow_ic_main, metalIconName);
        onClickMainWeather(views, R.id.cow_div_current);

        // Shows month/day in the city's time zone. unixTimestamp is handed to Date, which reads it
        // as milliseconds since the epoch.
        SimpleDateFormat sdfData = new SimpleDateFormat("MM/dd", Locale.getDefault());
        sdfData.setTimeZone(cowBridgeCity.cityTimeZone);

        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        String dateStr = sdfData.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date, dateStr);
        views.setImageViewResource(R.id.co_ic_htemp, R.drawable.widget05_ic_temperature_highest);
        views.setImageViewResource(R.id.co_ic_ltemp, R.drawable.widget05_ic_temperature_lowest);
        views.setTextViewText(R.id.cow_max_temp, Math.round(hightC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");
        // Tapping today's area opens that day by its dailyId for the current city, through
        // onClickDailyWeather.
        onClickDailyWeather(views, R.id.cow_div_day1, dailyWeather.dailyId);

        dailyWeather = cowBridgeDailyWeatherList.get(1);
        hightC = dailyWeather.maxTempC;
        lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        dateStr = sdfData.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date_nx, dateStr);
        views.setImageViewResource(R.id.cow_ic_nx, WidgetUtils.PIC.getMetalIconName(dailyWeather.mainIconId, true));
        // Forecast rows show low before high, each rounded with its own degree sign, as in
        // "12°/21°".
        views.setTextViewText(R.id.cow_temp_nx, Math.round(lowC) + "\u00B0/" + Math.round(hightC) + "\u00B0");
        onClickDailyWeather(views, R.id.cow_div_day2, dailyWeather.dailyId);

        dailyWeather = cowBridgeDailyWeatherList.get(2);
        hightC = dailyWeather.maxTempC;
        lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        dateStr = sdfData.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date_nx2, dateStr);
        views.setImageViewResource(R.id.cow_ic_nx2, WidgetUtils.PIC.getMetalIconName(dailyWeather.mainIconId, true));
        views.setTextViewText(R.id.cow_temp_nx2, Math.round(lowC) + "\u00B0/" + Math.round(hightC) + "\u00B0");
        onClickDailyWeather(views, R.id.cow_div_day3, dailyWeather.dailyId);

        onClickTime(views, R.id.cow_div_clock);
        return views;
    }

    /**
     * Summer theme: location, a time-of-day clock, the date clock, the current temperature and
     * description, and three theme bitmaps. It reads only hourly data, so it requests an hourly
     * refresh but never a daily one.
     */
    private RemoteViews getSummerFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = android.os.Build.MANUFACTURER;
        // This compares against lowercased literals, which gives the same case-insensitive
        // manufacturer test as the metal builder.
        if (brand.toLowerCase().equals("Xiaomi".toLowerCase())
                || brand.toLowerCase().equals("Meizu".toLowerCase())) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget02_summer_style_2);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget02_summer_style);
        }

        String cabinetCityName = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, cabinetCityName);

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            // The pattern includes the "a" marker in both modes. In 24-hour mode a time reads like
            // "15:00 PM".
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm a");
        } else {
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "hh:mm a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "hh:mm a");
        }
        views.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        views.setString(R.id.cow_tc_today, "setTimeZone", zoneId);
        onClickLocationIntents(views, R.id.cow_div_location);

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");
        views.setTextViewText(R.id.cow_main_des, weatherType);

        int weatherIconId = cowBridgeHourlyWeatherList.get(0).mainIconId;
        boolean isDayTime = cowBridgeHourlyWeatherList.get(0).isDayTime;
        // The icon, background and foreground bitmaps all come from the downloaded "summer2"
        // package, by name. The icon and background names depend on the weather icon id and
        // day/night. The foreground name is fixed.
        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getSummerIconName(weatherIconId, isDayTime), "summer2");
        views.setImageViewBitmap(R.id.cow_ic_main, ic);
        Bitmap big = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getSummerBgName(weatherIconId, isDayTime), "summer2");
        views.setImageViewBitmap(R.id.cow_summer_bg, big);
        Bitmap xwh = WidgetOnlineManager.getBitmapFromTheme("widget02_bg", "summer2");
        views.setImageViewBitmap(R.id.cow_summer_fg, xwh);

        onClickMainWeather(views, R.id.cow_div_current);
        onClickTime(views, R.id.cow_div_clock);

        // The whole widget (cow_all) also opens the main weather screen. It is set after the more
        // specific areas.
        onClickMainWeather(views, R.id.cow_all);
        return views;
    }

    /**
     * Green city theme: like the summer builder, but its date clock shows month/day and weekday.
     * It also has foreground and background bitmaps that both change with the weather, and a
     * resolution view shown only in debug builds.
     */
    private RemoteViews getCityFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = Build.MANUFACTURER;
        // This manufacturer check uses a different name list from the metal and summer builders,
        // and picks the widget07 _2 layout.
        if (brand.toLowerCase().equals("oppo") || brand.toLowerCase().equals("xiaomi")) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget07_green_city_2);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget07_green_city);
        }

        String cabinetCityName = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, cabinetCityName);

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_today, "setFormat12Hour", " MM/dd EEEE");
            views.setCharSequence(R.id.cow_tc_today, "setFormat24Hour", " MM/dd EEEE");
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm");
        } else {
            // In 12-hour mode the AM/PM marker goes on the date line, while the time itself uses
            // "h:mm" with no leading zero. For example 9:05 shows as 9:05.
            views.setCharSequence(R.id.cow_tc_today, "setFormat12Hour", " MM/dd EEEE a");
            views.setCharSequence(R.id.cow_tc_today, "setFormat24Hour", " MM/dd EEEE a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "h:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "h:mm");
        }

        views.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        views.setString(R.id.cow_tc_today, "setTimeZone", zoneId);
        onClickLocationIntents(views, R.id.cow_div_location);

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");
        views.setTextViewText(R.id.cow_main_des, weatherType);

        int weatherIconId = cowBridgeHourlyWeatherList.get(0).mainIconId;
        boolean isDayTime = cowBridgeHourlyWeatherList.get(0).isDayTime;
        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getCityIconName(weatherIconId, isDayTime), "greencity");
        views.setImageViewBitmap(R.id.cow_ic_main, ic);

        Bitmap big = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getCityBgName(weatherIconId, isDayTime), "greencity");
        views.setImageViewBitmap(R.id.cow_green_city_bg, big);
        Bitmap xwh = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getCityFgName(weatherIconId, isDayTime), "greencity");
        views.setImageViewBitmap(R.id.cow_green_city_fg, xwh);

        // Only the main icon, not a whole block, opens the main weather screen. Further down,
        // cow_all adds the same target for the whole widget.
        onClickMainWeather(views, R.id.cow_ic_main);
        // When the library's useDebug flag is set, the resolution view becomes visible. Otherwise
        // it is removed from layout.
        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }
        onClickTime(views, R.id.cow_div_clock);

        onClickMainWeather(views, R.id.cow_all);
        return views;
    }

    /**
     * Warm cabin theme. It is laid out like the green city builder but loads only an icon and one
     * weather-dependent bitmap from the "warmcabin" package, and the change-city tap is bound to
     * the location text itself.
     */
    private RemoteViews getHouseFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = Build.MANUFACTURER;
        if (brand.toLowerCase().equals("oppo") || brand.toLowerCase().equals("xiaomi")) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget06_warm_cabin_2);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget06_warm_cabin);
        }

        String cabinetCityName = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, cabinetCityName);

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_today, "setFormat12Hour", " MM/dd EEEE");
            views.setCharSequence(R.id.cow_tc_today, "setFormat24Hour", " MM/dd EEEE");
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm");
        } else {
            views.setCharSequence(R.id.cow_tc_today, "setFormat12Hour", " MM/dd EEEE a");
            views.setCharSequence(R.id.cow_tc_today, "setFormat24Hour", " MM/dd EEEE a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "h:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "h:mm");
        }

        views.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        views.setString(R.id.cow_tc_today, "setTimeZone", zoneId);
        onClickLocationIntents(views, R.id.cow_location);

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");
        views.setTextViewText(R.id.cow_main_des, weatherType);

        int weatherIconId = cowBridgeHourlyWeatherList.get(0).mainIconId;
        boolean isDayTime = cowBridgeHourlyWeatherList.get(0).isDayTime;
        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getCabinIconName(weatherIconId, isDayTime), "warmcabin");
        views.setImageViewBitmap(R.id.cow_ic_main, ic);

        // The bitmap chosen by getCabinBgName is placed in the cow_cabin_fg view.
        Bitmap xwh = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getCabinBgName(weatherIconId, isDayTime), "warmcabin");
        views.setImageViewBitmap(R.id.cow_cabin_fg, xwh);

        onClickMainWeather(views, R.id.cow_ic_main);
        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }
        onClickTime(views, R.id.cow_div_clock);

        onClickMainWeather(views, R.id.cow_all);
        return views;
    }

    /**
     * Earth theme: one weather-dependent background, the current temperature, today's high and low
     * with themed arrow icons, the location, and a time clock. It has a single layout for every
     * manufacturer and needs at least four daily entries even though it reads only index 0.
     */
    private RemoteViews getEarthFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 3) {
            return updatingRemoteViews();
        }

        RemoteViews views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget12_earth_style);

        CowWeatherAppWidgetLib.CowBridgeHourlyWeather hourlyWeather = cowBridgeHourlyWeatherList.get(0);
        // The "earth" package bitmap named by getEarthFgName fills cow_earth_bg. It depends on the
        // hourly icon id and day/night.
        Bitmap bit = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getEarthFgName(
                hourlyWeather.mainIconId, hourlyWeather.isDayTime), "earth");
        views.setImageViewBitmap(R.id.cow_earth_bg, bit);

        double tempC = hourlyWeather.mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        String weatherType = hourlyWeather.mainDes;
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");
        views.setTextViewText(R.id.cow_main_des, weatherType);

        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        Bitmap bit_high = WidgetOnlineManager.getBitmapFromTheme("ic_home_top_temperature_high", "earth");
        views.setImageViewBitmap(R.id.co_ic_htemp, bit_high);
        Bitmap bit_low = WidgetOnlineManager.getBitmapFromTheme("ic_home_top_temperature_low", "earth");
        views.setImageViewBitmap(R.id.co_ic_ltemp, bit_low);
        views.setTextViewText(R.id.cow_max_temp, Math.round(hightC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");

        Bitmap ic_location = WidgetOnlineManager.getBitmapFromTheme("widget12_ic_positioning", "earth");
        views.setImageViewBitmap(R.id.cow_ic_location, ic_location);
        String location = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, location);

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm a");
        } else {
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "hh:mm a");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "hh:mm a");
        }
        views.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        onClickMainWeather(views, R.id.cow_all);
        // Only the clock text itself opens the time action. The rest of the widget falls under
        // cow_all.
        onClickTime(views, R.id.cow_tc_now);

        onClickLocationIntents(views, R.id.cow_div_location);
        return views;
    }

    /**
     * Stamp theme: today and tomorrow side by side with icons, dates and low/high ranges carrying
     * a C or F suffix. It also shows a foreground and background, the location, and a description
     * block whose orientation depends on the text length.
     */
    private RemoteViews getStampFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        // Only daily indices 0 and 1 are read, so three entries are enough here, one fewer than in
        // most other builders.
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 2) {
            return updatingRemoteViews();
        }

        RemoteViews views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget13_stamp_style);

        Bitmap bit = WidgetOnlineManager.getBitmapFromTheme("widget13_bg", "stamp");
        views.setImageViewBitmap(R.id.cow_stamp_bg, bit);

        CowWeatherAppWidgetLib.CowBridgeHourlyWeather hourlyWeather = cowBridgeHourlyWeatherList.get(0);
        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeatherTomorrow = cowBridgeDailyWeatherList.get(1);

        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getStampIconName(hourlyWeather.mainIconId, hourlyWeather.isDayTime), "stamp");
        views.setImageViewBitmap(R.id.cow_ic_nx, ic);
        // Tomorrow's stamp icon always uses the daytime variant, while today's follows the hourly
        // day/night flag.
        ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getStampIconName(dailyWeatherTomorrow.mainIconId, true), "stamp");
        views.setImageViewBitmap(R.id.cow_ic_nx2, ic);

        // "MMMM dd" gives the full month name in the default locale. format is passed the
        // timestamp as a number, which DateFormat reads as milliseconds since the epoch.
        SimpleDateFormat sdfData = new SimpleDateFormat("MMMM dd", Locale.getDefault());
        sdfData.setTimeZone(cowBridgeCity.cityTimeZone);
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE", Locale.getDefault());
        sdfWeek.setTimeZone(cowBridgeCity.cityTimeZone);
        // Today's label is the co_today string, a comma, and the date. Tomorrow's label replaces
        // co_today with the weekday name from sdfWeek.
        String today = context.getString(R.string.co_today);
        today += ", " + sdfData.format(dailyWeather.unixTimestamp);
        views.setTextViewText(R.id.cow_des_nx, today);

        today = sdfWeek.format(dailyWeatherTomorrow.unixTimestamp);
        today += ", " + sdfData.format(dailyWeatherTomorrow.unixTimestamp);
        views.setTextViewText(R.id.cow_des_nx2, today);

        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        // The unit letter follows isTempC. A Fahrenheit range reads like "50°/70°F".
        views.setTextViewText(R.id.cow_temp_nx, Math.round(lowC) + "\u00B0/" + Math.round(hightC) + "\u00B0" + (isTempC ? "C" : "F"));

        hightC = dailyWeatherTomorrow.maxTempC;
        lowC = dailyWeatherTomorrow.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_temp_nx2, Math.round(lowC) + "\u00B0/" + Math.round(hightC) + "\u00B0" + (isTempC ? "C" : "F"));

        onClickDailyWeather(views, R.id.cow_div_day1, dailyWeather.dailyId);
        onClickDailyWeather(views, R.id.cow_div_day2, dailyWeatherTomorrow.dailyId);
        // The icons open the same day screens as their enclosing day areas, so a tap on either
        // part goes to the same place.
        onClickDailyWeather(views, R.id.cow_ic_nx, dailyWeather.dailyId);
        onClickDailyWeather(views, R.id.cow_ic_nx2, dailyWeatherTomorrow.dailyId);

        bit = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getStampFgName(hourlyWeather.mainIconId, hourlyWeather.isDayTime), "stamp");
        views.setImageViewBitmap(R.id.cow_stamp_fg, bit);

        double tempC = hourlyWeather.mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0" + (isTempC ? "C" : "F"));

        bit = WidgetOnlineManager.getBitmapFromTheme("ic_city", "stamp");
        views.setImageViewBitmap(R.id.cow_ic_location, bit);
        String location = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, location);

        RemoteViews divMainDes;
        String mainDes = hourlyWeather.mainDes;
        // A description longer than 15 characters gets the vertical sub-layout, and anything up to
        // 15 gets the horizontal one. The clock lives inside this sub-layout, so its format and
        // zone are set on divMainDes, not on views.
        if (mainDes.length() > 15) {
            divMainDes = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(),
                    R.layout.widget13_stamp_div_main_des_vertical);
        } else {
            divMainDes = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(),
                    R.layout.widget13_stamp_div_main_des_horizontal);
        }
        divMainDes.setTextViewText(R.id.cow_main_des, mainDes);
        if (is24Hour) {
            divMainDes.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm");
            divMainDes.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm");
        } else {
            divMainDes.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "hh:mm a");
            divMainDes.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "hh:mm a");
        }
        String zoneId = cowBridgeCity.cityTimeZone.getID();
        divMainDes.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        // Clearing the container first means the single sub-layout replaces any child already
        // there rather than adding to it.
        views.removeAllViews(R.id.cow_div_main_des);
        views.addView(R.id.cow_div_main_des, divMainDes);

        onClickMainWeather(views, R.id.cow_all);
        onClickTime(views, R.id.cow_tc_now);
        onClickLocationIntents(views, R.id.cow_div_location);
        return views;
    }

    /**
     * Illustration theme: a bundled background with a weather-dependent foreground and icon from
     * the "illustration" package. It shows an hour/minute clock, today's high and low, today's
     * rain probability, and a row of up to four later days.
     */
    private RemoteViews getIllustrationFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 3) {
            return updatingRemoteViews();
        }

        RemoteViews views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget09_illustration_style_thin);

        // This background comes from bundled resources, while every other image in this builder is
        // loaded by name from the downloaded package.
        views.setImageViewResource(R.id.cow_illustration_bg, R.drawable.widget09_bg2);

        CowWeatherAppWidgetLib.CowBridgeHourlyWeather dayFour = cowBridgeHourlyWeatherList.get(0);
        Bitmap img_main_bg = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getIllustrationFgName(dayFour.mainIconId, dayFour.isDayTime), "illustration");
        views.setImageViewBitmap(R.id.cow_illustration_fg, img_main_bg);
        Bitmap img_main_ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getIllustrationIconName(dayFour.mainIconId, dayFour.isDayTime), "illustration");
        views.setImageViewBitmap(R.id.cow_ic_main, img_main_ic);

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "HH");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "HH");
        } else {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "hh");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "hh");
        }
        views.setString(R.id.cow_tc_h, "setTimeZone", zoneId);
        views.setString(R.id.cow_tc_m, "setTimeZone", zoneId);

        String position = cowBridgeCity.cityName;
        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        views.setTextViewText(R.id.cow_main_des, "" + weatherType);
        views.setTextViewText(R.id.cow_location, position);
        views.setImageViewBitmap(R.id.cow_ic_location, WidgetOnlineManager.getBitmapFromTheme("widget09_location", "illustration"));

        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setImageViewBitmap(R.id.co_ic_htemp, WidgetOnlineManager.getBitmapFromTheme("widget09_digital_high", "illustration"));
        views.setImageViewBitmap(R.id.co_ic_ltemp, WidgetOnlineManager.getBitmapFromTheme("widget09_digital_low", "illustration"));
        views.setTextViewText(R.id.cow_max_temp, Math.round(hightC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");

        if (WidgetUtils.PIC.isWeatherSnow(dayFour.mainIconId)) { //展示雪量或者降水量
            views.setImageViewBitmap(R.id.cow_umbrella, WidgetOnlineManager.getBitmapFromTheme("widget09_digital_snowvolume", "illustration"));
        } else {
            views.setImageViewBitmap(R.id.cow_umbrella, WidgetOnlineManager.getBitmapFromTheme("widget09_digital_rainfall", "illustration"));
        }
        // The percentage is today's daily rainPob. It is shown as an integer followed by "%"
        // whichever of the snow or rain icons is chosen above.
        int rainPob = dailyWeather.rainPob;
        views.setTextViewText(R.id.co_tv_hum, rainPob + "%");

        // The forecast container is emptied before items are added, so each update replaces the
        // row instead of adding to it.
        views.removeAllViews(R.id.cow_weather_list);
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
        sdf.setTimeZone(cowBridgeCity.cityTimeZone);
        // The loop runs for at most four days and never past the end of the list. With the minimum
        // of four entries, i runs 0 to 2 and shows entries 1 to 3. With six or more entries it
        // shows entries 1 to 4.
        for (int i = 0; i < 4 && (i < (cowBridgeDailyWeatherList.size() - 1)); i++) {
            // A spacer layout goes before every item except the first, so n items come with n - 1
            // spacers between them.
            if (i != 0) {
                RemoteViews viewItem02 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_item_weight_holder_horizontal);
                views.addView(R.id.cow_weather_list, viewItem02);
            }
            dailyWeather = cowBridgeDailyWeatherList.get(i + 1); //第一天是当天，所以取 i + 1

            RemoteViews viewItem02 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget09_illustration_item);
            // Each item gets its own daily click target through WidgetUtils directly, because the
            // target view lives inside the item rather than in the outer views.
            WidgetUtils.onClickDailyWeather(viewItem02, R.id.cow_div_day1, cowBridgeCity.cityId, dailyWeather.dailyId);
            String weekDay = sdf.format(new Date(dailyWeather.unixTimestamp));
            viewItem02.setTextViewText(R.id.co_tv_time1, weekDay);

            Bitmap img_bottom_ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getIllustrationIconName(dailyWeather.mainIconId, true), "illustration");
            viewItem02.setImageViewBitmap(R.id.co_iv_icon, img_bottom_ic);
            hightC = dailyWeather.maxTempC;
            lowC = dailyWeather.minTempC;
            if (!isTempC) {
                hightC = hightC * 1.8 + 32;
                lowC = lowC * 1.8 + 32;
            }
            // These row values are cut toward zero by the int cast, while the header values use
            // Math.round. For example 20.7 shows as 21 in the header and 20 in the row.
            String temp = (int) lowC + "\u00B0/" + (int) hightC + "\u00B0";
            viewItem02.setTextViewText(R.id.co_tv_temp1, temp);

            views.addView(R.id.cow_weather_list, viewItem02);
        }

        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }

        onClickMainWeather(views, R.id.cow_all);
        onClickTime(views, R.id.cow_div_clock);
        onClickLocationIntents(views, R.id.cow_div_location);
        return views;
    }

    /**
     * Tech theme: themed background and location, today's date and range, a next-day summary, the
     * current temperature drawn as themed digit bitmaps with padding views, an icon, a description
     * and a time clock. The build time is measured and written to the debug log.
     */
    private RemoteViews getTechFromTheme() {
        // The start time, taken before any data checks, is used for the elapsed-time log near the
        // end. An early return skips that log.
        long time = System.currentTimeMillis();
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 3) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = Build.MANUFACTURER;
        if (brand.toLowerCase().equals("oppo") || brand.toLowerCase().equals("xiaomi")) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget08_tek_style_thin2);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget08_tek_style_thin);
        }
        views.setImageViewBitmap(R.id.cow_tek_bg, WidgetOnlineManager.getBitmapFromTheme("widget05_bg_backdrop04", "tech"));
        views.setImageViewBitmap(R.id.cow_ic_location, WidgetOnlineManager.getBitmapFromTheme("widget08_digital01_location", "tech"));
        views.setTextViewText(R.id.cow_location, cowBridgeCity.cityName);
        onClickLocationIntents(views, R.id.cow_div_location);

        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);

        // The today line uses month/day plus the short weekday. The next-day line uses the weekday
        // alone, both in the city's time zone.
        SimpleDateFormat sdfData = new SimpleDateFormat("MM/dd E", Locale.getDefault());
        SimpleDateFormat sdfWeek = new SimpleDateFormat("E", Locale.getDefault());
        sdfData.setTimeZone(cowBridgeCity.cityTimeZone);
        sdfWeek.setTimeZone(cowBridgeCity.cityTimeZone);
        String dataStr = sdfData.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date, dataStr);
        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }

        views.setImageViewBitmap(R.id.co_ic_htemp, WidgetOnlineManager.getBitmapFromTheme("widget08_digital01_high", "tech"));
        views.setImageViewBitmap(R.id.co_ic_ltemp, WidgetOnlineManager.getBitmapFromTheme("widget08_digital01_low", "tech"));
        views.setTextViewText(R.id.cow_max_temp, Math.round(hightC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");
        onClickDailyWeather(views, R.id.cow_div_day1, dailyWeather.dailyId);

        dailyWeather = cowBridgeDailyWeatherList.get(1);
        dataStr = sdfWeek.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date_nx, dataStr);
        views.setImageViewBitmap(R.id.cow_ic_nx, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getTechIconName(dailyWeather.mainIconId, true), "tech"));
        hightC = dailyWeather.maxTempC;
        lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_temp_nx, Math.round(lowC) + "\u00B0/" + Math.round(hightC) + "\u00B0");
        onClickDailyWeather(views, R.id.cow_div_date_nx, dailyWeather.dailyId);

        views.setImageViewBitmap(R.id.cow_iv_round, WidgetOnlineManager.getBitmapFromTheme("widget05_bg_backdrop03", "tech"));

        double tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        int temp = (int) Math.round(tempC);
        String strTemp = temp + "";
        // The padding views follow the text length of the rounded value, minus sign included.
        // "-12" or "100" has more than two characters and keeps both as INVISIBLE, which still
        // takes space. "25" or "-5" hides only the second one with GONE. A single character such
        // as "7" removes both.
        if (strTemp.length() > 2) {
            views.setViewVisibility(R.id.cow_po_1, View.INVISIBLE);
            views.setViewVisibility(R.id.cow_po_2, View.INVISIBLE);
        } else if (strTemp.length() > 1) {
            views.setViewVisibility(R.id.cow_po_1, View.INVISIBLE);
            views.setViewVisibility(R.id.cow_po_2, View.GONE);
        } else {
            views.setViewVisibility(R.id.cow_po_1, View.GONE);
            views.setViewVisibility(R.id.cow_po_2, View.GONE);
        }
        // Only values below zero load the negative-sign bitmap. Otherwise the view is removed with
        // GONE and no bitmap is loaded.
        if (temp < 0) {
            views.setImageViewBitmap(R.id.cow_ic_minus, WidgetOnlineManager.getBitmapFromTheme("widget08_digital_negative", "tech"));
            views.setViewVisibility(R.id.cow_ic_minus, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.cow_ic_minus, View.GONE);
        }
        if (temp >= 100 || temp <= -100) {
            // Digit characters are picked the same way as in the metal builder, but each is mapped
            // through getTechNumName and loaded as a "tech" package bitmap instead of a bundled
            // drawable.
            char ic = strTemp.charAt(strTemp.length() - 3);
            views.setViewVisibility(R.id.cow_ic_d100, View.VISIBLE);
            views.setImageViewBitmap(R.id.cow_ic_d100, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getTechNumName(ic), "tech"));
        } else {
            views.setViewVisibility(R.id.cow_ic_d100, View.GONE);
        }
        if (temp >= 10 || temp <= -10) {
            char ic = strTemp.charAt(strTemp.length() - 2);
            views.setViewVisibility(R.id.cow_ic_d10, View.VISIBLE);
            views.setImageViewBitmap(R.id.cow_ic_d10, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getTechNumName(ic), "tech"));
        } else {
            views.setViewVisibility(R.id.cow_ic_d10, View.GONE);
        }
        char ic = strTemp.charAt(strTemp.length() - 1);
        views.setImageViewBitmap(R.id.cow_ic_d1, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getTechNumName(ic), "tech"));
        views.setImageViewBitmap(R.id.cow_ic_degree, WidgetOnlineManager.getBitmapFromTheme("widget08_digital01_degree", "tech"));

        Bitmap img_main_ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getTechIconName(
                cowBridgeHourlyWeatherList.get(0).mainIconId, cowBridgeHourlyWeatherList.get(0).isDayTime), "tech");
        views.setImageViewBitmap(R.id.cow_ic_main, img_main_ic);

        Bitmap img_bg = WidgetOnlineManager.getBitmapFromTheme("widget08_bg_timebackdrop", "tech");
        views.setImageViewBitmap(R.id.cow_tc_now_bg, img_bg);

        String weatherType = cowBridgeHourlyWeatherList.get(0).mainDes;
        views.setTextViewText(R.id.cow_main_des, weatherType);

        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "HH:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "HH:mm");
        } else {
            views.setCharSequence(R.id.cow_tc_now, "setFormat12Hour", "hh:mm");
            views.setCharSequence(R.id.cow_tc_now, "setFormat24Hour", "hh:mm");
        }
        String zoneId = cowBridgeCity.cityTimeZone.getID();
        views.setString(R.id.cow_tc_now, "setTimeZone", zoneId);

        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }

        onClickTime(views, R.id.cow_div_clock);
        onClickMainWeather(views, R.id.cow_all);

        // Elapsed milliseconds since the start of this method, including the bitmap loads. It is
        // logged under TAG at debug level.
        time = System.currentTimeMillis() - time;
        Log.d(TAG, "getTechFromTheme: useTime=" + time);

        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }

        return views;
    }

    /**
     * Wafuu theme: themed backgrounds, an hour/minute clock over tile bitmaps, current conditions,
     * today's high and low with the weekday name, the location, and a row of five later days. This
     * builder needs the most daily data.
     */
    private RemoteViews getWafuuFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        // Daily data must have at least six entries, one for today and five for the row built
        // below.
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 5) {
            return updatingRemoteViews();
        }

        RemoteViews views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget10_wafuu_style_thin);
        Bitmap bit = WidgetOnlineManager.getBitmapFromTheme("widget10_bg", "wafuu");
        views.setImageViewBitmap(R.id.cow_wafuu_bg, bit);

        String zoneId = cowBridgeCity.cityTimeZone.getID();
        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "HH");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "HH");
        } else {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "hh");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "hh");
        }
        views.setString(R.id.cow_tc_h, "setTimeZone", zoneId);
        views.setString(R.id.cow_tc_m, "setTimeZone", zoneId);

        // One tile bitmap is loaded once and set on both the hour and minute backgrounds.
        bit = WidgetOnlineManager.getBitmapFromTheme("widget10_bg_time", "wafuu");
        views.setImageViewBitmap(R.id.cow_tc_h_bg, bit);
        views.setImageViewBitmap(R.id.cow_tc_m_bg, bit);

        bit = WidgetOnlineManager.getBitmapFromTheme("widget10_bg_shadow", "wafuu");
        views.setImageViewBitmap(R.id.cow_wafuu_shadow, bit);

        CowWeatherAppWidgetLib.CowBridgeHourlyWeather hourlyWeather = cowBridgeHourlyWeatherList.get(0);
        String weatherType = hourlyWeather.mainDes;
        views.setTextViewText(R.id.cow_main_des, weatherType);
        int weatherIconId = hourlyWeather.mainIconId;
        boolean isDayTime = hourlyWeather.isDayTime;
        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getWafuuIconName(weatherIconId, isDayTime), "wafuu");
        views.setImageViewBitmap(R.id.cow_ic_main, ic);
        Bitmap bgold = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getWafuuFgName(weatherIconId, isDayTime), "wafuu");
        views.setImageViewBitmap(R.id.cow_wafuu_fg, bgold);
        double tempC = hourlyWeather.mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_main_temp, Math.round(tempC) + "\u00B0");

        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        double hightC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            hightC = hightC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setImageViewBitmap(R.id.co_ic_htemp, WidgetOnlineManager.getBitmapFromTheme("widget10_temperature_high", "wafuu"));
        views.setImageViewBitmap(R.id.co_ic_ltemp, WidgetOnlineManager.getBitmapFromTheme("widget10_temperature_low", "wafuu"));

        views.setTextViewText(R.id.cow_max_temp, Math.round(hightC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");

        // The weekday name for today is formatted in the default locale, with the timestamp read
        // as milliseconds.
        SimpleDateFormat sdfWeek = new SimpleDateFormat("EEEE", Locale.getDefault());
        String datastr = sdfWeek.format(dailyWeather.unixTimestamp);
        views.setTextViewText(R.id.cow_week, datastr);

        String position = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, position);

        Bitmap ic_location = WidgetOnlineManager.getBitmapFromTheme("widget10_ic_positioning", "wafuu");
        views.setImageViewBitmap(R.id.cow_ic_location, ic_location);

        views.removeAllViews(R.id.cow_weather_list);
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
        sdf.setTimeZone(cowBridgeCity.cityTimeZone);
        // The tile bitmap for the forecast items is loaded once before the loop and reused for
        // every item.
        Bitmap img_bottom_bg = WidgetOnlineManager.getBitmapFromTheme("widget10_bg_bottom", "wafuu");
        // The render check already guarantees six or more entries, so i always runs 0 to 4 and the
        // row holds entries 1 to 5, with four spacer layouts between them.
        for (int i = 0; i < 5 && (i < (cowBridgeDailyWeatherList.size() - 1)); i++) {
            if (i != 0) {
                RemoteViews viewItem02 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_item_weight_holder_horizontal);
                views.addView(R.id.cow_weather_list, viewItem02);
            }
            dailyWeather = cowBridgeDailyWeatherList.get(i + 1); //第一天是当天，所以取 i + 1

            RemoteViews viewItem02 = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget10_wafuu_item);
            WidgetUtils.onClickDailyWeather(viewItem02, R.id.cow_div_day1, cowBridgeCity.cityId, dailyWeather.dailyId);

            String weekDay = sdf.format(new Date(dailyWeather.unixTimestamp));
            viewItem02.setTextViewText(R.id.co_tv_time1, weekDay);
            // The same weekday and range text are written into three text views of the item
            // layout, co_tv_time1 to 3 and co_tv_temp1 to 3.
            viewItem02.setTextViewText(R.id.co_tv_time2, weekDay);
            viewItem02.setTextViewText(R.id.co_tv_time3, weekDay);

            Bitmap img_bottom_ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getWafuuIconName(dailyWeather.mainIconId, true), "wafuu");
            viewItem02.setImageViewBitmap(R.id.co_iv_icon, img_bottom_ic);
            double templuxC = dailyWeather.maxTempC;
            lowC = dailyWeather.minTempC;
            if (!isTempC) {
                templuxC = templuxC * 1.8 + 32;
                lowC = lowC * 1.8 + 32;
            }
            // The max is held in templuxC, and both values are cut toward zero by the int cast.
            // For example 68.9 °F shows as 68.
            String temp = (int) lowC + "\u00B0/" + (int) templuxC + "\u00B0";
            viewItem02.setTextViewText(R.id.co_tv_temp1, temp);
            viewItem02.setTextViewText(R.id.co_tv_temp2, temp);
            viewItem02.setTextViewText(R.id.co_tv_temp3, temp);

            viewItem02.setImageViewBitmap(R.id.cow_div_day1_bg, img_bottom_bg);
            views.addView(R.id.cow_weather_list, viewItem02);
        }

        if (CowWeatherAppWidgetLib.useDebug) {
            views.setViewVisibility(R.id.resolution, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.resolution, View.GONE);
        }

        onClickMainWeather(views, R.id.cow_all);
        // Hour and minute are separate tap targets for the time action, and both the location
        // block and the description receive the change-city action.
        onClickTime(views, R.id.cow_tc_h);
        onClickTime(views, R.id.cow_tc_m);
        onClickLocationIntents(views, R.id.cow_div_location);
        onClickLocationIntents(views, R.id.cow_main_des);
        return views;
    }

    /**
     * Black theme: themed background, location and clock tiles with colons, today's date, a themed
     * icon, today's high and low, the current temperature as digit bitmaps, and two forecast days.
     */
    private RemoteViews getBlackFromTheme() {
        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 6) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateHourly(cowBridgeCity.cityId);
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 4) {
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onUpdateDaily(cowBridgeCity.cityId);
        }

        if (cowBridgeHourlyWeatherList == null || cowBridgeHourlyWeatherList.size() <= 1) {
            return updatingRemoteViews();
        }
        if (cowBridgeDailyWeatherList == null || cowBridgeDailyWeatherList.size() <= 3) {
            return updatingRemoteViews();
        }

        RemoteViews views;
        String brand = Build.MANUFACTURER;
        // Only one manufacturer name switches this builder to the widget11 _xiaomi layout. The
        // check ignores case.
        if (brand.toLowerCase().equals("xiaomi")) {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget11_black_style_xiaomi);
        } else {
            views = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.widget11_black_style);
        }

        Bitmap img_bg = WidgetOnlineManager.getBitmapFromTheme("widget11_bg", "black");
        views.setImageViewBitmap(R.id.cow_black_bg, img_bg);

        Bitmap img_location = WidgetOnlineManager.getBitmapFromTheme("widget11_ic_positioning", "black");
        views.setImageViewBitmap(R.id.cow_ic_location, img_location);
        String gpscity = cowBridgeCity.cityName;
        views.setTextViewText(R.id.cow_location, gpscity);

        Bitmap img_bottom_bg = WidgetOnlineManager.getBitmapFromTheme("widget11_bg_bottom", "black");
        views.setImageViewBitmap(R.id.cow_tc_h_bg, img_bottom_bg);
        views.setImageViewBitmap(R.id.cow_tc_m_bg, img_bottom_bg);

        // The img_location variable is reused to hold the colon bitmap, which is placed on both
        // colon views.
        img_location = WidgetOnlineManager.getBitmapFromTheme("widget11_bg_colon", "black");
        views.setImageViewBitmap(R.id.cow_colon_1, img_location);
        views.setImageViewBitmap(R.id.cow_colon_2, img_location);

        if (is24Hour) {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "HH");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "HH");
        } else {
            views.setCharSequence(R.id.cow_tc_h, "setFormat12Hour", "hh");
            views.setCharSequence(R.id.cow_tc_h, "setFormat24Hour", "hh");
        }
        String zoneId = cowBridgeCity.cityTimeZone.getID();
        views.setString(R.id.cow_tc_h, "setTimeZone", zoneId);
        views.setString(R.id.cow_tc_m, "setTimeZone", zoneId);

        dateFormate.replace("/yyyy", "").replace("yyyy/", "");
        SimpleDateFormat sdf_date = new SimpleDateFormat("MM/dd", Locale.US);
        // Both date formatters use Locale.US, so the weekday on the today line is an English
        // abbreviation whatever the device locale. The line has the shape "MM/dd E".
        SimpleDateFormat sdf_date_now = new SimpleDateFormat("MM/dd" + " E", Locale.US);
        CowWeatherAppWidgetLib.CowBridgeDailyWeather dailyWeather = cowBridgeDailyWeatherList.get(0);
        String datastr = sdf_date_now.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date, datastr);
        int weatherIconId = cowBridgeHourlyWeatherList.get(0).mainIconId;
        Bitmap ic = WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackIconName(weatherIconId, cowBridgeHourlyWeatherList.get(0).isDayTime), "black");
        views.setImageViewBitmap(R.id.cow_ic_main, ic);

        // Here tempC first holds today's maximum for the high/low labels. Further down it is
        // reassigned to the current hourly temperature for the digit images.
        double tempC = dailyWeather.maxTempC;
        double lowC = dailyWeather.minTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        Bitmap img_high_ic = WidgetOnlineManager.getBitmapFromTheme("ic_home_top_temperature_high", "black");
        views.setImageViewBitmap(R.id.co_ic_htemp, img_high_ic);
        Bitmap img_low = WidgetOnlineManager.getBitmapFromTheme("ic_home_top_temperature_low", "black");
        views.setImageViewBitmap(R.id.co_ic_ltemp, img_low);
        views.setTextViewText(R.id.cow_max_temp, Math.round(tempC) + "\u00B0");
        views.setTextViewText(R.id.cow_min_temp, Math.round(lowC) + "\u00B0");

        tempC = cowBridgeHourlyWeatherList.get(0).mainTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
        }
        int temp = (int) Math.round(tempC);
        String strTemp = temp + "";
        if (temp >= 0) {
            views.setViewVisibility(R.id.cow_ic_minus, View.GONE);
        } else {
            views.setImageViewBitmap(R.id.cow_ic_minus, WidgetOnlineManager.getBitmapFromTheme("widget11_digital01_negative", "black"));
            views.setViewVisibility(R.id.cow_ic_minus, View.VISIBLE);
        }
        if (temp >= 100 || temp <= -100) {
            // The digit split matches the metal builder: for -123 the string "-123" gives '1', '2'
            // and '3' at length - 3, - 2 and - 1. Each digit is mapped through getBlackNumName to
            // a "black" package bitmap.
            char ic2 = strTemp.charAt(strTemp.length() - 3);
            views.setImageViewBitmap(R.id.cow_ic_d100, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackNumName(ic2), "black"));
            views.setViewVisibility(R.id.cow_ic_d100, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.cow_ic_d100, View.GONE);
        }
        if (temp >= 10 || temp <= -10) {
            char ic2 = strTemp.charAt(strTemp.length() - 2);
            views.setImageViewBitmap(R.id.cow_ic_d10, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackNumName(ic2), "black"));
            views.setViewVisibility(R.id.cow_ic_d10, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.cow_ic_d10, View.GONE);
        }
        char ic2 = strTemp.charAt(strTemp.length() - 1);
        views.setImageViewBitmap(R.id.cow_ic_d1, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackNumName(ic2), "black"));
        views.setImageViewBitmap(R.id.cow_ic_degree, WidgetOnlineManager.getBitmapFromTheme("widget11_digital01_degree", "black"));

        dailyWeather = cowBridgeDailyWeatherList.get(1);
        datastr = sdf_date.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date_nx, datastr);
        views.setImageViewBitmap(R.id.cow_ic_nx, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackIconName(dailyWeather.mainIconId, true), "black"));
        tempC = dailyWeather.maxTempC;
        lowC = dailyWeather.minTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_temp_nx, Math.round(lowC) + "\u00B0/" + Math.round(tempC) + "\u00B0");

        onClickDailyWeather(views, R.id.cow_div_day2, dailyWeather.dailyId);
        dailyWeather = cowBridgeDailyWeatherList.get(2);
        datastr = sdf_date.format(new Date(dailyWeather.unixTimestamp));
        views.setTextViewText(R.id.cow_date_nx2, datastr);
        views.setImageViewBitmap(R.id.cow_ic_nx2, WidgetOnlineManager.getBitmapFromTheme(WidgetUtils.PIC.getBlackIconName(dailyWeather.mainIconId, true), "black"));
        tempC = dailyWeather.maxTempC;
        lowC = dailyWeather.minTempC;
        if (!isTempC) {
            tempC = tempC * 1.8 + 32;
            lowC = lowC * 1.8 + 32;
        }
        views.setTextViewText(R.id.cow_temp_nx2, Math.round(lowC) + "\u00B0/" + Math.round(tempC) + "\u00B0");
        onClickDailyWeather(views, R.id.cow_div_day3, dailyWeather.dailyId);

        onClickMainWeather(views, R.id.cow_all);
        onClickTime(views, R.id.cow_div_clock);
        onClickLocationIntents(views, R.id.cow_div_location);
        return views;
    }

    /**
     * Every call returns null here, whatever the context, config or widget id passed in.
     */
    @Override
    public RemoteViews getLoadingRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId) {
        return null;
    }

    /**
     * The method is synchronized because every builder shares the instance fields. A second call
     * on the same instance would otherwise overwrite the city and lists while the first one is
     * still rendering.
     */
    @Override
    public synchronized RemoteViews getRemoteViews(Context context, AppWidgetConfig appWidgetConfig, int appWidgetId) {
        // Returns the no-city layout before any field is touched when the callback reports no city
        // at all.
        if (!CowWeatherAppWidgetLib.getCowDataStreamCallback().isHasCity()) {
            return noCityRemoteViews();
        }

        this.context = context;
        // Clearing first means a failed city lookup can never render with the previous widget's
        // city or weather lists.
        cowBridgeCity = null;
        cowBridgeHourlyWeatherList = null;
        cowBridgeDailyWeatherList = null;

        int cityId = appWidgetConfig.cityId;
        // A negative configured id skips the lookup and goes straight to the fallback below.
        if (cityId >= 0) cowBridgeCity = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityData(cityId);
        if (cowBridgeCity == null) {
            // The fallback asks the callback for a new city id, passing the current one. Only a
            // usable result is saved back, so later updates go straight to that city.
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
        dateFormate = CowWeatherAppWidgetLib.getCowDataStreamCallback().dateFormat();
        // Both lists are loaded for cityId after any fallback, so they always belong to
        // cowBridgeCity. Either may come back null or short, and each builder checks that itself.
        cowBridgeHourlyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getHourlyData(cityId);
        cowBridgeDailyWeatherList = CowWeatherAppWidgetLib.getCowDataStreamCallback().getDailyData(cityId);

        // Each non-default style passes its package name, md5 string and size to preRemoteView. A
        // non-null result (a VIP reminder, download prompt or progress view) is returned in place
        // of the theme. The same name, md5 and size must stay identical in isKnownTheme, or
        // download broadcasts for that style are dropped.
        switch (appWidgetConfig.style) {
            case 0:
                return getMetalFromDefault();
            case 1: {
                RemoteViews remoteViews = preRemoteView(R.string.co_summer_style,
                        "summer2", "B3A4D3AD421FD6BFDF141E2310E57BEF", 329137, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getSummerFromTheme();
            }
            case 103: {
                RemoteViews remoteViews = preRemoteView(R.string.co_green_city_style,
                        "greencity", "19C1206E74C7997A08B2E8D3DF5437C0", 664355, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getCityFromTheme();
            }
            case 102: {
                RemoteViews remoteViews = preRemoteView(R.string.co_warm_cabin_style,
                        "warmcabin", "0B611E453A9686EF38EC2FBBB6902653", 309713, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getHouseFromTheme();
            }
            case 108: {
                RemoteViews remoteViews = preRemoteView(R.string.co_earth_style,
                        "earth", "AD088CEBC625F632A09521C896C7776B", 457768, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getEarthFromTheme();
            }
            case 109: {
                RemoteViews remoteViews = preRemoteView(R.string.co_stamp_style,
                        "stamp", "D8B4A9AF7735EB0373FD98DB783725C4", 203824, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getStampFromTheme();
            }
            case 105: {
                RemoteViews remoteViews = preRemoteView(R.string.co_illustration_style,
                        "illustration", "707CD88CF28135FA2877BDA55D08AB59", 1144300, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getIllustrationFromTheme();
            }
            case 104: {
                RemoteViews remoteViews = preRemoteView(R.string.co_technological_style,
                        "tech", "776745BE3D790934CE800EF66FC925BD", 434814, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getTechFromTheme();
            }
            case 106: {
                RemoteViews remoteViews = preRemoteView(R.string.co_japanese_style,
                        "wafuu", "D3DB5932B372956FF96162A6F22C2420", 255625, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getWafuuFromTheme();
            }
            case 107: {
                RemoteViews remoteViews = preRemoteView(R.string.co_black_style,
                        "black", "CB5DF44615B188E9E5A990C480D09E2A", 438888, true);
                if (remoteViews != null) {
                    return remoteViews;
                }
                return getBlackFromTheme();
            }
            // An unknown style number is saved back as 0 and rendered with the metal look, so
            // later updates take case 0 directly.
            default:
                WidgetStyle5x2.saveStyle(0);
                return getMetalFromDefault();
        }
    }

    /**
     * Returns null only when the style may be shown and its package has finished downloading. Any
     * other outcome returns a placeholder view, and setRemindWidget(true) is called only while a
     * download is still pending or running.
     */
    private RemoteViews preRemoteView(int styleNameResId, String snName, String md5, long themeSize,
                                      boolean needLevel) {
        // A VIP level of 1 or more counts as allowed. needLevel is true at every call site in this
        // class, so the level check always applies here.
        boolean allow = CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipLevel() >= 1;
        if (needLevel && !allow) {
            WidgetOnlineManager.setRemindWidget(false);
            return WidgetUtils.noVipRemindRemoteViews(styleNameResId);
        }

        // The name, md5 and size together identify the package record in WidgetOnlineManager, and
        // its progress decides which branch below is taken.
        RemoteWidgetStyle remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle(snName, md5, themeSize);
        int progress = remoteWidgetStyle.getProgress();
        if (progress == 0 && !remoteWidgetStyle.isRunning()) { //尚未进行下载或下载失败
            WidgetOnlineManager.setRemindWidget(true);
            // The prompt view is built with this class, so the download action it carries matches
            // WidgetUtils.ACTION_DOWNLOAD_RESOURCE(getClass()) in onReceive.
            return WidgetUtils.shouldUpdateResourceRemoteViews(getClass(), styleNameResId, snName,
                    md5, themeSize);
        } else if (progress == 100) { //下载完成，预备显示
            WidgetOnlineManager.setRemindWidget(false);
            return null;
        } else { //下载进行中
            WidgetOnlineManager.setRemindWidget(true);
            return WidgetUtils.updatingResourceRemoteViews(getClass(), styleNameResId, snName,
                    md5, themeSize, progress);
        }
    }

    private RemoteViews noCityRemoteViews() {
        return WidgetUtils.noCityRemoteViews();
    }

    /**
     * Accepts a name, md5 and size only when all three match one of the nine pairs used in
     * getRemoteViews. Null name or md5, an unknown name, or any mismatch returns false.
     */
    private static boolean isKnownTheme(String snName, String md5, long size) {
        if (snName == null || md5 == null) {
            return false;
        }
        switch (snName) {
            case "summer2":
                return md5.equals("B3A4D3AD421FD6BFDF141E2310E57BEF") && size == 329137;
            case "greencity":
                return md5.equals("19C1206E74C7997A08B2E8D3DF5437C0") && size == 664355;
            case "warmcabin":
                return md5.equals("0B611E453A9686EF38EC2FBBB6902653") && size == 309713;
            case "earth":
                return md5.equals("AD088CEBC625F632A09521C896C7776B") && size == 457768;
            case "stamp":
                return md5.equals("D8B4A9AF7735EB0373FD98DB783725C4") && size == 203824;
            case "illustration":
                return md5.equals("707CD88CF28135FA2877BDA55D08AB59") && size == 1144300;
            case "tech":
                return md5.equals("776745BE3D790934CE800EF66FC925BD") && size == 434814;
            case "wafuu":
                return md5.equals("D3DB5932B372956FF96162A6F22C2420") && size == 255625;
            case "black":
                return md5.equals("CB5DF44615B188E9E5A990C480D09E2A") && size == 438888;
            default:
                return false;
        }
    }

    /**
     * Shared placeholder returned by every builder when the hourly or daily list is missing or too
     * short.
     */
    private RemoteViews updatingRemoteViews() {
        return WidgetUtils.updatingRemoteViews();
    }

    /**
     * The tap is wired with this class's change-city action and class, so it comes back through
     * onReceive and starts changeCityRunnable.
     */
    public void onClickLocationIntents(RemoteViews views, int clickId) {
        WidgetUtils.onClickLocationIntents(views, clickId, ACTION_CHANGE_CITY(), getClass());
    }

    /**
     * Builds the tap target with the current cowBridgeCity's id, so this is only valid after
     * getRemoteViews has set the city.
     */
    public void onClickMainWeather(RemoteViews views, int clickId) {
        WidgetUtils.onClickMainWeather(views, clickId, cowBridgeCity.cityId);
    }

    /**
     * Same as the daily helper, but for a single hourly entry id of the current city.
     */
    public void onClickHourlyWeather(RemoteViews views, int clickId, int hourlyId) {
        WidgetUtils.onClickHourlyWeather(views, clickId, cowBridgeCity.cityId, hourlyId);
    }

    public void onClickDailyWeather(RemoteViews views, int clickId, int dailyId) {
        WidgetUtils.onClickDailyWeather(views, clickId, cowBridgeCity.cityId, dailyId);
    }

    /**
     * The only click helper that takes no city id, so it can be wired whatever city is loaded.
     */
    public void onClickTime(RemoteViews views, int clickId) {
        WidgetUtils.onClickTime(views, clickId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CowWeatherAppWidgetLib.getApplication() == null) {
            return;
        }

        if (ACTION_CHANGE_CITY().equals(intent.getAction())) {
            // The city change runs on the cached executor, and the method returns at once without
            // calling super.
            CowWeatherAppWidgetLib.getCachedExecutor().execute(changeCityRunnable);
            return;
        } else if (WidgetUtils.ACTION_DOWNLOAD_RESOURCE(getClass()).equals(intent.getAction())) {
            // The theme name, md5 and size come from the broadcast extras. When the size extra is
            // missing, the fixed default value is used, and isKnownTheme must still accept it.
            String snName = intent.getStringExtra("nameOfCowtheme");
            String md5 = intent.getStringExtra("md5OfCowtheme");
            long size = intent.getLongExtra("sizeOfCowtheme", 1144300);

            // Downloads start only for one of the nine known theme triples, and only when the VIP
            // level is at least 1. Anything else is ignored without a redraw.
            if (!isKnownTheme(snName, md5, size)
                    || CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipLevel() < 1) {
                return;
            }

            RemoteWidgetStyle remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle(snName, md5, size);
            remoteWidgetStyle.download();
            // Every widget is redrawn right after the download starts, so preRemoteView can show
            // progress for it.
            CowWeatherAppWidgetLib.notifyAllWidget();
            return;
        }

        // Any other action is passed to WidgetStyle5x2's handling.
        super.onReceive(context, intent);
    }
}
