/*
 * Static facade over persisted preferences. Each accessor reads or writes one key through
 * PrefsUtil, passing the shared Application field. setApplication has to run before the other
 * methods, because they all hand that field to PrefsUtil. Getters pass a default used when the key
 * is absent, such as -1 for city ids or 0 for unit indices. Theme resolution combines getTheme
 * with a separately stored light flag. The key strings identify already stored data, so renaming
 * one orphans its saved value.
 */
package app.settings;

import android.app.Application;

public class AppSettings {
    /**
     * Assigned once through setApplication and read by every accessor; calls made before that pass
     * a null application.
     */
    public static Application application;

    public static void setApplication(Application application) {
        AppSettings.application = application;
    }

    public static int getCurrentCityId() {
        // -1 means no current city has been chosen yet.
        return PrefsUtil.getInt2(application, "current_city_id", -1);
    }

    public static void setCurrentCityId(int cityId) {
        PrefsUtil.putInt(application, "current_city_id", cityId);
    }

    /**
     * Coordinates are stored as strings and parsed back. With nothing saved, both entries are
     * -1.0. Double.valueOf throws NumberFormatException if a stored value is not numeric. Index 0
     * is latitude and index 1 is longitude.
     */
    public static double[] getLocation() {
        return new double[]{
                Double.valueOf(PrefsUtil.getString2(application, "location_lat", "-1")),
                Double.valueOf(PrefsUtil.getString2(application, "location_lng", "-1"))
        };
    }

    public static void setLocationCityId(int cityId) {
        PrefsUtil.putInt(application, "location_city_id", cityId);
    }

    public static int getLocationCityId() {
        // -1 when no location city has been stored.
        return PrefsUtil.getInt2(application, "location_city_id", -1);
    }

    /**
     * String.valueOf keeps full double precision, so getLocation parses back the same values.
     */
    public static void setLocation(double latitude, double longitude) {
        PrefsUtil.putString(application, "location_lat", String.valueOf(latitude));
        PrefsUtil.putString(application, "location_lng", String.valueOf(longitude));
    }

    public static void setLocationName(String locationName) {
        PrefsUtil.putString(application, "location_name_back", locationName);
    }

    public static void setLocationRegion(String locationRegion) {
        PrefsUtil.putString(application, "location_region_back", locationRegion);
    }

    public static void setLocationName4(String data) {
        PrefsUtil.putString(application, "location_name_4_back", data);
    }

    public static String getLocationName4() {
        // Empty string when nothing has been saved under this key.
        return PrefsUtil.getString2(application, "location_name_4_back", "");
    }

    public static void setFirstOpenApp(boolean value) {
        PrefsUtil.putBoolean(application, "first_open_app", value);
    }

    public static void setFirstOpenSetting(boolean value) {
        PrefsUtil.putBoolean(application, "first_open_setting", value);
    }

    public static boolean isFirstOpenSetting() {
        // Defaults to true, so before anything is written the settings screen counts as opened for
        // the first time.
        return PrefsUtil.getBoolean2(application, "first_open_setting", true);
    }

    public static void setCitiesExist(boolean exist) {
        PrefsUtil.putBoolean(application, "is_exist_cities", exist);
    }

    public static boolean isCitiesExist() {
        // Defaults to false until setCitiesExist(true) is called.
        return PrefsUtil.getBoolean2(application, "is_exist_cities", false);
    }

    public static void setDateFormat(String dateFormat) {
        PrefsUtil.putString(application, "setting_date_format", dateFormat);
    }

    public static String getDateFormat() {
        // The default pattern is year/month/day with slashes, in SimpleDateFormat-style letters.
        return PrefsUtil.getString2(application, "setting_date_format", "yyyy/MM/dd");
    }

    public static void set24HourFormat(boolean is24Hour) {
        // This key is upper case, unlike most others; readers and writers must use exactly the
        // same string.
        PrefsUtil.putBoolean(application, "SETTING_TIME_FORMAT_24", is24Hour);
    }

    public static boolean is24HourFormat() {
        // The 24-hour format is on by default.
        return PrefsUtil.getBoolean2(application, "SETTING_TIME_FORMAT_24", true);
    }

    /**
     * The parameter is an index whose meaning comes from the key; the same int pattern repeats for
     * the wind, rainfall, visibility and pressure units below. Each unit defaults to index 0.
     */
    public static void setTemperatureUnit(int tempUnit) {
        PrefsUtil.putInt(application, "setting_temperature_unit", tempUnit);
    }

    public static int getTemperatureUnit() {
        return PrefsUtil.getInt2(application, "setting_temperature_unit", 0);
    }

    public static void setWindUnit(int tempUnit) {
        PrefsUtil.putInt(application, "setting_wind_unit", tempUnit);
    }

    public static int getWindUnit() {
        return PrefsUtil.getInt2(application, "setting_wind_unit", 0);
    }

    public static void setRainfallUnit(int tempUnit) {
        PrefsUtil.putInt(application, "setting_rainfall_unit", tempUnit);
    }

    public static int getRainfallUnit() {
        return PrefsUtil.getInt2(application, "setting_rainfall_unit", 0);
    }

    public static void setVisibilityUnit(int tempUnit) {
        PrefsUtil.putInt(application, "setting_visibility_unit", tempUnit);
    }

    public static int getVisibilityUnit() {
        return PrefsUtil.getInt2(application, "setting_visibility_unit", 0);
    }

    public static void setPressureUnit(int tempUnit) {
        PrefsUtil.putInt(application, "setting_pressure_unit", tempUnit);
    }

    public static int getPressureUnit() {
        return PrefsUtil.getInt2(application, "setting_pressure_unit", 0);
    }

    public static float getFontScale() {
        // -1 signals that no font scale has been stored.
        return PrefsUtil.getFloat2(application, "setting_font_scale", -1f);
    }

    public static void setSysFontScale(float fontScale) {
        PrefsUtil.putFloat(application, "setting_sys_font_scale", fontScale);
    }

    public static float getSysFontScale() {
        // -1 signals that no system font scale has been recorded.
        return PrefsUtil.getFloat2(application, "setting_sys_font_scale", -1f);
    }

    public static void setNotifyCityId(int cityId) {
        PrefsUtil.putInt(application, "setting_notify_city_id", cityId);
    }

    public static int getNotifyCityId() {
        // -1 means no city has been picked for the notification.
        return PrefsUtil.getInt2(application, "setting_notify_city_id", -1);
    }

    public static void setNotifyPosition(int position) {
        PrefsUtil.putInt(application, "setting_notify_position", position);
    }

    public static int getNotifyPosition() {
        // Defaults to position 0.
        return PrefsUtil.getInt2(application, "setting_notify_position", 0);
    }

    public static void setNotifySummaryText(String data) {
        PrefsUtil.putString(application, "SETTING_NOTIFY_SUMMARY_TEXT", data);
    }

    public static String getNotifySummaryText() {
        // Empty string when no summary text has been stored.
        return PrefsUtil.getString2(application, "SETTING_NOTIFY_SUMMARY_TEXT", "");
    }

    public static void setNotifyEnabled(boolean enabled) {
        PrefsUtil.putBoolean(application, "setting_notify_switch", enabled);
    }

    public static boolean isNotifyEnabled() {
        // Notifications are on by default, as is summary push below.
        return PrefsUtil.getBoolean2(application, "setting_notify_switch", true);
    }

    public static void setNotifySummaryPushEnabled(boolean enabled) {
        PrefsUtil.putBoolean(application, "setting_notify_summary_push_switch", enabled);
    }

    public static boolean isNotifySummaryPushEnabled() {
        return PrefsUtil.getBoolean2(application, "setting_notify_summary_push_switch", true);
    }

    public static void setTemperaturePush(int unit) {
        PrefsUtil.putInt(application, "setting_temperature_push", unit);
    }

    public static int getTemperaturePush() {
        // Defaults to 0 when unset.
        return PrefsUtil.getInt2(application, "setting_temperature_push", 0);
    }

    public static void setDailyPushTime(String time) {
        PrefsUtil.putString(application, "setting_daily_push_time", time);
    }

    public static String getDailyPushTime() {
        // Empty string when no daily push time has been set.
        return PrefsUtil.getString2(application, "setting_daily_push_time", "");
    }

    public static void setLastLocationPosition(int position) {
        PrefsUtil.putInt(application, "last_location_position", position);
    }

    public static int getLastLocationPosition() {
        // Defaults to position 0.
        return PrefsUtil.getInt2(application, "last_location_position", 0);
    }

    public static void setWarningEnabled(boolean enabled) {
        PrefsUtil.putBoolean(application, "setting_warning_switch", enabled);
    }

    public static boolean isWarningEnabled() {
        // Warnings are off by default, while the warning type switch below defaults to on.
        return PrefsUtil.getBoolean2(application, "setting_warning_switch", false);
    }

    public static void setWarningTypeSwitch(boolean enabled) {
        PrefsUtil.putBoolean(application, "setting_warning_switch_type", enabled);
    }

    public static boolean isWarningTypeSwitch() {
        return PrefsUtil.getBoolean2(application, "setting_warning_switch_type", true);
    }

    /**
     * 主题为 1 时为浅色，为 2 时为深色，否则读取保存的设置
     */
    public static boolean isLightTheme() {
        // Any theme value other than 1 or 2, including the default 0, falls through to the stored
        // is_light flag, which defaults to light. getTheme is read from preferences once for each
        // comparison.
        if (AppSettings.getTheme() == 1) {
            return true;
        } else if (AppSettings.getTheme() == 2) {
            return false;
        }
        return PrefsUtil.getBoolean2(application, "is_light", true);
    }

    public static int getTheme() {
        // For this one package name, the default theme is 2, which isLightTheme treats as dark;
        // every other package defaults to 0. When application is null, the check fails and the
        // default-0 read below still runs with the null application.
        if (application != null && "weather.forecast.storm.radar.alert".equals(application.getPackageName())) {
            return PrefsUtil.getInt2(application, "setting_theme", 2);
        }
        return PrefsUtil.getInt2(application, "setting_theme", 0);
    }

    public static boolean isBringUmbrella() {
        // The three reminder flags below all default to true.
        return PrefsUtil.getBoolean2(application, "setting_bring_umbrella", true);
    }

    public static boolean isBringSunscreen() {
        return PrefsUtil.getBoolean2(application, "setting_bring_sunscreen", true);
    }

    public static boolean isBringCoast() {
        return PrefsUtil.getBoolean2(application, "setting_bring_coast", true);
    }

    public static boolean isOpenActivityAnim() {
        // Off by default, while activity_default_anim below defaults to on.
        return PrefsUtil.getBoolean2(application, "open_activity_anim", false);
    }

    public static boolean isActivityDefaultAnim() {
        return PrefsUtil.getBoolean2(application, "activity_default_anim", true);
    }

    public static boolean isWeatherPro() {
        // Both the pro flag and vip default to false.
        return PrefsUtil.getBoolean2(application, "weather_pro_v", false);
    }

    public static boolean isVip() {
        return PrefsUtil.getBoolean2(application, "app_vip", false);
    }

    public static void setVip(boolean vip) {
        PrefsUtil.putBoolean(application, "app_vip", vip);
    }

    public static void setCanToNewPager(boolean canToNewPager) {
        PrefsUtil.putBoolean(application, "can_to_new_pager", canToNewPager);
    }

    /**
     * 按数据 ID 保存界面更新时间
     */
    public static void setDataUiUpdateTime(String dataId, long time) {
        // The key is dataId plus a fixed suffix, so each data id keeps its own timestamp; a null
        // dataId produces a key that starts with "null".
        PrefsUtil.putLong(application, dataId + "_isNeedToUpdateDataUITime", time);
    }

    public static void setFromShortcut(boolean fromShortcut) {
        PrefsUtil.putBoolean(application, "from_shortcut", fromShortcut);
    }
}
