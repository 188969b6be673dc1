/*
 * Moves the saved cities out of a legacy SQLite database file into the app's current city storage,
 * and then lets callers delete that file. migrateAsync is the usual entry point. needsMigration
 * checks the skipMigration flag and whether the file exists. A background task then runs
 * doDatabaseMigrate, and when that reports success it deletes the file and posts onSuccess to the
 * main thread; otherwise it posts onFailure and keeps the file. doDatabaseMigrate opens the file
 * through this SQLiteOpenHelper subclass, so the open itself may first run onCreate or onUpgrade
 * to bring the schema to version 3. The migrate and delete paths share the class-level lock, and
 * deleting sets skipMigration so that later needsMigration checks return false.
 */
package app.weather.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.weather.api.WeatherApi;
import ixsanix.app.weather.base.entities.CityEntity;
import app.weather.city.CityWeatherManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper so that the legacy file opens with a known schema version and the
 * platform's create and upgrade hooks. Every public entry point is static. The one instance is
 * created inside doDatabaseMigrate, used for a single getWritableDatabase call, and its database
 * is closed in that method's finally block.
 */
public class AccuV1Migrator extends SQLiteOpenHelper {

    /**
     * Set to true by deleteLegacyDatabase and read only by needsMigration. Once it is true,
     * needsMigration returns false for the rest of the process, even if a file with this name
     * appears again. doDatabaseMigrate does not read it, so a direct call to migrateDatabase still
     * migrates whatever file exists. The field is public and non-final, so code outside this class
     * may also set it.
     */
    public static boolean skipMigration = false;

    /**
     * The single file name that the constructor, getDatabasePath, the existence checks and the
     * delete all use. Changing it makes any existing file invisible to every method here, and that
     * file would then never be migrated or removed.
     */
    private static final String DATABASE_NAME = "database.fenvaro.accuweather.181207";

    /**
     * getSimpleName gives the unqualified class name, which tags every log line written by this
     * class.
     */
    public static final String LOG_TAG = AccuV1Migrator.class.getSimpleName();

    /**
     * Passes no cursor factory and schema version 3. When the database is opened, SQLiteOpenHelper
     * compares the version stored in the file with 3. It runs onCreate for a file with no stored
     * version and onUpgrade for a lower one, and it does both before getWritableDatabase returns.
     */
    public AccuV1Migrator(Context context) {
        super(context, DATABASE_NAME, null, 3);
    }

    /**
     * Alias of deleteLegacyDatabase. migrateAsync calls it after a successful migration, so it
     * takes the same class lock and sets the same skip flag.
     */
    public static void discardLegacyDatabase() {
        AccuV1Migrator.deleteLegacyDatabase();
    }

    /**
     * Alias of doDatabaseMigrate with the same locking and return value. migrateAsync calls it
     * from the executor thread.
     */
    public static boolean migrateDatabase() {
        return AccuV1Migrator.doDatabaseMigrate();
    }

    /**
     * Returns true when no legacy file exists, or when every non-placeholder city row got a
     * non-null result from CityWeatherManager.saveCity. Returns false when any save returned null
     * or any Throwable was caught inside the try. The whole body holds the class monitor, the same
     * one that the synchronized deleteLegacyDatabase uses. Because of that, a delete cannot remove
     * the file while a migration is reading it, and two migrations cannot interleave.
     */
    public static boolean doDatabaseMigrate() {
        synchronized (AccuV1Migrator.class) {
            File oldDatabaseFile = WeatherApi.sApplication.getDatabasePath(DATABASE_NAME);
            // A null path or a missing file returns true before any timing or opening. There are
            // no legacy rows to move, so callers see success without touching the database.
            if (oldDatabaseFile == null || oldDatabaseFile.exists() == false) {
                return true;
            }
            // Starts the timer read by the finally block. The log line then covers every path past
            // this point, including the successful return and the catch.
            long startTime = System.nanoTime();
            // Opening happens before the try block. An exception from getWritableDatabase,
            // including one from onCreate or onUpgrade, therefore leaves this method directly
            // instead of being logged and turned into false.
            AccuV1Migrator v1Migrator = new AccuV1Migrator(WeatherApi.sApplication);
            final SQLiteDatabase db = v1Migrator.getWritableDatabase();
            Cursor query = null;
            // Every delete from the legacy CityEntity table runs inside this transaction. The
            // deletes are committed only if setTransactionSuccessful is reached, so an exception
            // anywhere in the try rolls back all of them. The rows then stay in the file for a
            // later attempt.
            db.beginTransaction();
            try {
                // Placeholder rows are excluded by the WHERE clause, and ORDER BY puts located
                // cities first (the flag sorts 1 before 0), then sorts by ascending sort value.
                // Example: rows (located 0, sort 2), (located 1, sort 5) and (located 0, sort 1)
                // reach saveCity in the order sort 5, sort 1, sort 2.
                query = db.rawQuery("SELECT * FROM CityEntity WHERE CityEntity.isCityPlaceHolder IS 0 ORDER BY CityEntity.isLocatedCity DESC, CityEntity.sort ASC", new String[0]);
                // Each column is resolved once before the loop, so the loop only does positional
                // reads. A name found under neither spelling makes findColumnIndex throw
                // IllegalArgumentException here. The catch turns that into a logged false before
                // any row is read or deleted. The 31 names here must match the CityEntity columns
                // created in onCreate.
                int index_CityEntity_cityId = findColumnIndex(query, "cityId");
                int index_CityEntity_isLocatedCity = findColumnIndex(query, "isLocatedCity");
                int index_CityEntity_isCityPlaceHolder = findColumnIndex(query, "isCityPlaceHolder");
                int index_CityEntity_sort = findColumnIndex(query, "sort");
                int index_CityEntity_lastUpdateTime = findColumnIndex(query, "lastUpdateTime");
                int index_CityEntity_lastUpdateCurrentWeatherTime = findColumnIndex(query, "lastUpdateCurrentWeatherTime");
                int index_CityEntity_lastUpdateDailyWeatherTime = findColumnIndex(query, "lastUpdateDailyWeatherTime");
                int index_CityEntity_lastUpdateHourlyWeatherTime = findColumnIndex(query, "lastUpdateHourlyWeatherTime");
                int index_CityEntity_lastUpdateAlertInfoTime = findColumnIndex(query, "lastUpdateAlertInfoTime");
                int index_CityEntity_lastUpdateCloudMapTime = findColumnIndex(query, "lastUpdateCloudMapTime");
                int index_CityEntity_lastUpdateLifeIndexInfoTime = findColumnIndex(query, "lastUpdateLifeIndexInfoTime");
                int index_CityEntity_dataLang = findColumnIndex(query, "dataLang");
                int index_CityEntity_cityKey = findColumnIndex(query, "cityKey");
                int index_CityEntity_cityLocalizedName = findColumnIndex(query, "cityLocalizedName");
                int index_CityEntity_cityEnglishName = findColumnIndex(query, "cityEnglishName");
                int index_CityEntity_cityLatitude = findColumnIndex(query, "cityLatitude");
                int index_CityEntity_cityLongitude = findColumnIndex(query, "cityLongitude");
                int index_CityEntity_regionId = findColumnIndex(query, "regionId");
                int index_CityEntity_regionLocalizedName = findColumnIndex(query, "regionLocalizedName");
                int index_CityEntity_regionEnglishName = findColumnIndex(query, "regionEnglishName");
                int index_CityEntity_countryId = findColumnIndex(query, "countryId");
                int index_CityEntity_countryLocalizedName = findColumnIndex(query, "countryLocalizedName");
                int index_CityEntity_countryEnglishName = findColumnIndex(query, "countryEnglishName");
                int index_CityEntity_adminId = findColumnIndex(query, "adminId");
                int index_CityEntity_adminLocalizedName = findColumnIndex(query, "adminLocalizedName");
                int index_CityEntity_adminEnglishName = findColumnIndex(query, "adminEnglishName");
                int index_CityEntity_timezoneCode = findColumnIndex(query, "timezoneCode");
                int index_CityEntity_timezoneName = findColumnIndex(query, "timezoneName");
                int index_CityEntity_timezoneGmtOffset = findColumnIndex(query, "timezoneGmtOffset");
                int index_CityEntity_timezoneIsDaylightSaving = findColumnIndex(query, "timezoneIsDaylightSaving");
                int index_CityEntity_timezoneNextOffsetChange = findColumnIndex(query, "timezoneNextOffsetChange");
                // Sized to the result's row count. All rows are copied into memory and the cursor
                // is closed before any saveCity or delete call, so the deletes below never run
                // while this cursor is still walking the same table.
                List<CityEntity> cityEntityList = new ArrayList<>(query.getCount());
                // moveToNext starts before the first row, so each pass reads one row. An empty
                // result leaves the list empty, and the method then commits an empty transaction
                // and returns true, because 0 saved equals 0 read.
                while (query.moveToNext()) {
                    CityEntity city = new CityEntity();
                    // The id is read as an int from the INTEGER primary key. The delete below uses
                    // this same value to find the row again.
                    city.setCityId(query.getInt(index_CityEntity_cityId));
                    // Integer-coded flags become booleans by comparing with 0, so any nonzero
                    // stored value, not just 1, reads as true.
                    city.setLocated(query.getInt(index_CityEntity_isLocatedCity) != 0);
                    // The WHERE clause keeps only rows where this column is 0, so every entity
                    // built here gets false for this flag.
                    city.setCityPlaceHolder(query.getInt(index_CityEntity_isCityPlaceHolder) != 0);
                    city.setSort(query.getInt(index_CityEntity_sort));
                    // The seven update timestamps are copied as longs without any conversion.
                    // Files that went through onUpgrade carry 0 in the six per-kind timestamps,
                    // and those zeros pass straight into the entity.
                    city.setLastUpdateTime(query.getLong(index_CityEntity_lastUpdateTime));
                    city.setLastUpdateCurrentWeatherTime(query.getLong(index_CityEntity_lastUpdateCurrentWeatherTime));
                    city.setLastUpdateDailyWeatherTime(query.getLong(index_CityEntity_lastUpdateDailyWeatherTime));
                    city.setLastUpdateHourlyWeatherTime(query.getLong(index_CityEntity_lastUpdateHourlyWeatherTime));
                    city.setLastUpdateAlertInfoTime(query.getLong(index_CityEntity_lastUpdateAlertInfoTime));
                    city.setLastUpdateCloudMapTime(query.getLong(index_CityEntity_lastUpdateCloudMapTime));
                    city.setLastUpdateLifeIndexInfoTime(query.getLong(index_CityEntity_lastUpdateLifeIndexInfoTime));
                    // The text columns are the nullable ones in the schema from onCreate; the
                    // numeric columns read around them are all declared NOT NULL.
                    city.setDataLang(query.getString(index_CityEntity_dataLang));
                    city.setCityKey(query.getString(index_CityEntity_cityKey));
                    city.setCityLocalizedName(query.getString(index_CityEntity_cityLocalizedName));
                    city.setCityEnglishName(query.getString(index_CityEntity_cityEnglishName));
                    // REAL columns are read as doubles, so the coordinates keep the precision they
                    // were stored with.
                    city.setCityLatitude(query.getDouble(index_CityEntity_cityLatitude));
                    city.setCityLongitude(query.getDouble(index_CityEntity_cityLongitude));
                    city.setRegionId(query.getString(index_CityEntity_regionId));
                    city.setRegionLocalizedName(query.getString(index_CityEntity_regionLocalizedName));
                    city.setRegionEnglishName(query.getString(index_CityEntity_regionEnglishName));
                    city.setCountryId(query.getString(index_CityEntity_countryId));
                    city.setCountryLocalizedName(query.getString(index_CityEntity_countryLocalizedName));
                    city.setCountryEnglishName(query.getString(index_CityEntity_countryEnglishName));
                    city.setAdminId(query.getString(index_CityEntity_adminId));
                    city.setAdminLocalizedName(query.getString(index_CityEntity_adminLocalizedName));
                    city.setAdminEnglishName(query.getString(index_CityEntity_adminEnglishName));
                    city.setTimezoneCode(query.getString(index_CityEntity_timezoneCode));
                    city.setTimezoneName(query.getString(index_CityEntity_timezoneName));
                    // The offset is read as a double, so fractional stored values pass through
                    // unchanged. The daylight-saving flag on the next line uses the same
                    // nonzero-is-true rule as the other integer flags.
                    city.setTimezoneGmtOffset(query.getDouble(index_CityEntity_timezoneGmtOffset));
                    city.setTimezoneDaylightSaving(query.getInt(index_CityEntity_timezoneIsDaylightSaving) != 0);
                    city.setTimezoneNextOffsetChange(query.getString(index_CityEntity_timezoneNextOffsetChange));
                    cityEntityList.add(city);
                }
                // Closed before the save and delete loop begins. The finally block closes it
                // again, which covers an exception thrown before this line while the cursor was
                // still open.
                query.close();
                // Holds the ids of cities whose save returned non-null. The size of this list, not
                // the number of rows actually deleted, decides the method's result.
                List<Integer> deletedCities = new ArrayList<>();
                for (CityEntity city : cityEntityList) {
                    int cityId = city.getCityId();
                    // Passes the entity's located flag as the second argument. A null result means
                    // this city was not migrated. Its legacy row is neither counted nor deleted,
                    // so it stays in the file, the method returns false, and migrateAsync keeps
                    // the file for a later attempt.
                    Object savedCity = CityWeatherManager.saveCity(city, city.isLocatedCity());
                    if (savedCity == null) {
                        continue;
                    }

                    // Counted before the delete runs, so a delete that removes no row still counts
                    // as migrated. Only the log line below records the mismatch.
                    deletedCities.add(cityId);

                    // The id is turned into a string for the bound argument; for example, cityId 7
                    // becomes the argument "7". The match is on the primary key, so a normal
                    // delete returns 1.
                    int deleteResult = db.delete("CityEntity", "CityEntity.cityId = (?)", new String[]{cityId + ""});
                    // Any count other than 1 is only logged, and the loop goes on to the next
                    // city. Nothing is thrown, so the transaction still commits.
                    if (deleteResult != 1) {
                        Log.e(LOG_TAG, "MigrateAccuV1.doDatabaseMigrate: delete old table item failed. db.delete return " + deleteResult);
                    }
                }
                // Marks the transaction for commit; the commit itself happens in endTransaction in
                // the finally block. Deletes of saved cities are committed even when another save
                // returned null. Example: with three rows where the second save returns null, rows
                // one and three are deleted and committed, and 2 == 3 makes the result false. A
                // later run then reads only the second row.
                db.setTransactionSuccessful();
                // The result is computed before the finally block runs, and nothing in that block
                // changes it.
                return deletedCities.size() == cityEntityList.size();
            } catch (Throwable catchedException) {
                Log.e(LOG_TAG, "MigrateAccuV1.doDatabaseMigrate: ", catchedException);
            } finally {
                // Ending the transaction first settles the commit or the rollback before the
                // connection is closed. The helper instance is not kept after this method returns.
                db.endTransaction();
                db.close();
                if (query != null) {
                    query.close();
                }
                long endTime = System.nanoTime();
                // Converts nanoseconds to milliseconds as a float; for example, 2,500,000 ns
                // divided by 1,000,000 logs 2.5.
                float useTimeMs = (endTime - startTime) / 1000000f;
                Log.d(LOG_TAG, "MigrateAccuV1.doDatabaseMigrate: useTime=" + useTimeMs);
            }
            // Reached only through the catch, because the try block returns on its normal path.
            return false;
        }
    }

    /**
     * Returns without calling the callback at all when needsMigration is false, so callers must
     * not wait for a callback in that case. Otherwise, once the background task completes without
     * throwing, either onSuccess or onFailure is posted to the main thread.
     */
    public static void migrateAsync(MigrationCallback callback) {
        if (!AccuV1Migrator.needsMigration()) {
            return;
        }
        // The work runs on the executor from WeatherApi.getExecutor, off the calling thread. The
        // anonymous classes capture the callback parameter, which Java allows because the
        // parameter is never reassigned.
        WeatherApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The file is deleted before onSuccess is posted, so by the time the callback
                // runs, needsMigration already returns false because the skip flag is set.
                if (AccuV1Migrator.migrateDatabase()) {
                    AccuV1Migrator.discardLegacyDatabase();
                    // A Handler bound to the main Looper runs the callback on the main thread,
                    // after the deletion has finished on the executor thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } else {
                    // On failure the legacy file and any rows that were not migrated stay in
                    // place, and skipMigration is not set. A later migrateAsync call therefore
                    // passes needsMigration again and retries only the remaining rows.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }

    // Falls back to the backtick-quoted column name when the plain one is not found.
    public static int findColumnIndex(Cursor cursor, String name) {
        // getColumnIndex returns -1 for a name the cursor does not list, which the check below
        // treats as not found.
        int index = cursor.getColumnIndex(name);
        // Example for "sort": if the cursor lists that exact name, its index is returned; if it
        // lists only the backtick-quoted form, the second lookup finds it; if neither form exists,
        // getColumnIndexOrThrow throws IllegalArgumentException.
        return index >= 0 ? index : cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * True only when the flag is unset and the file exists. Unlike doDatabaseMigrate it takes no
     * lock and opens nothing, so it only answers whether a migration is worth starting.
     */
    public static boolean needsMigration() {
        if (skipMigration) {
            return false;
        }
        return WeatherApi.sApplication.getDatabasePath(DATABASE_NAME).exists();
    }

    /**
     * A static synchronized method locks the class object, which is the same monitor as the block
     * in doDatabaseMigrate. The flag is set before the file check, so needsMigration reports false
     * afterwards even when there was no file to delete.
     */
    public static synchronized void deleteLegacyDatabase() {
        skipMigration = true;
        File oldDatabaseFile = WeatherApi.sApplication.getDatabasePath(DATABASE_NAME);
        if (oldDatabaseFile != null && oldDatabaseFile.exists()) {
            // SQLiteDatabase.deleteDatabase removes the database file together with its journal
            // and related files. Its boolean result is ignored, so a failed delete goes unnoticed,
            // but the skip flag stays set.
            SQLiteDatabase.deleteDatabase(oldDatabaseFile);
        }
    }

    /**
     * getWritableDatabase runs this when the file has no stored schema version. It builds the full
     * legacy schema, even though doDatabaseMigrate reads only CityEntity. A freshly created file
     * has no rows, so the migration that follows finds nothing and returns true.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS turns each statement into a no-op for a table that is already present, so
        // this can run on a file that already holds some of these tables without losing their
        // rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `CurrentWeatherEntity` (`currentWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherTextLocalized` TEXT, `weatherIconId` INTEGER NOT NULL, `isDayTime` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `realFeelTemperatureShadeC` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windSpeedKmh` REAL NOT NULL, `windGustSpeedKmh` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `visibilityKm` REAL NOT NULL, `cloudCoverRate` REAL NOT NULL, `ceilingMeter` REAL NOT NULL, `pressureMb` REAL NOT NULL, `pressureTendencyTextLocalized` TEXT, `past24HourTemperatureDepartureC` REAL NOT NULL, `apparentTemperatureC` REAL NOT NULL, `windChillTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `precipitation1HrMm` REAL NOT NULL, `precipitationSummaryPrecipitationMm` REAL NOT NULL, `precipitationSummaryPastHourMm` REAL NOT NULL, `precipitationSummaryPast3HoursMm` REAL NOT NULL, `precipitationSummaryPast6HoursMm` REAL NOT NULL, `precipitationSummaryPast9HoursMm` REAL NOT NULL, `precipitationSummaryPast12HoursMm` REAL NOT NULL, `precipitationSummaryPast18HoursMm` REAL NOT NULL, `precipitationSummaryPast24HoursMm` REAL NOT NULL, `temperatureSummaryPast6HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast6HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMaximumC` REAL NOT NULL, `webLink` TEXT, `webMobileLink` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherEntity` (`dailyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `sunRiseTimeText` TEXT, `sunRiseTimestamp` INTEGER NOT NULL, `sunSetTimeText` TEXT, `sunSetTimestamp` INTEGER NOT NULL, `moonRiseTimeText` TEXT, `moonRiseTimestamp` INTEGER NOT NULL, `moonSetTimeText` TEXT, `moonSetTimestamp` INTEGER NOT NULL, `moonPhaseEnglish` TEXT, `moonAge` INTEGER NOT NULL, `minTemperatureC` REAL NOT NULL, `maxTemperatureC` REAL NOT NULL, `minRealFeelTemperatureC` REAL NOT NULL, `maxRealFeelTemperatureC` REAL NOT NULL, `minRealFeelTemperatureShadeC` REAL NOT NULL, `maxRealFeelTemperatureShadeC` REAL NOT NULL, `hoursOfSun` REAL NOT NULL, `heatingC` REAL NOT NULL, `coolingC` REAL NOT NULL, `airQualityValue` REAL NOT NULL, `airQualityCategoryTextLocalized` TEXT, `airQualityCategoryValue` INTEGER NOT NULL, `grassValue` REAL NOT NULL, `grassCategoryTextLocalized` TEXT, `grassCategoryValue` INTEGER NOT NULL, `treeValue` REAL NOT NULL, `treeCategoryTextLocalized` TEXT, `treeCategoryValue` INTEGER NOT NULL, `moldValue` REAL NOT NULL, `moldCategoryTextLocalized` TEXT, `moldCategoryValue` INTEGER NOT NULL, `ragweedValue` REAL NOT NULL, `ragweedCategoryTextLocalized` TEXT, `ragweedCategoryValue` INTEGER NOT NULL, `uvIndexValue` REAL NOT NULL, `uvIndexCategoryTextLocalized` TEXT, `uvIndexCategoryValue` INTEGER NOT NULL, `daytimeIcon` INTEGER NOT NULL, `daytimeIconPhraseLocalized` TEXT, `daytimeShortPhraseLocalized` TEXT, `daytimeLongPhraseLocalized` TEXT, `daytimePrecipitationProbability` REAL NOT NULL, `daytimeThunderstormProbability` REAL NOT NULL, `daytimeRainProbability` REAL NOT NULL, `daytimeSnowProbability` REAL NOT NULL, `daytimeIceProbability` REAL NOT NULL, `daytimeWindSpeedKmh` REAL NOT NULL, `daytimeWindDirectionDegrees` REAL NOT NULL, `daytimeWindDirectionTextLocalized` TEXT, `daytimeWindDirectionTextEnglish` TEXT, `daytimeWindGustSpeedKmh` REAL NOT NULL, `daytimeWindGustDirectionDegrees` REAL NOT NULL, `daytimeWindGustDirectionTextLocalized` TEXT, `daytimeWindGustDirectionTextEnglish` TEXT, `daytimeTotalLiquidMm` REAL NOT NULL, `daytimeRainMm` REAL NOT NULL, `daytimeSnowCm` REAL NOT NULL, `daytimeIceMm` REAL NOT NULL, `daytimeHoursOfPrecipitation` REAL NOT NULL, `daytimeHoursOfRain` REAL NOT NULL, `daytimeHoursOfSnow` REAL NOT NULL, `daytimeHoursOfIce` REAL NOT NULL, `daytimeCloudCover` REAL NOT NULL, `nighttimeIcon` INTEGER NOT NULL, `nighttimeIconPhraseLocalized` TEXT, `nighttimeShortPhraseLocalized` TEXT, `nighttimeLongPhraseLocalized` TEXT, `nighttimePrecipitationProbability` REAL NOT NULL, `nighttimeThunderstormProbability` REAL NOT NULL, `nighttimeRainProbability` REAL NOT NULL, `nighttimeSnowProbability` REAL NOT NULL, `nighttimeIceProbability` REAL NOT NULL, `nighttimeWindSpeedKmh` REAL NOT NULL, `nighttimeWindDirectionDegrees` REAL NOT NULL, `nighttimeWindDirectionTextLocalized` TEXT, `nighttimeWindDirectionTextEnglish` TEXT, `nighttimeWindGustSpeedKmh` REAL NOT NULL, `nighttimeWindGustDirectionDegrees` REAL NOT NULL, `nighttimeWindGustDirectionTextLocalized` TEXT, `nighttimeWindGustDirectionTextEnglish` TEXT, `nighttimeTotalLiquidMm` REAL NOT NULL, `nighttimeRainMm` REAL NOT NULL, `nighttimeSnowCm` REAL NOT NULL, `nighttimeIceMm` REAL NOT NULL, `nighttimeHoursOfPrecipitation` REAL NOT NULL, `nighttimeHoursOfRain` REAL NOT NULL, `nighttimeHoursOfSnow` REAL NOT NULL, `nighttimeHoursOfIce` REAL NOT NULL, `nighttimeCloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HourlyWeatherEntity` (`hourlyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherIcon` INTEGER NOT NULL, `iconPhraseLocalized` TEXT, `isDaylight` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windSpeedKmh` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windGustSpeedKmh` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `CeilingM` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `precipitationProbability` REAL NOT NULL, `rainProbability` REAL NOT NULL, `snowProbability` REAL NOT NULL, `iceProbability` REAL NOT NULL, `totalLiquidMm` REAL NOT NULL, `rainMm` REAL NOT NULL, `snowCm` REAL NOT NULL, `iceMm` REAL NOT NULL, `cloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `CloudMapEntity` (`cloudMapId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `cloudMapUrl` TEXT, `unixTimestamp` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `LifeIndexEntity` (`lifeIndexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `nameTextLocalized` TEXT, `nameId` INTEGER NOT NULL, `ascending` INTEGER NOT NULL, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `categoryTextLocalized` TEXT, `value` REAL NOT NULL, `categoryIndex` INTEGER NOT NULL, `textLocalized` TEXT, `webMobileLink` TEXT, `webLink` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `WeatherAlertEntity` (`weatherAlertId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `read` INTEGER NOT NULL, `post` INTEGER NOT NULL, `dataLang` TEXT, `countryCode` TEXT, `weatherAlertServerId` INTEGER NOT NULL, `descriptionTextLocalized` TEXT, `descriptionTextEnglish` TEXT, `priority` INTEGER NOT NULL, `classText` TEXT, `levelText` TEXT, `colorHex` TEXT, `sourceText` TEXT, `disclaimer` TEXT, `areaNameTextLocalized` TEXT, `startTimeText` TEXT, `startTimeTimestamp` INTEGER NOT NULL, `endTimeText` TEXT, `endTimeTimestamp` INTEGER NOT NULL, `lastActionLocalized` TEXT, `lastActionEnglish` TEXT, `text` TEXT, `summaryTextLocalized` TEXT, `haveReadyStatements` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherHeadLineEntity` (`dailyWeatherHeadLineId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `effectiveDateText` TEXT, `effectiveDateUnixTimestamp` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `textLocalized` TEXT, `categoryEnglish` TEXT, `endDateText` TEXT, `endDateUnixTimestamp` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
        // The tables with the 2 suffix are created here only. No statement in onUpgrade creates or
        // drops them, so a file upgraded from version 1 or 2 has them only if it already had them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity2` (`databaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityEntityId` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastCurrentWeatherEntityId` INTEGER NOT NULL, `lastDailyWeatherEntityId` INTEGER NOT NULL, `lastHourlyWeatherEntityId` INTEGER NOT NULL, `isLocatedCity` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `cityNameRenamed` TEXT, `cityNameOrigin` TEXT, `cityCountryName` TEXT, `cityRegionName` TEXT, `utcOffset` REAL NOT NULL, `field1` TEXT, `field2` TEXT, `field3` TEXT, `field4` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `CurrentWeatherEntity2` (`databaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `cityEntityId` INTEGER NOT NULL, `currentWeatherEntityId` INTEGER NOT NULL, `observationTime` INTEGER NOT NULL, `tempC` REAL NOT NULL, `weatherCode` INTEGER NOT NULL, `weatherDesc` TEXT, `weatherDescLocalized` TEXT, `windSpeedKmh` REAL NOT NULL, `windDirDegree` REAL NOT NULL, `windDir16Point` TEXT, `precipitationMm` REAL NOT NULL, `humidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `pressureHpa` REAL NOT NULL, `cloudCover` REAL NOT NULL, `feelsLikeC` REAL NOT NULL, `uvIndex` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherEntity2` (`databaseId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `cityEntityId` INTEGER NOT NULL, `dailyWeatherEntityId` INTEGER NOT NULL, `dateTimeStamp` INTEGER NOT NULL, `sunriseTimeStamp` INTEGER NOT NULL, `sunsetTimeStamp` INTEGER NOT NULL, `moonriseTimeStamp` INTEGER NOT NULL, `moonsetTimeStamp` INTEGER NOT NULL, `dateString` TEXT, `sunriseString` TEXT, `sunsetString` TEXT, `moonriseString` TEXT, `moonsetString` TEXT, `maxTempC` REAL NOT NULL, `minTempC` REAL NOT NULL, `snowFallCm` REAL NOT NULL, `sunHour` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `hourlyWeatherEntityList` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HourlyWeatherEntity2` (`databaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `cityEntityId` INTEGER NOT NULL, `dailyWeatherEntityId` INTEGER NOT NULL, `hourlyWeatherEntityId` INTEGER NOT NULL, `timeTimeStamp` INTEGER NOT NULL, `tempC` REAL NOT NULL, `windSpeedKmh` REAL NOT NULL, `windDirDegree` REAL NOT NULL, `windDir16Point` TEXT, `weatherCode` INTEGER NOT NULL, `weatherDesc` TEXT, `weatherDescLocalized` TEXT, `precipitationMm` REAL NOT NULL, `humidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `pressureHpa` REAL NOT NULL, `cloudCover` REAL NOT NULL, `heatIndexC` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windChillC` REAL NOT NULL, `windGustKmh` REAL NOT NULL, `feelsLikeC` REAL NOT NULL, `chanceOfRain` REAL NOT NULL, `chanceOfWindy` REAL NOT NULL, `chanceOfFrost` REAL NOT NULL, `chanceOfOvercast` REAL NOT NULL, `chanceOfHighTemp` REAL NOT NULL, `chanceOfFog` REAL NOT NULL, `chanceOfSnow` REAL NOT NULL, `chanceOfThunder` REAL NOT NULL, `uvIndex` REAL NOT NULL, `chanceOfRemdry` REAL NOT NULL, `chanceOfSunshine` REAL NOT NULL)");
    }

    /**
     * Runs while getWritableDatabase opens a file whose stored version is below 3. Only oldVersion
     * picks the branch. Versions 1 and 2 each have a case; any other value runs no statement, but
     * it still commits an empty transaction and logs the elapsed time.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        long startTime = System.nanoTime();
        // The statements below are grouped in their own transaction, so a failure partway through
        // does not commit the earlier drops.
        db.beginTransaction();
        try {
            switch (oldVersion) {
                // This case differs from case 1 only in that it first drops two CityEntity
                // indexes. After that, both cases recreate the same seven weather tables empty and
                // reset the same six CityEntity timestamps.
                case 2:
                    // DROP INDEX here has no IF EXISTS. On a version-2 file lacking either index
                    // this statement throws, nothing after it runs, and the catch below logs the
                    // error.
                    db.execSQL("DROP INDEX `Index_CityEntity_isCityPlaceHolder_20190226`");
                    db.execSQL("DROP INDEX `Index_CityEntity_cityId_20190226`");
                    // Dropping and recreating these seven tables discards all their stored rows.
                    // CityEntity keeps its rows, and those are all that doDatabaseMigrate reads.
                    db.execSQL("DROP TABLE `CurrentWeatherEntity`");
                    db.execSQL("DROP TABLE `DailyWeatherEntity`");
                    db.execSQL("DROP TABLE `HourlyWeatherEntity`");
                    db.execSQL("DROP TABLE `CloudMapEntity`");
                    db.execSQL("DROP TABLE `LifeIndexEntity`");
                    db.execSQL("DROP TABLE `WeatherAlertEntity`");
                    db.execSQL("DROP TABLE `DailyWeatherHeadLineEntity`");
                    // CityEntity was not dropped above, so IF NOT EXISTS leaves it and its rows
                    // untouched; the statement only creates the table if it is missing.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
                    // These tables are recreated empty from definitions written out again here.
                    // Keep them in step with the ones in onCreate whenever either set changes.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentWeatherEntity` (`currentWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherTextLocalized` TEXT, `weatherIconId` INTEGER NOT NULL, `isDayTime` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `realFeelTemperatureShadeC` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windSpeedKmh` REAL NOT NULL, `windGustSpeedKmh` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `visibilityKm` REAL NOT NULL, `cloudCoverRate` REAL NOT NULL, `ceilingMeter` REAL NOT NULL, `pressureMb` REAL NOT NULL, `pressureTendencyTextLocalized` TEXT, `past24HourTemperatureDepartureC` REAL NOT NULL, `apparentTemperatureC` REAL NOT NULL, `windChillTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `precipitation1HrMm` REAL NOT NULL, `precipitationSummaryPrecipitationMm` REAL NOT NULL, `precipitationSummaryPastHourMm` REAL NOT NULL, `precipitationSummaryPast3HoursMm` REAL NOT NULL, `precipitationSummaryPast6HoursMm` REAL NOT NULL, `precipitationSummaryPast9HoursMm` REAL NOT NULL, `precipitationSummaryPast12HoursMm` REAL NOT NULL, `precipitationSummaryPast18HoursMm` REAL NOT NULL, `precipitationSummaryPast24HoursMm` REAL NOT NULL, `temperatureSummaryPast6HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast6HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMaximumC` REAL NOT NULL, `webLink` TEXT, `webMobileLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherEntity` (`dailyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `sunRiseTimeText` TEXT, `sunRiseTimestamp` INTEGER NOT NULL, `sunSetTimeText` TEXT, `sunSetTimestamp` INTEGER NOT NULL, `moonRiseTimeText` TEXT, `moonRiseTimestamp` INTEGER NOT NULL, `moonSetTimeText` TEXT, `moonSetTimestamp` INTEGER NOT NULL, `moonPhaseEnglish` TEXT, `moonAge` INTEGER NOT NULL, `minTemperatureC` REAL NOT NULL, `maxTemperatureC` REAL NOT NULL, `minRealFeelTemperatureC` REAL NOT NULL, `maxRealFeelTemperatureC` REAL NOT NULL, `minRealFeelTemperatureShadeC` REAL NOT NULL, `maxRealFeelTemperatureShadeC` REAL NOT NULL, `hoursOfSun` REAL NOT NULL, `heatingC` REAL NOT NULL, `coolingC` REAL NOT NULL, `airQualityValue` REAL NOT NULL, `airQualityCategoryTextLocalized` TEXT, `airQualityCategoryValue` INTEGER NOT NULL, `grassValue` REAL NOT NULL, `grassCategoryTextLocalized` TEXT, `grassCategoryValue` INTEGER NOT NULL, `treeValue` REAL NOT NULL, `treeCategoryTextLocalized` TEXT, `treeCategoryValue` INTEGER NOT NULL, `moldValue` REAL NOT NULL, `moldCategoryTextLocalized` TEXT, `moldCategoryValue` INTEGER NOT NULL, `ragweedValue` REAL NOT NULL, `ragweedCategoryTextLocalized` TEXT, `ragweedCategoryValue` INTEGER NOT NULL, `uvIndexValue` REAL NOT NULL, `uvIndexCategoryTextLocalized` TEXT, `uvIndexCategoryValue` INTEGER NOT NULL, `daytimeIcon` INTEGER NOT NULL, `daytimeIconPhraseLocalized` TEXT, `daytimeShortPhraseLocalized` TEXT, `daytimeLongPhraseLocalized` TEXT, `daytimePrecipitationProbability` REAL NOT NULL, `daytimeThunderstormProbability` REAL NOT NULL, `daytimeRainProbability` REAL NOT NULL, `daytimeSnowProbability` REAL NOT NULL, `daytimeIceProbability` REAL NOT NULL, `daytimeWindSpeedKmh` REAL NOT NULL, `daytimeWindDirectionDegrees` REAL NOT NULL, `daytimeWindDirectionTextLocalized` TEXT, `daytimeWindDirectionTextEnglish` TEXT, `daytimeWindGustSpeedKmh` REAL NOT NULL, `daytimeWindGustDirectionDegrees` REAL NOT NULL, `daytimeWindGustDirectionTextLocalized` TEXT, `daytimeWindGustDirectionTextEnglish` TEXT, `daytimeTotalLiquidMm` REAL NOT NULL, `daytimeRainMm` REAL NOT NULL, `daytimeSnowCm` REAL NOT NULL, `daytimeIceMm` REAL NOT NULL, `daytimeHoursOfPrecipitation` REAL NOT NULL, `daytimeHoursOfRain` REAL NOT NULL, `daytimeHoursOfSnow` REAL NOT NULL, `daytimeHoursOfIce` REAL NOT NULL, `daytimeCloudCover` REAL NOT NULL, `nighttimeIcon` INTEGER NOT NULL, `nighttimeIconPhraseLocalized` TEXT, `nighttimeShortPhraseLocalized` TEXT, `nighttimeLongPhraseLocalized` TEXT, `nighttimePrecipitationProbability` REAL NOT NULL, `nighttimeThunderstormProbability` REAL NOT NULL, `nighttimeRainProbability` REAL NOT NULL, `nighttimeSnowProbability` REAL NOT NULL, `nighttimeIceProbability` REAL NOT NULL, `nighttimeWindSpeedKmh` REAL NOT NULL, `nighttimeWindDirectionDegrees` REAL NOT NULL, `nighttimeWindDirectionTextLocalized` TEXT, `nighttimeWindDirectionTextEnglish` TEXT, `nighttimeWindGustSpeedKmh` REAL NOT NULL, `nighttimeWindGustDirectionDegrees` REAL NOT NULL, `nighttimeWindGustDirectionTextLocalized` TEXT, `nighttimeWindGustDirectionTextEnglish` TEXT, `nighttimeTotalLiquidMm` REAL NOT NULL, `nighttimeRainMm` REAL NOT NULL, `nighttimeSnowCm` REAL NOT NULL, `nighttimeIceMm` REAL NOT NULL, `nighttimeHoursOfPrecipitation` REAL NOT NULL, `nighttimeHoursOfRain` REAL NOT NULL, `nighttimeHoursOfSnow` REAL NOT NULL, `nighttimeHoursOfIce` REAL NOT NULL, `nighttimeCloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `HourlyWeatherEntity` (`hourlyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherIcon` INTEGER NOT NULL, `iconPhraseLocalized` TEXT, `isDaylight` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windSpeedKmh` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windGustSpeedKmh` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `CeilingM` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `precipitationProbability` REAL NOT NULL, `rainProbability` REAL NOT NULL, `snowProbability` REAL NOT NULL, `iceProbability` REAL NOT NULL, `totalLiquidMm` REAL NOT NULL, `rainMm` REAL NOT NULL, `snowCm` REAL NOT NULL, `iceMm` REAL NOT NULL, `cloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CloudMapEntity` (`cloudMapId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `cloudMapUrl` TEXT, `unixTimestamp` INTEGER NOT NULL)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `LifeIndexEntity` (`lifeIndexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `nameTextLocalized` TEXT, `nameId` INTEGER NOT NULL, `ascending` INTEGER NOT NULL, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `categoryTextLocalized` TEXT, `value` REAL NOT NULL, `categoryIndex` INTEGER NOT NULL, `textLocalized` TEXT, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherAlertEntity` (`weatherAlertId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `read` INTEGER NOT NULL, `post` INTEGER NOT NULL, `dataLang` TEXT, `countryCode` TEXT, `weatherAlertServerId` INTEGER NOT NULL, `descriptionTextLocalized` TEXT, `descriptionTextEnglish` TEXT, `priority` INTEGER NOT NULL, `classText` TEXT, `levelText` TEXT, `colorHex` TEXT, `sourceText` TEXT, `disclaimer` TEXT, `areaNameTextLocalized` TEXT, `startTimeText` TEXT, `startTimeTimestamp` INTEGER NOT NULL, `endTimeText` TEXT, `endTimeTimestamp` INTEGER NOT NULL, `lastActionLocalized` TEXT, `lastActionEnglish` TEXT, `text` TEXT, `summaryTextLocalized` TEXT, `haveReadyStatements` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherHeadLineEntity` (`dailyWeatherHeadLineId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `effectiveDateText` TEXT, `effectiveDateUnixTimestamp` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `textLocalized` TEXT, `categoryEnglish` TEXT, `endDateText` TEXT, `endDateUnixTimestamp` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    // The six statements set these timestamp columns to 0 in every CityEntity row,
                    // while lastUpdateTime is left alone. doDatabaseMigrate later copies these
                    // zeros into each migrated entity.
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateCurrentWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateDailyWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateHourlyWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateAlertInfoTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateCloudMapTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateLifeIndexInfoTime` = 0");
                    // Ends case 2 so that case 1's statements do not also run on a version-2 file.
                    break;
                // The same drop, recreate and reset sequence as case 2, without the two index
                // drops.
                case 1:
                    // DROP TABLE has no IF EXISTS. A version-1 file missing any of these tables
                    // throws on that statement, and the catch below stops the remaining
                    // statements.
                    db.execSQL("DROP TABLE `CurrentWeatherEntity`");
                    db.execSQL("DROP TABLE `DailyWeatherEntity`");
                    db.execSQL("DROP TABLE `HourlyWeatherEntity`");
                    db.execSQL("DROP TABLE `CloudMapEntity`");
                    db.execSQL("DROP TABLE `LifeIndexEntity`");
                    db.execSQL("DROP TABLE `WeatherAlertEntity`");
                    db.execSQL("DROP TABLE `DailyWeatherHeadLineEntity`");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentWeatherEntity` (`currentWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherTextLocalized` TEXT, `weatherIconId` INTEGER NOT NULL, `isDayTime` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `realFeelTemperatureShadeC` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windSpeedKmh` REAL NOT NULL, `windGustSpeedKmh` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `visibilityKm` REAL NOT NULL, `cloudCoverRate` REAL NOT NULL, `ceilingMeter` REAL NOT NULL, `pressureMb` REAL NOT NULL, `pressureTendencyTextLocalized` TEXT, `past24HourTemperatureDepartureC` REAL NOT NULL, `apparentTemperatureC` REAL NOT NULL, `windChillTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `precipitation1HrMm` REAL NOT NULL, `precipitationSummaryPrecipitationMm` REAL NOT NULL, `precipitationSummaryPastHourMm` REAL NOT NULL, `precipitationSummaryPast3HoursMm` REAL NOT NULL, `precipitationSummaryPast6HoursMm` REAL NOT NULL, `precipitationSummaryPast9HoursMm` REAL NOT NULL, `precipitationSummaryPast12HoursMm` REAL NOT NULL, `precipitationSummaryPast18HoursMm` REAL NOT NULL, `precipitationSummaryPast24HoursMm` REAL NOT NULL, `temperatureSummaryPast6HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast6HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMaximumC` REAL NOT NULL, `webLink` TEXT, `webMobileLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherEntity` (`dailyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `sunRiseTimeText` TEXT, `sunRiseTimestamp` INTEGER NOT NULL, `sunSetTimeText` TEXT, `sunSetTimestamp` INTEGER NOT NULL, `moonRiseTimeText` TEXT, `moonRiseTimestamp` INTEGER NOT NULL, `moonSetTimeText` TEXT, `moonSetTimestamp` INTEGER NOT NULL, `moonPhaseEnglish` TEXT, `moonAge` INTEGER NOT NULL, `minTemperatureC` REAL NOT NULL, `maxTemperatureC` REAL NOT NULL, `minRealFeelTemperatureC` REAL NOT NULL, `maxRealFeelTemperatureC` REAL NOT NULL, `minRealFeelTemperatureShadeC` REAL NOT NULL, `maxRealFeelTemperatureShadeC` REAL NOT NULL, `hoursOfSun` REAL NOT NULL, `heatingC` REAL NOT NULL, `coolingC` REAL NOT NULL, `airQualityValue` REAL NOT NULL, `airQualityCategoryTextLocalized` TEXT, `airQualityCategoryValue` INTEGER NOT NULL, `grassValue` REAL NOT NULL, `grassCategoryTextLocalized` TEXT, `grassCategoryValue` INTEGER NOT NULL, `treeValue` REAL NOT NULL, `treeCategoryTextLocalized` TEXT, `treeCategoryValue` INTEGER NOT NULL, `moldValue` REAL NOT NULL, `moldCategoryTextLocalized` TEXT, `moldCategoryValue` INTEGER NOT NULL, `ragweedValue` REAL NOT NULL, `ragweedCategoryTextLocalized` TEXT, `ragweedCategoryValue` INTEGER NOT NULL, `uvIndexValue` REAL NOT NULL, `uvIndexCategoryTextLocalized` TEXT, `uvIndexCategoryValue` INTEGER NOT NULL, `daytimeIcon` INTEGER NOT NULL, `daytimeIconPhraseLocalized` TEXT, `daytimeShortPhraseLocalized` TEXT, `daytimeLongPhraseLocalized` TEXT, `daytimePrecipitationProbability` REAL NOT NULL, `daytimeThunderstormProbability` REAL NOT NULL, `daytimeRainProbability` REAL NOT NULL, `daytimeSnowProbability` REAL NOT NULL, `daytimeIceProbability` REAL NOT NULL, `daytimeWindSpeedKmh` REAL NOT NULL, `daytimeWindDirectionDegrees` REAL NOT NULL, `daytimeWindDirectionTextLocalized` TEXT, `daytimeWindDirectionTextEnglish` TEXT, `daytimeWindGustSpeedKmh` REAL NOT NULL, `daytimeWindGustDirectionDegrees` REAL NOT NULL, `daytimeWindGustDirectionTextLocalized` TEXT, `daytimeWindGustDirectionTextEnglish` TEXT, `daytimeTotalLiquidMm` REAL NOT NULL, `daytimeRainMm` REAL NOT NULL, `daytimeSnowCm` REAL NOT NULL, `daytimeIceMm` REAL NOT NULL, `daytimeHoursOfPrecipitation` REAL NOT NULL, `daytimeHoursOfRain` REAL NOT NULL, `daytimeHoursOfSnow` REAL NOT NULL, `daytimeHoursOfIce` REAL NOT NULL, `daytimeCloudCover` REAL NOT NULL, `nighttimeIcon` INTEGER NOT NULL, `nighttimeIconPhraseLocalized` TEXT, `nighttimeShortPhraseLocalized` TEXT, `nighttimeLongPhraseLocalized` TEXT, `nighttimePrecipitationProbability` REAL NOT NULL, `nighttimeThunderstormProbability` REAL NOT NULL, `nighttimeRainProbability` REAL NOT NULL, `nighttimeSnowProbability` REAL NOT NULL, `nighttimeIceProbability` REAL NOT NULL, `nighttimeWindSpeedKmh` REAL NOT NULL, `nighttimeWindDirectionDegrees` REAL NOT NULL, `nighttimeWindDirectionTextLocalized` TEXT, `nighttimeWindDirectionTextEnglish` TEXT, `nighttimeWindGustSpeedKmh` REAL NOT NULL, `nighttimeWindGustDirectionDegrees` REAL NOT NULL, `nighttimeWindGustDirectionTextLocalized` TEXT, `nighttimeWindGustDirectionTextEnglish` TEXT, `nighttimeTotalLiquidMm` REAL NOT NULL, `nighttimeRainMm` REAL NOT NULL, `nighttimeSnowCm` REAL NOT NULL, `nighttimeIceMm` REAL NOT NULL, `nighttimeHoursOfPrecipitation` REAL NOT NULL, `nighttimeHoursOfRain` REAL NOT NULL, `nighttimeHoursOfSnow` REAL NOT NULL, `nighttimeHoursOfIce` REAL NOT NULL, `nighttimeCloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `HourlyWeatherEntity` (`hourlyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherIcon` INTEGER NOT NULL, `iconPhraseLocalized` TEXT, `isDaylight` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windSpeedKmh` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windGustSpeedKmh` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `CeilingM` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `precipitationProbability` REAL NOT NULL, `rainProbability` REAL NOT NULL, `snowProbability` REAL NOT NULL, `iceProbability` REAL NOT NULL, `totalLiquidMm` REAL NOT NULL, `rainMm` REAL NOT NULL, `snowCm` REAL NOT NULL, `iceMm` REAL NOT NULL, `cloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `CloudMapEntity` (`cloudMapId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `cloudMapUrl` TEXT, `unixTimestamp` INTEGER NOT NULL)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `LifeIndexEntity` (`lifeIndexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `nameTextLocalized` TEXT, `nameId` INTEGER NOT NULL, `ascending` INTEGER NOT NULL, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `categoryTextLocalized` TEXT, `value` REAL NOT NULL, `categoryIndex` INTEGER NOT NULL, `textLocalized` TEXT, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherAlertEntity` (`weatherAlertId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `read` INTEGER NOT NULL, `post` INTEGER NOT NULL, `dataLang` TEXT, `countryCode` TEXT, `weatherAlertServerId` INTEGER NOT NULL, `descriptionTextLocalized` TEXT, `descriptionTextEnglish` TEXT, `priority` INTEGER NOT NULL, `classText` TEXT, `levelText` TEXT, `colorHex` TEXT, `sourceText` TEXT, `disclaimer` TEXT, `areaNameTextLocalized` TEXT, `startTimeText` TEXT, `startTimeTimestamp` INTEGER NOT NULL, `endTimeText` TEXT, `endTimeTimestamp` INTEGER NOT NULL, `lastActionLocalized` TEXT, `lastActionEnglish` TEXT, `text` TEXT, `summaryTextLocalized` TEXT, `haveReadyStatements` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherHeadLineEntity` (`dailyWeatherHeadLineId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `effectiveDateText` TEXT, `effectiveDateUnixTimestamp` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `textLocalized` TEXT, `categoryEnglish` TEXT, `endDateText` TEXT, `endDateUnixTimestamp` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
                    // Same reset as in case 2: all six per-kind timestamps become 0 in every row,
                    // and lastUpdateTime keeps its value.
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateCurrentWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateDailyWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateHourlyWeatherTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateAlertInfoTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateCloudMapTime` = 0");
                    db.execSQL("UPDATE `CityEntity` SET `lastUpdateLifeIndexInfoTime` = 0");
                    break;
            }
            // Reached only if every statement in the chosen case succeeded, or if no case matched.
            db.setTransactionSuccessful();
        } catch (Throwable catchedException) {
            // The Throwable is logged and not rethrown, so onUpgrade returns normally. The
            // statements run before the failure are not committed by this transaction.
            Log.e(LOG_TAG, "MigrateAccuV1.onUpgrade: ", catchedException);
        } finally {
            // Ends the transaction on every path, committing only when it was marked successful
            // above.
            db.endTransaction();
        }
        long endTime = System.nanoTime();
        // Same nanosecond-to-millisecond conversion as in doDatabaseMigrate. It runs after the
        // finally block, so a failed upgrade is timed too.
        float useTimeMs = (endTime - startTime) / 1000000f;
        Log.d(LOG_TAG, "MigrateAccuV1.onUpgrade: useTime=" + useTimeMs);
    }

    /**
     * Receives the result of migrateAsync on the main thread. Neither method is called when
     * needsMigration returned false, or when the background task threw before posting.
     */
    public interface MigrationCallback {
        void onSuccess();

        void onFailure();
    }

}
