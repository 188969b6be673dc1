package app.api;

import com.fenvaro.air.bean.CityFeed;
import com.fenvaro.air.bean.MapBounds;

import java.util.Map;

import n.b_2;
import n.q.f_2;
import n.q.s;
import n.q.u;

public interface AirQualityApi {

    @f_2("feed/{cityName}/")
    b_2<CityFeed> fetchCityFeed(@s("cityName") String cityName, @u Map<String, String> params);

    /**
     * The coordinate string is placed after "geo:" in the path, as "feed/geo:lat;lng/".
     */
    @f_2("feed/geo:{latlng}/")
    b_2<CityFeed> fetchCityFeedByGeo(@s("latlng") String coords, @u Map<String, String> params);

    @f_2("map/bounds/?")
    b_2<MapBounds> fetchBounds(@u Map<String, String> params);
}
