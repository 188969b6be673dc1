/*
 * Represents one day's forecast value for one pollutant or for UV, and turns a CityFeed's daily
 * forecast into a flat list of such items. fromFeed walks the O3, PM10, PM2.5 and UV series in
 * that order. It tags each entry with a display name and a numeric type (3, 2, 1 and 4), parses
 * its day string in the city's time zone, and builds the item through create. levelOf maps a value
 * and one of those same type codes to an AqiLevel band.
 */
package app.aqi.model;

import com.fenvaro.air.bean.CityFeed;

import app.global.AqiLevel;
import app.util2.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForecastItem implements Serializable {

    /** Row id of DAILY_AIR_ELEMENT_TABLE; 0 until the row is stored. */
    public int id;
    public double average;
    public int aqi;
    public String date;
    public int level;
    public double max;
    public double min;
    public String pollutantName;
    public long timestamp;
    /**
     * 1 is PM2.5, 2 is PM10, 3 is O3 and 4 is UV; fromFeed assigns these codes and levelOf
     * branches on them.
     */
    public int pollutantType;

    /**
     * Copies each argument into its field on a new item; id and level are not set here and stay 0.
     */
    public static ForecastItem create(int aqi, int pollutantType, String pollutantName, double average,
                                      double max, double min, long time, String date) {
        ForecastItem item = new ForecastItem();
        item.setAqi(aqi);
        item.setPollutantType(pollutantType);
        item.setAverage(average);
        item.setMax(max);
        item.setMin(min);
        item.setTimestamp(time);
        item.setDate(date);
        item.setPollutantName(pollutantName);
        return item;
    }

    /**
     * Returns null when the feed, its data, the forecast block or the daily block is missing, but
     * returns an empty list when daily exists with no series. Null entries inside a series are
     * skipped. cityAqi is read for every entry, so it must be non-null whenever any series has
     * entries. Each item's aqi is copied from cityAqi.getRank(), so all items from one call share
     * that value.
     */
    public static List<ForecastItem> fromFeed(CityAqi cityAqi, CityFeed feed) {
        if (feed == null || feed.getData() == null)
            return null;
        CityFeed.DataBean data = feed.getData();
        if (data.getForecast() == null)
            return null;
        CityFeed.DataBean.ForecastBean.DailyBean daily = data.getForecast().getDaily();
        if (daily == null)
            return null;
        List<ForecastItem> list = new ArrayList<>();
        // O3 comes first, so the list is grouped by pollutant rather than by day; within each
        // group, entries keep the feed's order.
        List<CityFeed.DataBean.ForecastBean.DailyBean.O3BeanX> o3 = daily.getO3();
        if (o3 != null) {
            for (int i = 0; i < o3.size(); i ++) {
                CityFeed.DataBean.ForecastBean.DailyBean.O3BeanX child = o3.get(i);
                if (child == null)
                    continue;
                int pollutantType = 3;
                double average = child.getAvg();
                double max = child.getMax();
                double min = child.getMin();
                // The day string is parsed with the pattern yyyy-MM-dd in the city's time zone,
                // and date keeps the raw string next to the parsed timestamp.
                long timestamp = DateHelper.parseTime(child.getDay(), cityAqi.getTimeZone(), "yyyy-MM-dd");
                String date = child.getDay();
                String pollutantName = "O3";
                int aqi = cityAqi.getRank();
                ForecastItem item = create(aqi, pollutantType, pollutantName,
                        average, max, min, timestamp, date);
                list.add(item);
            }
        }
        List<CityFeed.DataBean.ForecastBean.DailyBean.Pm10BeanX> pm10 = daily.getPm10();
        if (pm10 != null) {
            for (int i = 0; i < pm10.size(); i ++) {
                CityFeed.DataBean.ForecastBean.DailyBean.Pm10BeanX child = pm10.get(i);
                if (child == null)
                    continue;

                int pollutantType = 2;
                double average = child.getAvg();
                double max = child.getMax();
                double min = child.getMin();
                long timestamp = DateHelper.parseTime(child.getDay(), cityAqi.getTimeZone(), "yyyy-MM-dd");
                String date = child.getDay();
                String pollutantName = "PM10";
                int aqi = cityAqi.getRank();
                ForecastItem item = create(aqi, pollutantType, pollutantName,
                        average, max, min, timestamp, date);

                list.add(item);
            }
        }
        List<CityFeed.DataBean.ForecastBean.DailyBean.Pm25BeanX> pm25 = daily.getPm25();
        if (pm25 != null) {
            for (int i = 0; i < pm25.size(); i ++) {
                CityFeed.DataBean.ForecastBean.DailyBean.Pm25BeanX child = pm25.get(i);
                if (child == null)
                    continue;
                double average = child.getAvg();
                double max = child.getMax();
                double min = child.getMin();
                String date = child.getDay();
                String pollutantName = "PM2.5";
                int pollutantType = 1;
                long timestamp = DateHelper.parseTime(child.getDay(), cityAqi.getTimeZone(), "yyyy-MM-dd");
                int aqi = cityAqi.getRank();

                ForecastItem item = create(aqi, pollutantType, pollutantName,
                        average, max, min, timestamp, date);
                list.add(item);
            }
        }
        // UV entries take the same path with type 4, which levelOf grades against much smaller
        // thresholds than the pollutants.
        List<CityFeed.DataBean.ForecastBean.DailyBean.UviBean> uvi = daily.getUvi();
        if (uvi != null) {
            for (int i = 0; i < uvi.size(); i ++) {
                CityFeed.DataBean.ForecastBean.DailyBean.UviBean child = uvi.get(i);
                if (child == null)
                    continue;
                double average = child.getAvg();
                double max = child.getMax();
                double min = child.getMin();
                String date = child.getDay();
                String pollutantName = "UV";
                int pollutantType = 4;
                long timestamp = DateHelper.parseTime(child.getDay(), cityAqi.getTimeZone(), "yyyy-MM-dd");
                int aqi = cityAqi.getRank();
                ForecastItem item = create(aqi, pollutantType, pollutantName,
                        average, max, min, timestamp, date);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Picks the first band whose inclusive upper bound the value does not exceed; for PM10 (type
     * 2), 150 gives GOOD and 151 gives LIGHT. PM2.5 uses bounds 50, 100, 150, 200, 250. PM10 uses
     * 50, then steps of 100 up to 450. O3 uses 160, 200, 300, 400, 800. Values past the last bound
     * are SEVERE. UV has no HEAVY band: 9 to 11 is MODERATE and anything above 11 goes straight to
     * SEVERE.
     */
    public static int levelOf(int aqi, int pollutantType) {
        if (pollutantType == 1) {
            //这是PM2.5
            if (aqi <= 50) {
                // 优
                return AqiLevel.EXCELLENT;
            } else if (aqi <= 100) {
                //良
                return AqiLevel.GOOD;
            } else if (aqi <= 150) {
                //轻度
                return AqiLevel.LIGHT;
            } else if (aqi <= 200) {
                //中度
                return AqiLevel.MODERATE;
            } else if (aqi <= 250) {
                //重度
                return AqiLevel.HEAVY;
            } else {
                //严重
                return AqiLevel.SEVERE;
            }
        } else if (pollutantType == 2) {
            //这是PM10
            if (aqi <= 50) {
                // 优
                return AqiLevel.EXCELLENT;
            } else if (aqi <= 150) {
                //良
                return AqiLevel.GOOD;
            } else if (aqi <= 250) {
                //轻度
                return AqiLevel.LIGHT;
            } else if (aqi <= 350) {
                //中度
                return AqiLevel.MODERATE;
            } else if (aqi <= 450) {
                //重度
                return AqiLevel.HEAVY;
            } else {
                //严重
                return AqiLevel.SEVERE;
            }
        } else if (pollutantType == 3) {
            //这是O3
            if (aqi <= 160) {
                // 优
                return AqiLevel.EXCELLENT;
            } else if (aqi <= 200) {
                //良
                return AqiLevel.GOOD;
            } else if (aqi <= 300) {
                //轻度
                return AqiLevel.LIGHT;
            } else if (aqi <= 400) {
                //中度
                return AqiLevel.MODERATE;
            } else if (aqi <= 800) {
                //重度
                return AqiLevel.HEAVY;
            } else {
                //严重
                return AqiLevel.SEVERE;
            }
        } else if (pollutantType == 4) {
            //这是UV
            if (aqi <= 2) {
                // 优
                return AqiLevel.EXCELLENT;
            } else if (aqi <= 5) {
                //良
                return AqiLevel.GOOD;
            } else if (aqi <= 8) {
                //轻度
                return AqiLevel.LIGHT;
            } else if (aqi <= 11) {
                //中度
                return AqiLevel.MODERATE;
            } else {
                //严重
                return AqiLevel.SEVERE;
            }
        } else {
            // Any other type code, including 0 from an item whose type was never set, is graded
            // EXCELLENT whatever the value.
            return AqiLevel.EXCELLENT;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAverage() {
        return average;
    }

    /**
     * Returns aqi as stored; unlike CityAqi.getAqi, there is no -1 fallback here.
     */
    public int getAqi() {
        return aqi;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored level, which matches levelOf's result only if setLevel was called with
     * it.
     */
    public int getLevel() {
        return level;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public String getPollutantName() {
        return pollutantName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPollutantType() {
        return pollutantType;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setPollutantName(String pollutantName) {
        this.pollutantName = pollutantName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPollutantType(int pollutantType) {
        this.pollutantType = pollutantType;
    }
}
