/*
 * Reads and replaces one city's daily forecast rows and headline rows through WeatherDatabase.
 * Each method gets the database from a new helper call and closes it in finally, so no connection
 * is held between calls. The reads return null on any failure, which callers must tell apart from
 * an empty list for a city without rows. The save deletes and inserts inside one transaction, so
 * both tables change for the city together or not at all.
 */
package app.weather.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the DailyWeatherEntity and DailyWeatherHeadLineEntity tables. The daily table's
 * columns carry the same names as DailyWeatherEntity's public fields, so rows are read and
 * written field by field under those names.
 */
public class DailyWeatherDao {

    /**
     * Log tag for the error logs of the three methods.
     */
    public static final String TAG = "d";

    /**
     * 从数据库中读取每日天气数据; null when the query fails.
     */
    public static List<DailyWeatherEntity> queryDailyWeather(int cityId) {
        SQLiteDatabase db = WeatherDatabase.newInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // The city id is passed as a bound argument. Rows come oldest first by unixTimestamp.
            cursor = db.rawQuery("SELECT * FROM DailyWeatherEntity WHERE cityId = (?) ORDER BY unixTimestamp ASC",
                    new String[]{"" + cityId});
            // Sized from the row count. A city without rows gives an empty list, not null.
            List<DailyWeatherEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DailyWeatherEntity entity = new DailyWeatherEntity();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column name, with backticks stripped, must match a public field of
                    // DailyWeatherEntity. An extra column makes getField throw
                    // NoSuchFieldException, and the catch below then turns the whole query into
                    // null.
                    Field field = DailyWeatherEntity.class.getField(cursor.getColumnName(i).replace("`", ""));
                    Class<?> type = field.getType();
                    // The field's type picks the cursor getter. Any type other than int, long or
                    // double is read as a string, so a field of another type fails on set and the
                    // query returns null.
                    if (type == int.class) {
                        field.setInt(entity, cursor.getInt(i));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(i));
                    } else if (type == double.class) {
                        field.setDouble(entity, cursor.getDouble(i));
                    } else {
                        field.set(entity, cursor.getString(i));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "queryDailyWeather: ", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed on every path, so the next call opens it again.
            db.close();
        }
    }

    /**
     * 从数据库中读取每日天气头条; null when the query fails. The row's lastUpdateTime is the fetch
     * stamp that the parser keeps in unixTimestamp.
     */
    public static List<DailyWeatherHeadLineEntity> queryDailyHeadlines(int cityId) {
        SQLiteDatabase db = WeatherDatabase.newInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // No ORDER BY here, so the order of the headlines is not defined.
            cursor = db.rawQuery("SELECT * FROM DailyWeatherHeadLineEntity WHERE cityId = (?) ", new String[]{"" + cityId});
            List<DailyWeatherHeadLineEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DailyWeatherHeadLineEntity entity = new DailyWeatherHeadLineEntity();
                // Columns are looked up by name through WeatherDatabase.getColumnIndex. The row's
                // dailyWeatherHeadLineId is stored through setDailyWeatherId.
                entity.setDailyWeatherId(cursor.getInt(WeatherDatabase.getColumnIndex(cursor, "dailyWeatherHeadLineId")));
                entity.setCityId(cursor.getInt(WeatherDatabase.getColumnIndex(cursor, "cityId")));
                entity.setLastUpdateTime(cursor.getLong(WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime")));
                // The save path writes getUnixTimestamp into lastUpdateTime, and this line copies
                // it back, so a headline that is read and saved again keeps its stamp.
                entity.setUnixTimestamp(entity.getLastUpdateTime());
                entity.setDataLang(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "dataLang")));
                entity.setEffectiveDateText(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "effectiveDateText")));
                // The column names differ from the setters here: effectiveDateUnixTimestamp and
                // endDateUnixTimestamp feed the timestamp setters.
                entity.setEffectiveTimestamp(cursor.getLong(WeatherDatabase.getColumnIndex(cursor, "effectiveDateUnixTimestamp")));
                entity.setSeverity(cursor.getInt(WeatherDatabase.getColumnIndex(cursor, "severity")));
                entity.setHeadlineTextLocalized(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "textLocalized")));
                entity.setEndDateText(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "endDateText")));
                entity.setEndTimestamp(cursor.getLong(WeatherDatabase.getColumnIndex(cursor, "endDateUnixTimestamp")));
                entity.setWebMobileLink(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "webMobileLink")));
                entity.setWebLink(cursor.getString(WeatherDatabase.getColumnIndex(cursor, "webLink")));
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "queryDailyHeadlines: ", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * 保存每日天气及头条: replaces the city's rows of both tables in one transaction; on any
     * failure the old rows stay and false is returned.
     */
    public static boolean saveDailyWeatherAndHeadlines(List<DailyWeatherHeadLineEntity> headlines,
                                                       List<DailyWeatherEntity> dailyList) {
        // An empty daily list gives no city id to delete by, so nothing is written. An empty
        // headline list is allowed and just clears the city's headlines.
        if (headlines == null || dailyList == null || dailyList.isEmpty()) {
            return false;
        }
        // The first daily entity's city id decides which old rows are deleted. Entities for other
        // cities would be inserted without their old rows being removed.
        String[] cityArg = {String.valueOf(dailyList.get(0).getCityId())};
        SQLiteDatabase db = WeatherDatabase.newInstance().getWritableDatabase();
        // Everything up to setTransactionSuccessful runs in one transaction, which endTransaction
        // in finally commits or rolls back.
        db.beginTransaction();
        try {
            // The old rows go first so the inserts below do not sit beside duplicates.
            db.delete("DailyWeatherHeadLineEntity", "cityId = ?", cityArg);
            db.delete("DailyWeatherEntity", "cityId = ?", cityArg);
            for (DailyWeatherHeadLineEntity headline : headlines) {
                // Null entries are skipped instead of failing the save.
                if (headline == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("cityId", headline.getCityId());
                values.put("lastUpdateTime", headline.getUnixTimestamp());
                values.put("dataLang", headline.getDataLang());
                values.put("effectiveDateText", headline.getEffectiveDateText());
                values.put("effectiveDateUnixTimestamp", headline.getEffectiveTimestamp());
                values.put("severity", headline.getSeverity());
                values.put("textLocalized", headline.getHeadlineTextLocalized());
                values.put("endDateText", headline.getEndDateText());
                values.put("endDateUnixTimestamp", headline.getEndTimestamp());
                values.put("webMobileLink", headline.getWebMobileLink());
                values.put("webLink", headline.getWebLink());
                // insertOrThrow throws on a failed insert instead of returning -1, so the catch
                // rolls back the whole save. The new row id is cast to int and written back into
                // the entity.
                headline.setDailyWeatherId((int) db.insertOrThrow("DailyWeatherHeadLineEntity", null, values));
            }
            for (DailyWeatherEntity entity : dailyList) {
                if (entity == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Copies every public field by name except static ones and dailyWeatherId. That
                // key is left for the insert to assign and is read back below.
                for (Field field : DailyWeatherEntity.class.getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("dailyWeatherId")) {
                        continue;
                    }
                    Object value = field.get(entity);
                    // The boxed type picks the put overload. A null field lands in the String
                    // branch and is stored as NULL. Any other type throws ClassCastException there
                    // and rolls back the save.
                    if (value instanceof Integer) {
                        values.put(field.getName(), (Integer) value);
                    } else if (value instanceof Long) {
                        values.put(field.getName(), (Long) value);
                    } else if (value instanceof Double) {
                        values.put(field.getName(), (Double) value);
                    } else {
                        values.put(field.getName(), (String) value);
                    }
                }
                entity.setDailyWeatherId((int) db.insertOrThrow("DailyWeatherEntity", null, values));
            }
            // Reached only after every delete and insert has succeeded.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveDailyWeatherAndHeadlines: ", e);
            return false;
        } finally {
            // endTransaction has to run before close. It commits only if setTransactionSuccessful
            // was reached; otherwise it rolls back.
            db.endTransaction();
            db.close();
        }
    }
}
