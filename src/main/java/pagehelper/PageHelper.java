/*
 * Places a _GmsMapView page in a given layout and drives it. attach adds the page, load fills its
 * tip, centres the map and requests quakes, applyStyle styles the tip and detach empties the
 * layout. load and applyStyle find the page by its view id, so attach must first have run on the
 * same layout. Quakes arrive through the VolcanoPresenter callback and are drawn once the map is
 * ready, replacing the markers drawn before.
 */
package pagehelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.weather.city.CityWeatherManager;
import com.fenvaro.weather.R;
import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;
import ixsanix.app.weather.base.entities.CityEntity;
import resources.ViewIds;
import volcanodata.Quake;
import volcanodata.VolcanoPresenter;

/**
 * A map page of a city put into a page layout: attach builds the map page, applyStyle colours its
 * tip, load centres the map on the city and marks the weather agency's latest earthquakes on it,
 * detach releases the page.
 */
public class PageHelper {
    /**
     * Zoom level for the camera move in load.
     */
    private static final float CITY_ZOOM = 6;
    /** The latitude and longitude that open an ISO 6709 position. */
    private static final Pattern COD = Pattern.compile("([+-]\\d+(?:\\.\\d+)?)([+-]\\d+(?:\\.\\d+)?)");

    public void attach(ViewGroup layout) {
        // The page fills the whole layout.
        layout.addView(new _GmsMapView(layout.getContext()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the page, if the layout holds none, for the city at the index of the city list. */
    public void attach(ViewGroup layout, int index) {
        List<CityWeatherManager> cities = CityWeatherManager.getCities();
        // An index at or past the end of the city list leaves the layout untouched.
        if (index >= cities.size()) {
            return;
        }
        // An existing page is reused, so repeated calls never stack a second map in the layout.
        if (layout.findViewById(ViewIds.base_google_map_GmsMapView) == null) {
            attach(layout);
        }
        load(layout, cities.get(index).getCityEntity().getCityId());
    }

    public void detach(ViewGroup layout) {
        // Removes every child of the layout, not only the map page.
        layout.removeAllViews();
    }

    /** The tip is written in the primary colour; "no data" stands in the secondary colour. */
    public void applyStyle(ViewGroup layout, int primaryColor, int secondaryColor, float fontScale, boolean bold) {
        // The page must already be in the layout, since there is no null check.
        _GmsMapView page = layout.findViewById(ViewIds.base_google_map_GmsMapView);
        page.tipsView.setTextColor(primaryColor);
        page.tipsView.setHintTextColor(secondaryColor);
        // The 12sp base size is scaled; for example, a fontScale of 1.5 gives 18sp.
        page.tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * fontScale);
        page.tipsView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Centres the map on the saved city of the id and marks the agency's quakes once they are
     * fetched; a city that is not saved gets "no data".
     */
    public void load(ViewGroup layout, int cityId) {
        _GmsMapView page = layout.findViewById(ViewIds.base_google_map_GmsMapView);
        CityWeatherManager city = CityWeatherManager.findByCityId(cityId);
        if (city == null) {
            // The text is cleared because a hint shows only while the text is empty.
            page.tipsView.setText(null);
            page.tipsView.setHint(R.string.no_data);
            return;
        }
        CityEntity entity = city.getCityEntity();
        LatLng center = new LatLng(entity.getCityLatitude(), entity.getCityLongitude());
        // Locale.US keeps the decimal point a dot, so the tip reads like "Osaka (34.69, 135.50)".
        page.tipsView.setText(String.format(Locale.US, "%s (%.2f, %.2f)", entity.getCityDisplayName(),
                center.latitude, center.longitude));
        // getMapAsync runs the move once the map is ready, so load can be called before the map
        // has loaded.
        page.mapView.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, CITY_ZOOM)));
        // Each load sends its own request. A slower, earlier answer can arrive later and redraw
        // the markers with its own list.
        new VolcanoPresenter().requestData(layout.getContext(), new VolcanoPresenter.Callback() {
            @Override
            public void onQuakesLoaded(List<Quake> quakes) {
                page.mapView.getMapAsync(map -> addQuakes(map, quakes));
            }

            @Override
            public void onQuakesFailed() {
            }
        });
    }

    /**
     * One marker per quake at its epicentre, titled with its epicentre area and magnitude; a quake
     * whose entry names no epicentre gets none.
     */
    private static void addQuakes(GoogleMap map, List<Quake> quakes) {
        // One 24 × 24 bitmap with a radius-10 red circle at its centre, built once per call and
        // shared by all its markers.
        Bitmap dot = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(dot).drawCircle(12, 12, 10, paint);
        // Clears every marker on the map before the new set is drawn, so reloads do not pile up
        // markers.
        map.clear();
        for (Quake quake : quakes) {
            // A null position is matched as an empty string, which fails, so that quake gets no
            // marker.
            Matcher cod = COD.matcher(quake.cod == null ? "" : quake.cod);
            // lookingAt matches only at the start of the string, so text after the two coordinates
            // is ignored.
            if (!cod.lookingAt()) {
                continue;
            }
            LatLng position = new LatLng(Double.parseDouble(cod.group(1)), Double.parseDouble(cod.group(2)));
            map.addMarker(new MarkerOptions().position(position)
                    .title(quake.area() + " M" + quake.mag)
                    .icon(BitmapDescriptorFactory.fromBitmap(dot)));
        }
    }
}
