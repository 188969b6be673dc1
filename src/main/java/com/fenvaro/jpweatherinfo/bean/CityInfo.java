/*
 * Plain holder for a city's coordinates, its time zone, a local time and that time's separate date
 * and clock fields.
 */
package com.fenvaro.jpweatherinfo.bean;

import java.util.TimeZone;

public class CityInfo {

	public double mLatitude;

	public double mLongitude;

	public TimeZone mTimeZone;

	public long localTime;

	public int D_YEAR;

	public int D_MONTH;

	public int D_DAY;

	public int D_HOUR;

	public int D_MIN;

	public int D_SECONDS;
}
