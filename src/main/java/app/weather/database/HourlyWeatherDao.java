/*
 * Caches hourly forecast rows per city in the HourlyWeatherEntity table of the SQLite database
 * reached through WeatherDatabase. Reading maps every column of a city's rows onto new entities.
 * Saving deletes that city's rows and inserts the given list inside one transaction, so any
 * failure rolls the delete back and the old rows stay. Both methods open the database themselves
 * and close it before returning. Neither throws: each logs the error and returns null or false.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and a log tag, so there is no instance state shared between calls.
 */
public class HourlyWeatherDao {

    public static final String TAG = "e";

    /**
     * 从数据库中读取多小时的天气数据
     *
     * @param cityId 城市id
     * @return 查询到的缓存
     */
    public static List<HourlyWeatherEntity> queryHourlyWeatherEntity(int cityId) {

        // The handle is obtained for this call and closed in the finally block, so no database
        // handle outlives the method.
        SQLiteDatabase db = WeatherDatabase.newInstance().getReadableDatabase();

        Cursor cursor = null;
        try {
            // The city id is passed as a bound argument, not concatenated into the SQL; for
            // example, cityId 101 is bound as the text "101".
            cursor = db.rawQuery("SELECT * FROM HourlyWeatherEntity WHERE cityId = (?) ", new String[]{"" + cityId});
            if (cursor != null) {
                // Every index is looked up by name once, before the loop, and reused for each row,
                // so the column order in the table does not matter.
                int _hourlyWeatherId = WeatherDatabase.getColumnIndex(cursor, "hourlyWeatherId");
                int _cityId = WeatherDatabase.getColumnIndex(cursor, "cityId");
                int _lastUpdateTime = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
                int _dataLang = WeatherDatabase.getColumnIndex(cursor, "dataLang");
                int _localTimeText = WeatherDatabase.getColumnIndex(cursor, "localTimeText");
                int _unixTimestamp = WeatherDatabase.getColumnIndex(cursor, "unixTimestamp");
                int _weatherIcon = WeatherDatabase.getColumnIndex(cursor, "weatherIcon");
                int _iconPhraseLocalized = WeatherDatabase.getColumnIndex(cursor, "iconPhraseLocalized");
                int _isDaylight = WeatherDatabase.getColumnIndex(cursor, "isDaylight");
                int _temperatureC = WeatherDatabase.getColumnIndex(cursor, "temperatureC");
                int _realFeelTemperatureC = WeatherDatabase.getColumnIndex(cursor, "realFeelTemperatureC");
                int _wetBulbTemperatureC = WeatherDatabase.getColumnIndex(cursor, "wetBulbTemperatureC");
                int _dewPointC = WeatherDatabase.getColumnIndex(cursor, "dewPointC");
                int _windSpeedKmh = WeatherDatabase.getColumnIndex(cursor, "windSpeedKmh");
                int _windDirectionDegrees = WeatherDatabase.getColumnIndex(cursor, "windDirectionDegrees");
                int _windDirectionTextLocalized = WeatherDatabase.getColumnIndex(cursor, "windDirectionTextLocalized");
                int _windDirectionTextEnglish = WeatherDatabase.getColumnIndex(cursor, "windDirectionTextEnglish");
                int _windGustSpeedKmh = WeatherDatabase.getColumnIndex(cursor, "windGustSpeedKmh");
                int _relativeHumidity = WeatherDatabase.getColumnIndex(cursor, "relativeHumidity");
                int _visibilityKm = WeatherDatabase.getColumnIndex(cursor, "visibilityKm");
                int _CeilingM = WeatherDatabase.getColumnIndex(cursor, "CeilingM");
                int _uvIndex = WeatherDatabase.getColumnIndex(cursor, "uvIndex");
                int _uvIndexTextLocalized = WeatherDatabase.getColumnIndex(cursor, "uvIndexTextLocalized");
                int _precipitationProbability = WeatherDatabase.getColumnIndex(cursor, "precipitationProbability");
                int _rainProbability = WeatherDatabase.getColumnIndex(cursor, "rainProbability");
                int _snowProbability = WeatherDatabase.getColumnIndex(cursor, "snowProbability");
                int _iceProbability = WeatherDatabase.getColumnIndex(cursor, "iceProbability");
                int _totalLiquidMm = WeatherDatabase.getColumnIndex(cursor, "totalLiquidMm");
                int _rainMm = WeatherDatabase.getColumnIndex(cursor, "rainMm");
                int _snowCm = WeatherDatabase.getColumnIndex(cursor, "snowCm");
                int _iceMm = WeatherDatabase.getColumnIndex(cursor, "iceMm");
                int _cloudCover = WeatherDatabase.getColumnIndex(cursor, "cloudCover");
                int _webMobileLink = WeatherDatabase.getColumnIndex(cursor, "webMobileLink");
                int _webLink = WeatherDatabase.getColumnIndex(cursor, "webLink");

                // The capacity comes from the row count, so the list never has to grow; a city
                // with no rows yields an empty list, not null.
                List<HourlyWeatherEntity> entities = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    HourlyWeatherEntity entity = new HourlyWeatherEntity();
                    entity.setHourlyWeatherId(cursor.getInt(_hourlyWeatherId));
                    entity.setCityId(cursor.getInt(_cityId));
                    entity.setLastUpdateTime(cursor.getLong(_lastUpdateTime));
                    entity.setDataLang(cursor.getString(_dataLang));
                    entity.setLocalTimeText(cursor.getString(_localTimeText));
                    entity.setUnixTimestamp(cursor.getLong(_unixTimestamp));
                    entity.setWeatherIcon(cursor.getInt(_weatherIcon));
                    entity.setIconPhraseLocalized(cursor.getString(_iconPhraseLocalized));
                    // The flag is stored as an integer, and any non-zero value reads as true,
                    // which matches the 1/0 written by the save method.
                    entity.setDaylight(cursor.getInt(_isDaylight) != 0);
                    entity.setTemperatureC(cursor.getDouble(_temperatureC));
                    entity.setRealFeelTemperatureC(cursor.getDouble(_realFeelTemperatureC));
                    entity.setWetBulbTemperatureC(cursor.getDouble(_wetBulbTemperatureC));
                    entity.setDewPointC(cursor.getDouble(_dewPointC));
                    entity.setWindSpeedKmh(cursor.getDouble(_windSpeedKmh));
                    entity.setWindDirectionDegrees(cursor.getDouble(_windDirectionDegrees));
                    entity.setWindDirectionTextLocalized(cursor.getString(_windDirectionTextLocalized));
                    entity.setWindDirectionTextEnglish(cursor.getString(_windDirectionTextEnglish));
                    entity.setWindGustSpeedKmh(cursor.getDouble(_windGustSpeedKmh));
                    entity.setRelativeHumidity(cursor.getDouble(_relativeHumidity));
                    entity.setVisibilityKm(cursor.getDouble(_visibilityKm));
                    entity.setCeilingM(cursor.getDouble(_CeilingM));
                    entity.setUvIndex(cursor.getInt(_uvIndex));
                    entity.setUvIndexTextLocalized(cursor.getString(_uvIndexTextLocalized));
                    entity.setPrecipitationProbability(cursor.getDouble(_precipitationProbability));
                    entity.setRainProbability(cursor.getDouble(_rainProbability));
                    entity.setSnowProbability(cursor.getDouble(_snowProbability));
                    entity.setIceProbability(cursor.getDouble(_iceProbability));
                    entity.setTotalLiquidMm(cursor.getDouble(_totalLiquidMm));
                    entity.setRainMm(cursor.getDouble(_rainMm));
                    entity.setSnowCm(cursor.getDouble(_snowCm));
                    entity.setIceMm(cursor.getDouble(_iceMm));
                    entity.setCloudCover(cursor.getDouble(_cloudCover));
                    entity.setWebMobileLink(cursor.getString(_webMobileLink));
                    entity.setWebLink(cursor.getString(_webLink));
                    entities.add(entity);
                }

                // The list is fully built before the finally block closes the cursor, so the
                // returned entities hold plain values and do not depend on the cursor.
                return entities;
            } else
                return null;

        } catch (Exception e) {
            // Any exception, including one from a column lookup or a getter, ends here, so null
            // means failure and must not be read as "no rows", which is an empty list.
            Log.e(TAG, "queryHourlyWeatherEntity: ", e);
            return null;
        } finally {
            // Cleanup runs on both the success and the failure path; the cursor is closed before
            // the database it belongs to.
            if (cursor != null)
                cursor.close();
            db.close();
        }
    }

    /**
     * 保存多小时预报数据到数据库
     *
     * @param entities 要保存的数据
     */
    public static boolean saveHourlyWeatherEntity(List<HourlyWeatherEntity> entities) {

        // A null list returns false without opening the database; an empty list opens it and fails
        // later at the delete.
        if (entities == null)
            return false;

        // Start time for the timing entry logged in the finally block.
        long startTime = System.nanoTime();

        SQLiteDatabase db = WeatherDatabase.newInstance().getWritableDatabase();
        // The 34 columns and 34 placeholders must stay in the same order as the bind indices 1 to
        // 34 below. nullif turns a bound 0 into NULL, so the id column receives NULL instead of a
        // caller-chosen key.
        String sql = "INSERT OR IGNORE INTO `HourlyWeatherEntity`(`hourlyWeatherId`,`cityId`,`lastUpdateTime`,`dataLang`,`localTimeText`,`unixTimestamp`,`weatherIcon`,`iconPhraseLocalized`,`isDaylight`,`temperatureC`,`realFeelTemperatureC`,`wetBulbTemperatureC`,`dewPointC`,`windSpeedKmh`,`windDirectionDegrees`,`windDirectionTextLocalized`,`windDirectionTextEnglish`,`windGustSpeedKmh`,`relativeHumidity`,`visibilityKm`,`CeilingM`,`uvIndex`,`uvIndexTextLocalized`,`precipitationProbability`,`rainProbability`,`snowProbability`,`iceProbability`,`totalLiquidMm`,`rainMm`,`snowCm`,`iceMm`,`cloudCover`,`webMobileLink`,`webLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Compiled once and reused for every row, so the SQL is parsed only once per save.
        SQLiteStatement statement = db.compileStatement(sql);
        // The delete and all inserts share this transaction, so readers never see a city with its
        // old rows removed and only part of the new rows written.
        db.beginTransaction();
        try {
            // Only the first element's city is cleared, so rows in the list for other cities are
            // added next to their old rows. An empty list throws IndexOutOfBoundsException here,
            // and a null first element throws NullPointerException; both lead to false.
            db.delete("HourlyWeatherEntity", "cityId = ?", new String[]{String.valueOf(entities.get(0).getCityId())});
            for (HourlyWeatherEntity entity : entities) {
                // A null element in a later position is skipped and does not stop the batch.
                if (entity == null)
                    continue;

                // Resets the previous row's values before all 34 parameters are bound again for
                // this row.
                statement.clearBindings();
                // Forcing the id to 0 makes nullif bind NULL, so any id the caller set is
                // discarded and the database supplies the key.
                entity.setHourlyWeatherId(0);
                statement.bindLong(1, entity.getHourlyWeatherId());
                statement.bindLong(2, entity.getCityId());
                statement.bindLong(3, entity.getLastUpdateTime());
                // Each nullable text field is bound as SQL NULL, because
                // SQLiteStatement.bindString rejects a null value.
                if (entity.getDataLang() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, entity.getDataLang());
                if (entity.getLocalTimeText() == null)
                    statement.bindNull(5);
                else
                    statement.bindString(5, entity.getLocalTimeText());
                statement.bindLong(6, entity.getUnixTimestamp());
                statement.bindLong(7, entity.getWeatherIcon());
                if (entity.getIconPhraseLocalized() == null)
                    statement.bindNull(8);
                else
                    statement.bindString(8, entity.getIconPhraseLocalized());
                // The boolean is written as 1 or 0, which the query reads back with != 0.
                statement.bindLong(9, entity.isDaylight() ? 1 : 0);
                statement.bindDouble(10, entity.getTemperatureC());
                statement.bindDouble(11, entity.getRealFeelTemperatureC());
                statement.bindDouble(12, entity.getWetBulbTemperatureC());
                statement.bindDouble(13, entity.getDewPointC());
                statement.bindDouble(14, entity.getWindSpeedKmh());
                statement.bindDouble(15, entity.getWindDirectionDegrees());
                if (entity.getWindDirectionTextLocalized() == null)
                    statement.bindNull(16);
                else
                    statement.bindString(16, entity.getWindDirectionTextLocalized());
                if (entity.getWindDirectionTextEnglish() == null)
                    statement.bindNull(17);
                else
                    statement.bindString(17, entity.getWindDirectionTextEnglish());
                statement.bindDouble(18, entity.getWindGustSpeedKmh());
                statement.bindDouble(19, entity.getRelativeHumidity());
                statement.bindDouble(20, entity.getVisibilityKm());
                statement.bindDouble(21, entity.getCeilingM());
                statement.bindLong(22, entity.getUvIndex());
                if (entity.getUvIndexTextLocalized() == null)
                    statement.bindNull(23);
                else
                    statement.bindString(23, entity.getUvIndexTextLocalized());
                statement.bindDouble(24, entity.getPrecipitationProbability());
                statement.bindDouble(25, entity.getRainProbability());
                statement.bindDouble(26, entity.getSnowProbability());
                statement.bindDouble(27, entity.getIceProbability());
                statement.bindDouble(28, entity.getTotalLiquidMm());
                statement.bindDouble(29, entity.getRainMm());
                statement.bindDouble(30, entity.getSnowCm());
                statement.bindDouble(31, entity.getIceMm());
                statement.bindDouble(32, entity.getCloudCover());
                if (entity.getWebMobileLink() == null)
                    statement.bindNull(33);
                else
                    statement.bindString(33, entity.getWebMobileLink());
                if (entity.getWebLink() == null)
                    statement.bindNull(34);
                else
                    statement.bindString(34, entity.getWebLink());
                // executeInsert returns the new row id, or -1 when no row was inserted; under
                // INSERT OR IGNORE, a conflicting row is also not inserted.
                long ret = statement.executeInsert();
                if (ret == -1)
                    throw new IllegalStateException("insert HourlyWeatherEntity return -1");
                // The key the database assigned is written back into the caller's entity, so the
                // list passed in leaves with its stored ids.
                entity.setHourlyWeatherId((int) ret);
            }
            // Only marks the transaction for commit; the commit happens in endTransaction in the
            // finally block, after the return value is chosen.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveHourlyWeatherEntity: ", e);
            return false;
        } finally {
            // The statement is closed before the transaction ends and the database is closed,
            // which releases it while its connection is still open.
            statement.clearBindings();
            statement.close();
            db.endTransaction();
            db.close();

            // Elapsed nanoseconds divided by 1,000,000 give milliseconds, so 3,200,000 ns is
            // logged as 3.2. This runs on failure too; entities cannot be null here because of the
            // early return.
            Log.d(TAG, "WeatherDatabase.saveHourlyWeatherEntity:size=" + entities.size() + ", useTime=" + (System.nanoTime() - startTime) / 1000000f);
        }
    }
}
