package app.weather.model2;

public class HourlyForecast {
	public final int id;
	public final int cityId;// 城市id
	public final boolean isDay;//是否是白天
	public final int weatherCode;//天气状况代码
	public final String summary;// 天气总结
	public final double temperature;// 气温
	public final double precipChance;// 降水
	public final String wind;// 风向和风速
	public final long timeMillis;// 时间

	/**
	 * Argument order is id, city id, daytime, code, summary, temp, pop, wind, time; pop is stored
	 * as precipChance.
	 */
	public HourlyForecast(int id, int cityId, boolean isDay, int weatherCode, String summary, double temperature, double pop, String wind, long timeMillis) {
		this.id = id;
		this.cityId = cityId;
		this.isDay = isDay;
		this.weatherCode = weatherCode;
		this.summary = summary;
		this.temperature = temperature;
		this.precipChance = pop;
		this.wind = wind;
		this.timeMillis = timeMillis;
	}
}
