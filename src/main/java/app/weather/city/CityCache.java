/*
 * Keeps city lookups in one static concurrent map, with keys prefixed by lookup kind. On a miss,
 * the list from ResponseParser is stored; getCities parses every time.
 */
package app.weather.city;

import android.text.TextUtils;

import ixsanix.app.weather.base.entities.CityEntity;

import app.weather.api.convert.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class CityCache {

    public static final ConcurrentHashMap<String, List<CityEntity>> cache = new ConcurrentHashMap<>();

    public static void clear() {
        cache.clear();
    }

    public static CityEntity getLocateCity(String city, double lat, double lon) {
        List<CityEntity> list = null;

        if (!TextUtils.isEmpty(city)) {
            list = cache.get("getLocateCity:" + city);
        }

        if (list == null) {
            // Coordinates are keyed at seven decimals in Locale.US, so the separator is always a
            // dot: 31.2, 121.5 gives "[31.2000000,121.5000000]".
            String key = "[" + String.format(Locale.US, "%.7f", lat) + "," + String.format(Locale.US, "%.7f", lon) + "]";
            list = cache.get("getLocateCity:" + key);
        }

        if (list == null) {
            CityEntity entity = ResponseParser.parseCityByLocation(lat, lon, city);
            // An empty list is stored when nothing is found, so a failed lookup is not repeated.
            // When the city name is non-empty, the entry goes only under the name key.
            list = new ArrayList<>();
            if (entity != null) {
                list.add(entity);
            }

            if (!TextUtils.isEmpty(city)) {
                cache.put("getLocateCity:" + city, list);
            } else {
                String key = "[" + String.format(Locale.US, "%.7f", lat) + "," + String.format(Locale.US, "%.7f", lon) + "]";
                cache.put("getLocateCity:" + key, list);
            }
        }

        return !list.isEmpty() ? list.get(0) : null;
    }

    public static List<CityEntity> getSearchCity(String query) {
        query = query.trim();

        if (TextUtils.isEmpty(query)) {
            return null;
        }

        List<CityEntity> list = cache.get("getSearchCityEntity:" + query);

        // Here, unlike in getLocateCity, a cached empty list counts as a miss, so searches that
        // found nothing are retried on each call.
        if (list == null || list.isEmpty()) {
            list = ResponseParser.parseCities(query);

            if (list == null) {
                list = new ArrayList<>();
            }

            cache.put("getSearchCityEntity:" + query, list);
        }

        // The cached list itself is returned, so a caller that modifies it also changes the cache.
        return !list.isEmpty() ? list : null;
    }

    public static List<CityEntity> getCities() {
        return ResponseParser.parseLocalTopCities();
    }
}
