/*
 * Wraps a SQLite file with two tables through SQLiteOpenHelper. Reads and deletes go through the
 * single StatisticsDao held by the single instance. queryInfoList returns every info row, and
 * queryEventMap groups the waiting events by name. deleteEvents takes Event objects such as those
 * queryEventMap returns and matches them by id.
 */
package com.fenvaro.promotion.statistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local store of the statistics module: the user's info row and the events waiting to be
 * uploaded.
 */
public class StatisticsDatabase extends SQLiteOpenHelper {
    private static StatisticsDatabase sInstance;
    private final StatisticsDao mDao = new StatisticsDao();

    private StatisticsDatabase(Context context) {
        super(context, "statistics.db", null, 1);
    }

    /**
     * Synchronized so that all threads share one helper; only the application context is kept, so
     * the static instance holds no activity.
     */
    public static synchronized StatisticsDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created; events get an autoincrement _id, which reads
        // order by and deletes match.
        db.execSQL("CREATE TABLE statistics_info (user_id TEXT)");
        db.execSQL("CREATE TABLE statistics_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public StatisticsDao statisticsDao() {
        return mDao;
    }

    public static class Info {
        public String userId;
    }

    public static class Event {
        public long id;
        public String name;
        public String userId;
    }

    public class StatisticsDao {
        public List<Info> queryInfoList() {
            List<Info> list = new ArrayList<>();
            // Every row, in the database's order; try-with-resources closes the cursor even if
            // reading throws.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id FROM statistics_info", null)) {
                while (cursor.moveToNext()) {
                    Info info = new Info();
                    info.userId = cursor.getString(0);
                    list.add(info);
                }
            }
            return list;
        }

        /** The waiting events grouped by name, in the order they were first recorded. */
        public Map<String, List<Event>> queryEventMap() {
            Map<String, List<Event>> map = new LinkedHashMap<>();
            // Example: rows a(1), b(2), a(3) give {a: [1, 3], b: [2]}; ORDER BY _id fixes the
            // first-seen order and the LinkedHashMap keeps it.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, name, user_id FROM statistics_event ORDER BY _id", null)) {
                while (cursor.moveToNext()) {
                    Event event = new Event();
                    event.id = cursor.getLong(0);
                    event.name = cursor.getString(1);
                    event.userId = cursor.getString(2);
                    List<Event> events = map.get(event.name);
                    if (events == null) {
                        events = new ArrayList<>();
                        map.put(event.name, events);
                    }
                    events.add(event);
                }
            }
            return map;
        }

        /**
         * One delete per event by _id; an empty list does nothing, and an id already gone deletes
         * nothing.
         */
        public void deleteEvents(List<Event> events) {
            SQLiteDatabase db = getWritableDatabase();
            for (Event event : events) {
                db.delete("statistics_event", "_id = ?", new String[]{String.valueOf(event.id)});
            }
        }
    }
}
