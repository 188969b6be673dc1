/*
 * Stores and reads weather alerts per city in a SQLite table, getting the database from
 * WeatherDatabase.newInstance() on each call. Saving replaces a city's alerts in one transaction:
 * it deletes the city's rows, then inserts each non-null entity through one compiled statement and
 * writes the new row id back into that entity. Querying maps every column of the city's rows back
 * into fresh entities. Flag updates set a named column to 1 for a single alert of a city. Every
 * method closes the database it opened in its finally block, so no connection stays open between
 * calls.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlertDao {
    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "g";

    /**
     * Returns true only after every insert succeeded and the transaction was marked successful. It
     * returns false for a null list or on any exception; in that case endTransaction rolls back,
     * so the delete is undone and the old rows stay. An empty list deletes all of the city's rows
     * and returns true. The delete uses the cityId argument, but each row is inserted with the
     * entity's own getCityId().
     */
    public static boolean saveWeatherAlerts(int cityId, List<WeatherAlertEntity> entityList) {
        if (entityList == null)
            return false;
        // Start point for the timing log in finally; for example, a 2,500,000 ns difference
        // divided by 1000000f logs 2.5, in milliseconds.
        long time = System.nanoTime();
        SQLiteDatabase writeableDatabase = WeatherDatabase.newInstance().getWritableDatabase();
        // The 28 placeholders are bound by position in this column order, so a column added here
        // must also be bound at the matching index below. nullif(?, 0) turns a bound 0 into NULL,
        // so weatherAlertId is not taken from the entity and the id the database assigns comes
        // back from executeInsert.
        SQLiteStatement sqliteStatement = writeableDatabase.compileStatement("INSERT OR REPLACE INTO " +
                "`WeatherAlertEntity`(`weatherAlertId`,`cityId`,`lastUpdateTime`,`read`,`post`,`dataLang`" +
                ",`countryCode`,`weatherAlertServerId`,`descriptionTextLocalized`,`descriptionTextEnglish`," +
                "`priority`,`classText`,`levelText`,`colorHex`,`sourceText`,`disclaimer`,`areaNameTextLocalized`," +
                "`startTimeText`,`startTimeTimestamp`,`endTimeText`,`endTimeTimestamp`,`lastActionLocalized`," +
                "`lastActionEnglish`,`text`,`summaryTextLocalized`,`haveReadyStatements`,`webMobileLink`," +
                "`webLink`) " +
                "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // The transaction starts after the statement is compiled, so the delete and all inserts
        // commit or roll back together.
        writeableDatabase.beginTransaction();
        try {
            // 删除旧数据
            writeableDatabase.delete("WeatherAlertEntity", "cityId = ?", new String[]{String.valueOf
                    (cityId)});
            // 保存
            for (WeatherAlertEntity entity : entityList) {
                // Null entries are skipped without failing the save, but they still count in the
                // size that is logged.
                if (entity == null)
                    continue;
                // Clears the previous entity's values before binding this one.
                sqliteStatement.clearBindings();
                // Forces the id to 0 so that nullif stores NULL. Any id the caller set is
                // discarded, and the caller's object is changed in place.
                entity.setWeatherAlertId(0);
                sqliteStatement.bindLong(1, entity.getWeatherAlertId());
                sqliteStatement.bindLong(2, entity.getCityId());
                sqliteStatement.bindLong(3, entity.getLastUpdateTime());
                // Booleans are stored as 1 or 0, and queryWeatherAlerts reads them back with != 0.
                sqliteStatement.bindLong(4, entity.isRead() ? 1 : 0);
                sqliteStatement.bindLong(5, entity.isPost() ? 1 : 0);
                // Android's bindString rejects null, so each nullable string needs an explicit
                // bindNull branch.
                if (entity.getDataLang() == null)
                    sqliteStatement.bindNull(6);
                else
                    sqliteStatement.bindString(6, entity.getDataLang());
                if (entity.getCountryCode() == null)
                    sqliteStatement.bindNull(7);
                else
                    sqliteStatement.bindString(7, entity.getCountryCode());
                sqliteStatement.bindLong(8, entity.getWeatherAlertServerId());
                if (entity.getDescriptionTextLocalized() == null)
                    sqliteStatement.bindNull(9);
                else
                    sqliteStatement.bindString(9, entity.getDescriptionTextLocalized());
                if (entity.getDescriptionTextEnglish() == null)
                    sqliteStatement.bindNull(10);
                else
                    sqliteStatement.bindString(10, entity.getDescriptionTextEnglish());
                sqliteStatement.bindLong(11, entity.getPriority());
                if (entity.getClassText() == null)
                    sqliteStatement.bindNull(12);
                else
                    sqliteStatement.bindString(12, entity.getClassText());
                if (entity.getLevelText() == null)
                    sqliteStatement.bindNull(13);
                else
                    sqliteStatement.bindString(13, entity.getLevelText());
                if (entity.getColorHex() == null)
                    sqliteStatement.bindNull(14);
                else
                    sqliteStatement.bindString(14, entity.getColorHex());
                if (entity.getSourceText() == null)
                    sqliteStatement.bindNull(15);
                else
                    sqliteStatement.bindString(15, entity.getSourceText());
                if (entity.getDisclaimer() == null)
                    sqliteStatement.bindNull(16);
                else
                    sqliteStatement.bindString(16, entity.getDisclaimer());
                if (entity.getAreaNameTextLocalized() == null)
                    sqliteStatement.bindNull(17);
                else
                    sqliteStatement.bindString(17, entity.getAreaNameTextLocalized());
                if (entity.getStartTimeText() == null)
                    sqliteStatement.bindNull(18);
                else
                    sqliteStatement.bindString(18, entity.getStartTimeText());
                sqliteStatement.bindLong(19, entity.getStartTimeTimestamp());
                if (entity.getEndTimeText() == null)
                    sqliteStatement.bindNull(20);
                else
                    sqliteStatement.bindString(20, entity.getEndTimeText());
                sqliteStatement.bindLong(21, entity.getEndTimeTimestamp());
                if (entity.getLastActionLocalized() == null)
                    sqliteStatement.bindNull(22);
                else
                    sqliteStatement.bindString(22, entity.getLastActionLocalized());
                if (entity.getLastActionEnglish() == null)
                    sqliteStatement.bindNull(23);
                else
                    sqliteStatement.bindString(23, entity.getLastActionEnglish());
                if (entity.getText() == null)
                    sqliteStatement.bindNull(24);
                else
                    sqliteStatement.bindString(24, entity.getText());
                if (entity.getSummaryTextLocalized() == null)
                    sqliteStatement.bindNull(25);
                else
                    sqliteStatement.bindString(25, entity.getSummaryTextLocalized());
                sqliteStatement.bindLong(26, entity.isHaveReadyStatements() ? 1 : 0);
                if (entity.getWebMobileLink() == null)
                    sqliteStatement.bindNull(27);
                else
                    sqliteStatement.bindString(27, entity.getWebMobileLink());
                if (entity.getWebLink() == null)
                    sqliteStatement.bindNull(28);
                else
                    sqliteStatement.bindString(28, entity.getWebLink());
                // executeInsert returns the new row id, or -1 if the insert failed.
                long column = sqliteStatement.executeInsert();
                if (column == -1) {
                    // Throwing here goes to the catch before setTransactionSuccessful runs, so the
                    // whole batch, including the delete, is rolled back.
                    throw new IllegalStateException("insert WeatherAlertEntity return -1");
                }
                // The id is narrowed to int to match the entity's field, so row ids above
                // Integer.MAX_VALUE would wrap.
                entity.setWeatherAlertId((int) column);
            }
            // Marked successful only after the loop has finished. The return below still runs
            // finally, and endTransaction there commits.
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and control falls through to return false.
            Log.e(TAG, "saveWeatherAlertEntity: ", e);
        } finally {
            // The statement is closed before the transaction ends. endTransaction commits or rolls
            // back depending on whether setTransactionSuccessful was reached.
            sqliteStatement.clearBindings();
            sqliteStatement.close();
            writeableDatabase.endTransaction();
            writeableDatabase.close();
            // entityList cannot be null here, because the null case returned before the try.
            Log.d(TAG, "WeatherDatabase.saveWeatherAlertEntity:size=" + entityList.size() + ", useTime=" + ((System
                    .nanoTime() - time) / 1000000f));
        }
        return false;
    }

    /**
     * Returns every row for cityId, with no ORDER BY, as new entities. The list is empty when the
     * city has no rows, and the method returns null if anything throws, so callers can tell
     * failure from "no alerts".
     */
    public static List<WeatherAlertEntity> queryWeatherAlerts(int cityId) {
        SQLiteDatabase readableDatabase = WeatherDatabase.newInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // cityId is passed as a string selection argument instead of being concatenated into
            // the SQL.
            cursor = readableDatabase.rawQuery("SELECT * FROM WeatherAlertEntity WHERE cityId = (?) ", new String[]{"" + cityId});
            // Column positions are looked up once before the loop and reused for every row.
            final int indexOFWeatherAlertId = WeatherDatabase.getColumnIndex(cursor, "weatherAlertId");
            final int indexOfCityId = WeatherDatabase.getColumnIndex(cursor, "cityId");
            final int indexOfLastUpdateTime = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
            final int indexOfRead = WeatherDatabase.getColumnIndex(cursor, "read");
            final int indexOfPost = WeatherDatabase.getColumnIndex(cursor, "post");
            final int indexOfDataLang = WeatherDatabase.getColumnIndex(cursor, "dataLang");
            final int indexOfCountryCode = WeatherDatabase.getColumnIndex(cursor, "countryCode");
            final int indexOfWeatherAlertServerId = WeatherDatabase.getColumnIndex(cursor, "weatherAlertServerId");
            final int indexOfDescriptionTextLocalized = WeatherDatabase.getColumnIndex(cursor,
                    "descriptionTextLocalized");
            final int indexOfDescriptionTextEnglish = WeatherDatabase.getColumnIndex(cursor,
                    "descriptionTextEnglish");
            final int indexOfPriority = WeatherDatabase.getColumnIndex(cursor, "priority");
            final int indexOfClassText = WeatherDatabase.getColumnIndex(cursor, "classText");
            final int indexOfLevelText = WeatherDatabase.getColumnIndex(cursor, "levelText");
            final int indexOfColorHex = WeatherDatabase.getColumnIndex(cursor, "colorHex");
            final int indexOfSourceText = WeatherDatabase.getColumnIndex(cursor, "sourceText");
            final int indexOfDisclaimer = WeatherDatabase.getColumnIndex(cursor, "disclaimer");
            final int indexOfAreaNameTextLocalized = WeatherDatabase.getColumnIndex(cursor,
                    "areaNameTextLocalized");
            final int indexOfStartTimeText = WeatherDatabase.getColumnIndex(cursor, "startTimeText");
            final int indexOfStartTimeTimestamp = WeatherDatabase.getColumnIndex(cursor, "startTimeTimestamp");
            final int indexOfEndTimeText = WeatherDatabase.getColumnIndex(cursor, "endTimeText");
            final int indexOfEndTimeTimestamp = WeatherDatabase.getColumnIndex(cursor, "endTimeTimestamp");
            final int indexOfLastActionLocalized = WeatherDatabase.getColumnIndex(cursor, "lastActionLocalized");
            final int indexOfLastActionEnglish = WeatherDatabase.getColumnIndex(cursor, "lastActionEnglish");
            final int indexOfText = WeatherDatabase.getColumnIndex(cursor, "text");
            final int indexOfSummaryTextLocalized = WeatherDatabase.getColumnIndex(cursor, "summaryTextLocalized");
            final int indexOfHaveReadyStatements = WeatherDatabase.getColumnIndex(cursor, "haveReadyStatements");
            final int indexOfWebMobileLink = WeatherDatabase.getColumnIndex(cursor, "webMobileLink");
            final int indexOfWebLink = WeatherDatabase.getColumnIndex(cursor, "webLink");
            // Pre-sized to the row count so the list does not grow while rows are added.
            List<WeatherAlertEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                WeatherAlertEntity weatherAlert = new WeatherAlertEntity();
                // Read as int, the same width the save path narrows the generated id to.
                weatherAlert.setWeatherAlertId(cursor.getInt(indexOFWeatherAlertId));
                weatherAlert.setCityId(cursor.getInt(indexOfCityId));
                weatherAlert.setLastUpdateTime(cursor.getLong(indexOfLastUpdateTime));
                // Non-zero means true, matching the 1 or 0 written by saveWeatherAlerts.
                weatherAlert.setRead(cursor.getInt(indexOfRead) != 0);
                weatherAlert.setPost(cursor.getInt(indexOfPost) != 0);
                // Strings saved with bindNull come back as null from a SQLite cursor, so these
                // fields keep their null values after a round trip.
                weatherAlert.setDataLang(cursor.getString(indexOfDataLang));
                weatherAlert.setCountryCode(cursor.getString(indexOfCountryCode));
                // The server id and timestamps are read as long and priority as int, the same
                // widths used when binding them.
                weatherAlert.setWeatherAlertServerId(cursor.getLong(indexOfWeatherAlertServerId));
                weatherAlert.setDescriptionTextLocalized(cursor.getString(indexOfDescriptionTextLocalized));
                weatherAlert.setDescriptionTextEnglish(cursor.getString(indexOfDescriptionTextEnglish));
                weatherAlert.setPriority(cursor.getInt(indexOfPriority));
                weatherAlert.setClassText(cursor.getString(indexOfClassText));
                weatherAlert.setLevelText(cursor.getString(indexOfLevelText));
                weatherAlert.setColorHex(cursor.getString(indexOfColorHex));
                weatherAlert.setSourceText(cursor.getString(indexOfSourceText));
                weatherAlert.setDisclaimer(cursor.getString(indexOfDisclaimer));
                weatherAlert.setAreaNameTextLocalized(cursor.getString(indexOfAreaNameTextLocalized));
                weatherAlert.setStartTimeText(cursor.getString(indexOfStartTimeText));
                weatherAlert.setStartTimeTimestamp(cursor.getLong(indexOfStartTimeTimestamp));
                weatherAlert.setEndTimeText(cursor.getString(indexOfEndTimeText));
                weatherAlert.setEndTimeTimestamp(cursor.getLong(indexOfEndTimeTimestamp));
                weatherAlert.setLastActionLocalized(cursor.getString(indexOfLastActionLocalized));
                weatherAlert.setLastActionEnglish(cursor.getString(indexOfLastActionEnglish));
                weatherAlert.setText(cursor.getString(indexOfText));
                weatherAlert.setSummaryTextLocalized(cursor.getString(indexOfSummaryTextLocalized));
                weatherAlert.setHaveReadyStatements(cursor.getInt(indexOfHaveReadyStatements) != 0);
                weatherAlert.setWebMobileLink(cursor.getString(indexOfWebMobileLink));
                weatherAlert.setWebLink(cursor.getString(indexOfWebLink));
                // Each row becomes a new entity, and nothing is shared between the returned
                // objects.
                result.add(weatherAlert);
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "queryWeatherAlertEntity: ", e);
        } finally {
            if (cursor != null) {
                // The cursor is closed before the database, and only if rawQuery produced one.
                cursor.close();
            }
            // The database closes only after the list is fully built, so the returned entities do
            // not depend on an open connection.
            readableDatabase.close();
        }
        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * Sets the post column to 1 for one alert of the city through updateFlag. Errors are logged
     * there and not reported to the caller.
     */
    public static void markPosted(int cityId, int alertId) {
        updateFlag(cityId, alertId, "post");
    }

    /**
     * key is concatenated into the SQL as a column name, because placeholders can bind values but
     * not identifiers, so it must name an existing column such as post. If no row matches cityId
     * and alertId, nothing changes and no error is raised. Failures are only logged, and there is
     * no return value.
     */
    public static void updateFlag(int cityId, int alertId, String key) {
        SQLiteDatabase sqLiteDatabase = WeatherDatabase.newInstance().getWritableDatabase();
        // The statement is compiled before any transaction starts, so a bad key throws from here
        // before the try block.
        SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("UPDATE WeatherAlertEntity SET "
                + key + " = 1 WHERE cityId = (?) AND weatherAlertId = (?)");
        // Index 1 is cityId and index 2 is alertId, in the order of the placeholders in the WHERE
        // clause.
        sqLiteStatement.bindLong(1, cityId);
        sqLiteStatement.bindLong(2, alertId);
        sqLiteDatabase.beginTransaction();
        try {
            // The count of changed rows is ignored, so updating a missing alert looks the same as
            // updating an existing one.
            sqLiteStatement.executeUpdateDelete();
            // Only reached if the update did not throw, so a failed update is rolled back by
            // endTransaction.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "saveReadOrPostImp: " + key, e);
        } finally {
            // Bindings are cleared and the statement is closed before the transaction ends, in the
            // same order as the save path.
            sqLiteStatement.clearBindings();
            sqLiteStatement.close();
            sqLiteDatabase.endTransaction();
            // The database is closed on every path, including after a logged failure.
            sqLiteDatabase.close();
        }
    }
}
