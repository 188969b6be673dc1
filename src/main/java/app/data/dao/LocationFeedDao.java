package app.data.dao;

import app.aqi.model.CityAqi;

/**
 * Database access for the {@link CityAqi} class.
 */
public abstract class LocationFeedDao {

    /**
     * Replaces any existing row with the same city id, so inserting twice for one city keeps only
     * the last one.
     */
    public abstract void insert(CityAqi... feeds);

    /**
     * Returns how many rows changed; a city with no stored row adds 0 rather than failing.
     */
    public abstract int update(CityAqi... feeds);

    /**
     * Returns null when no row for the city exists.
     */
    public abstract CityAqi getByCityId(int cityId);


    public abstract void deleteByCityId(int cityId);
}
