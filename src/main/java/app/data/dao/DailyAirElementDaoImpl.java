/*
 * Implements forecast item storage on a Room database, writing to and reading from
 * DAILY_AIR_ELEMENT_TABLE. The constructor builds reusable insert and delete statements against
 * one database. insert and deleteByCityId each run in their own transaction and refuse the main
 * thread. observeElements returns LiveData whose query runs again whenever that table changes. A
 * ForecastItem's aqi property is the value written to and read from the city_id column, so both
 * the delete and the observe filters match on it.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.aqi.model.CityAqi;
import app.aqi.model.ForecastItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyAirElementDaoImpl extends DailyAirElementDao {
    // Database that every adapter and statement below is created against; it also supplies
    // transactions, the main-thread check and the invalidation tracker used by observeElements.
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CityAqi> __insertionAdapterOfCityAqi;

    // Writes ForecastItem rows with INSERT OR REPLACE, so a row that conflicts on a unique or
    // primary key replaces the existing row instead of failing.
    public final EntityInsertionAdapter<ForecastItem> __insertionAdapterOfForecastItem;

    // Reused across calls to deleteByCityId; each acquire must be paired with a release so that
    // the next caller can take it again.
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCityId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only creates the adapter and statement objects; the SQL text each one returns is used when
    // it is acquired by a method below.
    public DailyAirElementDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityAqi = new EntityInsertionAdapter<CityAqi>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LOCATION_FEED_TABLE` (`city_id`,`feed_id`,`last_update_time`,`aqi`,`name`,`lat`,`lng`,`pol`,`co`,`no2`,`o3`,`pressure`,`pm25`,`pm10`,`so2`,`temp`,`wind`,`time_s`,`time_v`,`time_v_daily`,`tz`,`url`,`environment_url`,`environment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityAqi value) {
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
            }
        };
        this.__insertionAdapterOfForecastItem = new EntityInsertionAdapter<ForecastItem>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an item whose id is still 0 is
                // written with a NULL id instead of 0. Any other id names that key, and OR REPLACE
                // overwrites a row already holding it.
                return "INSERT OR REPLACE INTO `DAILY_AIR_ELEMENT_TABLE` (`id`,`city_id`,`type`,`name`,`avg`,`max`,`min`,`date`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ForecastItem value) {
                // Parameter indexes follow the column list in createQuery: id, city_id, type,
                // name, avg, max, min, date, time. The city_id slot takes getAqi().
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAqi());
                stmt.bindLong(3, value.getPollutantType());
                // Text fields are checked and bound as SQL NULL when absent; numeric getters are
                // bound directly.
                if (value.getPollutantName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPollutantName());
                }
                stmt.bindDouble(5, value.getAverage());
                stmt.bindDouble(6, value.getMax());
                stmt.bindDouble(7, value.getMin());
                if (value.getDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDate());
                }
                stmt.bindLong(9, value.getTimestamp());
            }
        };
        this.__preparedStmtOfDeleteByCityId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single parameter is the city id, bound on each call in deleteByCityId.
                final String _query = "DELETE FROM DAILY_AIR_ELEMENT_TABLE WHERE city_id= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM DAILY_AIR_ELEMENT_TABLE ";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<ForecastItem> run) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfForecastItem.insert(run);
            __db.setTransactionSuccessful();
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
    public LiveData<List<ForecastItem>> observeElements(final int cityId, final long time) {
        // Returns one city's rows whose time is at least the given value, oldest first. For time
        // 1000, a row at 1000 is included and a row at 999 is not.
        final String _sql = "SELECT * FROM DAILY_AIR_ELEMENT_TABLE WHERE city_id= ?   and time>= ? Order by time asc";
        // Pooled query sized for two arguments. It is not released after the first run, because
        // the callable runs this same bound query again on every table change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cityId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, time);
        // The LiveData watches DAILY_AIR_ELEMENT_TABLE. Any write to that table, including inserts
        // for other cities, makes call() run again while the LiveData is active. The false flag
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"DAILY_AIR_ELEMENT_TABLE"}, false, new Callable<List<ForecastItem>>() {
            @Override
            public List<ForecastItem> call() throws Exception {
                // The false flag reads straight from the database cursor without copying it into
                // memory; null means no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name on each run, so the SELECT * column
                    // order does not matter. A missing column throws rather than filling the wrong
                    // field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "avg");
                    final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
                    final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    // Presized to the row count. When no rows match, the result is an empty list
                    // rather than null.
                    final List<ForecastItem> _result = new ArrayList<ForecastItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ForecastItem _item;
                        _item = new ForecastItem();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpCityId;
                        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
                        // The city_id column goes back into the aqi property, mirroring insert,
                        // where getAqi() was written to city_id.
                        _item.setAqi(_tmpCityId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setPollutantType(_tmpType);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setPollutantName(_tmpName);
                        final double _tmpAvg;
                        _tmpAvg = _cursor.getDouble(_cursorIndexOfAvg);
                        _item.setAverage(_tmpAvg);
                        final double _tmpMax;
                        _tmpMax = _cursor.getDouble(_cursorIndexOfMax);
                        _item.setMax(_tmpMax);
                        final double _tmpMin;
                        _tmpMin = _cursor.getDouble(_cursorIndexOfMin);
                        _item.setMin(_tmpMin);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTimestamp(_tmpTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, but the statement stays acquired for
                    // later runs.
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is no longer referenced.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
