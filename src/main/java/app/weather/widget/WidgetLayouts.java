/*
 * Layout id aliases for the widget library: the root and small piece layouts, the theme list and
 * tutorial screens, and one constant per theme.
 */
package app.weather.widget;

import com.fenvaro.weather.R;

/**
 * Layouts of the widget library. The 5x2 themes share one layout and differ by their zip; the
 * four notification styles share one too.
 */
public final class WidgetLayouts {
    /**
     * General layouts not tied to one theme.
     */
    public static final int widgetRoot = R.layout.wrv_widget_root;
    public static final int iconLayout = R.layout.wrv_icon;
    public static final int textClockLayout = R.layout.wrv_text_clock;
    public static final int clockLayout = R.layout.wrv_clock;
    /**
     * Layouts of the theme list (fragment, item, header, menu item) and of the tutorial dialog and
     * its page.
     */
    public static final int fragmentTheme = R.layout.wrv_fragment_theme;
    public static final int itemLayout = R.layout.wrv_theme_item;
    public static final int headerLayout = R.layout.wrv_theme_header;
    public static final int menuItem = R.layout.wrv_menu_item;
    public static final int tutorialDialog = R.layout.wrv_tutorial_dialog;
    public static final int tutorialPage = R.layout.wrv_tutorial_page;
    /**
     * The two auto themes have their own layouts, transparent and with a background.
     */
    public static final int autoTransparent = R.layout.wrv_theme_auto;
    public static final int autoBackground = R.layout.wrv_theme_auto_background;
    /**
     * Since these constants share an id, code that compares layout ids cannot tell these themes
     * apart; it needs the theme itself.
     */
    public static final int notificationSystemDaily = R.layout.wrv_notification;
    public static final int notificationSystemHourly = R.layout.wrv_notification;
    public static final int notificationBackgroundDaily = R.layout.wrv_notification;
    public static final int notificationBackgroundHourly = R.layout.wrv_notification;
    /**
     * Same for all fifteen 5x2 themes: an equal layout id says nothing about which theme it is.
     */
    public static final int metal5x2 = R.layout.wrv_theme_5x2;
    public static final int summer5x2 = R.layout.wrv_theme_5x2;
    public static final int warmCabin5x2 = R.layout.wrv_theme_5x2;
    public static final int greenCity5x2 = R.layout.wrv_theme_5x2;
    public static final int tech5x2 = R.layout.wrv_theme_5x2;
    public static final int illustration5x2 = R.layout.wrv_theme_5x2;
    public static final int wafu5x2 = R.layout.wrv_theme_5x2;
    public static final int blackCalendar5x2 = R.layout.wrv_theme_5x2;
    public static final int stamp5x2 = R.layout.wrv_theme_5x2;
    public static final int nature5x2 = R.layout.wrv_theme_5x2;
    public static final int flatLandscape5x2 = R.layout.wrv_theme_5x2;
    public static final int cute3d5x2 = R.layout.wrv_theme_5x2;
    public static final int colorfulCalendar1_5x2 = R.layout.wrv_theme_5x2;
    public static final int colorfulCalendar2_5x2 = R.layout.wrv_theme_5x2;
    public static final int colorfulCalendar3_5x2 = R.layout.wrv_theme_5x2;
}
