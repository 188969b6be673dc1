/*
 * Stores and loads the life index rows for each city in the LifeIndexEntity table, following the
 * same read, and delete-then-insert transaction, pattern as the hourly forecast table. Unlike the
 * hourly save, it inserts with INSERT OR REPLACE and has no null check per element, so a null
 * element in the list fails the whole batch. Each call opens and closes its own database handle
 * and reports errors as null or false.
 */
package app.weather.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ixsanix.app.weather.base.entities.LifeIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexDao {

    public static final String TAG = "f";

    /**
     * 从数据库中查询生活指数数据
     */
    public static List<LifeIndexEntity> queryLifeIndexEntity(int cityId) {

        // Opened for this query only and closed in the finally block.
        SQLiteDatabase db = WeatherDatabase.newInstance().getReadableDatabase();

        Cursor cursor = null;
        try {
            // The city id is bound as text, for example 7 becomes "7".
            cursor = db.rawQuery("SELECT * FROM LifeIndexEntity WHERE cityId = (?) ", new String[]{"" + cityId});
            if (cursor != null) {
                // The indices are resolved by name once and reused for every row.
                int _lifeIndexId = WeatherDatabase.getColumnIndex(cursor, "lifeIndexId");
                int _cityId = WeatherDatabase.getColumnIndex(cursor, "cityId");
                int _lastUpdateTime = WeatherDatabase.getColumnIndex(cursor, "lastUpdateTime");
                int _dataLang = WeatherDatabase.getColumnIndex(cursor, "dataLang");
                int _nameTextLocalized = WeatherDatabase.getColumnIndex(cursor, "nameTextLocalized");
                int _nameId = WeatherDatabase.getColumnIndex(cursor, "nameId");
                int _ascending = WeatherDatabase.getColumnIndex(cursor, "ascending");
                int _localDateText = WeatherDatabase.getColumnIndex(cursor, "localDateText");
                int _unixTimestamp = WeatherDatabase.getColumnIndex(cursor, "unixTimestamp");
                int _categoryTextLocalized = WeatherDatabase.getColumnIndex(cursor, "categoryTextLocalized");
                int _value = WeatherDatabase.getColumnIndex(cursor, "value");
                int _categoryIndex = WeatherDatabase.getColumnIndex(cursor, "categoryIndex");
                int _textLocalized = WeatherDatabase.getColumnIndex(cursor, "textLocalized");
                int _webMobileLink = WeatherDatabase.getColumnIndex(cursor, "webMobileLink");
                int _webLink = WeatherDatabase.getColumnIndex(cursor, "webLink");

                // The list is sized from the row count; no matching rows give an empty list rather
                // than null.
                List<LifeIndexEntity> entities = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    LifeIndexEntity entity = new LifeIndexEntity();
                    entity.setLifeIndexId(cursor.getInt(_lifeIndexId));
                    entity.setCityId(cursor.getInt(_cityId));
                    entity.setLastUpdateTime(cursor.getLong(_lastUpdateTime));
                    entity.setDataLang(cursor.getString(_dataLang));
                    entity.setNameTextLocalized(cursor.getString(_nameTextLocalized));
                    entity.setNameId(cursor.getInt(_nameId));
                    // The ascending flag is stored as an integer; any non-zero value means true,
                    // matching the 1/0 written on save.
                    entity.setAscending(cursor.getInt(_ascending) != 0);
                    entity.setLocalDateText(cursor.getString(_localDateText));
                    entity.setUnixTimestamp(cursor.getLong(_unixTimestamp));
                    entity.setCategoryTextLocalized(cursor.getString(_categoryTextLocalized));
                    entity.setValue(cursor.getDouble(_value));
                    entity.setCategoryIndex(cursor.getInt(_categoryIndex));
                    entity.setTextLocalized(cursor.getString(_textLocalized));
                    entity.setWebMobileLink(cursor.getString(_webMobileLink));
                    entity.setWebLink(cursor.getString(_webLink));
                    entities.add(entity);
                }

                return entities;
            } else
                return null;

        } catch (Exception e) {
            // Every failure is logged and returns null, which callers must tell apart from an
            // empty list.
            Log.e(TAG, "queryLifeIndexEntity: ", e);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
    }

    /**
     * 保存数据到数据库
     */
    public static boolean saveLifeIndexEntity(List<LifeIndexEntity> entities) {
        // A null list returns false before the database is opened; an empty list fails at the
        // delete below.
        if (entities == null)
            return false;

        long startTime = System.nanoTime();

        SQLiteDatabase db = WeatherDatabase.newInstance().getWritableDatabase();
        // The 15 columns must stay in the same order as bind indices 1 to 15. With OR REPLACE, a
        // conflicting row replaces the stored one instead of being skipped.
        String sql = "INSERT OR REPLACE INTO `LifeIndexEntity`(`lifeIndexId`,`cityId`,`lastUpdateTime`,`dataLang`,`nameTextLocalized`,`nameId`,`ascending`,`localDateText`,`unixTimestamp`,`categoryTextLocalized`,`value`,`categoryIndex`,`textLocalized`,`webMobileLink`,`webLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            // Deletes by the first element's city only; an empty list or a null first element
            // throws here, is caught, and returns false.
            db.delete("LifeIndexEntity", "cityId = ?", new String[]{String.valueOf(entities.get(0).getCityId())});
            for (LifeIndexEntity entity : entities) {
                // Resetting the id to 0 makes nullif bind NULL, so the database picks the key and
                // any caller-set id is ignored. A null element throws here and rolls back the
                // batch.
                entity.setLifeIndexId(0);
                statement.bindLong(1, entity.getLifeIndexId());
                statement.bindLong(2, entity.getCityId());
                statement.bindLong(3, entity.getLastUpdateTime());
                if (entity.getDataLang() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, entity.getDataLang());
                if (entity.getNameTextLocalized() == null)
                    statement.bindNull(5);
                else
                    statement.bindString(5, entity.getNameTextLocalized());
                statement.bindLong(6, entity.getNameId());
                // The boolean is stored as 1 or 0.
                statement.bindLong(7, entity.isAscending() ? 1 : 0);
                if (entity.getLocalDateText() == null)
                    statement.bindNull(8);
                else
                    statement.bindString(8, entity.getLocalDateText());
                statement.bindLong(9, entity.getUnixTimestamp());
                if (entity.getCategoryTextLocalized() == null)
                    statement.bindNull(10);
                else
                    statement.bindString(10, entity.getCategoryTextLocalized());
                statement.bindDouble(11, entity.getValue());
                statement.bindLong(12, entity.getCategoryIndex());
                if (entity.getTextLocalized() == null)
                    statement.bindNull(13);
                else
                    statement.bindString(13, entity.getTextLocalized());
                if (entity.getWebMobileLink() == null)
                    statement.bindNull(14);
                else
                    statement.bindString(14, entity.getWebMobileLink());
                if (entity.getWebLink() == null)
                    statement.bindNull(15);
                else
                    statement.bindString(15, entity.getWebLink());
                long ret = statement.executeInsert();
                // -1 means the insert failed; the exception skips the commit, so the delete is
                // undone too.
                if (ret == -1)
                    throw new IllegalStateException("insert LifeIndexEntity return -1");
                // The new key is copied back into the caller's entity.
                entity.setLifeIndexId((int) ret);
            }
            // Marks the commit, which endTransaction performs in the finally block.
            db.setTransactionSuccessful();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "saveLifeIndexEntity: ", e);
            return false;
        } finally {
            // Releases the statement before the transaction ends and the database closes.
            statement.clearBindings();
            statement.close();
            db.endTransaction();
            db.close();

            // Logs the list size and the elapsed milliseconds, nanoseconds divided by 1,000,000,
            // on both success and failure.
            Log.d(TAG, "WeatherDatabase.saveLifeIndexEntity:size=" + entities.size() + ", useTime=" + (System.nanoTime() - startTime) / 1000000f);
        }
    }
}
