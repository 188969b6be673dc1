/*
 * Holds one location's air reading as a plain Serializable bean: pollutant levels, weather values,
 * time fields, coordinates, a name, source links and two integer ids. Each field is read and
 * written through its own getter and setter with no checks. The only logic is getUrlAreaString,
 * which derives a trailing segment from the stored url, so setUrl must have been called or it
 * returns null.
 */
package com.fenvaro.air.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LocationFeed implements Serializable {

    /**
     * aqi, cityId and feedId are ints and the measurements are doubles, so an unset one reads as 0
     * or 0.0; only the String fields can tell "never set" apart from a real value.
     */
    private int aqi;
    private double co;
    private double pm10;
    private double pm25;
    private String pol;

    private double o3;
    private double no2;
    private double so2;

    private double pressure;
    private double temp;

    private String time_s;
    private double time_v;
    private String tz;

    private String url;

    private double lat;
    private double lng;
    private String name;

    private String environment;
    private String environment_url;

    /**
     * Stored and returned exactly as given; nothing in this class stamps it, so it stays 0 until
     * setLastUpdateTime is called.
     */
    private long lastUpdateTime;

    private double wind;

    private double time_v_daily;

    private int cityId;
    private int feedId;

    public int getAqi() {
        return aqi;
    }

    public double getCo() {
        return co;
    }

    public double getPm10() {
        return pm10;
    }

    public double getPm25() {
        return pm25;
    }

    public String getPol() {
        return pol;
    }

    public double getO3() {
        return o3;
    }

    public double getNo2() {
        return no2;
    }

    public double getSo2() {
        return so2;
    }

    public double getPressure() {
        return pressure;
    }

    public double getTemp() {
        return temp;
    }

    public String getTime_s() {
        return time_s;
    }

    public double getTime_v() {
        return time_v;
    }

    public String getTz() {
        return tz;
    }

    public String getUrl() {
        return url;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getEnvironment_url() {
        return environment_url;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public double getWind() {
        return wind;
    }

    public double getTime_v_daily() {
        return time_v_daily;
    }

    public int getCityId() {
        return cityId;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setCo(double co) {
        this.co = co;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public void setPol(String pol) {
        this.pol = pol;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setTime_s(String time_s) {
        this.time_s = time_s;
    }

    public void setTime_v(double time_v) {
        this.time_v = time_v;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setEnvironment_url(String environment_url) {
        this.environment_url = environment_url;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public void setTime_v_daily(double time_v_daily) {
        this.time_v_daily = time_v_daily;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    /**
     * Returns the text of url after the first "city/" up to any next "city/", or null when url is
     * null or empty, has no "city/", or has nothing after it.
     */
    public String getUrlAreaString() {
        if(TextUtils.isEmpty(getUrl())){
            return null;
        }

        // split takes a regex, but "city/" holds no special characters so it matches literally;
        // for "a/city/b" the parts are "a/" and "b", giving "b", while "a/city/b/city/c" gives
        // "b/".
        String[] arr = getUrl().split("city/");
        // split drops trailing empty parts, so a url ending in "city/", such as "a/city/", yields
        // one part and returns null here just like a url without "city/".
        if(arr.length < 2) {
            return null;
        }

        return arr[1];

    }
}
