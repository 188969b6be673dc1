package app.weather.model2;

import java.util.List;

public class WeatherData {
	public final CityInfo zone;
	public final List<DailyForecast> hours;
	public final List<HourlyForecast> forecasts;
	public final List<Alert> alerts;

	/**
	 * The daily list is stored in hours and the hourly list in forecasts.
	 */
	public WeatherData(CityInfo zone, List<DailyForecast> daily, List<HourlyForecast> hourly, List<Alert> alerts) {
		this.zone = zone;
		this.hours = daily;
		this.forecasts = hourly;
		this.alerts = alerts;
	}
}
