/*
 * Immutable record of one day's forecast for a city, with separate day and night weather codes and
 * summaries; every field is public final and set once by the constructor.
 */
package app.weather.model2;

public class DailyForecast {
	public final int id;
	public final int cityId;// 城市id
	public final int weatherCode;// 白天天气状况代码
	public final int nightWeatherCode;
	public final String summary;// 白天天气总结
	public final String nightSummary;
	public final double high;// 最高气温
	public final double low;// 最低气温
	public final double precipChance;// 白天降水
	public final long timeMillis;// 日期
	public final long sunrise;
	public final long sunset;

	/**
	 * Arguments follow field order; high and low, and the three trailing longs, sit next to values
	 * of the same type, so a swapped pair still compiles.
	 */
	public DailyForecast(int id, int cityId, int weatherCode, int nightWeatherCode, String summary, String nightSummary,
	                     double high, double low, double precipChance, long timeMillis, long sunrise, long sunset) {
		this.id = id;
		this.cityId = cityId;
		this.weatherCode = weatherCode;
		this.nightWeatherCode = nightWeatherCode;
		this.summary = summary;
		this.nightSummary = nightSummary;
		this.high = high;
		this.low = low;
		this.precipChance = precipChance;
		this.timeMillis = timeMillis;
		this.sunrise = sunrise;
		this.sunset = sunset;
	}
}
