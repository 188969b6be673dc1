/*
 * requestData picks a city, registers a one-shot listener on it and asks it to fetch alert data.
 * On success the listener stores the alert update time and hands the alert list to the callback;
 * otherwise it reports failure. Only outcomes whose flag includes ALERT_DATA end the request.
 */
package reportdata;

import android.content.Context;

import java.util.List;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import prefs.UpdateTimePrefs;

/**
 * The weather reports of a city: the program's alerts for it, fetched again from the weather data
 * server on each request. The city is the one set here, else the selected city.
 */
public class ReportPresenter {
    private static final int ALERT_DATA = 0x40;
    public CityWeatherManager city;

    public void requestData(Context context, Callback callback) {
        // A city set on the presenter wins; otherwise the selected city's current LiveData value
        // is used, and that value may be null.
        CityWeatherManager target = city != null ? city : CityViewModel.getSelectedCity().getValue();
        if (target == null) {
            callback.onReportsFailed();
            return;
        }
        // The listener keeps only the application context, never the one passed in.
        Context app = context.getApplicationContext();
        target.addUpdateListener(new CityWeatherManager.WeatherUpdateListener() {
            @Override
            public void updateDataSuccess(int dataFlag) {
                if ((dataFlag & ALERT_DATA) == 0) {
                    return;
                }
                // The listener removes itself before the callback, so it serves one result; every
                // requestData call adds a listener of its own.
                target.removeUpdateListener(this);
                UpdateTimePrefs.setReportUpdateTime(app, target.getCityEntity().lastUpdateAlertInfoTime);
                callback.onReportsLoaded(target.getAlertList());
            }

            @Override
            public void updateDataError(int dataFlag) {
                if ((dataFlag & ALERT_DATA) != 0) {
                    target.removeUpdateListener(this);
                    callback.onReportsFailed();
                }
            }
        });
        // The listener is registered first, so a result delivered inside fetchData is not missed.
        target.fetchData(ALERT_DATA);
    }

    public interface Callback {
        void onReportsLoaded(List<WeatherAlertEntity> reports);

        void onReportsFailed();
    }
}
