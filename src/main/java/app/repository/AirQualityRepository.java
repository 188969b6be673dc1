/*
 * Builds Retrofit calls for the air quality API. Each call starts from a fresh parameter map
 * holding the token. The calls are returned without being run, so the caller decides how and when
 * to execute them.
 */
package app.repository;

import app.api.AirQualityApi;
import app.net.ApiClient;

import com.fenvaro.air.bean.CityFeed;
import com.fenvaro.air.bean.MapBounds;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AirQualityRepository {

    public final AirQualityApi api;

    public AirQualityRepository() {
        api = ApiClient.getInstance().create(AirQualityApi.class);
    }

    /**
     * Each call gets a new map, so the latlng entry added by fetchBounds never carries into later
     * requests.
     */
    public final Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", "YOUR_API_TOKEN");
        return params;
    }

    public Call<CityFeed> fetchCityFeedByName(String name) {
        Map<String, String> params = baseParams();
        return api.fetchCityFeed(name, params);
    }

    public Call<CityFeed> fetchCityFeedByLocation(double lat, double lng) {
        Map<String, String> params = baseParams();
        // Coordinates are joined with a semicolon: 31.2 and 121.5 give the path segment
        // "geo:31.2;121.5".
        return api.fetchCityFeedByGeo(lat + ";" + lng, params);
    }

    public Call<MapBounds> fetchBounds(String boundsInput) {
        Map<String, String> params = baseParams();
        // boundsInput is sent unchanged as the latlng query value.
        params.put("latlng", boundsInput);
        return api.fetchBounds(params);
    }
}
