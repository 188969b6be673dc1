/*
 * Retrofit interface for the air quality service with three GET calls: a city feed by name, a city
 * feed by coordinates under a geo: prefix, and the stations inside map bounds. Each call takes
 * extra query parameters.
 */
package app.api;

import com.fenvaro.air.bean.CityFeed;
import com.fenvaro.air.bean.MapBounds;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AirQualityApi {

    @GET("feed/{cityName}/")
    Call<CityFeed> fetchCityFeed(@Path("cityName") String cityName, @QueryMap Map<String, String> params);

    @GET("feed/geo:{latlng}/")
    Call<CityFeed> fetchCityFeedByGeo(@Path("latlng") String coords, @QueryMap Map<String, String> params);

    @GET("map/bounds/?")
    Call<MapBounds> fetchBounds(@QueryMap Map<String, String> params);
}
