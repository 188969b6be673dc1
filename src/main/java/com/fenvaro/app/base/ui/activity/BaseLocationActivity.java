/*
 * The work runs through LocationHelper. It is created before the base onCreate, receives the
 * resume, permission and destroy events, and reports through mLocationCallback. That callback
 * turns a fix into saveLocatedCity and the run's other events into the empty hooks that subclasses
 * override. Saving runs on a background executor, and the hooks are called back on the UI thread.
 */
package com.fenvaro.app.base.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import ixsanix.app.weather.base.entities.CityEntity;

import app.location.LocationCallbackAdapter;
import app.location.LocationHelper;
import app.location.LocationInfo;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;

/**
 * A screen that can locate the device: a fix is resolved to a city, saved as the located city and
 * the city list refreshed. It locates by itself on start while there is no city, or to keep the
 * located city current.
 */
public abstract class BaseLocationActivity extends BaseActivity {
    private static final String TAG = "BaseLocationActivity";
    public LocationHelper mLocationUtils;
    /** True while the user asked for this location run, so the screen reports its result. */
    public boolean isHandleToLocation;

    public void onLocationStart() {
    }

    public void onLocationSuccess() {
    }

    public void onLocationFailed() {
    }

    public void onUpdateWeatherFailed() {
    }

    public void setHandleToLocation(boolean handleToLocation) {
        isHandleToLocation = handleToLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, because that call runs initViews, initEvent and
        // loadingData, which may already call requestLocation.
        mLocationUtils = new LocationHelper(this, mLocationCallback);
        super.onCreate(savedInstanceState);
        // Locates at once when no city is saved yet, or when a located city id is set, -1 meaning
        // none.
        if (!AppSettings.isCitiesExist() || AppSettings.getLocationCityId() != -1) {
            requestLocation(false);
        }
    }

    public void requestLocation(boolean showDialog) {
        mLocationUtils.startLocatingWithDialog(showDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationUtils.onReturnFromSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLocationUtils.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationUtils.release();
    }

    /**
     * Resolves the fix to a city off the main thread and saves it as the located city.
     */
    private void saveLocatedCity(LocationInfo info) {
        Location location = info.getLocation();
        // Without a position no city can be resolved, so the run is reported as failed at once, on
        // the calling thread.
        if (location == null) {
            onLocationFailed();
            return;
        }
        // The coordinates are read here so that the background task captures plain values.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            CityEntity city = CityCache.getLocateCity(info.getLocality(), latitude, longitude);
            // If the city cannot be resolved or saved, manager stays null and nothing is written
            // to the settings.
            CityWeatherManager manager = city == null ? null : CityWeatherManager.saveCity(city, true, 76);
            if (manager != null) {
                // The position, the located city id and the cities flag are all stored before the
                // city list is refreshed.
                AppSettings.setLocation(latitude, longitude);
                AppSettings.setLocationCityId(manager.getCityEntity().getCityId());
                AppSettings.setCitiesExist(true);
                CityViewModel.refreshCityList();
            }
            runOnUiThread(() -> {
                // The task may finish after the screen has closed, and the hooks are skipped in
                // that case.
                if (isFinishing()) {
                    return;
                }
                if (manager != null) {
                    onLocationSuccess();
                } else {
                    // On failure both hooks run, the weather one first and then the location one.
                    onUpdateWeatherFailed();
                    onLocationFailed();
                }
            });
        });
    }

    /**
     * LocationHelper reports a started run through onFinish, an ended run without a fix through
     * onStart, and its progress through onFailure. A denied permission first shows the rationale
 * dialog, whose refusal ends the run through onStart.
     */
    private final LocationCallbackAdapter mLocationCallback = new LocationCallbackAdapter() {
        @Override
        public void onStart() {
            onLocationFailed();
        }

        @Override
        public void onSuccess(LocationInfo locationInfo) {
            saveLocatedCity(locationInfo);
        }

        @Override
        public void onFailure(String message) {
            // The message is only logged; no hook is called for this event.
            Log.d(TAG, message);
        }

        @Override
        public void onFinish() {
            onLocationStart();
        }
    };
}
