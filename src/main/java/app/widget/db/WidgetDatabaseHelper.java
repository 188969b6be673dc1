/*
 * Reads widget settings from an old SQLite file and moves them into WidgetHelper's in-memory
 * caches and ThemePicker, then deletes that file and an old download folder.
 * migrateFromOldDatabase is the entry point. It checks a static flag and whether the file exists,
 * then calls queryAppWidgetConfigs, which opens the file through a short-lived helper and turns
 * each row into an AppWidgetConfig. Each row's component name and style code are mapped to a
 * WidgetTheme, and that theme is applied to the widget ids currently placed for the matching
 * provider. Both static methods are synchronized on the class, so one migration and its query run
 * at a time.
 */
package app.widget.db;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import fenvaro.lib.weather.remote_view.app_widgets.BaseWidget5x2Styles;
import fenvaro.lib.weather.remote_view.app_widgets.BaseWidgetAuto;

import app.theme.ThemePicker;
import app.weather.widget.ApiState;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the old widget database under DB_NAME at version 1. An instance is created for each query
 * and closed in the same call, so none is kept.
 */
public class WidgetDatabaseHelper extends SQLiteOpenHelper {

    public static final String LOG_TAG = WidgetDatabaseHelper.class.getSimpleName();

    /**
     * The helper and the migration both use this name, so the file whose existence is checked and
     * which is later deleted is the same one the query opens.
     */
    static final String DB_NAME = "database.fenvaro.weather.widget.20190307";
    /**
     * Process-wide guard, set before any work so a second call in the same process returns at once
     * even if the first stopped part way. It is held in memory only; after a restart, the deleted
     * file is what stops a second run.
     */
    public static boolean updated = false;

    public WidgetDatabaseHelper() {
        // Uses the application context held in ApiState, so the helper can be built without an
        // activity.
        super(ApiState.app, DB_NAME, null, 1);
    }

    /**
     * Deletes children depth first and then f itself. Returns false when f does not exist;
     * otherwise it returns only the result of deleting f. A child that could not be removed leaves
     * the directory non-empty, and that shows up as false.
     */
    public static boolean deleteRecursively(File f) {
        if (!f.exists()) return false;
        if (f.isFile()) {
            return f.delete();
        }

        File[] fileList = f.listFiles();
        // listFiles returns null on an I/O error or when f is not a directory; the loop is then
        // skipped and the final delete decides the result.
        if (fileList != null) {
            for (File e : fileList) {
                deleteRecursively(e);
            }
        }
        return f.delete();
    }

    /**
     * Tries the plain name first. If getColumnIndex reports -1, it retries with the name wrapped
     * in backticks, as the CREATE statement writes it. getColumnIndexOrThrow throws
     * IllegalArgumentException when neither form exists; for example, a table without cityId makes
     * queryAppWidgetConfigs log and return null.
     */
    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int position = cursor.getColumnIndex(columnName);
        if (position >= 0) {
            return position;
        }

        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * Returns every row as a new list. Returns null when the database cannot be opened, when the
     * cursor is null, or when any column lookup or read throws. migrateFromOldDatabase calls this
     * while already holding the class lock, which works because Java monitors are reentrant.
     */
    public static synchronized ArrayList<AppWidgetConfig> queryAppWidgetConfigs() {
        final WidgetDatabaseHelper helper = new WidgetDatabaseHelper();
        final SQLiteDatabase database;
        try {
            // getReadableDatabase creates the file and runs onCreate if the file is missing, which
            // is why the migration checks for the file before calling here.
            database = helper.getReadableDatabase();
        } catch (Exception e) {
            Log.e(LOG_TAG, "queryAppWidgetConfig: ", e);
            helper.close();
            return null;
        }
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // The query has no placeholders, so an empty selection-arguments array is passed.
            cursor = database.rawQuery("SELECT * FROM " + "AppWidgetConfig", new String[0]);

            if (cursor != null) {
                // the unread columns are only checked for presence
                getColumnIndexSafe(cursor, "id");
                // Column indexes are looked up once, before the loop, and reused for every row;
                // the lookups above also make a table missing any listed column fail before any
                // row is read.
                int columnAppWidgetId = getColumnIndexSafe(cursor, "appWidgetId");
                int columnComponentName = getColumnIndexSafe(cursor, "componentName");
                int columnStyle = getColumnIndexSafe(cursor, "style");
                int columnCityId = getColumnIndexSafe(cursor, "cityId");
                getColumnIndexSafe(cursor, "arg01");
                getColumnIndexSafe(cursor, "arg02");
                getColumnIndexSafe(cursor, "arg03");
                getColumnIndexSafe(cursor, "arg04");
                getColumnIndexSafe(cursor, "arg05");
                getColumnIndexSafe(cursor, "arg06");
                getColumnIndexSafe(cursor, "arg07");
                getColumnIndexSafe(cursor, "arg08");
                getColumnIndexSafe(cursor, "arg09");

                ArrayList<AppWidgetConfig> configs = new ArrayList<>();

                // An empty table gives an empty list, not null.
                while (cursor.moveToNext()) {
                    final AppWidgetConfig item = new AppWidgetConfig();
                    AppWidgetConfig.setAppWidgetId(item, cursor.getInt(columnAppWidgetId));
                    AppWidgetConfig.setComponentName(item, cursor.getString(columnComponentName));
                    AppWidgetConfig.setStyle(item, cursor.getInt(columnStyle));
                    AppWidgetConfig.setCityId(item, cursor.getInt(columnCityId));
                    configs.add(item);
                }

                return configs;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "queryAppWidgetConfig: ", e);
        } finally {
            // Runs on both the return path and the error path, so a returned list never leaves the
            // cursor, database or helper open.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            helper.close();
        }
        return null;
    }

    /**
     * Moves theme and city choices from the old database into WidgetHelper's caches, then deletes
     * the old file and the old theme download folder. The deletions run even when the query
     * returned null, so a failed read is not retried within this process.
     */
    public static synchronized void migrateFromOldDatabase() {
        if (updated) {
            // already up to date
            return;
        }

        // 修改一个标志，确保不会执行多次
        updated = true;

        final File file = ApiState.app.getDatabasePath(DB_NAME);

        // 检查一下文件是否存在
        if (!file.exists()) {
            // 如果文件不存在，那就方便了，说明不需要迁移了
            Log.d(LOG_TAG, "update: old database not exist");
            return;
        }

        // A null result means the read failed. All mapping is then skipped, but the deletions
        // below still run.
        final ArrayList<AppWidgetConfig> appWidgetConfigs = queryAppWidgetConfigs();
        Log.d(LOG_TAG, "update: appWidgetConfigs=" + appWidgetConfigs);

        if (appWidgetConfigs != null) {
            // Both maps are keyed by app widget id. A later row that covers the same ids
            // overwrites the earlier theme and city, so the last matching row wins.
            final SparseArray<WidgetTheme> themes = new SparseArray<>();
            final SparseIntArray cityIds = new SparseIntArray();

            for (AppWidgetConfig config : appWidgetConfigs) {
                // 处理旧版的通知栏
                if ("WEATHER_NOTIFICATION_STYLE".equals(AppWidgetConfig.getComponentName(config))) {
                    // Notification rows change the global theme through ThemePicker and add
                    // nothing to the per-widget maps; a style code other than 0 to 3 is ignored.
                    switch (AppWidgetConfig.getStyle(config)) {
                        case 0:
                            ThemePicker.selectTheme(WidgetTheme.notificationSystemDaily);
                            break;
                        case 1:
                            ThemePicker.selectTheme(WidgetTheme.notificationSystemHourly);
                            break;
                        case 2:
                            ThemePicker.selectTheme(WidgetTheme.notificationBackgroundDaily);
                            break;
                        case 3:
                            ThemePicker.selectTheme(WidgetTheme.notificationBackgroundHourly);
                            break;
                    }
                }

                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ApiState.app);

                // 更新 5x2 样式的主题
                if ("WidgetStyle5x2".equals(AppWidgetConfig.getComponentName(config))) {
                    WidgetTheme theme;
                    // Style codes 0, 1 and 102 to 109 map to 5x2 themes. Any other code gives
                    // null, and the row is then skipped.
                    switch (AppWidgetConfig.getStyle(config)) {
                        case 0:
                            theme = WidgetTheme.metal5x2;
                            break;
                        case 1:
                            theme = WidgetTheme.summer5x2;
                            break;
                        case 102:
                            theme = WidgetTheme.warmCabin5x2;
                            break;
                        case 103:
                            theme = WidgetTheme.greenCity5x2;
                            break;
                        case 104:
                            theme = WidgetTheme.tech5x2;
                            break;
                        case 105:
                            theme = WidgetTheme.illustration5x2;
                            break;
                        case 106:
                            theme = WidgetTheme.wafu5x2;
                            break;
                        case 107:
                            theme = WidgetTheme.blackCalendar5x2;
                            break;
                        case 108:
                            theme = WidgetTheme.nature5x2;
                            break;
                        case 109:
                            theme = WidgetTheme.stamp5x2;
                            break;
                        default:
                            theme = null;
                    }
                    // The row's stored appWidgetId is not used. Its theme and city go to every
                    // widget currently placed for the 5x2 provider. Example: a row with style 103
                    // and cityId 7, with widgets 12 and 15 on screen, puts greenCity5x2 and 7
                    // under both 12 and 15.
                    final WidgetHelper helper = WidgetHelper.findHelperForClass(BaseWidget5x2Styles.class);
                    if (theme != null && helper != null) {
                        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ApiState.app, helper.getProviderClass()));
                        for (int appWidgetId : appWidgetIds) {
                            themes.put(appWidgetId, theme);
                            cityIds.put(appWidgetId, AppWidgetConfig.getCityId(config));
                        }
                    }
                }

                // 更新 auto 样式的主题
                if ("WidgetAuto".equals(AppWidgetConfig.getComponentName(config))) {
                    WidgetTheme theme = null;
                    // Only codes 0 and 2 are mapped. Any other code, including 1, leaves theme
                    // null, and the row is skipped.
                    switch (AppWidgetConfig.getStyle(config)) {
                        case 0:
                            theme = WidgetTheme.autoTransparent;
                            break;
                        case 2:
                            theme = WidgetTheme.autoBackground;
                            break;
                    }
                    final WidgetHelper helper = WidgetHelper.findHelperForClass(BaseWidgetAuto.class);
                    if (theme != null && helper != null) {
                        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ApiState.app, helper.getProviderClass()));
                        for (int appWidgetId : appWidgetIds) {
                            themes.put(appWidgetId, theme);
                            cityIds.put(appWidgetId, AppWidgetConfig.getCityId(config));
                        }
                    }
                }
            }

            // A cache is replaced only when at least one entry was collected, so a migration that
            // maps nothing leaves the existing cache contents in place.
            if (themes.size() > 0) {
                WidgetHelper.themeCache = themes;
            }

            if (cityIds.size() > 0) {
                WidgetHelper.cityIdCache = cityIds;
            }
        }

        // The result is only logged. If the delete fails, the file stays, and because updated
        // lives in memory only, the next process will find the file and migrate again.
        boolean deleted = file.delete();
        Log.d(LOG_TAG, "update:delete old database:" + DB_NAME + ", success=" + deleted);

        // Removes the old downloaded theme files under the app's files directory; the result is
        // false when that folder is already absent.
        deleted = deleteRecursively(new File(ApiState.app.getFilesDir().getAbsolutePath() + "/weather.widget/download"));
        Log.d(LOG_TAG, "update:delete old themes: success=" + deleted);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when getReadableDatabase has just created the file. The table then has every
        // column queryAppWidgetConfigs looks up, so the query returns an empty list instead of
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppWidgetConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `componentName` TEXT, `style` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `arg01` TEXT, `arg02` TEXT, `arg03` TEXT, `arg04` TEXT, `arg05` TEXT, `arg06` TEXT, `arg07` TEXT, `arg08` TEXT, `arg09` TEXT)");
    }

    /**
     * Empty: the helper always opens at version 1, so this would run only for a file stored at a
     * lower version, and such a file is left unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Holds the four columns the migration reads from one row; the arg columns are not kept. The
     * static accessors take the instance as their first argument, and each setter returns the
     * value it stored.
     */
    public static class AppWidgetConfig {
        public String componentName;
        public int appWidgetId;
        public int style;
        public int cityId;

        public static String getComponentName(AppWidgetConfig obj) {
            return obj.componentName;
        }

        public static String setComponentName(AppWidgetConfig obj, String componentName) {
            obj.componentName = componentName;
            return componentName;
        }

        public static int getStyle(AppWidgetConfig appWidgetConfig) {
            return appWidgetConfig.style;
        }

        public static int setStyle(AppWidgetConfig obj, int style) {
            obj.style = style;
            return style;
        }

        public static int getCityId(AppWidgetConfig appWidgetConfig) {
            return appWidgetConfig.cityId;
        }

        public static int setCityId(AppWidgetConfig obj, int cityId) {
            obj.cityId = cityId;
            return cityId;
        }

        public static int setAppWidgetId(AppWidgetConfig obj, int appWidgetId) {
            obj.appWidgetId = appWidgetId;
            return appWidgetId;
        }

        /**
         * Used when the migration logs the whole list at debug level.
         */
        @Override
        public String toString() {
            return "AppWidgetConfig{" +
                    "componentName='" + componentName + '\'' +
                    ", appWidgetId=" + appWidgetId +
                    ", style=" + style +
                    ", cityId=" + cityId +
                    '}';
        }
    }
}
