/*
 * Wraps a LocationHelper for a screen. Locating runs through the helper, and a successful fix is
 * turned into a city on a background executor and saved. The result is then published on the main
 * thread. Subclasses supply an ad controller and override the empty hooks to follow progress.
 * locationState is static, so every screen sees, and can reset, the same run state.
 */
package locating;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.location.LocationCallbackAdapter;
import app.location.LocationHelper;
import app.location.LocationInfo;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import base.BaseActivity;
import ixsanix.app.weather.base.entities.CityEntity;
import promotion.ads.AdManager;
import viewbinding.ViewBinding;

/**
 * Base of the other version's screens that locate the device, on the program's LocationHelper: a
 * fix is resolved to a city and saved as the located city, as the program's own location screens
 * do. locationState holds the run's state for the screens that follow it.
 */
public abstract class BaseLocationActivity<T extends ViewBinding> extends BaseActivity<T> {
    public static final int STATE_IDLE = 0, STATE_LOCATING = 1, STATE_SUCCESS = 2, STATE_FAILED = 3;
    /**
     * Starts at STATE_IDLE and is written only with setValue, which LiveData requires on the main
     * thread.
     */
    public static final MutableLiveData<Integer> locationState = new MutableLiveData<>(STATE_IDLE);
    public LocationHelper locationHelper;

    /** The ad controller of the screen, null for none. */
    public abstract AdManager createAdController();

    public void onLocating() {
    }

    public void onUpdatingData() {
    }

    public void onLocatingSuccess() {
    }

    public void onLocatingFailed() {
    }

    public void onPermissionChanged(boolean granted) {
    }

    /** Forgets the last run's state. */
    public static void resetLocationState() {
        // Because the field is static, this clears the state for every screen observing it, not
        // just this one.
        locationState.setValue(STATE_IDLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the helper already exists while the base class's
        // onCreate runs.
        locationHelper = new LocationHelper(this, callback);
        super.onCreate(savedInstanceState);
    }

    /** Locates without the helper's own dialogs: the screen shows its own progress and permission prompts. */
    public void startLocating() {
        locationHelper.startLocatingQuietly();
    }

    public boolean isPermissionGranted() {
        return locationHelper.hasLocationPermission();
    }

    /** The app's page in the system settings, where the location permission is given. */
    public Intent getMainIntent() {
        // Points the details action at this app's own package name.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper receives every permission result this screen gets.
        locationHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base class's teardown, at the end of the screen's life.
        locationHelper.release();
    }

    /**
     * Publishes the outcome before calling the hook, so a hook that reads locationState already
     * sees SUCCESS or FAILED. Must run on the main thread because of setValue.
     */
    private void finishRun(boolean located) {
        locationState.setValue(located ? STATE_SUCCESS : STATE_FAILED);
        if (located) {
            onLocatingSuccess();
        } else {
            onLocatingFailed();
        }
    }

    /** Resolves the fix to a city off the main thread and saves it as the located city. */
    private void saveLocatedCity(LocationInfo info) {
        Location location = info.getLocation();
        // A fix without a location ends the run as failed at once, with no background work.
        if (location == null) {
            finishRun(false);
            return;
        }
        onUpdatingData();
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            // A null city, or a null result from saveCity, leaves the settings untouched and ends
            // the run as failed.
            CityEntity city = CityCache.getLocateCity(info.getLocality(), location.getLatitude(), location.getLongitude());
            CityWeatherManager manager = city == null ? null : CityWeatherManager.saveCity(city, true, 76);
            if (manager != null) {
                // The coordinates and the city id are stored only after saveCity has returned a
                // manager, and only then is the city list refreshed.
                AppSettings.setLocation(location.getLatitude(), location.getLongitude());
                AppSettings.setLocationCityId(manager.getCityEntity().getCityId());
                CityViewModel.refreshCityList();
            }
            // Returns to the main thread, which finishRun's setValue and the UI hooks need.
            runOnUiThread(() -> finishRun(manager != null));
        });
    }

    /** LocationHelper reports a started run through onFinish and a run that ended without a fix through onStart. */
    private final LocationCallbackAdapter callback = new LocationCallbackAdapter() {
        @Override
        public void onStart() {
            // Ends the run as failed: the state becomes FAILED, then onLocatingFailed runs.
            finishRun(false);
        }

        @Override
        public void onSuccess(LocationInfo locationInfo) {
            // The fix goes on to the city lookup, which sets the run's final state.
            saveLocatedCity(locationInfo);
        }

        @Override
        public void onFailure(String message) {
        }

        @Override
        public void onPermissionDenied() {
            // Reports a denial to the subclass with granted set to false; the run state is left as
            // it is.
            onPermissionChanged(false);
        }

        @Override
        public void onFinish() {
            // Marks the run as in progress, then calls onLocating.
            locationState.setValue(STATE_LOCATING);
            onLocating();
        }
    };
}
