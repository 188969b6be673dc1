/*
 * Declares forecast item storage: insert a batch, delete one city's rows, and observe a city's
 * rows from a given time on.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.aqi.model.ForecastItem;

/**
 * Database access for the {@link ForecastItem} class.
 */
public abstract class DailyAirElementDao {

    public abstract void insert(List<ForecastItem> run);

    public abstract void deleteByCityId(int cityId);

    public abstract LiveData<List<ForecastItem>> observeElements(int cityId, long time);
}
