/*
 * Stores widget configurations in a single SQLite table and republishes the whole table through
 * one shared LiveData after each successful write. Every operation builds a fresh helper through
 * get(), opens the database, runs one statement inside a transaction or one query, and closes the
 * database in finally. Writes commit only when a row was affected, and only then call
 * notifyLiveData, which reloads all rows and hands the new list to observers. Every static method
 * except the LiveData getter and the column lookup is synchronized on the class, so those writes,
 * reads and refreshes run one at a time.
 */
package ixsanix.lib.appwidget.database.newimp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.database.AppWidgetConfig;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetConfigDataBaseImp extends SQLiteOpenHelper {

    public static final String TAG = AppWidgetConfigDataBaseImp.class.getSimpleName();
    /**
     * Created lazily by notifyLiveData and shared by all callers; each refresh replaces its value
     * with a new list holding every row, never a partial change.
     */
    private static MutableLiveData<List<AppWidgetConfig>> listLiveData;

    private AppWidgetConfigDataBaseImp() {
        // Opens the database under a fixed file name with schema version 1, using the application
        // context held by the library class.
        super(CowWeatherAppWidgetLib.getApplication(), "database.fenvaro.weather.widget.20190307", null, 1);
    }

    /**
     * Returns a new helper on every call, without caching; the warning fires on the main thread
     * because all work runs on the caller's thread and touches disk.
     */
    public static AppWidgetConfigDataBaseImp get() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(TAG, "get AppWidgetConfigDataBaseImp in main thread!!");
        }
        return new AppWidgetConfigDataBaseImp();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the column set matches the
        // AppWidgetConfig fields, and AUTOINCREMENT means ids of deleted rows are not handed out
        // again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppWidgetConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `componentName` TEXT, `style` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `arg01` TEXT, `arg02` TEXT, `arg03` TEXT, `arg04` TEXT, `arg05` TEXT, `arg06` TEXT, `arg07` TEXT, `arg08` TEXT, `arg09` TEXT)");
    }

    /**
     * With the version fixed at 1 this hook is not reached; raising the version passed to super
     * also needs steps here, or existing tables keep their old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns how many rows carry the given component name, or 0 when none match or the query
     * throws.
     */
    public synchronized static int queryAppWidgetConfigCount(String componentName) {
        SQLiteDatabase db = get().getReadableDatabase();
        Cursor cursor = null;
        try {
            // count() with no argument counts rows like count(*), so the cursor always has exactly
            // one row.
            cursor = db.rawQuery("SELECT count() FROM AppWidgetConfig WHERE componentName = (?)", new String[]{componentName});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAppWidgetConfigCount: ", e);
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return 0;
    }

    /**
     * Deletes every row for the component; with a null name the comparison "= NULL" never matches,
     * so nothing is deleted and no refresh happens.
     */
    public static synchronized void disableAppWidgetConfig(String componentName) {
        boolean needUpdate = false;
        SQLiteDatabase db = get().getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("DELETE FROM AppWidgetConfig WHERE componentName=(?)");
        db.beginTransaction();
        try {
            if (componentName == null)
                statement.bindNull(1);
            else statement.bindString(1, componentName);
            int effectDataCount = statement.executeUpdateDelete();
            // Committing only when rows were removed means a no-op delete ends with a rollback,
            // which changes nothing, and skips the refresh.
            if (effectDataCount > 0) {
                db.setTransactionSuccessful();
                needUpdate = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "disableAppWidgetConfig: ", e);
        } finally {
            statement.clearBindings();
            statement.close();
            db.endTransaction();
            db.close();
        }
        if (needUpdate) {
            // Called after the transaction ended and the database closed, so the reload reads the
            // committed state.
            notifyLiveData();
        }
    }


    /**
     * Keeps only the row with the given id for this component. Example: rows 3, 5 and 8 share the
     * name; passing id 5 deletes 3 and 8, so the count query then returns 1.
     */
    public static synchronized void disableAppWidgetConfig(String componentName, int id) {
        boolean needUpdate = false;
        SQLiteDatabase db = get().getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("DELETE FROM AppWidgetConfig WHERE componentName=(?) AND id != ?");
        db.beginTransaction();
        try {
            if (componentName == null)
                statement.bindNull(1);
            else statement.bindString(1, componentName);
            statement.bindLong(2, id);
            int effectDataCount = statement.executeUpdateDelete();
            if (effectDataCount > 0) {
                db.setTransactionSuccessful();
                needUpdate = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "disableAppWidgetConfig: ", e);
        } finally {
            statement.clearBindings();
            statement.close();
            db.endTransaction();
            db.close();
        }
        if (needUpdate) {
            notifyLiveData();
        }
    }

    /**
     * Inserts a new row or replaces the row with the same id, then refreshes the LiveData.
     * Example: id 0 becomes NULL through nullif, so SQLite assigns the next id; id 5 deletes any
     * existing row 5 and writes this one in its place.
     */
    public static synchronized void insertAppWidgetConfig(AppWidgetConfig appWidgetConfig) {
        boolean needUpdate = false;
        SQLiteDatabase db = get().getWritableDatabase();
        SQLiteStatement insertStatement = db.compileStatement("INSERT OR REPLACE INTO `AppWidgetConfig`(`id`,`appWidgetId`,`componentName`,`style`,`cityId`,`arg01`,`arg02`,`arg03`,`arg04`,`arg05`,`arg06`,`arg07`,`arg08`,`arg09`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)");
        db.beginTransaction();
        try {
            insertStatement.bindLong(1, appWidgetConfig.id);
            insertStatement.bindLong(2, appWidgetConfig.appWidgetId);
            if (appWidgetConfig.componentName == null)
                insertStatement.bindNull(3);
            else insertStatement.bindString(3, appWidgetConfig.componentName);
            insertStatement.bindLong(4, appWidgetConfig.style);
            insertStatement.bindLong(5, appWidgetConfig.cityId);
            if (appWidgetConfig.arg01 == null)
                insertStatement.bindNull(6);
            else insertStatement.bindString(6, appWidgetConfig.arg01);
            if (appWidgetConfig.arg02 == null)
                insertStatement.bindNull(7);
            else insertStatement.bindString(7, appWidgetConfig.arg02);
            if (appWidgetConfig.arg03 == null)
                insertStatement.bindNull(8);
            else insertStatement.bindString(8, appWidgetConfig.arg03);
            if (appWidgetConfig.arg04 == null)
                insertStatement.bindNull(9);
            else insertStatement.bindString(9, appWidgetConfig.arg04);
            if (appWidgetConfig.arg05 == null)
                insertStatement.bindNull(10);
            else insertStatement.bindString(10, appWidgetConfig.arg05);
            if (appWidgetConfig.arg06 == null)
                insertStatement.bindNull(11);
            else insertStatement.bindString(11, appWidgetConfig.arg06);
            if (appWidgetConfig.arg07 == null)
                insertStatement.bindNull(12);
            else insertStatement.bindString(12, appWidgetConfig.arg07);
            if (appWidgetConfig.arg08 == null)
                insertStatement.bindNull(13);
            else insertStatement.bindString(13, appWidgetConfig.arg08);
            if (appWidgetConfig.arg09 == null)
                insertStatement.bindNull(14);
            else insertStatement.bindString(14, appWidgetConfig.arg09);
            // executeInsert returns the new row id, or -1 when nothing was inserted; only a real
            // row commits and triggers the refresh.
            long rowId = insertStatement.executeInsert();
            if (rowId != -1) {
                db.setTransactionSuccessful();
                needUpdate = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "insertAppWidgetConfig: ", e);
        } finally {
            insertStatement.clearBindings();
            insertStatement.close();
            db.endTransaction();
            db.close();
        }
        if (needUpdate) {
            notifyLiveData();
        }
    }

    /**
     * Overwrites every column of the row whose id matches config.id; id is rewritten to its own
     * value, so no key changes. When no row has that id the count is 0, so nothing is committed
     * and observers are not notified.
     */
    public synchronized static void updateAppWidgetConfig(AppWidgetConfig appWidgetConfig) {
        boolean needUpdate = false;
        SQLiteDatabase db = get().getWritableDatabase();
        SQLiteStatement updateStatement = db.compileStatement("UPDATE OR IGNORE `AppWidgetConfig` SET `id` = ?,`appWidgetId` = ?,`componentName` = ?,`style` = ?,`cityId` = ?,`arg01` = ?,`arg02` = ?,`arg03` = ?,`arg04` = ?,`arg05` = ?,`arg06` = ?,`arg07` = ?,`arg08` = ?,`arg09` = ? WHERE `id` = ?");
        db.beginTransaction();
        try {
            updateStatement.bindLong(1, appWidgetConfig.id);
            updateStatement.bindLong(2, appWidgetConfig.appWidgetId);
            if (appWidgetConfig.componentName == null)
                updateStatement.bindNull(3);
            else updateStatement.bindString(3, appWidgetConfig.componentName);
            updateStatement.bindLong(4, appWidgetConfig.style);
            updateStatement.bindLong(5, appWidgetConfig.cityId);
            if (appWidgetConfig.arg01 == null)
                updateStatement.bindNull(6);
            else updateStatement.bindString(6, appWidgetConfig.arg01);
            if (appWidgetConfig.arg02 == null)
                updateStatement.bindNull(7);
            else updateStatement.bindString(7, appWidgetConfig.arg02);
            if (appWidgetConfig.arg03 == null)
                updateStatement.bindNull(8);
            else updateStatement.bindString(8, appWidgetConfig.arg03);
            if (appWidgetConfig.arg04 == null)
                updateStatement.bindNull(9);
            else updateStatement.bindString(9, appWidgetConfig.arg04);
            if (appWidgetConfig.arg05 == null)
                updateStatement.bindNull(10);
            else updateStatement.bindString(10, appWidgetConfig.arg05);
            if (appWidgetConfig.arg06 == null)
                updateStatement.bindNull(11);
            else updateStatement.bindString(11, appWidgetConfig.arg06);
            if (appWidgetConfig.arg07 == null)
                updateStatement.bindNull(12);
            else updateStatement.bindString(12, appWidgetConfig.arg07);
            if (appWidgetConfig.arg08 == null)
                updateStatement.bindNull(13);
            else updateStatement.bindString(13, appWidgetConfig.arg08);
            if (appWidgetConfig.arg09 == null)
                updateStatement.bindNull(14);
            else updateStatement.bindString(14, appWidgetConfig.arg09);
            // The WHERE binding reuses config.id, so the target row is chosen by id alone, not by
            // component name.
            updateStatement.bindLong(15, appWidgetConfig.id);
            int effectDataCount = updateStatement.executeUpdateDelete();
            if (effectDataCount > 0) {
                db.setTransactionSuccessful();
                needUpdate = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "updateAppWidgetConfig: ", e);
        } finally {
            updateStatement.clearBindings();
            updateStatement.close();
            db.endTransaction();
            db.close();
        }
        if (needUpdate) {
            notifyLiveData();
        }
    }

    /**
     * Returns one row whose component name matches, or null when none matches or the query throws;
     * without ORDER BY, which row comes back when several match is up to SQLite.
     */
    public static synchronized AppWidgetConfig queryAppWidgetConfig(String componentName) {
        SQLiteDatabase db = get().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM AppWidgetConfig WHERE componentName = (?) limit 1", new String[]{componentName});
            if (cursor != null) {
                // Column positions are resolved before moving the cursor; a missing column throws,
                // which the catch logs before returning null.
                int idColumnIndex = getColumnIndexOrThrow(cursor, "id");
                int appWidgetIdColumnIndex = getColumnIndexOrThrow(cursor, "appWidgetId");
                int componentNameColumnIndex = getColumnIndexOrThrow(cursor, "componentName");
                int styleColumnIndex = getColumnIndexOrThrow(cursor, "style");
                int cityIdColumnIndex = getColumnIndexOrThrow(cursor, "cityId");
                int arg01ColumnIndex = getColumnIndexOrThrow(cursor, "arg01");
                int arg02ColumnIndex = getColumnIndexOrThrow(cursor, "arg02");
                int arg03ColumnIndex = getColumnIndexOrThrow(cursor, "arg03");
                int arg04ColumnIndex = getColumnIndexOrThrow(cursor, "arg04");
                int arg05ColumnIndex = getColumnIndexOrThrow(cursor, "arg05");
                int arg06ColumnIndex = getColumnIndexOrThrow(cursor, "arg06");
                int arg07ColumnIndex = getColumnIndexOrThrow(cursor, "arg07");
                int arg08ColumnIndex = getColumnIndexOrThrow(cursor, "arg08");
                int arg09ColumnIndex = getColumnIndexOrThrow(cursor, "arg09");
                AppWidgetConfig appWidgetConfig = null;
                // moveToFirst is false on an empty result, so appWidgetConfig stays null and null
                // is returned.
                if (cursor.moveToFirst()) {
                    appWidgetConfig = new AppWidgetConfig();
                    appWidgetConfig.id = cursor.getInt(idColumnIndex);
                    appWidgetConfig.appWidgetId = cursor.getInt(appWidgetIdColumnIndex);
                    appWidgetConfig.componentName = cursor.getString(componentNameColumnIndex);
                    appWidgetConfig.style = cursor.getInt(styleColumnIndex);
                    appWidgetConfig.cityId = cursor.getInt(cityIdColumnIndex);
                    appWidgetConfig.arg01 = cursor.getString(arg01ColumnIndex);
                    appWidgetConfig.arg02 = cursor.getString(arg02ColumnIndex);
                    appWidgetConfig.arg03 = cursor.getString(arg03ColumnIndex);
                    appWidgetConfig.arg04 = cursor.getString(arg04ColumnIndex);
                    appWidgetConfig.arg05 = cursor.getString(arg05ColumnIndex);
                    appWidgetConfig.arg06 = cursor.getString(arg06ColumnIndex);
                    appWidgetConfig.arg07 = cursor.getString(arg07ColumnIndex);
                    appWidgetConfig.arg08 = cursor.getString(arg08ColumnIndex);
                    appWidgetConfig.arg09 = cursor.getString(arg09ColumnIndex);
                }
                return appWidgetConfig;
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAppWidgetConfig: ", e);
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * On the first call the table is loaded on the calling thread before the LiveData is returned;
     * later calls return the same instance without reading the database.
     */
    public static LiveData<List<AppWidgetConfig>> queryAppWidgetConfig() {
        if (listLiveData == null)
            notifyLiveData();
        return listLiveData;
    }

    /**
     * Reloads every row and publishes the list; it creates the LiveData on first use, and it runs
     * on whatever thread the caller is on.
     */
    private synchronized static void notifyLiveData() {
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
        }

        SQLiteDatabase db = get().getReadableDatabase();
        Cursor cursor = null;
        try {
            // An empty argument array because the query has no placeholders.
            cursor = db.rawQuery("SELECT * FROM AppWidgetConfig", new String[0]);
            if (cursor != null) {
                int idColumnIndex = getColumnIndexOrThrow(cursor, "id");
                int appWidgetIdColumnIndex = getColumnIndexOrThrow(cursor, "appWidgetId");
                int componentNameColumnIndex = getColumnIndexOrThrow(cursor, "componentName");
                int styleColumnIndex = getColumnIndexOrThrow(cursor, "style");
                int cityIdColumnIndex = getColumnIndexOrThrow(cursor, "cityId");
                int arg01ColumnIndex = getColumnIndexOrThrow(cursor, "arg01");
                int arg02ColumnIndex = getColumnIndexOrThrow(cursor, "arg02");
                int arg03ColumnIndex = getColumnIndexOrThrow(cursor, "arg03");
                int arg04ColumnIndex = getColumnIndexOrThrow(cursor, "arg04");
                int arg05ColumnIndex = getColumnIndexOrThrow(cursor, "arg05");
                int arg06ColumnIndex = getColumnIndexOrThrow(cursor, "arg06");
                int arg07ColumnIndex = getColumnIndexOrThrow(cursor, "arg07");
                int arg08ColumnIndex = getColumnIndexOrThrow(cursor, "arg08");
                int arg09ColumnIndex = getColumnIndexOrThrow(cursor, "arg09");
                // getCount sizes the list to the row count up front, so adding rows never grows
                // it.
                List<AppWidgetConfig> resultList = new ArrayList<>(cursor.getCount());
                // A new cursor starts before the first row, so moveToNext visits each row once; an
                // empty table gives an empty list, not null.
                while (cursor.moveToNext()) {
                    AppWidgetConfig appWidgetConfig = new AppWidgetConfig();
                    appWidgetConfig.id = cursor.getInt(idColumnIndex);
                    appWidgetConfig.appWidgetId = cursor.getInt(appWidgetIdColumnIndex);
                    appWidgetConfig.componentName = cursor.getString(componentNameColumnIndex);
                    appWidgetConfig.style = cursor.getInt(styleColumnIndex);
                    appWidgetConfig.cityId = cursor.getInt(cityIdColumnIndex);
                    appWidgetConfig.arg01 = cursor.getString(arg01ColumnIndex);
                    appWidgetConfig.arg02 = cursor.getString(arg02ColumnIndex);
                    appWidgetConfig.arg03 = cursor.getString(arg03ColumnIndex);
                    appWidgetConfig.arg04 = cursor.getString(arg04ColumnIndex);
                    appWidgetConfig.arg05 = cursor.getString(arg05ColumnIndex);
                    appWidgetConfig.arg06 = cursor.getString(arg06ColumnIndex);
                    appWidgetConfig.arg07 = cursor.getString(arg07ColumnIndex);
                    appWidgetConfig.arg08 = cursor.getString(arg08ColumnIndex);
                    appWidgetConfig.arg09 = cursor.getString(arg09ColumnIndex);
                    resultList.add(appWidgetConfig);
                }

                // setValue is only allowed on the main thread and delivers at once; from other
                // threads postValue hands the list over later, so observers may see it after this
                // method returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listLiveData.setValue(resultList);
                } else {
                    listLiveData.postValue(resultList);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyLiveData: ", e);
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
    }

    /**
     * Looks up the column by its plain name, then by its backquoted name;
     * Cursor.getColumnIndexOrThrow throws IllegalArgumentException when neither is found.
     */
    static private int getColumnIndexOrThrow(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0) return index;
        return cursor.getColumnIndexOrThrow("`" + column + "`");
    }

}
