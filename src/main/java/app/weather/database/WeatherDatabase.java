/*
 * Defines the app's SQLite store for cached weather data, along with a shared single-threaded
 * executor for database work. The helper creates eight tables on first open: one city table and
 * seven tables of weather data, each carrying a cityId column with no foreign-key constraint. All
 * tables are built inside one transaction. A version-1 database is upgraded by deleting
 * placeholder city rows. The static getColumnIndex helper reads cursor columns that may come back
 * under either a plain or a backtick-quoted name.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import app.weather.api.WeatherApi;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The helper uses the static WeatherApi.sApplication as its Context, so that field must be set
 * before any instance is constructed.
 */
public class WeatherDatabase extends SQLiteOpenHelper {
    public static final String TAG = WeatherDatabase.class.getSimpleName();

    // Falls back to the backtick-quoted column name when the plain one is not found.
    public static int getColumnIndex(Cursor cursor, String columnName) {
        // Cursor.getColumnIndex returns -1 for a missing name. For example, if "cityId" is absent,
        // the lookup is retried as "`cityId`". If neither name exists, getColumnIndexOrThrow
        // throws IllegalArgumentException rather than returning -1.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * Each call builds a new helper; this method neither caches nor shares an instance.
     */
    public static WeatherDatabase newInstance() {
        return new WeatherDatabase();
    }

    /**
     * One core thread and one maximum thread, fed by an unbounded queue, so submitted tasks run
     * one at a time in submission order. The zero keep-alive has no effect because the core thread
     * is never reclaimed. Threads come from WeatherApi.NamedThreadFactory, which is given
     * "DataBase".
     */
    public static final Executor sExecutor = new ThreadPoolExecutor(1, 1,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new WeatherApi.NamedThreadFactory("DataBase")) {
        @Override
        public synchronized void execute(Runnable command) {
            // A null command is dropped quietly, where ThreadPoolExecutor would otherwise throw
            // NullPointerException.
            if (command == null) {
                return;
            }
            // Skip a task that is already waiting in the queue.
            if (getQueue().contains(command)) {
                return;
            }
            super.execute(command);
        }
    };

    /**
     * Returns the same executor instance on every call.
     */
    public static Executor getExecutor() {
        return sExecutor;
    }

    public WeatherDatabase() {
        // Opens a database file by this name with the default cursor factory and schema version 2.
        // A file stored at version 1 goes through onUpgrade when it is opened.
        super(WeatherApi.sApplication, "database.examplesoft.accuweather.190823", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database has no schema version yet. Every CREATE TABLE statement
        // shares one transaction. IF NOT EXISTS lets a table that already exists be skipped
        // without error.
        db.beginTransaction();
        try {
            // In this table and every one below, each INTEGER and REAL column is NOT NULL with no
            // DEFAULT, so an insert must supply all of them. TEXT and BLOB columns accept null.
            // Names are backtick-quoted, which lets words such as value, read or text be used as
            // column names.
            db.execSQL("CREATE TABLE IF NOT EXISTS `CityEntity` (`cityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocatedCity` INTEGER NOT NULL, `isCityPlaceHolder` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastUpdateCurrentWeatherTime` INTEGER NOT NULL, `lastUpdateDailyWeatherTime` INTEGER NOT NULL, `lastUpdateHourlyWeatherTime` INTEGER NOT NULL, `lastUpdateAlertInfoTime` INTEGER NOT NULL, `lastUpdateCloudMapTime` INTEGER NOT NULL, `lastUpdateLifeIndexInfoTime` INTEGER NOT NULL, `dataLang` TEXT, `cityKey` TEXT, `cityLocalizedName` TEXT, `cityEnglishName` TEXT, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `regionId` TEXT, `regionLocalizedName` TEXT, `regionEnglishName` TEXT, `countryId` TEXT, `countryLocalizedName` TEXT, `countryEnglishName` TEXT, `adminId` TEXT, `adminLocalizedName` TEXT, `adminEnglishName` TEXT, `timezoneCode` TEXT, `timezoneName` TEXT, `timezoneGmtOffset` REAL NOT NULL, `timezoneIsDaylightSaving` INTEGER NOT NULL, `timezoneNextOffsetChange` TEXT)");
            // Each row holds one city's current conditions, linked by cityId, along with its own
            // lastUpdateTime and dataLang.
            db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentWeatherEntity` (`currentWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherTextLocalized` TEXT, `weatherIconId` INTEGER NOT NULL, `isDayTime` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `realFeelTemperatureShadeC` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windSpeedKmh` REAL NOT NULL, `windGustSpeedKmh` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `visibilityKm` REAL NOT NULL, `cloudCoverRate` REAL NOT NULL, `ceilingMeter` REAL NOT NULL, `pressureMb` REAL NOT NULL, `pressureTendencyTextLocalized` TEXT, `past24HourTemperatureDepartureC` REAL NOT NULL, `apparentTemperatureC` REAL NOT NULL, `windChillTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `precipitation1HrMm` REAL NOT NULL, `precipitationSummaryPrecipitationMm` REAL NOT NULL, `precipitationSummaryPastHourMm` REAL NOT NULL, `precipitationSummaryPast3HoursMm` REAL NOT NULL, `precipitationSummaryPast6HoursMm` REAL NOT NULL, `precipitationSummaryPast9HoursMm` REAL NOT NULL, `precipitationSummaryPast12HoursMm` REAL NOT NULL, `precipitationSummaryPast18HoursMm` REAL NOT NULL, `precipitationSummaryPast24HoursMm` REAL NOT NULL, `temperatureSummaryPast6HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast6HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast12HourRangeMaximumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMinimumC` REAL NOT NULL, `temperatureSummaryPast24HourRangeMaximumC` REAL NOT NULL, `webLink` TEXT, `webMobileLink` TEXT)");
            // Daytime and nighttime forecasts sit side by side as parallel column sets in one row
            // per day.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherEntity` (`dailyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `sunRiseTimeText` TEXT, `sunRiseTimestamp` INTEGER NOT NULL, `sunSetTimeText` TEXT, `sunSetTimestamp` INTEGER NOT NULL, `moonRiseTimeText` TEXT, `moonRiseTimestamp` INTEGER NOT NULL, `moonSetTimeText` TEXT, `moonSetTimestamp` INTEGER NOT NULL, `moonPhaseEnglish` TEXT, `moonAge` INTEGER NOT NULL, `minTemperatureC` REAL NOT NULL, `maxTemperatureC` REAL NOT NULL, `minRealFeelTemperatureC` REAL NOT NULL, `maxRealFeelTemperatureC` REAL NOT NULL, `minRealFeelTemperatureShadeC` REAL NOT NULL, `maxRealFeelTemperatureShadeC` REAL NOT NULL, `hoursOfSun` REAL NOT NULL, `heatingC` REAL NOT NULL, `coolingC` REAL NOT NULL, `airQualityValue` REAL NOT NULL, `airQualityCategoryTextLocalized` TEXT, `airQualityCategoryValue` INTEGER NOT NULL, `grassValue` REAL NOT NULL, `grassCategoryTextLocalized` TEXT, `grassCategoryValue` INTEGER NOT NULL, `treeValue` REAL NOT NULL, `treeCategoryTextLocalized` TEXT, `treeCategoryValue` INTEGER NOT NULL, `moldValue` REAL NOT NULL, `moldCategoryTextLocalized` TEXT, `moldCategoryValue` INTEGER NOT NULL, `ragweedValue` REAL NOT NULL, `ragweedCategoryTextLocalized` TEXT, `ragweedCategoryValue` INTEGER NOT NULL, `uvIndexValue` REAL NOT NULL, `uvIndexCategoryTextLocalized` TEXT, `uvIndexCategoryValue` INTEGER NOT NULL, `daytimeIcon` INTEGER NOT NULL, `daytimeIconPhraseLocalized` TEXT, `daytimeShortPhraseLocalized` TEXT, `daytimeLongPhraseLocalized` TEXT, `daytimePrecipitationProbability` REAL NOT NULL, `daytimeThunderstormProbability` REAL NOT NULL, `daytimeRainProbability` REAL NOT NULL, `daytimeSnowProbability` REAL NOT NULL, `daytimeIceProbability` REAL NOT NULL, `daytimeWindSpeedKmh` REAL NOT NULL, `daytimeWindDirectionDegrees` REAL NOT NULL, `daytimeWindDirectionTextLocalized` TEXT, `daytimeWindDirectionTextEnglish` TEXT, `daytimeWindGustSpeedKmh` REAL NOT NULL, `daytimeWindGustDirectionDegrees` REAL NOT NULL, `daytimeWindGustDirectionTextLocalized` TEXT, `daytimeWindGustDirectionTextEnglish` TEXT, `daytimeTotalLiquidMm` REAL NOT NULL, `daytimeRainMm` REAL NOT NULL, `daytimeSnowCm` REAL NOT NULL, `daytimeIceMm` REAL NOT NULL, `daytimeHoursOfPrecipitation` REAL NOT NULL, `daytimeHoursOfRain` REAL NOT NULL, `daytimeHoursOfSnow` REAL NOT NULL, `daytimeHoursOfIce` REAL NOT NULL, `daytimeCloudCover` REAL NOT NULL, `nighttimeIcon` INTEGER NOT NULL, `nighttimeIconPhraseLocalized` TEXT, `nighttimeShortPhraseLocalized` TEXT, `nighttimeLongPhraseLocalized` TEXT, `nighttimePrecipitationProbability` REAL NOT NULL, `nighttimeThunderstormProbability` REAL NOT NULL, `nighttimeRainProbability` REAL NOT NULL, `nighttimeSnowProbability` REAL NOT NULL, `nighttimeIceProbability` REAL NOT NULL, `nighttimeWindSpeedKmh` REAL NOT NULL, `nighttimeWindDirectionDegrees` REAL NOT NULL, `nighttimeWindDirectionTextLocalized` TEXT, `nighttimeWindDirectionTextEnglish` TEXT, `nighttimeWindGustSpeedKmh` REAL NOT NULL, `nighttimeWindGustDirectionDegrees` REAL NOT NULL, `nighttimeWindGustDirectionTextLocalized` TEXT, `nighttimeWindGustDirectionTextEnglish` TEXT, `nighttimeTotalLiquidMm` REAL NOT NULL, `nighttimeRainMm` REAL NOT NULL, `nighttimeSnowCm` REAL NOT NULL, `nighttimeIceMm` REAL NOT NULL, `nighttimeHoursOfPrecipitation` REAL NOT NULL, `nighttimeHoursOfRain` REAL NOT NULL, `nighttimeHoursOfSnow` REAL NOT NULL, `nighttimeHoursOfIce` REAL NOT NULL, `nighttimeCloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
            // The ceiling column is spelled CeilingM here, unlike ceilingMeter in the
            // current-weather table, so code that reads it must use this exact name.
            db.execSQL("CREATE TABLE IF NOT EXISTS `HourlyWeatherEntity` (`hourlyWeatherId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `localTimeText` TEXT, `unixTimestamp` INTEGER NOT NULL, `weatherIcon` INTEGER NOT NULL, `iconPhraseLocalized` TEXT, `isDaylight` INTEGER NOT NULL, `temperatureC` REAL NOT NULL, `realFeelTemperatureC` REAL NOT NULL, `wetBulbTemperatureC` REAL NOT NULL, `dewPointC` REAL NOT NULL, `windSpeedKmh` REAL NOT NULL, `windDirectionDegrees` REAL NOT NULL, `windDirectionTextLocalized` TEXT, `windDirectionTextEnglish` TEXT, `windGustSpeedKmh` REAL NOT NULL, `relativeHumidity` REAL NOT NULL, `visibilityKm` REAL NOT NULL, `CeilingM` REAL NOT NULL, `uvIndex` INTEGER NOT NULL, `uvIndexTextLocalized` TEXT, `precipitationProbability` REAL NOT NULL, `rainProbability` REAL NOT NULL, `snowProbability` REAL NOT NULL, `iceProbability` REAL NOT NULL, `totalLiquidMm` REAL NOT NULL, `rainMm` REAL NOT NULL, `snowCm` REAL NOT NULL, `iceMm` REAL NOT NULL, `cloudCover` REAL NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
            // An image can be kept here either as bytes in saveByte or as a path in cacheFilePath;
            // both columns accept null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `CloudMapEntity` (`cloudMapId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `cloudMapUrl` TEXT, `unixTimestamp` INTEGER NOT NULL, `saveByte` BLOB, `cacheFilePath` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `LifeIndexEntity` (`lifeIndexId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `nameTextLocalized` TEXT, `nameId` INTEGER NOT NULL, `ascending` INTEGER NOT NULL, `localDateText` TEXT, `unixTimestamp` INTEGER NOT NULL, `categoryTextLocalized` TEXT, `value` REAL NOT NULL, `categoryIndex` INTEGER NOT NULL, `textLocalized` TEXT, `webMobileLink` TEXT, `webLink` TEXT)");
            // read and post are NOT NULL integers, so each new alert row must state both
            // explicitly.
            db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherAlertEntity` (`weatherAlertId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `read` INTEGER NOT NULL, `post` INTEGER NOT NULL, `dataLang` TEXT, `countryCode` TEXT, `weatherAlertServerId` INTEGER NOT NULL, `descriptionTextLocalized` TEXT, `descriptionTextEnglish` TEXT, `priority` INTEGER NOT NULL, `classText` TEXT, `levelText` TEXT, `colorHex` TEXT, `sourceText` TEXT, `disclaimer` TEXT, `areaNameTextLocalized` TEXT, `startTimeText` TEXT, `startTimeTimestamp` INTEGER NOT NULL, `endTimeText` TEXT, `endTimeTimestamp` INTEGER NOT NULL, `lastActionLocalized` TEXT, `lastActionEnglish` TEXT, `text` TEXT, `summaryTextLocalized` TEXT, `haveReadyStatements` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `DailyWeatherHeadLineEntity` (`dailyWeatherHeadLineId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `dataLang` TEXT, `effectiveDateText` TEXT, `effectiveDateUnixTimestamp` INTEGER NOT NULL, `severity` INTEGER NOT NULL, `textLocalized` TEXT, `categoryEnglish` TEXT, `endDateText` TEXT, `endDateUnixTimestamp` INTEGER NOT NULL, `webMobileLink` TEXT, `webLink` TEXT)");
            // Reached only if every statement succeeded. If any statement throws, the exception is
            // logged instead of propagated, and endTransaction then rolls back the tables already
            // created, so the schema is made whole or not at all.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called only when the stored version is below 2. Only a database at version 1 has a
        // migration step; any other old version is logged and nothing more.
        Log.d(TAG, "onUpgrade: " + oldVersion + "->" + newVersion);
        if (oldVersion == 1) {
            Log.d(TAG, "onUpgrade: 1->2");
            // Removes city rows whose isCityPlaceHolder flag is 1. Only CityEntity is touched, so
            // rows in the other tables that carry those cityIds stay in place. The statement is
            // compiled before the transaction begins.
            final SQLiteStatement statement = db.compileStatement("DELETE FROM CityEntity WHERE CityEntity.isCityPlaceHolder IS 1");
            db.beginTransaction();
            try {
                // Returns the number of rows deleted, which is not used. A failure is logged and
                // swallowed, and because the transaction is then not marked successful, the delete
                // is rolled back.
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, "onUpgrade: 1->2", e);
            } finally {
                // Releases the compiled statement before ending the transaction. Being in finally,
                // this also runs when the delete throws.
                statement.close();
                db.endTransaction();
            }
        }
    }

}
