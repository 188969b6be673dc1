/*
 * Reads and writes rows of the CurrentWeatherEntity SQLite table, mapping each column to a field
 * of CurrentWeatherEntity. queryByCityId opens a readable database, copies every row for one city
 * into new entities and closes the cursor and database before returning. saveAll opens a writable
 * database and, inside one transaction, deletes the city's stored rows and inserts the given
 * entities through one reused compiled statement, writing each generated row id back into its
 * entity. Failures inside the try blocks are logged and reported as null or false rather than
 * thrown. The column names and their order in the SQL must match the cursor reads and the bind
 * indices.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.CurrentWeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag: both methods are static and obtain and close their own
 * database, so nothing is shared between calls.
 */
public class CurrentWeatherDao {

    /**
     * Tag passed to Log.e by both methods when a query or save fails.
     */
    public static final String logTag = "c";

    /**
     * Returns the rows whose cityId equals the argument as new entities, in cursor order. If no
     * row matches, the list is empty; on a null cursor or any exception it is null. Callers must
     * therefore tell null (failure) from empty (no stored data).
     */
    public static List<CurrentWeatherEntity> queryByCityId(int cityId) {
        // The database obtained here is closed in the finally block, so each call gets a fresh
        // handle from newInstance().
        SQLiteDatabase db = WeatherDatabase.newInstance().getReadableDatabase();
        Cursor cursor = null;
        try {

            // rawQuery takes selection arguments only as strings, so the id is converted first.
            // For example, 42 is bound as "42" and SQLite compares it against the cityId column.
            cursor = db.rawQuery("SELECT * FROM CurrentWeatherEntity WHERE cityId = (?) ",
                                        new String[]{cityId+""});
            // This early return still runs the finally block, which closes the database; the
            // cursor is null there, so it is skipped.
            if(null == cursor) return null;
            // Each column index is looked up once, before the row loop, so every row read reuses
            // the cached positions. They come from the SELECT * result, so renaming a table column
            // needs a matching change here and in saveAll.
            int ind_currentWeatherId = WeatherDatabase.getColumnIndex(cursor, "currentWeatherId");
            int ind_cityId = WeatherDatabase.getColumnIndex(cursor, "cityId");
            int ind_lastUpdateTime = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
            int ind_dataLang = WeatherDatabase.getColumnIndex(cursor, "dataLang");
            int ind_localTimeText = WeatherDatabase.getColumnIndex(cursor, "localTimeText");
            int ind_unixTimestamp = WeatherDatabase.getColumnIndex(cursor, "unixTimestamp");
            int ind_weatherTextLocalized = WeatherDatabase.getColumnIndex(cursor, "weatherTextLocalized");
            int ind_weatherIconId = WeatherDatabase.getColumnIndex(cursor, "weatherIconId");
            int ind_isDayTime = WeatherDatabase.getColumnIndex(cursor, "isDayTime");
            int ind_temperatureC = WeatherDatabase.getColumnIndex(cursor, "temperatureC");
            int ind_realFeelTemperatureC = WeatherDatabase.getColumnIndex(cursor, "realFeelTemperatureC");
            int ind_realFeelTemperatureShadeC = WeatherDatabase.getColumnIndex(cursor, "realFeelTemperatureShadeC");
            int ind_relativeHumidity = WeatherDatabase.getColumnIndex(cursor, "relativeHumidity");
            int ind_dewPointC = WeatherDatabase.getColumnIndex(cursor, "dewPointC");
            int ind_windDirectionDegrees = WeatherDatabase.getColumnIndex(cursor, "windDirectionDegrees");
            int ind_windDirectionTextLocalized = WeatherDatabase.getColumnIndex(cursor, "windDirectionTextLocalized");
            int ind_windDirectionTextEnglish = WeatherDatabase.getColumnIndex(cursor, "windDirectionTextEnglish");
            int ind_windSpeedKmh = WeatherDatabase.getColumnIndex(cursor, "windSpeedKmh");
            int ind_windGustSpeedKmh = WeatherDatabase.getColumnIndex(cursor, "windGustSpeedKmh");
            int ind_uvIndex = WeatherDatabase.getColumnIndex(cursor, "uvIndex");
            int ind_uvIndexTextLocalized = WeatherDatabase.getColumnIndex(cursor, "uvIndexTextLocalized");
            int ind_visibilityKm = WeatherDatabase.getColumnIndex(cursor, "visibilityKm");
            int ind_cloudCoverRate = WeatherDatabase.getColumnIndex(cursor, "cloudCoverRate");
            int ind_ceilingMeter = WeatherDatabase.getColumnIndex(cursor, "ceilingMeter");
            int ind_pressureMb = WeatherDatabase.getColumnIndex(cursor, "pressureMb");
            int ind_pressureTendencyTextLocalized = WeatherDatabase.getColumnIndex(cursor, "pressureTendencyTextLocalized");
            int ind_past24HourTemperatureDepartureC = WeatherDatabase.getColumnIndex(cursor, "past24HourTemperatureDepartureC");
            int ind_apparentTemperatureC = WeatherDatabase.getColumnIndex(cursor, "apparentTemperatureC");
            int ind_windChillTemperatureC = WeatherDatabase.getColumnIndex(cursor, "windChillTemperatureC");
            int ind_wetBulbTemperatureC = WeatherDatabase.getColumnIndex(cursor, "wetBulbTemperatureC");
            int ind_precipitation1HrMm = WeatherDatabase.getColumnIndex(cursor, "precipitation1HrMm");
            int ind_precipitationSummaryPrecipitationMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPrecipitationMm");
            int ind_precipitationSummaryPastHourMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPastHourMm");
            int ind_precipitationSummaryPast3HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast3HoursMm");
            int ind_precipitationSummaryPast6HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast6HoursMm");
            int ind_precipitationSummaryPast9HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast9HoursMm");
            int ind_precipitationSummaryPast12HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast12HoursMm");
            int ind_precipitationSummaryPast18HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast18HoursMm");
            int ind_precipitationSummaryPast24HoursMm = WeatherDatabase.getColumnIndex(cursor, "precipitationSummaryPast24HoursMm");
            int ind_temperatureSummaryPast6HourRangeMinimumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast6HourRangeMinimumC");
            int ind_temperatureSummaryPast6HourRangeMaximumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast6HourRangeMaximumC");
            int ind_temperatureSummaryPast12HourRangeMinimumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast12HourRangeMinimumC");
            int ind_temperatureSummaryPast12HourRangeMaximumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast12HourRangeMaximumC");
            int ind_temperatureSummaryPast24HourRangeMinimumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast24HourRangeMinimumC");
            int ind_temperatureSummaryPast24HourRangeMaximumC = WeatherDatabase.getColumnIndex(cursor, "temperatureSummaryPast24HourRangeMaximumC");
            int ind_webLink = WeatherDatabase.getColumnIndex(cursor, "webLink");
            int ind_webMobileLink = WeatherDatabase.getColumnIndex(cursor, "webMobileLink");

            // getCount() presizes the list to the number of matching rows, so adding entities in
            // the loop never grows it.
            List<CurrentWeatherEntity> dst = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row and returns false once past the last, so a
            // result with no rows yields the empty list.
            while(cursor.moveToNext()) {
                CurrentWeatherEntity attachItem = new CurrentWeatherEntity();
                attachItem.setCurrentWeatherId(cursor.getInt(ind_currentWeatherId));
                attachItem.setCityId(cursor.getInt(ind_cityId));
                attachItem.setLastUpdateTime(cursor.getLong(ind_lastUpdateTime));
                attachItem.setDataLang(cursor.getString(ind_dataLang));
                attachItem.setLocalTimeText(cursor.getString(ind_localTimeText));
                attachItem.setUnixTimestamp(cursor.getLong(ind_unixTimestamp));
                attachItem.setWeatherTextLocalized(cursor.getString(ind_weatherTextLocalized));
                attachItem.setWeatherIconId(cursor.getInt(ind_weatherIconId));
                // saveAll stores isDayTime as 1 or 0; any nonzero value reads back as true.
                attachItem.setDayTime(cursor.getInt(ind_isDayTime) != 0);
                attachItem.setTemperatureC(cursor.getDouble(ind_temperatureC));
                attachItem.setRealFeelTemperatureC(cursor.getDouble(ind_realFeelTemperatureC));
                attachItem.setRealFeelTemperatureShadeC(cursor.getDouble(ind_realFeelTemperatureShadeC));
                attachItem.setRelativeHumidity(cursor.getDouble(ind_relativeHumidity));
                attachItem.setDewPointC(cursor.getDouble(ind_dewPointC));
                attachItem.setWindDirectionDegrees(cursor.getDouble(ind_windDirectionDegrees));
                attachItem.setWindDirectionTextLocalized(cursor.getString(ind_windDirectionTextLocalized));
                attachItem.setWindDirectionTextEnglish(cursor.getString(ind_windDirectionTextEnglish));
                attachItem.setWindSpeedKmh(cursor.getDouble(ind_windSpeedKmh));
                attachItem.setWindGustSpeedKmh(cursor.getDouble(ind_windGustSpeedKmh));
                attachItem.setUvIndex(cursor.getInt(ind_uvIndex));
                attachItem.setUvIndexTextLocalized(cursor.getString(ind_uvIndexTextLocalized));
                attachItem.setVisibilityKm(cursor.getDouble(ind_visibilityKm));
                attachItem.setCloudCoverRate(cursor.getDouble(ind_cloudCoverRate));
                attachItem.setCeilingMeter(cursor.getDouble(ind_ceilingMeter));
                attachItem.setPressureMb(cursor.getDouble(ind_pressureMb));
                attachItem.setPressureTendencyTextLocalized(cursor.getString(ind_pressureTendencyTextLocalized));
                attachItem.setPast24HourTemperatureDepartureC(cursor.getDouble(ind_past24HourTemperatureDepartureC));
                attachItem.setApparentTemperatureC(cursor.getDouble(ind_apparentTemperatureC));
                attachItem.setWindChillTemperatureC(cursor.getDouble(ind_windChillTemperatureC));
                attachItem.setWetBulbTemperatureC(cursor.getDouble(ind_wetBulbTemperatureC));
                attachItem.setPrecipitation1HrMm(cursor.getDouble(ind_precipitation1HrMm));
                attachItem.setPrecipitationSummaryPrecipitationMm(cursor.getDouble(ind_precipitationSummaryPrecipitationMm));
                attachItem.setPrecipitationSummaryPastHourMm(cursor.getDouble(ind_precipitationSummaryPastHourMm));
                attachItem.setPrecipitationSummaryPast3HoursMm(cursor.getDouble(ind_precipitationSummaryPast3HoursMm));
                attachItem.setPrecipitationSummaryPast6HoursMm(cursor.getDouble(ind_precipitationSummaryPast6HoursMm));
                attachItem.setPrecipitationSummaryPast9HoursMm(cursor.getDouble(ind_precipitationSummaryPast9HoursMm));
                attachItem.setPrecipitationSummaryPast12HoursMm(cursor.getDouble(ind_precipitationSummaryPast12HoursMm));
                attachItem.setPrecipitationSummaryPast18HoursMm(cursor.getDouble(ind_precipitationSummaryPast18HoursMm));
                attachItem.setPrecipitationSummaryPast24HoursMm(cursor.getDouble(ind_precipitationSummaryPast24HoursMm));
                // The six temperature-summary columns map to setters without the
                // temperatureSummary prefix. Table and entity names differ here, so match them by
                // position, not by text search.
                attachItem.setPast6HourRangeMinimumC(cursor.getDouble(ind_temperatureSummaryPast6HourRangeMinimumC));
                attachItem.setPast6HourRangeMaximumC(cursor.getDouble(ind_temperatureSummaryPast6HourRangeMaximumC));
                attachItem.setPast12HourRangeMinimumC(cursor.getDouble(ind_temperatureSummaryPast12HourRangeMinimumC));
                attachItem.setPast12HourRangeMaximumC(cursor.getDouble(ind_temperatureSummaryPast12HourRangeMaximumC));
                attachItem.setPast24HourRangeMinimumC(cursor.getDouble(ind_temperatureSummaryPast24HourRangeMinimumC));
                attachItem.setPast24HourRangeMaximumC(cursor.getDouble(ind_temperatureSummaryPast24HourRangeMaximumC));
                attachItem.setWebLink(cursor.getString(ind_webLink));
                attachItem.setWebMobileLink(cursor.getString(ind_webMobileLink));
                dst.add(attachItem);
            }
            // Returning inside the try still runs the finally block, so the cursor and database
            // are closed before the caller gets the list.
            return dst;
        }catch(Exception e) {
            // Any exception during the query or row reads, including a failed column lookup or
            // type read, ends here and turns into a null result.
            Log.e(logTag, "queryCurrentWeatherEntity: ", e);
            return null;
        }finally {
            // cursor stays null when rawQuery itself threw, hence the check before closing.
            if(cursor != null)
                cursor.close();
            // The database is closed on every path, so a later call must obtain it again.
            db.close();
        }
    }

    /**
     * Replaces the stored rows of the first item's city with the given items. Returns true after
     * commit. Returns false on null input or on any exception inside the try, in which case the
     * transaction rolls back and the stored rows stay as they were.
     */
    public static boolean saveAll(List<CurrentWeatherEntity> data) {
        // A null list returns before any database is opened. An empty list gets past this check,
        // but data.get(0) then throws inside the try, so the result is false and nothing is
        // deleted.
        if(data == null) return false;
        // Writable access is needed for the delete and the inserts below; the handle is closed in
        // the finally block after the transaction ends.
        SQLiteDatabase db = WeatherDatabase.newInstance().getWritableDatabase();

        // The 47 columns and the 47 placeholders must stay in the same order as the bind indices
        // below; the trailing numbers count the placeholders. The statement is compiled once and
        // reused for every item, with all 47 parameters rebound per row.
        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO `CurrentWeatherEntity`(`currentWeatherId`," +
                "`cityId`," +
                "`lastUpdateTime`," +
                "`dataLang`," +
                "`localTimeText`," +
                "`unixTimestamp`," +
                "`weatherTextLocalized`," +
                "`weatherIconId`," +
                "`isDayTime`," +
                "`temperatureC`," +
                "`realFeelTemperatureC`," +
                "`realFeelTemperatureShadeC`," +
                "`relativeHumidity`," +
                "`dewPointC`," +
                "`windDirectionDegrees`," +
                "`windDirectionTextLocalized`," +
                "`windDirectionTextEnglish`," +
                "`windSpeedKmh`," +
                "`windGustSpeedKmh`," +
                "`uvIndex`," +
                "`uvIndexTextLocalized`," +
                "`visibilityKm`," +
                "`cloudCoverRate`," +
                "`ceilingMeter`," +
                "`pressureMb`," +
                "`pressureTendencyTextLocalized`," +
                "`past24HourTemperatureDepartureC`," +
                "`apparentTemperatureC`," +
                "`windChillTemperatureC`," +
                "`wetBulbTemperatureC`," +
                "`precipitation1HrMm`," +
                "`precipitationSummaryPrecipitationMm`," +
                "`precipitationSummaryPastHourMm`," +
                "`precipitationSummaryPast3HoursMm`," +
                "`precipitationSummaryPast6HoursMm`," +
                "`precipitationSummaryPast9HoursMm`," +
                "`precipitationSummaryPast12HoursMm`," +
                "`precipitationSummaryPast18HoursMm`," +
                "`precipitationSummaryPast24HoursMm`," +
                "`temperatureSummaryPast6HourRangeMinimumC`," +
                "`temperatureSummaryPast6HourRangeMaximumC`," +
                "`temperatureSummaryPast12HourRangeMinimumC`," +
                "`temperatureSummaryPast12HourRangeMaximumC`," +
                "`temperatureSummaryPast24HourRangeMinimumC`," +
                "`temperatureSummaryPast24HourRangeMaximumC`," +
                "`webLink`," +
                "`webMobileLink`) VALUES (" +
                "nullif(?, 0)," +  // 1
                "?," +  // 2
                "?," +  // 3
                "?," +  // 4
                "?," +  // 5
                "?," +  // 6
                "?," +  // 7
                "?," +  // 8
                "?," +  // 9
                "?," +  // 10
                "?," +  // 11
                "?," +  // 12
                "?," +  // 13
                "?," +  // 14
                "?," +  // 15
                "?," +  // 16
                "?," +  // 17
                "?," +  // 18
                "?," +  // 19
                "?," +  // 20
                "?," +  // 21
                "?," +  // 22
                "?," +  // 23
                "?," +  // 24
                "?," +  // 25
                "?," +  // 26
                "?," +  // 27
                "?," +  // 28
                "?," +  // 29
                "?," +  // 30
                "?," +  // 31
                "?," +  // 32
                "?," +  // 33
                "?," +  // 34
                "?," +  // 35
                "?," +  // 36
                "?," +  // 37
                "?," +  // 38
                "?," +  // 39
                "?," +  // 40
                "?," +  // 41
                "?," +  // 42
                "?," +  // 43
                "?," +  // 44
                "?," +  // 45
                "?," +  // 46
                "?)");  // 47
        // The delete and all inserts run in one transaction, so other readers see either the old
        // rows or the complete new set, never a half-written city.
        db.beginTransaction();
        try {
            // stored entries of the city are replaced by the given list
            db.delete("CurrentWeatherEntity","cityId = ?", new String[]{String.valueOf(data.get(0).getCityId())});
            for(CurrentWeatherEntity item : data) {
                // id 0 is bound through nullif(?, 0) so SQLite assigns a new id
                item.setCurrentWeatherId(0);
                // Each of the 47 slots is bound on every iteration, so no value from the previous
                // item can carry over on the reused statement.
                statement.bindLong(1, item.getCurrentWeatherId());
                statement.bindLong(2, item.getCityId());
                statement.bindLong(3, item.getLastUpdateTime());
                // Android's bindString rejects null with an IllegalArgumentException, so each
                // nullable text field is bound with bindNull when it is null. The same pattern
                // repeats for indices 5, 7, 16, 17, 21, 26, 46 and 47.
                if(item.getDataLang() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, item.getDataLang());
                }
                if(item.getLocalTimeText() == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, item.getLocalTimeText());
                }
                statement.bindLong(6, item.getUnixTimestamp());
                if(item.getWeatherTextLocalized() == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindString(7, item.getWeatherTextLocalized());
                }
                statement.bindLong(8, item.getWeatherIconId());
                // SQLite has no boolean type, so isDayTime is stored as 1 or 0; queryByCityId
                // reads it back with a nonzero test.
                statement.bindLong(9, item.isDayTime() ? 1:0);
                statement.bindDouble(10, item.getTemperatureC());
                statement.bindDouble(11, item.getRealFeelTemperatureC());
                statement.bindDouble(12, item.getRealFeelTemperatureShadeC());
                statement.bindDouble(13, item.getRelativeHumidity());
                statement.bindDouble(14, item.getDewPointC());
                statement.bindDouble(15, item.getWindDirectionDegrees());
                if(item.getWindDirectionTextLocalized() == null) {
                    statement.bindNull(16);
                }
                else {
                    statement.bindString(16, item.getWindDirectionTextLocalized());
                }
                if(item.getWindDirectionTextEnglish() == null) {
                    statement.bindNull(17);
                }
                else {
                    statement.bindString(17, item.getWindDirectionTextEnglish());
                }
                statement.bindDouble(18, item.getWindSpeedKmh());
                statement.bindDouble(19, item.getWindGustSpeedKmh());
                statement.bindLong(20, item.getUvIndex());
                if(item.getUvIndexTextLocalized() == null) {
                    statement.bindNull(21);
                }
                else {
                    statement.bindString(21, item.getUvIndexTextLocalized());
                }
                statement.bindDouble(22, item.getVisibilityKm());
                statement.bindDouble(23, item.getCloudCoverRate());
                statement.bindDouble(24, item.getCeilingMeter());
                statement.bindDouble(25, item.getPressureMb());
                if(item.getPressureTendencyTextLocalized() == null) {
                    statement.bindNull(26);
                }
                else {
                    statement.bindString(26, item.getPressureTendencyTextLocalized());
                }
                statement.bindDouble(27, item.getPast24HourTemperatureDepartureC());
                statement.bindDouble(28, item.getApparentTemperatureC());
                statement.bindDouble(29, item.getWindChillTemperatureC());
                statement.bindDouble(30, item.getWetBulbTemperatureC());
                statement.bindDouble(31, item.getPrecipitation1HrMm());
                statement.bindDouble(32, item.getPrecipitationSummaryPrecipitationMm());
                statement.bindDouble(33, item.getPrecipitationSummaryPastHourMm());
                statement.bindDouble(34, item.getPrecipitationSummaryPast3HoursMm());
                statement.bindDouble(35, item.getPrecipitationSummaryPast6HoursMm());
                statement.bindDouble(36, item.getPrecipitationSummaryPast9HoursMm());
                statement.bindDouble(37, item.getPrecipitationSummaryPast12HoursMm());
                statement.bindDouble(38, item.getPrecipitationSummaryPast18HoursMm());
                statement.bindDouble(39, item.getPrecipitationSummaryPast24HoursMm());
                statement.bindDouble(40, item.getPast6HourRangeMinimumC());
                statement.bindDouble(41, item.getPast6HourRangeMaximumC());
                statement.bindDouble(42, item.getPast12HourRangeMinimumC());
                statement.bindDouble(43, item.getPast12HourRangeMaximumC());
                statement.bindDouble(44, item.getPast24HourRangeMinimumC());
                statement.bindDouble(45, item.getPast24HourRangeMaximumC());
                if(item.getWebLink() == null) {
                    statement.bindNull(46);
                }
                else {
                    statement.bindString(46, item.getWebLink());
                }
                if(item.getWebMobileLink() == null) {
                    statement.bindNull(47);
                }
                else {
                    statement.bindString(47, item.getWebMobileLink());
                }
                // executeInsert returns the new row id, or -1 if the row was not inserted.
                long id = statement.executeInsert();
                // Throwing here routes a -1 result into the catch block. The transaction is then
                // never marked successful, so the delete and any earlier inserts are rolled back.
                if(id == -1) {
                    throw new IllegalStateException("insert CurrentWeatherEntity return -1");
                }
                // The generated id is written into the caller's entity, narrowed to int. This
                // happens before commit, so after a later failure the earlier items still hold ids
                // of rows that were rolled back.
                item.setCurrentWeatherId((int)id);
            }
            // Reached only after every item is inserted. endTransaction in the finally block
            // commits when this mark is set and rolls back otherwise.
            db.setTransactionSuccessful();
            return true;
        }
        catch (Exception e) {
            // Errors inside the try, including the empty-list case, are logged and reported as
            // false instead of propagating to the caller.
            Log.e(logTag, "saveCurrentWeatherEntity: ", e);
            return false;
        }
        finally {
            // The compiled statement is released on every path, including failure, before the
            // transaction ends.
            statement.clearBindings();
            statement.close();
            // endTransaction runs before db.close so the transaction is committed or rolled back
            // before the handle is released.
            db.endTransaction();
            db.close();
        }
    }
}
