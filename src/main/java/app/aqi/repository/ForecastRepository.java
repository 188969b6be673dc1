/*
 * Saves and deletes daily forecast items through the shared database's DailyAirElementDao on
 * ExecutorManager's single executor, without waiting; getForecasts returns the DAO's LiveData
 * directly.
 */
package app.aqi.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.fenvaro.air.db.AqiDataBase;

import app.data.dao.DailyAirElementDao;
import app.aqi.model.ForecastItem;
import app.util2.ExecutorManager;

import java.util.List;

public class ForecastRepository {

    public final DailyAirElementDao dao;

    public ForecastRepository(Context context) {
        dao = AqiDataBase.getInstance(context).dailyAirElementDao();
    }

    /**
     * Skips null or empty lists, and prints and swallows any insert exception so it does not
     * escape the executor task.
     */
    private void insertForecasts(List<ForecastItem> items) {
        try {
            if (dao == null || items == null || items.isEmpty())
                return;
            dao.insert(items);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteForecasts(int cityId) {
        ExecutorManager.getInstance().getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (dao == null) {
                    return;
                }
                dao.deleteByCityId(cityId);
            }
        });
    }

    /**
     * The cutoff is one day before now: 24·60·60·1000 = 86,400,000 ms, so at now = 100,000,000 it
     * is 13,600,000. The int product stays below Integer.MAX_VALUE before widening to long.
     */
    public LiveData<List<ForecastItem>> getForecasts(int cityId) {
        long now = System.currentTimeMillis();
        long gape = 24 * 60 * 60 * 1000;//时间差为一天
        long timeStamp = now - gape;
        return dao.observeElements(cityId, timeStamp);
    }

    public void saveForecasts(List<ForecastItem> items) {
        ExecutorManager.getInstance().getSingleExecutor().execute(() -> insertForecasts(items));
    }
}
