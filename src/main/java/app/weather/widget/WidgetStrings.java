/*
 * Holds drawable ids, one per widget theme, under the same field names as the WidgetLayouts
 * constants, so a theme's layout and preview share a name.
 */
package app.weather.widget;

import com.fenvaro.weather.R;

/**
 * Preview pictures of the widget themes, shown in the theme lists.
 */
public final class WidgetStrings {
    /**
     * Unlike WidgetLayouts, each constant here names a distinct drawable, so themes that share a
     * layout still differ in preview.
     */
    public static final int autoTransparent = R.drawable.wrv_preview_auto_transparent;
    public static final int autoBackground = R.drawable.wrv_preview_auto_background;
    /**
     * Four notification previews, split by system or background and by daily or hourly, where
     * StringRes holds only a daily and an hourly name.
     */
    public static final int notificationSystemDaily = R.drawable.wrv_preview_notification_system_daily;
    public static final int notificationSystemHourly = R.drawable.wrv_preview_notification_system_hourly;
    public static final int notificationBackgroundDaily = R.drawable.wrv_preview_notification_background_daily;
    public static final int notificationBackgroundHourly = R.drawable.wrv_preview_notification_background_hourly;
    /**
     * Fifteen 5x2 previews, matching the fifteen 5x2 layout constants and theme names one to one.
     */
    public static final int metal5x2 = R.drawable.wrv_preview_metal_5x2;
    public static final int summer5x2 = R.drawable.wrv_preview_summer_5x2;
    public static final int warmCabin5x2 = R.drawable.wrv_preview_warm_cabin_5x2;
    public static final int greenCity5x2 = R.drawable.wrv_preview_green_city_5x2;
    public static final int tech5x2 = R.drawable.wrv_preview_tech_5x2;
    public static final int illustration5x2 = R.drawable.wrv_preview_illustration_5x2;
    public static final int wafu5x2 = R.drawable.wrv_preview_wafu_5x2;
    public static final int blackCalendar5x2 = R.drawable.wrv_preview_black_calendar_5x2;
    public static final int stamp5x2 = R.drawable.wrv_preview_stamp_5x2;
    public static final int nature5x2 = R.drawable.wrv_preview_nature_5x2;
    public static final int flatLandscape5x2 = R.drawable.wrv_preview_flat_landscape_5x2;
    public static final int cute3d5x2 = R.drawable.wrv_preview_cute_3d_5x2;
    public static final int colorfulCalendar1_5x2 = R.drawable.wrv_preview_colorful_calendar_1_5x2;
    public static final int colorfulCalendar2_5x2 = R.drawable.wrv_preview_colorful_calendar_2_5x2;
    public static final int colorfulCalendar3_5x2 = R.drawable.wrv_preview_colorful_calendar_3_5x2;
}
