/*
 * Callback that receives a CityAqi result on success or on failure.
 */
package app.listener;

import app.aqi.model.CityAqi;

public interface ResultListener {
    void onSuccess(CityAqi aqi);
    void onFailure(CityAqi aqi);
}
