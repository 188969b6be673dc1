/*
 * Full-screen map that shows air-quality markers around the city named by the "cityId" intent
 * extra. When the map is ready the camera moves to the city. Each time the camera stops, the
 * visible bounds become a request URL for DataLoader; the stream is parsed into AirQualityData
 * items, and each item with a non-negative value becomes a colored marker. googleMap and mapHelper
 * are set only in the map-ready callback, so the reset button does nothing until then. A banner is
 * created in onCreate and destroyed in onDestroy.
 */
package fenvaro.lib.weather.ui_helper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;
import fenvaro.lib.weather.ui_helper.utils._LifecycleHelper;

import java.io.InputStream;
import java.util.ArrayList;

import weather.AqiUtils;
import weather.CityEntry;
import weather.CityInfo2;

import uihelper.AppUtils;
import uihelper.Ids;
import uihelper.Layouts;

import airquality.AirQualityData;
import airquality.DataLoader;

import airmap.AirQualityMapHelper;

public class AirQualityMapActivity extends AppCompatActivity {

    public GoogleMap googleMap;
    public ViewGroup bannerLayout;
    public Object adHolder;
    public _GmsMapView mapView;
    public CityInfo2 city;
    public AirQualityMapHelper mapHelper;
    public final DataLoader<ArrayList<AirQualityData>> dataLoader = new DataLoader<>();
    public final GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            // pair.first is taken as the southwest corner and pair.second as the northeast corner;
            // together they bound the requested area.
            Pair<LatLng, LatLng> pair = mapHelper.getVisibleBounds();
            LatLng southwest = pair.first;
            LatLng northeast = pair.second;
            String url = AirQualityData.buildUrl(southwest.latitude, southwest.longitude, northeast.latitude, northeast.longitude);
            // The listener is set before the first moveCamera, so the initial move to the city
            // also triggers a request.
            dataLoader.load(url, loadCallback);
        }
    };
    public final DataLoader.LoadCallback loadCallback = new DataLoader.LoadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public Object parseStream(InputStream inputStream) throws Exception {
            return AirQualityData.parseList(inputStream);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Object data) {
            // The cast holds because parseStream returns the list built by
            // AirQualityData.parseList.
            ArrayList<AirQualityData> dataList = (ArrayList<AirQualityData>) data;
            for (int i = 0; i < dataList.size(); i++) {
                AirQualityData d = dataList.get(i);
                // Items with a negative value, such as -1.0, get no marker; a value of exactly 0
                // is still shown.
                if (d.value >= 0.0d) {
                    // The marker color, background and level label are all derived from the same
                    // value.
                    mapHelper.addMarker(d.lat, d.lng,
                            AqiUtils.getColor(d.value),
                            AqiUtils.getBackground(d.value),
                            getString(AqiUtils.getLevelNameRes(AqiUtils.getLevel(0, d.value))),
                            d.info
                    );
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent, a cityId of zero or less (including the default -1), or an unknown id
        // finishes the activity before any view is built, so city is non-null after this block.
        if (getIntent() != null) {
            int cityId = getIntent().getIntExtra("cityId", -1);
            if (cityId > 0) {
                CityEntry cityEntry = AppUtils.bridge.findCity(cityId);
                if (cityEntry != null) {
                    city = cityEntry.getCityInfo();
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        // StatusBar
        Window window = getWindow();
        // These flags let content draw under the status bar, which is made transparent next.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);


        // Content View
        setContentView(Layouts._base_activity_air_quality_map);

        // SubViews
        mapView = findViewById(Ids.base_google_map_GmsMapView);
        _LifecycleHelper lifecycleHelper = mapView.lifecycleHelper;
        Log.d(lifecycleHelper.tag, "LifecycleHelper.bindLifecycle: LifecycleOwner=" + this);
        lifecycleHelper.observeLifecycle(getLifecycle());
        mapView.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                mapHelper = new AirQualityMapHelper(mapView, googleMap);
                googleMap.setOnCameraIdleListener(cameraIdleListener);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // Zoom level 10 as a floor stops the visible bounds, and so each request's area,
                // from growing past that scale.
                googleMap.setMinZoomPreference(10);
                // The first move is not animated (false); the reset button passes true so its move
                // animates.
                if (city != null && googleMap != null) {
                    mapHelper.prepare();
                    mapHelper.moveCamera(city.latitude, city.longitude, false);
                }
            }
        });
        // isFastClick drops rapid repeated taps; this button closes the screen.
        findViewById(Ids.base_google_map_btn_fullscreen).setOnClickListener(v -> {
            if (AppUtils.isFastClick()) return;
            finishAfterTransition();
        });
        findViewById(Ids.base_google_map_btn_reset).setOnClickListener(v -> {
            if (AppUtils.isFastClick()) return;
            // reset map
            if (city != null && googleMap != null) {
                mapHelper.moveCamera(city.latitude, city.longitude, true);
            }
        });
        bannerLayout = findViewById(Ids.base_layout_banner_ads);
        AppUtils.bridge.createBanner();
        adHolder = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // bannerLayout is null when onCreate finished early, so the banner is destroyed only if it
        // was created.
        if (bannerLayout != null) {
            AppUtils.bridge.destroyBanner();
            adHolder = null;
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // mapView is null when onCreate finished early; otherwise the call is passed on to the
        // inner MapView.
        if (mapView != null) {
            mapView.mapView.onLowMemory();
        }
    }
}
