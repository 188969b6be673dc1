package app.weather.model2;

public class HourlyForecast {
	public final int code;//天气状况代码
	public final int temperature;// 气温
	public final boolean daytime;//是否是白天
	public final int precipitation;// 降水
	public final String iconUrl;// 图标格式
	public final double latitude;//纬度
	public final double longitude;// 经度
	public final String summary;// 天气总结
	public final long timestamp;// 时间

	/**
	 * Argument order is code, temp, daytime, pop, icon, lat, lng, summary, timestamp; pop is
	 * stored as precipitation and icon as iconUrl.
	 */
	public HourlyForecast(int code, int temp, boolean daytime, int pop, String icon, double lat, double lng, String summary, long timestamp) {
	    this.code = code;
		this.temperature = temp;
		this.daytime = daytime;
		this.precipitation = pop;
		this.iconUrl = icon;
		this.latitude = lat;
		this.longitude = lng;
		this.summary = summary;
		this.timestamp = timestamp;
	}
}
