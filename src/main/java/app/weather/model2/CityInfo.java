package app.weather.model2;

import java.util.TimeZone;

/**
 * Immutable: every field is set once here and never reassigned.
 */
public class CityInfo {
	public final int index;// 城市id
	public final String name;// 城市名
	public final TimeZone zone;

	public CityInfo(int index, String name, TimeZone zone) {
		this.index = index;
		this.name = name;
		this.zone = zone;
	}

}
