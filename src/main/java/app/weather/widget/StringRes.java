/*
 * String resource id aliases for the widget screens: category and theme display names, the steps
 * of a theme download, theme use and removal messages, and tutorial step titles.
 */
package app.weather.widget;

import com.fenvaro.weather.R;

/**
 * Texts of the widget library: theme and category names, download states and the tutorial.
 */
public final class StringRes {
    /**
     * Three category names: notification, auto and 5x2, the same groups WidgetLayouts has.
     */
    public static final int notificationCategoryName = R.string.wrv_notification_category_name;
    public static final int autoCategoryName = R.string.wrv_auto_category_name;
    public static final int category5x2Name = R.string.wrv_category_5x2_name;
    /**
     * Theme names; each has a layout in WidgetLayouts and a preview in WidgetStrings under a
     * matching name, as metal5x2Name with metal5x2. The notification names only split daily and
     * hourly, while WidgetLayouts and WidgetStrings also split each into system and background.
     */
    public static final int notificationDailyName = R.string.wrv_notification_daily_name;
    public static final int notificationHourlyName = R.string.wrv_notification_hourly_name;
    public static final int autoName = R.string.wrv_auto_name;
    public static final int metal5x2Name = R.string.wrv_metal_5x2_name;
    public static final int summer5x2Name = R.string.wrv_summer_5x2_name;
    public static final int warmCabin5x2Name = R.string.wrv_warm_cabin_5x2_name;
    public static final int greenCity5x2Name = R.string.wrv_green_city_5x2_name;
    public static final int tech5x2Name = R.string.wrv_tech_5x2_name;
    public static final int illustration5x2Name = R.string.wrv_illustration_5x2_name;
    public static final int wafu5x2Name = R.string.wrv_wafu_5x2_name;
    public static final int blackCalendar5x2Name = R.string.wrv_black_calendar_5x2_name;
    public static final int stamp5x2Name = R.string.wrv_stamp_5x2_name;
    public static final int nature5x2Name = R.string.wrv_nature_5x2_name;
    public static final int flatLandscape5x2Name = R.string.wrv_flat_landscape_5x2_name;
    public static final int cute3d5x2Name = R.string.wrv_cute_3d_5x2_name;
    public static final int colorfulCalendar1Name = R.string.wrv_colorful_calendar_1_name;
    public static final int colorfulCalendar2Name = R.string.wrv_colorful_calendar_2_name;
    public static final int colorfulCalendar3Name = R.string.wrv_colorful_calendar_3_name;
    /**
     * Texts for the download flow: the action, its busy, cancelled, completed, failed and
     * in-progress states, and a confirmation.
     */
    public static final int download = R.string.wrv_download;
    public static final int downloadBusy = R.string.wrv_download_busy;
    public static final int downloadCancelled = R.string.wrv_download_cancelled;
    public static final int downloadCompleted = R.string.wrv_download_completed;
    public static final int downloadConfirm = R.string.wrv_download_confirm;
    public static final int downloadFailed = R.string.wrv_download_failed;
    public static final int downloading = R.string.wrv_downloading;
    /**
     * Messages for theme actions: remove, use, zip deleted and widget added.
     */
    public static final int removeTheme = R.string.wrv_remove_theme;
    public static final int useTheme = R.string.wrv_use_theme;
    public static final int themeZipDeleted = R.string.wrv_theme_zip_deleted;
    public static final int widgetAdded = R.string.wrv_widget_added;
    /**
     * Tutorial titles numbered one to four, like the pictures in Drawables.
     */
    public static final int tutorialStep1Title = R.string.wrv_tutorial_step_1_title;
    public static final int tutorialStep2Title = R.string.wrv_tutorial_step_2_title;
    public static final int tutorialStep3Title = R.string.wrv_tutorial_step_3_title;
    public static final int tutorialStep4Title = R.string.wrv_tutorial_step_4_title;
}
