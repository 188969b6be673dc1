/*
 * Groups one city with its daily forecasts, hourly forecasts and alerts. The constructor keeps the
 * given list references as they are, so callers share those lists with this object.
 */
package app.weather.model2;

import java.util.List;

public class WeatherData {
	public final CityInfo location;
	public final List<DailyForecast> dailyForecasts;
	public final List<HourlyForecast> hourlyForecasts;
	public final List<WeatherAlert> alerts;

	public WeatherData(CityInfo location, List<DailyForecast> daily, List<HourlyForecast> hourly, List<WeatherAlert> alerts) {
		this.location = location;
		this.dailyForecasts = daily;
		this.hourlyForecasts = hourly;
		this.alerts = alerts;
	}
}
