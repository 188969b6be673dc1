/*
 * Stores the configuration row for the 5x2 styled widget and lists its style catalogue as
 * constants. Style ids, thumbnail file names, hex strings, long values, names and VIP_ONLY flags
 * form parallel tables matched by the same style suffix. Row handling is keyed by the simple class
 * name: saveAppWidgetRecord creates the row that the save helpers later update through
 * getAppWidgetConfig. onUpdate sends a throttled usage event that carries the stored style.
 */
package ixsanix.lib.appwidget.widgetstyle5x2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.baseclass.BaseAppWidgetProvider;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;

public class WidgetStyle5x2 extends BaseAppWidgetProvider {
    public final static int xml_2 = R.xml.co_widget_style_5x2_config;

    /**
     * The only style without a REMOTE prefix; it has a thumbnail below but no hex, long, name or
     * VIP_ONLY entry.
     */
    public static final int STYLE_METAL = 0;

    /**
     * SUMMER is 1 while the other remote ids run from 102 to 109, so these ids cannot be derived
     * from a contiguous range or a list index.
     */
    public static final int STYLE_REMOTE_SUMMER = 1;
    public static final int STYLE_REMOTE_WARM_CABIN = 102;
    public static final int STYLE_REMOTE_GREEN_CITY = 103;
    public static final int STYLE_REMOTE_TECH = 104;
    public static final int STYLE_REMOTE_ILLUSTRATION = 105;
    public static final int STYLE_REMOTE_WAFUU = 106;
    public static final int STYLE_REMOTE_BLACK = 107;
    public static final int STYLE_REMOTE_EARTH = 108;
    public static final int STYLE_REMOTE_STAMP = 109;

    /**
     * One file name per style. SUMMER's ends in .png while the rest end in .webp, so the extension
     * has to come from the constant.
     */
    public static final String THUMB_STYLE_REMOTE_METAL = "widget05_icon.webp";
    public static final String THUMB_STYLE_REMOTE_WARM_CABIN = "widget06_icon.webp";
    public static final String THUMB_STYLE_REMOTE_SUMMER = "widget02_icon.png";
    public static final String THUMB_STYLE_REMOTE_GREEN_CITY = "widget07_icon.webp";
    public static final String THUMB_STYLE_REMOTE_TECH = "widget08_icon.webp";
    public static final String THUMB_STYLE_REMOTE_ILLUSTRATION = "widget09_icon.webp";
    public static final String THUMB_STYLE_REMOTE_BLACK = "widget11_icon.webp";
    public static final String THUMB_STYLE_REMOTE_WAFUU = "widget10_icon.webp";
    public static final String THUMB_STYLE_REMOTE_EARTH = "widget12_icon.webp";
    public static final String THUMB_STYLE_REMOTE_STAMP = "widget13_icon.webp";

    /**
     * One 32-character hex string per remote style, matched to the other tables by suffix; METAL
     * has none.
     */
    public static final String MD5_STYLE_REMOTE_SUMMER = "B3A4D3AD421FD6BFDF141E2310E57BEF";
    public static final String MD5_STYLE_REMOTE_WARM_CABIN = "0B611E453A9686EF38EC2FBBB6902653";
    public static final String MD5_STYLE_REMOTE_GREEN_CITY = "19C1206E74C7997A08B2E8D3DF5437C0";
    public static final String MD5_STYLE_REMOTE_TECH = "776745BE3D790934CE800EF66FC925BD";
    public static final String MD5_STYLE_REMOTE_ILLUSTRATION = "707CD88CF28135FA2877BDA55D08AB59";
    public static final String MD5_STYLE_REMOTE_WAFUU = "D3DB5932B372956FF96162A6F22C2420";
    public static final String MD5_STYLE_REMOTE_BLACK = "CB5DF44615B188E9E5A990C480D09E2A";
    public static final String MD5_STYLE_REMOTE_EARTH = "AD088CEBC625F632A09521C896C7776B";
    public static final String MD5_STYLE_REMOTE_STAMP = "D8B4A9AF7735EB0373FD98DB783725C4";

    /**
     * One long value per remote style, paired by suffix with the hex strings above and the names
     * below.
     */
    public static final long SIZE_STYLE_REMOTE_SUMMER = 329137L;
    public static final long SIZE_STYLE_REMOTE_WARM_CABIN = 309713L;
    public static final long SIZE_STYLE_REMOTE_GREEN_CITY = 664355L;
    public static final long SIZE_STYLE_REMOTE_TECH = 434814L;
    public static final long SIZE_STYLE_REMOTE_ILLUSTRATION = 1144300L;
    public static final long SIZE_STYLE_REMOTE_WAFUU = 255625L;
    public static final long SIZE_STYLE_REMOTE_BLACK = 438888L;
    public static final long SIZE_STYLE_REMOTE_EARTH = 457768L;
    public static final long SIZE_STYLE_REMOTE_STAMP = 203824L;

    /**
     * Lower-case name per remote style; SUMMER's is summer2, so a name cannot be built from the
     * constant's suffix alone.
     */
    public static final String NAME_STYLE_REMOTE_SUMMER = "summer2";
    public static final String NAME_STYLE_REMOTE_WARM_CABIN = "warmcabin";
    public static final String NAME_STYLE_REMOTE_GREEN_CITY = "greencity";
    public static final String NAME_STYLE_REMOTE_TECH = "tech";
    public static final String NAME_STYLE_REMOTE_ILLUSTRATION = "illustration";
    public static final String NAME_STYLE_REMOTE_WAFUU = "wafuu";
    public static final String NAME_STYLE_REMOTE_BLACK = "black";
    public static final String NAME_STYLE_REMOTE_EARTH = "earth";
    public static final String NAME_STYLE_REMOTE_STAMP = "stamp";

    /**
     * All nine remote styles are flagged true.
     */
    public static final boolean VIP_ONLY_STYLE_REMOTE_SUMMER = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_WARM_CABIN = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_GREEN_CITY = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_TECH = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_ILLUSTRATION = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_WAFUU = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_BLACK = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_EARTH = true;
    public static final boolean VIP_ONLY_STYLE_REMOTE_STAMP = true;

    /**
     * Rows for this widget are stored under "WidgetStyle5x2"; renaming the class would change the
     * key and strand existing rows.
     */
    public static String getWidgetComponentName() {
        return WidgetStyle5x2.class.getSimpleName();
    }

    /**
     * Disables this component's existing rows before inserting one for appWidgetId. The new row
     * starts with cityId and style at -1, and the returned object is the one that was inserted.
     */
    public static AppWidgetConfig saveAppWidgetRecord(int appWidgetId) {
        AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName());
        AppWidgetConfig config = new AppWidgetConfig();
        config.appWidgetId = appWidgetId;
        config.componentName = getWidgetComponentName();
        config.cityId = -1;
        config.style = -1;
        AppWidgetConfigDataBaseImp.insertAppWidgetConfig(config);
        return config;
    }

    /**
     * More than one row is only reported through the callback, not thrown. The row returned by
     * queryAppWidgetConfig then has its id handed to the two-argument disable call. Returns null
     * when nothing is stored, so callers must check.
     */
    public static AppWidgetConfig getAppWidgetConfig() {
        // Database redundant sentry.
        int count = AppWidgetConfigDataBaseImp.queryAppWidgetConfigCount(getWidgetComponentName());
        if (count > 1)
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(
                new IllegalStateException("Widget Database redundant, name=" + getWidgetComponentName() + ", count=" + count));
        AppWidgetConfig config = AppWidgetConfigDataBaseImp.queryAppWidgetConfig(getWidgetComponentName());
        if (count > 1) AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName(), config.id);
        return config;
    }

    /**
     * Updates cityId on the current row; returns false without writing when getAppWidgetConfig
     * finds no row.
     */
    public static boolean saveCityId(int cityId) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.cityId = cityId;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Copies the nine arg fields from c and nothing else. c is dereferenced only after a row is
     * found, so a null c fails only when a row exists.
     */
    public static boolean saveArgs(AppWidgetConfig c) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.arg01 = c.arg01;
            config.arg02 = c.arg02;
            config.arg03 = c.arg03;
            config.arg04 = c.arg04;
            config.arg05 = c.arg05;
            config.arg06 = c.arg06;
            config.arg07 = c.arg07;
            config.arg08 = c.arg08;
            config.arg09 = c.arg09;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Succeeds only after a row has been created, for example by saveAppWidgetRecord or the
     * default-save hook.
     */
    public static boolean saveStyle(int style) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.style = style;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Creating the default row goes through saveAppWidgetRecord, which first disables any rows
     * already stored for this component.
     */
    @Override
    public AppWidgetConfig defaultSaveAppWidgetConfig(int appWidgetId) {
        return saveAppWidgetRecord(appWidgetId);
    }

    /**
     * Moves the stored row to a new appWidgetId instead of creating a fresh one, so cityId, style
     * and args carry over; false if no row exists.
     */
    @Override
    public boolean changeSaveAppWidgetId(int appWidgetId) {
        AppWidgetConfig config = getAppWidgetConfig();
        if (config != null) {
            config.appWidgetId = appWidgetId;
            AppWidgetConfigDataBaseImp.updateAppWidgetConfig(config);
            return true;
        }
        return false;
    }

    /**
     * Gives the base provider the same lookup, including the duplicate-count report.
     */
    @Override
    public AppWidgetConfig getSavedAppWidgetConfig() {
        return getAppWidgetConfig();
    }

    /**
     * The platform calls onDisabled after the last instance is removed; disabling the rows here
     * makes the next placement start from a new record.
     */
    @Override
    public void onDisabled(Context context) {
        AppWidgetConfigDataBaseImp.disableAppWidgetConfig(getWidgetComponentName());
    }

    /**
     * Both view builders return the updating layout, whatever config or layoutFlavor holds.
     */
    @Override
    public RemoteViews getLoadingRemoteViews(Context context, AppWidgetConfig config, int layoutFlavor) {
        return new RemoteViews(context.getPackageName(), R.layout.co_widget_updating);
    }

    @Override
    public RemoteViews getRemoteViews(Context context, AppWidgetConfig config, int layoutFlavor) {
        return new RemoteViews(context.getPackageName(), R.layout.co_widget_updating);
    }

    /**
     * Shared by every instance of this provider in the process; starting at 0 means the first
     * onUpdate always reports.
     */
    private static volatile long last = 0;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Worked case: with last at T, updates before T+600000 skip the report, and the first at
        // or after it reports and moves last forward.
        long now = System.currentTimeMillis();
        // Report style usage at most once every ten minutes.
        if (now >= last + 600000L) {
            last = now;
            // Runs the row lookup and event recording on the cached executor. A row with style 104
            // yields WidgetStyle5x2.Style.104 and the usage value style.104.
            CowWeatherAppWidgetLib.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AppWidgetConfig config = getAppWidgetConfig();
                    if (config != null) {
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().onRecordEvent(
                            "WidgetStyle5x2" + ".Style." + config.style);
                        CowWeatherAppWidgetLib.getCowDataStreamCallback().onRecordEvent(
                            "AppWidget_Usage", "WidgetStyle5x2", "style." + config.style);
                    }
                }
            });
        }
    }
}
