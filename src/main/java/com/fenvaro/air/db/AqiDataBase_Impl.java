/*
 * Supplies what Room's builder expects of the database class. createOpenHelper provides the schema
 * through a RoomOpenHelper delegate, the invalidation tracker watches both tables, and each DAO
 * accessor creates its implementation once per database. Room calls createOpenHelper and
 * createInvalidationTracker itself while building; after that the DAOs run their SQL through this
 * object.
 */
package com.fenvaro.air.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.DailyAirElementDao;
import app.data.dao.DailyAirElementDaoImpl;
import app.data.dao.LocationFeedDao;
import app.data.dao.LocationFeedDaoImpl;

/**
 * The database class that Room's builder looks up by name: the schema of the two tables that the
 * DAO implementations read and write.
 */
public final class AqiDataBase_Impl extends AqiDataBase {

    /**
     * Written to room_master_table and given to RoomOpenHelper as both the identity hash and the
     * legacy hash. Room compares it with the stored value when the database opens, so the schema
     * statements and this string must change together.
     */
    private static final String HASH = "aqi-cache-1";

    private volatile LocationFeedDao locationFeedDao;
    private volatile DailyAirElementDao dailyAirElementDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the delegate only creates and drops tables, and no migrations are
        // defined here.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // city_id is the primary key, so there is one feed row per city, and a second row
                // with the same id conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LOCATION_FEED_TABLE` (`city_id` INTEGER NOT NULL, `feed_id` INTEGER NOT NULL, `last_update_time` INTEGER NOT NULL, `aqi` INTEGER NOT NULL, `name` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `pol` TEXT, `co` REAL NOT NULL, `no2` REAL NOT NULL, `o3` REAL NOT NULL, `pressure` REAL NOT NULL, `pm25` REAL NOT NULL, `pm10` REAL NOT NULL, `so2` REAL NOT NULL, `temp` REAL NOT NULL, `wind` REAL NOT NULL, `time_s` TEXT, `time_v` REAL NOT NULL, `time_v_daily` REAL NOT NULL, `tz` TEXT, `url` TEXT, `environment_url` TEXT, `environment` TEXT, PRIMARY KEY(`city_id`))");
                // Each row gets its own autoincrement id, so nothing at the table level stops two
                // rows from sharing a city_id, type and date.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DAILY_AIR_ELEMENT_TABLE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `avg` REAL NOT NULL, `max` REAL NOT NULL, `min` REAL NOT NULL, `date` TEXT, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the two data tables and leaves room_master_table in place.
                db.execSQL("DROP TABLE IF EXISTS `LOCATION_FEED_TABLE`");
                db.execSQL("DROP TABLE IF EXISTS `DAILY_AIR_ELEMENT_TABLE`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database in RoomDatabase's field before the invalidation tracker
                // is started on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, HASH, HASH))
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables in createAllTables, or changes to a table are not
        // reported to its observers.
        return new InvalidationTracker(this, "LOCATION_FEED_TABLE", "DAILY_AIR_ELEMENT_TABLE");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread; the two DELETE statements then run one after the other on the
        // writable database.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `LOCATION_FEED_TABLE`");
        db.execSQL("DELETE FROM `DAILY_AIR_ELEMENT_TABLE`");
    }

    @Override
    public LocationFeedDao locationFeedDao() {
        // Checked twice on the volatile field, with a lock on this database in between, so
        // concurrent callers all get the same DAO instance.
        if (locationFeedDao == null) {
            synchronized (this) {
                if (locationFeedDao == null) {
                    locationFeedDao = new LocationFeedDaoImpl(this);
                }
            }
        }
        return locationFeedDao;
    }

    @Override
    public DailyAirElementDao dailyAirElementDao() {
        if (dailyAirElementDao == null) {
            synchronized (this) {
                if (dailyAirElementDao == null) {
                    dailyAirElementDao = new DailyAirElementDaoImpl(this);
                }
            }
        }
        return dailyAirElementDao;
    }
}
