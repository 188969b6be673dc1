/*
 * One Room database shared by the whole process: getInstance builds it on the first call and
 * returns the same object after that, and the two abstract methods give the DAOs for its tables.
 */
package com.fenvaro.air.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.DailyAirElementDao;
import app.data.dao.LocationFeedDao;

/**
 * The air-quality cache: one row per city in LOCATION_FEED_TABLE and the daily pollutant forecasts
 * in DAILY_AIR_ELEMENT_TABLE. Room builds {@link AqiDataBase_Impl}.
 */
public abstract class AqiDataBase extends RoomDatabase {

    public static final String DB_NAME = "aqi_database.db";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * database.
     */
    private static volatile AqiDataBase instance;

    public static AqiDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AqiDataBase.class) {
                if (instance == null) {
                    // The application context is passed rather than the caller's, so an activity
                    // passed in is not held by the database.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AqiDataBase.class, DB_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract LocationFeedDao locationFeedDao();

    public abstract DailyAirElementDao dailyAirElementDao();
}
