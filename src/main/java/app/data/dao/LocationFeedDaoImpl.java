/*
 * Implements storage for CityAqi rows in LOCATION_FEED_TABLE on a Room database, one row per value
 * of the city_id column, which holds the CityAqi rank property. insert, update and getByCityId all
 * map the same 24 columns in the same order, and update binds rank a second time as its WHERE key.
 * Each write runs in its own transaction, and every public method refuses the main thread through
 * Room's check. getByCityId reads at most one row back into a new CityAqi, or returns null.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.aqi.model.CityAqi;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationFeedDaoImpl extends LocationFeedDao {
    // Database shared by all adapters and statements here; it supplies transactions and the
    // main-thread check.
    public final RoomDatabase __db;

    // Writes with INSERT OR REPLACE, so a feed that conflicts on a unique or primary key replaces
    // the existing row instead of failing.
    public final EntityInsertionAdapter<CityAqi> __insertionAdapterOfCityAqi;

    // Updates by city_id with UPDATE OR ABORT: a constraint failure aborts that statement, and the
    // exception propagates out of update, rolling back its transaction.
    public final EntityDeletionOrUpdateAdapter<CityAqi> __updateAdapterOfCityAqi_1;

    // Reused across calls to deleteByCityId; acquire and release must stay paired.
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCityId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only creates the adapter and statement objects. The SQL strings they return fix the
    // parameter order each bind method must follow.
    public LocationFeedDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityAqi = new EntityInsertionAdapter<CityAqi>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the parameter order used by bind: index 1 is city_id,
                // index 2 feed_id, and so on through index 24, environment.
                return "INSERT OR REPLACE INTO `LOCATION_FEED_TABLE` (`city_id`,`feed_id`,`last_update_time`,`aqi`,`name`,`lat`,`lng`,`pol`,`co`,`no2`,`o3`,`pressure`,`pm25`,`pm10`,`so2`,`temp`,`wind`,`time_s`,`time_v`,`time_v_daily`,`tz`,`url`,`environment_url`,`environment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityAqi value) {
                // city_id takes getRank(), feed_id takes getStationIndex() and last_update_time
                // takes getTimestamp(). getByCityId reads them back through setRank,
                // setStationIndex and setTimestamp.
                stmt.bindLong(1, value.getRank());
                stmt.bindLong(2, value.getStationIndex());
                stmt.bindLong(3, value.getTimestamp());
                stmt.bindLong(4, value.getAqi());
                // Each nullable text field is checked and bound as SQL NULL when absent; numeric
                // getters are bound directly.
                if (value.getCityName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCityName());
                }
                stmt.bindDouble(6, value.getLatitude());
                stmt.bindDouble(7, value.getLongitude());
                // The pol column holds getDominantPollutant().
                if (value.getDominantPollutant() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDominantPollutant());
                }
                stmt.bindDouble(9, value.getCo());
                stmt.bindDouble(10, value.getNo2());
                stmt.bindDouble(11, value.getO3());
                stmt.bindDouble(12, value.getPressure());
                stmt.bindDouble(13, value.getPm25());
                stmt.bindDouble(14, value.getPm10());
                stmt.bindDouble(15, value.getSo2());
                stmt.bindDouble(16, value.getTemperature());
                stmt.bindDouble(17, value.getWind());
                // time_s is written from getTime(), while getByCityId reads it back through
                // setTimeText.
                if (value.getTime() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTime());
                }
                // time_v and time_v_daily hold getTimeValue() and getExtraValue().
                stmt.bindDouble(19, value.getTimeValue());
                stmt.bindDouble(20, value.getExtraValue());
                if (value.getTimeZone() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getTimeZone());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUrl());
                }
                // environment_url and environment hold the attribution URL and the attribution
                // name.
                if (value.getAttributionUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAttributionUrl());
                }
                if (value.getAttributionName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAttributionName());
                }
            }
        };
        this.__updateAdapterOfCityAqi_1 = new EntityDeletionOrUpdateAdapter<CityAqi>(__db) {
            @Override
            public String createQuery() {
                // Every column is set, city_id included, and the WHERE clause picks the row by
                // city_id. A feed whose city id matches no existing row changes nothing and adds
                // zero to the count returned by update.
                return "UPDATE OR ABORT `LOCATION_FEED_TABLE` SET `city_id` = ?,`feed_id` = ?,`last_update_time` = ?,`aqi` = ?,`name` = ?,`lat` = ?,`lng` = ?,`pol` = ?,`co` = ?,`no2` = ?,`o3` = ?,`pressure` = ?,`pm25` = ?,`pm10` = ?,`so2` = ?,`temp` = ?,`wind` = ?,`time_s` = ?,`time_v` = ?,`time_v_daily` = ?,`tz` = ?,`url` = ?,`environment_url` = ?,`environment` = ? WHERE `city_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityAqi value) {
                // Indexes 1 to 24 repeat the insert adapter's order exactly, so a column change
                // must be made in both bind methods and in getByCityId.
                stmt.bindLong(1, value.getRank());
                stmt.bindLong(2, value.getStationIndex());
                stmt.bindLong(3, value.getTimestamp());
                stmt.bindLong(4, value.getAqi());
                if (value.getCityName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCityName());
                }
                stmt.bindDouble(6, value.getLatitude());
                stmt.bindDouble(7, value.getLongitude());
                if (value.getDominantPollutant() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDominantPollutant());
                }
                stmt.bindDouble(9, value.getCo());
                stmt.bindDouble(10, value.getNo2());
                stmt.bindDouble(11, value.getO3());
                stmt.bindDouble(12, value.getPressure());
                stmt.bindDouble(13, value.getPm25());
                stmt.bindDouble(14, value.getPm10());
                stmt.bindDouble(15, value.getSo2());
                stmt.bindDouble(16, value.getTemperature());
                stmt.bindDouble(17, value.getWind());
                if (value.getTime() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTime());
                }
                stmt.bindDouble(19, value.getTimeValue());
                stmt.bindDouble(20, value.getExtraValue());
                if (value.getTimeZone() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getTimeZone());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUrl());
                }
                if (value.getAttributionUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getAttributionUrl());
                }
                if (value.getAttributionName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAttributionName());
                }
                // Index 25 is the WHERE key, bound from the same getRank() as index 1, so the row
                // is found by the city id it already has. For example, rank 7 updates the row with
                // city_id 7 and leaves its city_id at 7.
                stmt.bindLong(25, value.getRank());
            }
        };
        this.__preparedStmtOfDeleteByCityId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single parameter is the city id, bound on each call in deleteByCityId.
                final String _query = "DELETE FROM LOCATION_FEED_TABLE WHERE city_id= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LOCATION_FEED_TABLE";
                return _query;
            }
        };
    }

    @Override
    public void insert(final CityAqi... feeds) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCityAqi.insert(feeds);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final CityAqi... feeds) {
        int _total = 0;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfCityAqi_1.handleMultiple(feeds);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so endTransaction commits after
            // the count has been taken.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByCityId(final int cityId) {
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCityId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cityId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByCityId.release(_stmt);
        }
    }

    @Override
    public CityAqi getByCityId(final int cityId) {
        final String _sql = "SELECT * FROM LOCATION_FEED_TABLE WHERE city_id= ?";
        // Pooled query with one argument. It is released in the finally block below because this
        // query runs only once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cityId);
        // The main-thread check comes before the query opens a cursor.
        __db.assertNotMainThread();
        // Reads straight from the database cursor with no copy into memory and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes come from column names, so the SELECT * column order does not matter. A
            // missing column throws.
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
            final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_id");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_time");
            final int _cursorIndexOfAqi = CursorUtil.getColumnIndexOrThrow(_cursor, "aqi");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfPol = CursorUtil.getColumnIndexOrThrow(_cursor, "pol");
            final int _cursorIndexOfCo = CursorUtil.getColumnIndexOrThrow(_cursor, "co");
            final int _cursorIndexOfNo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "no2");
            final int _cursorIndexOfO3 = CursorUtil.getColumnIndexOrThrow(_cursor, "o3");
            final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
            final int _cursorIndexOfPm25 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm25");
            final int _cursorIndexOfPm10 = CursorUtil.getColumnIndexOrThrow(_cursor, "pm10");
            final int _cursorIndexOfSo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "so2");
            final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
            final int _cursorIndexOfWind = CursorUtil.getColumnIndexOrThrow(_cursor, "wind");
            final int _cursorIndexOfTimeS = CursorUtil.getColumnIndexOrThrow(_cursor, "time_s");
            final int _cursorIndexOfTimeV = CursorUtil.getColumnIndexOrThrow(_cursor, "time_v");
            final int _cursorIndexOfTimeVDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "time_v_daily");
            final int _cursorIndexOfTz = CursorUtil.getColumnIndexOrThrow(_cursor, "tz");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfEnvironmentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "environment_url");
            final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
            final CityAqi _result;
            // Only the first row is used, and any further rows are ignored. No matching row gives
            // null, which callers must check.
            if (_cursor.moveToFirst()) {
                _result = new CityAqi();
                final int _tmpCityId;
                _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
                // city_id goes back into rank and feed_id into stationIndex, mirroring how bind
                // wrote them.
                _result.setRank(_tmpCityId);
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _result.setStationIndex(_tmpFeedId);
                final long _tmpLastUpdateTime;
                _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _result.setTimestamp(_tmpLastUpdateTime);
                final int _tmpAqi;
                _tmpAqi = _cursor.getInt(_cursorIndexOfAqi);
                _result.setAqi(_tmpAqi);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setCityName(_tmpName);
                final double _tmpLat;
                _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                _result.setLatitude(_tmpLat);
                final double _tmpLng;
                _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                _result.setLongitude(_tmpLng);
                final String _tmpPol;
                _tmpPol = _cursor.getString(_cursorIndexOfPol);
                _result.setDominantPollutant(_tmpPol);
                final double _tmpCo;
                _tmpCo = _cursor.getDouble(_cursorIndexOfCo);
                _result.setCo(_tmpCo);
                final double _tmpNo2;
                _tmpNo2 = _cursor.getDouble(_cursorIndexOfNo2);
                _result.setNo2(_tmpNo2);
                final double _tmpO3;
                _tmpO3 = _cursor.getDouble(_cursorIndexOfO3);
                _result.setO3(_tmpO3);
                final double _tmpPressure;
                _tmpPressure = _cursor.getDouble(_cursorIndexOfPressure);
                _result.setPressure(_tmpPressure);
                final double _tmpPm25;
                _tmpPm25 = _cursor.getDouble(_cursorIndexOfPm25);
                _result.setPm25(_tmpPm25);
                final double _tmpPm10;
                _tmpPm10 = _cursor.getDouble(_cursorIndexOfPm10);
                _result.setPm10(_tmpPm10);
                final double _tmpSo2;
                _tmpSo2 = _cursor.getDouble(_cursorIndexOfSo2);
                _result.setSo2(_tmpSo2);
                final double _tmpTemp;
                _tmpTemp = _cursor.getDouble(_cursorIndexOfTemp);
                _result.setTemperature(_tmpTemp);
                final double _tmpWind;
                _tmpWind = _cursor.getDouble(_cursorIndexOfWind);
                _result.setWind(_tmpWind);
                final String _tmpTimeS;
                _tmpTimeS = _cursor.getString(_cursorIndexOfTimeS);
                // time_s comes back through setTimeText, the read-side counterpart of getTime() on
                // write.
                _result.setTimeText(_tmpTimeS);
                final double _tmpTimeV;
                _tmpTimeV = _cursor.getDouble(_cursorIndexOfTimeV);
                _result.setTimeValue(_tmpTimeV);
                final double _tmpTimeVDaily;
                _tmpTimeVDaily = _cursor.getDouble(_cursorIndexOfTimeVDaily);
                // time_v_daily fills the extra value, matching getExtraValue() on write.
                _result.setExtraValue(_tmpTimeVDaily);
                final String _tmpTz;
                _tmpTz = _cursor.getString(_cursorIndexOfTz);
                _result.setTimeZone(_tmpTz);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final String _tmpEnvironmentUrl;
                _tmpEnvironmentUrl = _cursor.getString(_cursorIndexOfEnvironmentUrl);
                // environment_url and environment fill the attribution URL and name.
                _result.setAttributionUrl(_tmpEnvironmentUrl);
                final String _tmpEnvironment;
                _tmpEnvironment = _cursor.getString(_cursorIndexOfEnvironment);
                _result.setAttributionName(_tmpEnvironment);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to its pool on every path through the
            // try, including an exception thrown while mapping the row.
            _cursor.close();
            _statement.release();
        }
    }
}
