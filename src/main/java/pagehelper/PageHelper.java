package pagehelper;

import android.util.TypedValue;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import app.weather.city.CityWeatherManager;
import com.fenvaro.weather.R;
import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;
import ixsanix.app.weather.base.entities.CityEntity;
import resources.ViewIds;

/**
 * A map page of a city put into a page layout: attach builds the map page, applyStyle colours its
 * tip, load centres the map on the city, detach releases the page.
 */
public class PageHelper {
    private static final float CITY_ZOOM = 6;

    public void attach(ViewGroup layout) {
        layout.addView(new _GmsMapView(layout.getContext()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the page, if the layout holds none, for the city at the index of the city list. */
    public void attach(ViewGroup layout, int index) {
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        if (index >= cities.size()) {
            return;
        }
        if (layout.findViewById(ViewIds.base_google_map_GmsMapView) == null) {
            attach(layout);
        }
        load(layout, cities.get(index).getCityEntity().getCityId());
    }

    public void detach(ViewGroup layout) {
        layout.removeAllViews();
    }

    /** The tip is written in the primary colour; "no data" stands in the secondary colour. */
    public void applyStyle(ViewGroup layout, int primaryColor, int secondaryColor, float fontScale, boolean bold) {
        _GmsMapView page = layout.findViewById(ViewIds.base_google_map_GmsMapView);
        page.tipsView.setTextColor(primaryColor);
        page.tipsView.setHintTextColor(secondaryColor);
        page.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * fontScale);
        page.tipsView.getPaint().setFakeBoldText(bold);
    }

    /** Centres the map on the saved city of the id; a city that is not saved gets "no data". */
    public void load(ViewGroup layout, int cityId) {
        _GmsMapView page = layout.findViewById(ViewIds.base_google_map_GmsMapView);
        CityWeatherManager city = CityWeatherManager.findByCityId(cityId);
        if (city == null) {
            page.tipsView.setText(null);
            page.tipsView.setHint(R.string.no_data);
            return;
        }
        CityEntity entity = city.getCityEntity();
        LatLng center = new LatLng(entity.getCityLatitude(), entity.getCityLongitude());
        page.tipsView.setText(String.format(Locale.US, "%s (%.2f, %.2f)", entity.getCityDisplayName(),
                center.latitude, center.longitude));
        page.mapView.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, CITY_ZOOM)));
    }
}
