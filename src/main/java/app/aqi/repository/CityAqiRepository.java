/*
 * Wraps the LocationFeedDao from the shared AqiDataBase instance and runs city inserts, updates
 * and deletes off the caller's thread. Each public write method queues its private Sync helper on
 * ExecutorManager's single executor and returns without waiting. The helpers do nothing when the
 * DAO is null and skip null items one at a time.
 */
package app.aqi.repository;

import android.content.Context;

import com.fenvaro.air.db.AqiDataBase;

import app.data.dao.LocationFeedDao;
import app.aqi.model.CityAqi;
import app.util2.ExecutorManager;

public class CityAqiRepository {
    public final LocationFeedDao dao;


    public CityAqiRepository(Context context) {
        dao = AqiDataBase.getInstance(context).locationFeedDao();
    }

    private void removeStationSync(int stationIndex) {
        if (dao == null) {
            return;
        }
        dao.deleteByCityId(stationIndex);
    }


    private void insertCitiesSync(CityAqi[] cityAqis) {
        if (dao == null || cityAqis == null)
            return;
        for (CityAqi item : cityAqis) {
            if (null == item) continue;
            dao.insert(item);
        }
    }

    private void updateCitiesSync(CityAqi[] cityAqis) {
        if (dao == null || cityAqis == null)
            return;
        for (CityAqi item : cityAqis) {
            if (null == item) continue;
            dao.update(item);
        }
    }

    /**
     * Passes the station index as the city id to deleteByCityId.
     */
    public void removeStation(int stationIndex) {
        ExecutorManager.getInstance().getSingleExecutor().execute(() -> removeStationSync(stationIndex));
    }

    public synchronized LocationFeedDao getDao() {
        return dao;
    }

    public void insertCities(CityAqi... cityAqis) {
        ExecutorManager.getInstance().getSingleExecutor().execute(() -> insertCitiesSync(cityAqis));
    }

    public void updateCities(CityAqi... cityAqis) {
        ExecutorManager.getInstance().getSingleExecutor().execute(() -> updateCitiesSync(cityAqis));
    }
}
