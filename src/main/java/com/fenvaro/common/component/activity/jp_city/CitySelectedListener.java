/*
 * Runs when a district is picked in the Japanese city list. After the network and city-count
 * checks it shows a loading dialog and looks the city up on a background executor, then continues
 * on the UI thread in addCity. addCity saves the city, sets the activity result and registers
 * itself for the city's weather updates. Either update callback unregisters, closes the dialog and
 * finishes the activity. The city field is assigned in addCity before registration, so both
 * callbacks find it set.
 */
package com.fenvaro.common.component.activity.jp_city;

import android.content.Intent;
import android.widget.Toast;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.SearchActivity;

import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.util2.AqiColorMapper;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;

import citydata.District;
import cityselect.CityItem;

import ixsanix.app.weather.base.entities.CityEntity;

/**
 * Adds the picked district to the program's cities the way the city search adds a result: the
 * same limits and duplicate check, the city looked up by the district's name and coordinates,
 * saved, handed back as the result, and the screen closed once its weather has loaded.
 */
public class CitySelectedListener extends JpCityListSelectView.CitySelectListener
        implements CityWeatherManager.WeatherUpdateListener {
    public final JpCitySelectBaseActivity activity;
    public CityWeatherManager city;

    public CitySelectedListener(JpCitySelectBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CityItem item) {
        // Checked before anything else, so no dialog is shown and no lookup starts when offline.
        if (!AqiColorMapper.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.network_connection_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // As in the search: 10 cities with a location city, else 9.
        int limit = CityViewModel.findDefaultCity() != null ? 10 : 9;
        // The count covers every saved city; at the limit the pick is refused before any lookup.
        if (CityWeatherManager.getCities().size() >= limit) {
            Toast.makeText(activity, activity.getString(R.string.location_limit), Toast.LENGTH_LONG).show();
            return;
        }
        activity.showLoadingDialog(R.string.updating);
        District district = item.district;
        // The lookup runs off the UI thread; the dialog stays up until addCity or an update
        // callback closes it.
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            CityEntity cityEntity = CityCache.getLocateCity(district.name, district.lat, district.lon);
            // Back on the UI thread because addCity touches toasts, the dialog, the activity
            // result and the city list.
            activity.runOnUiThread(() -> addCity(cityEntity));
        });
    }

    public void addCity(CityEntity cityEntity) {
        // No city matched the district's name and coordinates: the dialog closes and the activity
        // stays open.
        if (cityEntity == null) {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, activity.getString(R.string.co_city_no_found), Toast.LENGTH_SHORT).show();
            return;
        }
        // A city already saved under the same city key is refused rather than added twice.
        for (CityWeatherManager weatherData : CityWeatherManager.getCities()) {
            if (cityEntity.getCityKey().equals(weatherData.getCityEntity().getCityKey())) {
                activity.dismissLoadingDialog();
                Toast.makeText(activity, activity.getString(R.string.city_exists), Toast.LENGTH_LONG).show();
                return;
            }
        }
        city = CityWeatherManager.saveCity(cityEntity, false, 76);
        // A failed save only closes the dialog; no result is set and the screen stays open.
        if (city == null) {
            activity.dismissLoadingDialog();
            return;
        }
        AppSettings.setDataUiUpdateTime(city.getCityEntity().getCityKey(), System.currentTimeMillis());
        CityViewModel.refreshCityList();
        Intent data = new Intent();
        data.putExtra("city_id", city.getCityEntity().getCityId());
        activity.setResult(SearchActivity.REQUEST_CODE, data);
        // Registered last, after the result is set, so the update callbacks always see city
        // assigned.
        city.addUpdateListener(this);
    }

    @Override
    public void updateDataSuccess(int dataFlag) {
        // Success and error end alike: removing the listener makes it fire only once, and the
        // screen closes with the result set in addCity.
        city.removeUpdateListener(this);
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override
    public void updateDataError(int dataFlag) {
        city.removeUpdateListener(this);
        activity.dismissLoadingDialog();
        activity.finish();
    }
}
