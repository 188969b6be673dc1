/*
 * Immutable holder for a city's numeric key, display name and time zone.
 */
package app.weather.model2;

import java.util.TimeZone;

public class CityInfo {
	public final int key;// 城市id
	public final String name;// 城市名
	public final TimeZone timeZone;

	public CityInfo(int key, String name, TimeZone timeZone) {
		this.key = key;
		this.name = name;
		this.timeZone = timeZone;
	}

}
