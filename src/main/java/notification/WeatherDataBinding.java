/*
 * Pairs a city manager with the listener added to it, so that exact listener can later be removed
 * from that manager. Both fields are final, so switching city builds a new pair.
 */
package notification;

import app.weather.city.CityWeatherManager;

/**
 * The city that the weather notification shows, with the listener that redraws the notification
 * when that city's weather is updated.
 */
public class WeatherDataBinding {
    public final CityWeatherManager weatherData;
    public final CityWeatherManager.WeatherUpdateListener listener;

    public WeatherDataBinding(CityWeatherManager weatherData, CityWeatherManager.WeatherUpdateListener listener) {
        this.weatherData = weatherData;
        this.listener = listener;
    }
}
