/*
 * Defines a fixed catalogue of widget themes and indexes it by name and by category. Each theme
 * constant is built during class initialization, then the static block registers all 21 into
 * themesByName and themesByCategory, so lookups see every theme once the class is loaded. Themes
 * given download details carry a ThemeDownload whose status reflects whether ThemeDownloader
 * already holds the archive; the others have none, which makes ApiState.canUseTheme false for
 * them. Two themes are equal exactly when their names match.
 */
package app.weather.widget;

import app.theme.download.ThemeDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * The constructors read ApiState.debugMode and call ThemeDownloader.isCached when the class is
 * first used, so a debugMode set after that point has no effect on the themes already built.
 */
public class WidgetTheme {

    /**
     * Static initializers run in text order, so both maps must stay declared above the static
     * block or register would find them null. Keys here are theme names.
     */
    public static final HashMap<String, WidgetTheme> themesByName = new HashMap<>();
    /**
     * Keys are category numbers, which are -1, 1 and 2 for the themes below; each list keeps
     * registration order, not declaration order.
     */
    public static final HashMap<Integer, ArrayList<WidgetTheme>> themesByCategory = new HashMap<>();

    /**
     * The host of the theme thumbnails and zips; the setting "widget.theme.host" points them at
     * another host when they are fetched (atHost).
     */
    public static final String HOST = "https://widgets.example/";

    /**
     * The four notification themes are category -1 and share one archive file name; they are built
     * without thumb or download URLs, so their download stays null.
     */
    public static final WidgetTheme notificationSystemDaily = new WidgetTheme("wrv_notification_system_daily",
            "wrv_notification_1.zip", -1, StringRes.notificationDailyName, WidgetLayouts.notificationSystemDaily, WidgetStrings.notificationSystemDaily);
    public static final WidgetTheme notificationSystemHourly = new WidgetTheme("wrv_notification_system_hourly",
            "wrv_notification_1.zip", -1, StringRes.notificationHourlyName, WidgetLayouts.notificationSystemHourly, WidgetStrings.notificationSystemHourly);
    public static final WidgetTheme notificationBackgroundDaily = new WidgetTheme("wrv_notification_background_daily",
            "wrv_notification_1.zip", -1, StringRes.notificationDailyName, WidgetLayouts.notificationBackgroundDaily, WidgetStrings.notificationBackgroundDaily);
    public static final WidgetTheme notificationBackgroundHourly = new WidgetTheme("wrv_notification_background_hourly",
            "wrv_notification_1.zip", -1, StringRes.notificationHourlyName, WidgetLayouts.notificationBackgroundHourly, WidgetStrings.notificationBackgroundHourly);
    /**
     * The two auto themes are category 1 and share one archive file name; like the notification
     * themes, they get no download details.
     */
    public static final WidgetTheme autoTransparent = new WidgetTheme("wrv_auto_transparent",
            "wrv_auto_1.zip", 1, StringRes.autoName, WidgetLayouts.autoTransparent, WidgetStrings.autoTransparent);
    public static final WidgetTheme autoBackground = new WidgetTheme("wrv_auto_background",
            "wrv_auto_1.zip", 1, StringRes.autoName, WidgetLayouts.autoBackground, WidgetStrings.autoBackground);

    /**
     * metal5x2 and summer5x2 are the only category 2 themes without download details.
     */
    public static final WidgetTheme metal5x2 = new WidgetTheme("wrv_5x2_metal",
            "wrv_5x2_metal.zip", 2, StringRes.metal5x2Name, WidgetLayouts.metal5x2, WidgetStrings.metal5x2);
    public static final WidgetTheme summer5x2 = new WidgetTheme("wrv_5x2_summer",
            "wrv_5x2_summer.zip", 2, StringRes.summer5x2Name, WidgetLayouts.summer5x2, WidgetStrings.summer5x2);

    /**
     * Each theme from here on passes a thumb URL, download URL, size and md5 to the ten-argument
     * constructor, which passes isAssetsOnly as false, so each gets a ThemeDownload whatever
     * debugMode is. Their URLs begin with HOST, so atHost can redirect them.
     */
    public static final WidgetTheme warmCabin5x2 = new WidgetTheme("wrv_5x2_warm_cabin",
            "wrv_5x2_warm_cabin.zip", 2, StringRes.warmCabin5x2Name, WidgetLayouts.warmCabin5x2, WidgetStrings.warmCabin5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_warm_cabin.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_warm_cabin.zip",
            32368, "2F5945204071165BB31B0212A65EF692");
    public static final WidgetTheme greenCity5x2 = new WidgetTheme("wrv_5x2_green_city",
            "wrv_5x2_green_city.zip", 2, StringRes.greenCity5x2Name, WidgetLayouts.greenCity5x2, WidgetStrings.greenCity5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_green_city.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_green_city.zip",
            32368, "C7F2E890EF1E042D0313E7F34B1CD1E0");
    public static final WidgetTheme tech5x2 = new WidgetTheme("wrv_5x2_tech",
            "wrv_5x2_tech.zip", 2, StringRes.tech5x2Name, WidgetLayouts.tech5x2, WidgetStrings.tech5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_tech.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_tech.zip",
            32368, "ABC997CA5F3B6D12191301FD320C8595");
    public static final WidgetTheme illustration5x2 = new WidgetTheme("wrv_5x2_illustration",
            "wrv_5x2_illustration.zip", 2, StringRes.illustration5x2Name, WidgetLayouts.illustration5x2, WidgetStrings.illustration5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_illustration.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_illustration.zip",
            32368, "3A0F1DA3C770255112AA92DE757158B5");
    public static final WidgetTheme wafu5x2 = new WidgetTheme("wrv_5x2_wafu",
            "wrv_5x2_wafu.zip", 2, StringRes.wafu5x2Name, WidgetLayouts.wafu5x2, WidgetStrings.wafu5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_wafu.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_wafu.zip",
            32368, "5E13EEA226791A6CA1E28B665474BCEE");
    public static final WidgetTheme blackCalendar5x2 = new WidgetTheme("wrv_5x2_black_calendar",
            "wrv_5x2_black_calendar.zip", 2, StringRes.blackCalendar5x2Name, WidgetLayouts.blackCalendar5x2, WidgetStrings.blackCalendar5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_black_calendar.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_black_calendar.zip",
            32368, "852461791D77073D3893018CE43658E4");
    public static final WidgetTheme stamp5x2 = new WidgetTheme("wrv_5x2_stamp",
            "wrv_5x2_stamp.zip", 2, StringRes.stamp5x2Name, WidgetLayouts.stamp5x2, WidgetStrings.stamp5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_stamp.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_stamp.zip",
            32368, "FB65DB1AE32985251222DC064538B65D");
    public static final WidgetTheme nature5x2 = new WidgetTheme("wrv_5x2_nature",
            "wrv_5x2_nature.zip", 2, StringRes.nature5x2Name, WidgetLayouts.nature5x2, WidgetStrings.nature5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_nature.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_nature.zip",
            32368, "D76A6D3D4071FE8EF1EBB6BDA2B4FE89");
    public static final WidgetTheme flatLandscape5x2 = new WidgetTheme("wrv_5x2_flat_landscape",
            "wrv_5x2_flat_landscape.zip", 2, StringRes.flatLandscape5x2Name, WidgetLayouts.flatLandscape5x2, WidgetStrings.flatLandscape5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_flat_landscape.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_flat_landscape.zip",
            32368, "8666FC9F03A5B7604FDFDAF6822CEEC8");
    public static final WidgetTheme cute3d5x2 = new WidgetTheme("wrv_5x2_cute_3d",
            "wrv_5x2_cute_3d.zip", 2, StringRes.cute3d5x2Name, WidgetLayouts.cute3d5x2, WidgetStrings.cute3d5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_cute_3d.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_cute_3d.zip",
            32368, "231F6DEE1FFE657EE4FD3AC70BF7DC37");
    /**
     * Although declared last, the three colorful calendar themes are registered right after
     * summer5x2, so they come before the other downloadable themes in the category 2 list.
     */
    public static final WidgetTheme colorfulCalendar1_5x2 = new WidgetTheme("wrv_5x2_colorful_calendar_1",
            "wrv_5x2_colorful_calendar_1.zip", 2, StringRes.colorfulCalendar1Name, WidgetLayouts.colorfulCalendar1_5x2, WidgetStrings.colorfulCalendar1_5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_colorful_calendar_1.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_colorful_calendar_1.zip",
            32368, "BE758E2075E87BA7AB9599250DD08D04");
    public static final WidgetTheme colorfulCalendar2_5x2 = new WidgetTheme("wrv_5x2_colorful_calendar_2",
            "wrv_5x2_colorful_calendar_2.zip", 2, StringRes.colorfulCalendar2Name, WidgetLayouts.colorfulCalendar2_5x2, WidgetStrings.colorfulCalendar2_5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_colorful_calendar_2.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_colorful_calendar_2.zip",
            32368, "17E7F7CBB52E07AF656D1EBFB6A60D9A");
    public static final WidgetTheme colorfulCalendar3_5x2 = new WidgetTheme("wrv_5x2_colorful_calendar_3",
            "wrv_5x2_colorful_calendar_3.zip", 2, StringRes.colorfulCalendar3Name, WidgetLayouts.colorfulCalendar3_5x2, WidgetStrings.colorfulCalendar3_5x2,
            "https://widgets.example/weather_remote_views_api/widget_thumbs/wrv_5x2_colorful_calendar_3.png",
            "https://widgets.example/weather_remote_views_api/widget_themes/wrv_5x2_colorful_calendar_3.zip",
            32368, "9DFE0EE24EFF5975A24042705B3B21D5");

    static {
        // Registration order sets list order: findByCategory(-1) yields the four notification
        // themes in this order, findByCategory(1) gives autoBackground before autoTransparent, and
        // category 2 begins metal5x2, summer5x2, then the colorful calendars.
        register(notificationSystemDaily);
        register(notificationSystemHourly);
        register(notificationBackgroundDaily);
        register(notificationBackgroundHourly);
        register(autoBackground);
        register(autoTransparent);
        register(metal5x2);
        register(summer5x2);
        register(colorfulCalendar1_5x2);
        register(colorfulCalendar2_5x2);
        register(colorfulCalendar3_5x2);
        register(flatLandscape5x2);
        register(cute3d5x2);
        register(warmCabin5x2);
        register(greenCity5x2);
        register(tech5x2);
        register(illustration5x2);
        register(wafu5x2);
        register(blackCalendar5x2);
        register(stamp5x2);
        register(nature5x2);
    }

    // Indexes the theme by name and adds it to the list of its category.
    public static void register(WidgetTheme theme) {
        // Registering a second time under the same name replaces the name entry but appends to the
        // category list again, so that theme would then appear twice there.
        themesByName.put(theme.name, theme);
        // A category's list is created the first time a theme of that category arrives, so
        // themesByCategory has keys only for categories that some theme uses.
        ArrayList<WidgetTheme> themes = themesByCategory.get(theme.category);
        if (themes == null) {
            themes = new ArrayList<>();
            themesByCategory.put(theme.category, themes);
        }
        themes.add(theme);
    }

    /**
     * Replaces every occurrence of HOST in url with the "widget.theme.host" system property. When
     * the property is unset, the default is HOST itself, so url comes back unchanged, and a url
     * that does not contain HOST is returned as is.
     */
    public static String atHost(String url) {
        return url.replace(HOST, System.getProperty("widget.theme.host", HOST));
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static WidgetTheme findByName(String name) {
        return themesByName.get(name);
    }

    /**
     * Returns null for a category with no themes. Otherwise it returns the registry's own list, so
     * adding to or removing from it changes what later calls see.
     */
    public static ArrayList<WidgetTheme> findByCategory(int category) {
        return themesByCategory.get(category);
    }

    /**
     * Reads the label through ApiState.app, which WeatherRemoteApi.init must have set. Any
     * category other than -1, 1 or 2 gives an empty string rather than an exception.
     */
    public static String getLabel(int category) {
        switch (category) {
            case -1:
                return ApiState.app.getResources().getString(StringRes.notificationCategoryName);
            case 1:
                return ApiState.app.getResources().getString(StringRes.autoCategoryName);
            case 2:
                return ApiState.app.getResources().getString(StringRes.category5x2Name);
            default:
                return "";
        }
    }

    /**
     * The identity of a theme: equals, hashCode and themesByName all use this field alone.
     */
    public final String name;
    public final String fileName;
    /**
     * The grouping key for themesByCategory and getLabel.
     */
    public final int category;
    public final int labelResId;
    public final int layoutResId;
    public final int previewResId;

    /**
     * Null for themes built with the six-argument constructor.
     */
    public final String thumbUrl;
    /**
     * Null means the theme has nothing to fetch, and ApiState.canUseTheme then returns false for
     * it.
     */
    public final ThemeDownload download;

    /**
     * Six-argument form for bundled themes: leaves both thumbUrl and download null.
     */
    public WidgetTheme(String name, String fileName, int category, int labelResId,
                       int layoutResId, int previewResId) {
        this.name = name;
        this.fileName = fileName;
        this.category = category;
        this.labelResId = labelResId;
        this.layoutResId = layoutResId;
        this.previewResId = previewResId;
        this.thumbUrl = null;
        this.download = null;
    }

    /**
     * Delegates with isAssetsOnly false, so a theme built here always gets a ThemeDownload.
     */
    public WidgetTheme(String name, String fileName, int category, int labelResId,
                       int layoutResId, int previewResId, String thumbUrl, String downloadUrl, long size, String md5) {
        this(name, fileName, category, labelResId, layoutResId, previewResId, thumbUrl, downloadUrl, size, md5, false);
    }

    public WidgetTheme(String name, String fileName, int category, int labelResId,
                       int layoutResId, int previewResId, String thumbUrl, String downloadUrl, long size, String md5, boolean isAssetsOnly) {
        this.name = name;
        this.fileName = fileName;
        this.category = category;
        this.labelResId = labelResId;
        this.layoutResId = layoutResId;
        this.previewResId = previewResId;
        this.thumbUrl = thumbUrl;
        // download is null only when debugMode and isAssetsOnly are both true; for example, with
        // debugMode true and isAssetsOnly false, a ThemeDownload is still built.
        if (ApiState.debugMode && isAssetsOnly) {
            this.download = null;
        } else {
            // isCached receives this before the constructor returns, after every other field,
            // download included, has been assigned.
            this.download = new ThemeDownload(downloadUrl, size, md5);
            // 2 when the theme archive is already cached, otherwise 0
            this.download.status = ThemeDownloader.isCached(this) ? 2 : 0;
        }
    }

    /**
     * Describes where a theme archive is fetched from and the expected size and md5. Of its
     * fields, only status is assigned after construction, and the WidgetTheme constructor sets it
     * to 0 or 2.
     */
    public static class ThemeDownload {
        public final String url;
        public final long size;
        public final String md5;
        public int status = 0;
        public int reserved = 0;

        public ThemeDownload(String url, long size, String md5) {
            this.url = url;
            this.size = size;
            this.md5 = md5;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a WidgetTheme even when
        // the names match.
        if (o == null || WidgetTheme.class != o.getClass()) return false;
        WidgetTheme theme = (WidgetTheme) o;
        // Two themes with the same name are equal even if all their other fields differ.
        return name.equals(theme.name);
    }

    @Override
    public int hashCode() {
        // Hashes only name, which matches equals, so themes work as HashMap or HashSet keys by
        // name.
        return Objects.hash(name);
    }

}
