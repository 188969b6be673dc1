/*
 * Holds one city's air-quality snapshot as a flat, serializable record, built from a parsed
 * CityFeed by fromFeed. fromFeed copies several groups of values out of the nested feed beans: the
 * station index, AQI, city name, coordinates, page URL, dominant pollutant, per-pollutant
 * readings, time fields and the first attribution. It fills gaps with defaults, so later code
 * reads plain fields instead of walking beans that may be null. Most getters return a field as
 * stored. getAqi falls back to PM2.5 when the stored AQI is -1, and getCityKey derives a key from
 * the URL.
 */
package app.aqi.model;

import android.text.TextUtils;

import com.fenvaro.air.bean.CityFeed;

import java.io.Serializable;
import java.util.List;

public class CityAqi implements Serializable {

    /**
     * Raw AQI as stored; read it through getAqi to get the -1 fallback to PM2.5.
     */
    public int aqi;
    public double co;
    public double no2;
    public String dominantPollutant;
    public double o3;
    public double pm25;
    public double pm10;
    public double pressure;
    public double so2;
    public double temperature;
    /**
     * fromFeed does not set rank, timestamp or extraValue, so they stay 0 until their setters are
     * called.
     */
    public int rank;
    public int stationIndex;
    public String cityName;
    public long timestamp;
    public double latitude;
    public double longitude;
    public String url;
    public double wind;
    public String timeText;
    public double timeValue;
    public double extraValue;
    public String timeZone;
    public String attributionName;
    public String attributionUrl;

    /**
     * Returns null only when the feed or its data block is absent. Otherwise it returns a new item
     * even if every nested block is missing; with no city block, name and URL stay null and the
     * coordinates stay 0.0.
     */
    public static CityAqi fromFeed(CityFeed feed) {
        if (feed == null || feed.getData() == null)
            return null;
        CityFeed.DataBean data = feed.getData();
        CityAqi item = new CityAqi();
        item.setStationIndex(data.getIdx());
        //设置数据
        item.setAqi(data.getAqi());
        CityFeed.DataBean.CityBean cityBean = data.getCity();
        if (cityBean != null) {
            item.setCityName(cityBean.getName());
            // Geo is read as [latitude, longitude]. A list with fewer than two entries leaves both
            // at 0.0 rather than setting one of them.
            if (cityBean.getGeo() != null && cityBean.getGeo().size() > 1) {
                item.setLatitude(cityBean.getGeo().get(0));
                item.setLongitude(cityBean.getGeo().get(1));
            }
            item.setUrl(cityBean.getUrl());
        }
        item.setDominantPollutant(data.getDominentpol());
        CityFeed.DataBean.IaqiBean iaqi = data.getIaqi();
        // A missing reading gets the sentinel -43180, whether a single entry or the whole iaqi
        // block is missing.
        if (iaqi != null) {
            // -43180 marks a missing reading
            //co
            if (iaqi.getCo() != null)
                item.setCo(iaqi.getCo().getV());
            else
                item.setCo(-43180);

            //no2
            if (iaqi.getNo2() != null)
                item.setNo2(iaqi.getNo2().getV());
            else
                item.setNo2(-43180);

            //o3
            if (iaqi.getO3() != null)
                item.setO3(iaqi.getO3().getV());
            else
                item.setO3(-43180);

            //气压
            if (iaqi.getP() != null)
                item.setPressure(iaqi.getP().getV());
            else
                item.setPressure(-43180);

            //pm25
            if (iaqi.getPm25() != null)
                item.setPm25(iaqi.getPm25().getV());
            else
                item.setPm25(-43180);

            //pm10
            if (iaqi.getPm10() != null)
                item.setPm10(iaqi.getPm10().getV());
            else
                item.setPm10(-43180);

            //so2
            if (iaqi.getSo2() != null)
                item.setSo2(iaqi.getSo2().getV());
            else
                item.setSo2(-43180);

            //temperature
            if (iaqi.getT() != null)
                item.setTemperature(iaqi.getT().getV());
            else
                item.setTemperature(-43180);
            //风
            if (iaqi.getW() != null)
                item.setWind(iaqi.getW().getV());
            else
                item.setWind(-43180);
        } else {
            item.setCo(-43180);
            item.setNo2(-43180);
            item.setO3(-43180);
            item.setPressure(-43180);
            item.setPm25(-43180);
            item.setPm10(-43180);
            item.setSo2(-43180);
            item.setTemperature(-43180);
            item.setWind(-43180);
        }
        // A missing time block gives empty text and zone. timeValue is then set to the same -43180
        // marker used for the readings.
        CityFeed.DataBean.TimeBean timeBean = data.getTime();
        if (timeBean != null) {
            item.setTimeText(timeBean.getS());
            item.setTimeValue(timeBean.getV());
            item.setTimeZone(timeBean.getTz());
        } else {
            item.setTimeText("");
            item.setTimeValue(-43180);
            item.setTimeZone("");
        }
        // Only the first attribution is kept. A null or empty list, or a null first entry, sets
        // both fields to empty strings.
        List<CityFeed.DataBean.AttributionsBean> attributionsBeans = data.getAttributions();
        if (attributionsBeans != null && attributionsBeans.size() > 0) {
            CityFeed.DataBean.AttributionsBean bean = attributionsBeans.get(0);
            if (bean != null) {
                item.setAttributionUrl(bean.getUrl());
                item.setAttributionName(bean.getName());
            } else {
                item.setAttributionUrl("");
                item.setAttributionName("");
            }
        } else {
            item.setAttributionUrl("");
            item.setAttributionName("");
        }
        return item;
    }
    
    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCo(double co) {
        this.co = co;
    }

    public void setAttributionName(String attributionName) {
        this.attributionName = attributionName;
    }

    public void setAttributionUrl(String attributionUrl) {
        this.attributionUrl = attributionUrl;
    }

    public void setStationIndex(int stationIndex) {
        this.stationIndex = stationIndex;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public void setDominantPollutant(String dominantPollutant) {
        this.dominantPollutant = dominantPollutant;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTimeValue(double timeValue) {
        this.timeValue = timeValue;
    }

    public void setExtraValue(double extraValue) {
        this.extraValue = extraValue;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    /**
     * A stored AQI of -1 is replaced by PM2.5 cast to int, which truncates toward zero: a pm25 of
     * 57.8 gives 57. If PM2.5 was missing as well, the result is the -43180 marker.
     */
    public int getAqi() {
        if (aqi == -1)
            return (int)getPm25();
        return aqi;
    }

    public int getRank() {
        return rank;
    }

    public double getCo() {
        return co;
    }

    public String getAttributionName() {
        return attributionName;
    }

    public String getAttributionUrl() {
        return attributionUrl;
    }

    public int getStationIndex() {
        return stationIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public double getNo2() {
        return no2;
    }

    public double getO3() {
        return o3;
    }

    public double getPm10() {
        return pm10;
    }

    public double getPm25() {
        return pm25;
    }

    public String getDominantPollutant() {
        return dominantPollutant;
    }

    public double getPressure() {
        return pressure;
    }

    public double getSo2() {
        return so2;
    }

    public double getTemperature() {
        return temperature;
    }

    /**
     * Returns timeText, the feed's time string, not timeValue or timestamp.
     */
    public String getTime() {
        return timeText;
    }

    public double getTimeValue() {
        return timeValue;
    }

    public double getExtraValue() {
        return extraValue;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Splits the URL on the literal "city/" and returns the piece after the first occurrence, so
     * "x/city/abc" gives "abc". It returns null for a null or empty URL and for a URL without
     * "city/". It also returns null for a URL ending in "city/", because split drops the trailing
     * empty piece and leaves length 1. A second "city/" cuts the key short: "a/city/b/city/c"
     * gives "b/".
     */
    public String getCityKey() {
        if (TextUtils.isEmpty(getUrl()))
            return null;
        String[] ss = getUrl().split("city/");
        if (ss.length < 2)
            return null;
        return ss[1];
    }

    public double getWind() {
        return wind;
    }
}
