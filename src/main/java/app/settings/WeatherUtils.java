/*
 * Turns weather entities into display data: it filters daily, life-index and hourly lists against
 * the current clock, merges synthetic sunrise and sunset hours into the hourly list, and formats
 * temperature, rainfall, snowfall, distance and wind speed from the unit choices in AppSettings.
 * The three curve builders share one pipeline. Each converts temperatures, scales them into y
 * coordinates between a graph height and an offset, and places points one item width apart. It
 * then derives smoothing control points from midpoints and chains quadratic and cubic segments
 * into a Path returned inside ChartData. Unit settings are read on each call rather than passed
 * in. The animation helpers post their work to the view's message queue.
 */
package app.settings;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.LifeIndexEntity;

import app.weather.ui.TextResources;
import app.weather.ui.WeatherIconRes;
import app.weather.model.AnimationOptions;
import app.weather.model.ChartData;
import app.weather.core.common.util.view.metrics.DensityUtils;

import com.fenvaro.app.base.bean.HourlyWeatherBean;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 汇集天气相关的通用工具方法 (Weather-related utility methods.)<br>
 * 包括单位切换、时间格式化、图标匹配与曲线路径生成<br>
 * (Unit conversion, time formatting, icon matching and chart path generation.)
 */
public class WeatherUtils {

    /**
     * 将 24 小时制时间 (如 "14:30") 转换为 12 小时制 (如 "2:30 PM")
     * Converts a 24-hour clock time (e.g., "14:30") to a 12-hour clock time (e.g., "2:30 PM").
     */
    public static String formatTwelveHour(String time) {
        // A null time gives an empty string. Text without a colon fails at parts[1] with
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        if (time == null) return "";
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        // the minutes must be numeric as well
        Integer.parseInt(parts[1]);
        // Morning times are returned exactly as given with " AM" appended, so "09:15" becomes
        // "09:15 AM". Only the afternoon branch rebuilds the hour.
        if (hour < 12) {
            return time + " AM";
        } else {
            // Noon keeps 12 and later hours subtract 12, so "12:05" gives "12:05 PM" and "14:30"
            // gives "2:30 PM". The minute text from parts[1] is reused unchanged.
            return (hour == 12 ? 12 : hour - 12) + ":" + parts[1] + " PM";
        }
    }

    /**
     * 依据已有数据构建一个虚拟的“时点”天气实体 (日出/日落专用占位对象)<br>
     * (Builds a virtual weather entity for a specific time point, using available data.)
     */
    public static HourlyWeatherBean buildInterpolatedHour(int code, long timestamp, DailyWeatherEntity daily, HourlyWeatherEntity nextHour) {
        // The result is a synthetic hour: its code and time come from the arguments, and
        // everything else is copied from the following real hour. nextHour must be non-null.
        HourlyWeatherEntity illusionHourlyWeather = new HourlyWeatherEntity();
        illusionHourlyWeather.setWeatherIcon(code);
        illusionHourlyWeather.setUnixTimestamp(timestamp);

        illusionHourlyWeather.setCityId(nextHour.getCityId());
        illusionHourlyWeather.setCeilingM(nextHour.getCeilingM());
        illusionHourlyWeather.setCloudCover(nextHour.getCloudCover());
        illusionHourlyWeather.setDewPointC(nextHour.getDewPointC());
        illusionHourlyWeather.setDaylight(nextHour.isDaylight());
        illusionHourlyWeather.setRelativeHumidity(nextHour.getRelativeHumidity());
        illusionHourlyWeather.setIceMm(nextHour.getIceMm());
        illusionHourlyWeather.setIceProbability(nextHour.getIceProbability());
        illusionHourlyWeather.setIconPhraseLocalized(nextHour.getIconPhraseLocalized());
        illusionHourlyWeather.setWebMobileLink(nextHour.getWebMobileLink());
        illusionHourlyWeather.setWebLink(nextHour.getWebLink());
        illusionHourlyWeather.setRealFeelTemperatureC(nextHour.getRealFeelTemperatureC());
        illusionHourlyWeather.setPrecipitationProbability(nextHour.getPrecipitationProbability());
        illusionHourlyWeather.setRainMm(nextHour.getRainMm());
        illusionHourlyWeather.setRainProbability(nextHour.getRainProbability());
        illusionHourlyWeather.setSnowCm(nextHour.getSnowCm());
        illusionHourlyWeather.setTemperatureC(nextHour.getTemperatureC());
        illusionHourlyWeather.setTotalLiquidMm(nextHour.getTotalLiquidMm());
        illusionHourlyWeather.setUvIndex(nextHour.getUvIndex());
        illusionHourlyWeather.setUvIndexTextLocalized(nextHour.getUvIndexTextLocalized());
        illusionHourlyWeather.setVisibilityKm(nextHour.getVisibilityKm());
        illusionHourlyWeather.setWetBulbTemperatureC(nextHour.getWetBulbTemperatureC());
        illusionHourlyWeather.setWindDirectionDegrees(nextHour.getWindDirectionDegrees());
        illusionHourlyWeather.setWindDirectionTextLocalized(nextHour.getWindDirectionTextLocalized());
        illusionHourlyWeather.setWindGustSpeedKmh(nextHour.getWindGustSpeedKmh());
        illusionHourlyWeather.setWindSpeedKmh(nextHour.getWindSpeedKmh());

        // The synthetic hour is wrapped the same way buildHourlyBeans wraps real hours. It differs
        // from them only by the weather code and timestamp passed in and by the position the
        // caller sets afterwards.
        return new HourlyWeatherBean(illusionHourlyWeather);
    }

    /**
     * Drops the daily entries before the first one dated within the last 24 hours.
     *
     * @param daily The list of daily weather data.
     * @return The list from that entry on, or the whole list if no entry matches.
     */
    public static List<DailyWeatherEntity> filterTodayDaily(List<DailyWeatherEntity> daily) {
        // Null or empty input returns a new empty list rather than null, so callers can iterate
        // the result without a check.
        if (daily != null && !daily.isEmpty()) {
            // Entity timestamps are divided by 1000 below, so they are compared in seconds. The
            // window is [now - 86400, now): with now = 1,000,000 it keeps entries from the first
            // one stamped between 913,600 and 999,999 seconds.
            long now = System.currentTimeMillis() / 1000L;
            long suffix = 86400;
            long start = now - suffix;
            long end = start + suffix;
            for (int i = 0; i < daily.size(); i++) {
                long time = daily.get(i).getUnixTimestamp() / 1000L;
                if (time >= start && time < end) {
                    // subList returns a view backed by the input list, not a copy. The result
                    // therefore shares the caller's list, and later entries are kept whatever
                    // their dates.
                    return daily.subList(i, daily.size());
                }
            }
            // When no entry falls in the window nothing is dropped, and the whole list is returned
            // as a view.
            return daily.subList(0, daily.size());
        } else {
            return new ArrayList();
        }
    }


    /**
     * Keeps only the life-index entries stamped within the current calendar day, in a new list.
     * Any exception while reading the entries is printed and turned into an empty list.
     */
    public static List<LifeIndexEntity> filterTodayLifeIndex(List<LifeIndexEntity> list) {
        try {
            if (list != null && !list.isEmpty()) {
                long suffix = 86400;
                long now = System.currentTimeMillis() / 1000L;
                // day boundaries are taken at UTC+8
                long dayT = 28800 + now;
                // Example: now = 100,000 s gives dayT = 128,800, remainder 42,400, start = 57,600
                // (16:00 UTC, which is midnight at UTC+8) and end = 144,000.
                long start = now - dayT % suffix;
                long end = start + suffix;
                List<LifeIndexEntity> lifeIndices = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    LifeIndexEntity lifeIndexEntity = list.get(i);
                    long time = lifeIndexEntity.getUnixTimestamp() / 1000L;
                    // Start is inclusive and end exclusive, so an entry stamped exactly at the
                    // next midnight belongs to the following day and is dropped.
                    if (time >= start && time < end) {
                        lifeIndices.add(lifeIndexEntity);
                    }
                }
                return lifeIndices;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Trims hours already past but keeps the one before the first future hour, so the hour now in
     * progress stays first. Unlike filterTodayDaily, timestamps are compared in milliseconds
     * directly with System.currentTimeMillis().
     */
    public static List<HourlyWeatherEntity> filterUpcomingHourly(List<HourlyWeatherEntity> hourly) {
        if (hourly != null && !hourly.isEmpty()) {
            for (int i = 0; i < hourly.size(); ++i) {
                // Example: hours at 10:00, 11:00 and 12:00 with the clock at 11:20. The first hour
                // not in the past is index 2, so the result starts at index 1 (11:00).
                if (hourly.get(i).getUnixTimestamp() >= System.currentTimeMillis()) {
                    return i == 0 ? hourly.subList(0, hourly.size()) : hourly.subList(i - 1, hourly.size());
                }
            }

            // If every hour is in the past, the whole list is returned as a view rather than an
            // empty list.
            return hourly.subList(0, hourly.size());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 生成包含日出、日落插值逻辑的天气面板的实体列表<br>
     * (Generate a list of weather entities including sunrise and sunset interpolation logic.)
     */
    public static List<HourlyWeatherBean> buildHourlyBeans(List<DailyWeatherEntity> daily, List<HourlyWeatherEntity> hourly) {
        // Wraps each hourly entity in a bean and inserts synthetic sunrise and sunset beans
        // between the two hours that straddle those times. It then trims past beans the way
        // filterUpcomingHourly does. Only the first daily entry supplies the sun times.
        if (hourly == null || hourly.isEmpty()) {
            return new ArrayList<>();
        }
        List<HourlyWeatherBean> beans = new ArrayList<>();
        for (int i = 0; i < hourly.size(); i++) {
            beans.add(new HourlyWeatherBean(hourly.get(i)));
        }
        DailyWeatherEntity entity = null;
        long sr = 0, ss = 0;
        boolean hasS = false, hasSs = false;

        if (daily != null && !daily.isEmpty()) {
            entity = daily.get(0);
            // A sun time is used only when its text form is present. Otherwise hasS or hasSs stays
            // false and no bean is inserted for that event, even though sr or ss keeps 0.
            if (entity.getSunRiseTimeText() != null) { sr = entity.getSunRiseTimestamp(); hasS = true; }
            if (entity.getSunSetTimeText() != null) { ss = entity.getSunSetTimestamp(); hasSs = true; }
            if (entity.getMoonRiseTimeText() != null) { entity.getMoonRiseTimestamp(); }
            if (entity.getMoonSetTimeText() != null) { entity.getMoonSetTimestamp(); }
        }
        if (entity != null) {
            for (int i = 0; i < beans.size(); i++) {
                long t1 = beans.get(i).getEntity().getUnixTimestamp();
                // The last bean has no following hour to pair with, so an event later than the
                // final hourly timestamp is never inserted.
                if (i + 1 < beans.size()) {
                    HourlyWeatherEntity next = beans.get(i + 1).getEntity();
                    long t2 = next.getUnixTimestamp();

                    // Both comparisons are strict, so a sunrise exactly on an hour stamp adds
                    // nothing. The next iteration pairs the inserted bean, stamped sr, with the
                    // following hour; t1 < sr is then false, so the event is not inserted twice.
                    // Example: 06:00 and 07:00 with sunrise at 06:42 become 06:00, 06:42, 07:00.
                    if (t2 > sr && t1 < sr && hasS) {
                        // 46 and 45 are the weather codes given to the sunrise and sunset beans,
                        // and setPosition marks them as 1 and 2.
                        HourlyWeatherBean sunriseBean = buildInterpolatedHour(46, sr, entity, next);
                        sunriseBean.setPosition(1);
                        beans.add(i + 1, sunriseBean);
                    }
                    if (t2 > ss && t1 < ss && hasSs) {
                        HourlyWeatherBean sunsetBean = buildInterpolatedHour(45, ss, entity, next);
                        sunsetBean.setPosition(2);
                        beans.add(i + 1, sunsetBean);
                    }
                }
            }
        }
        // This scan runs over beans, which may hold the inserted sun-event beans, so the sublist
        // bounds match the scanned list.
        for (int i = 0; i < beans.size(); i++) {
            // The bean kept in front of the first future one can be an inserted sunrise or sunset
            // bean, since it is simply the previous element.
            if (beans.get(i).getEntity().getUnixTimestamp() >= System.currentTimeMillis()) {
                // The end bound is beans.size(), so every later bean stays in the returned view.
                return i == 0 ? beans.subList(i, beans.size()) : beans.subList(i - 1, beans.size());
            }
        }
        return beans;
    }

    /**
     * Null or empty text shows the no-data string resource. Otherwise the time is returned as is
     * in 24-hour mode, or converted by formatTwelveHour, which needs an hour and minutes separated
     * by a colon.
     */
    public static String formatTimeOrDefault(Context context, boolean is24Hour, String time) {
        if (TextUtils.isEmpty(time)) return context.getString(TextResources.noData);
        return is24Hour ? time : formatTwelveHour(time);
    }

    /**
     * 将天气代码映射为对应的天气图标 (白天/夜间)
     * Maps a weather code to its icon resource for day or night.
     */
    public static int getWeatherIcon(int code, boolean isDay) {
        // Any code not listed falls to the default day or night icon. The haze group (11, 37) is
        // the only one that ignores isDay.
        switch (code) {
            case 6: case 7: return isDay ? WeatherIconRes.cloudyDay : WeatherIconRes.cloudyNight;
            case 8: return isDay ? WeatherIconRes.overcastDay : WeatherIconRes.overcastNight;
            case 11: case 37: return WeatherIconRes.haze;
            case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 25: case 26:
                return isDay ? WeatherIconRes.rainDay : WeatherIconRes.rainNight;
            case 19: case 20: case 21: case 22: case 23: case 24: case 43: case 44:
                return isDay ? WeatherIconRes.snowDay : WeatherIconRes.snowNight;
            // Code 29 shows the snow icon, while both isRainWeather and isSnowWeather accept it.
            case 29: return isDay ? WeatherIconRes.snowDay : WeatherIconRes.snowNight;
            case 39: case 40: case 41: case 42:
                return isDay ? WeatherIconRes.rainDay : WeatherIconRes.rainNight;
            case 35: case 36: case 38:
                return isDay ? WeatherIconRes.cloudyDay : WeatherIconRes.cloudyNight;
            default:
                return isDay ? WeatherIconRes.defaultDay : WeatherIconRes.defaultNight;
        }
    }

    /**
     * 降水量格式化 (输入单位为毫米)
     * Formats an amount given in millimetres in the user's preferred unit.
     */
    public static String formatRainfall(double rawMm) {
        // The amount is truncated before any unit choice, so 37.9 mm prints "37 mm". Unit 1
        // divides the truncated value by 10 with integer division ("3 cm"). Unit 2 converts the
        // untruncated input at 25.4 mm per inch, giving "1 in". Any other unit value keeps
        // millimetres.
        int mm = (int) rawMm;
        String result = mm + " mm";
        if (AppSettings.getRainfallUnit() == 1) {
            result = (mm / 10) + " cm";
        } else if (AppSettings.getRainfallUnit() == 2) {
            result = (int) (rawMm / 10.0 / 2.54f) + " in";
        }
        return result;
    }

    /**
     * 降水量格式化 (输入单位为厘米)
     * Formats an amount given in centimetres in the user's preferred unit.
     */
    public static String formatSnowfall(double rawCm) {
        // The default branch multiplies by 10 to get millimetres. Example: 2.5 cm gives "25 mm",
        // "2 cm" for unit 1, and 2.5 / 2.54 = 0.98 truncated to "0 in" for unit 2.
        String result = (int) (rawCm * 10) + " mm";
        if (AppSettings.getRainfallUnit() == 1) {
            result = (int) rawCm + " cm";
        } else if (AppSettings.getRainfallUnit() == 2) {
            result = (int) (rawCm / 2.54f) + " in";
        }
        return result;
    }

    /**
     * A chart value as text: whole values without decimals, others with one.
     */
    public static String formatNumber(double value) {
        // "0.#" keeps at most one decimal, using DecimalFormat's default HALF_EVEN rounding and
        // the default locale's separator. A zero fraction is dropped: 21.0 becomes "21" and 21.46
        // becomes "21.5".
        return new java.text.DecimalFormat("0.#").format(value);
    }

    /**
     * 温度转换 (Temperature Conversion)
     */
    public static String formatTemperature(double raw) {
        // Unit 0 rounds the Celsius value and any other unit converts to Fahrenheit. Example: 21.6
        // gives "22°", or 21.6 * 1.8 + 32 = 70.88 rounded to "71°". The int cast only drops the
        // fraction of the double assignment, which is already whole.
        raw = AppSettings.getTemperatureUnit() == 0 ? (int) Math.round(raw) : celsiusToFahrenheit(raw);
        return (int) raw + "°";
    }

    /**
     * 温度转换 (Temperature Conversion)
     */
    public static int getTemperatureValue(double raw) {
        // Follows the same rule as formatTemperature but returns the number. Every chart builder
        // here takes its plotted values from this method, so a unit change also reshapes the
        // curves.
        return AppSettings.getTemperatureUnit() == 0 ? (int) Math.round(raw) : celsiusToFahrenheit(raw);
    }

    /**
     * 距离单位转换 (Distance Conversion)
     * 支持 km 与 miles
     */
    public static String formatDistance(double raw) {
        // Only unit 1 keeps kilometres, truncated. Every other value, including 0, converts to
        // miles with rounding, so 10 km gives round(6.21) = "6 miles".
        String result = (int) raw + " km";
        if (AppSettings.getVisibilityUnit() != 1) {
            result = Math.round(raw / 1.609f) + " miles";
        }
        return result;
    }

    /**
     * 风速单位的数值计算
     * Extracts the numeric wind speed value for chart rendering.
     */
    public static int getWindSpeedValue(double raw) {
        // Unit 0 keeps km/h, unit 1 divides by 1.609 for miles per hour, and any other value
        // divides by 3.6 for metres per second. Results are truncated, so 36 km/h yields 36, 22 or
        // 10.
        int wind_unit = AppSettings.getWindUnit();
        if (wind_unit == 0) return (int) raw;
        double speed_mps = 3.6;
        if (wind_unit == 1) {
            speed_mps = 1.609;
        }
        return (int) (raw / speed_mps);
    }

    /**
     * 风速单位换算 (Wind Speed Conversion)
     * 现支持千米每小时, 米每秒, 英里每小时
     */
    public static String formatWindSpeed(double raw) {
        // Uses the same divisors as getWindSpeedValue, so chart values and labels agree. Example:
        // 50 km/h shows "50 km/h", "31 miles/h" or "13 m/s".
        int wind_unit = AppSettings.getWindUnit();
        if (wind_unit == 0) return (int) raw + " km/h";
        double speed_mps = 3.6;
        String unit = "m/s";
        if (wind_unit == 1) {
            speed_mps = 1.609;
            unit = "miles/h";
        }
        return (int) (raw / speed_mps) + " " + unit;
    }

    /**
     * Whether the current time is after sunrise and no later than the end of the hour in which sunset falls.
     */
    public static boolean isWithinCurrentHour(DailyWeatherEntity daily) {

        // Without daily data the method answers true.
        if (daily == null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();

        long sunRiseTime = daily.getSunRiseTimestamp();
        long sunSetTime = daily.getSunSetTimestamp();
        // Timestamps are in milliseconds, and the remainder removes everything past the whole hour
        // counted from the epoch. Example: a sunset at 18:40 gives a start of 18:00 and an end of
        // 19:00, so the result stays true through 19:00 inclusive.
        long sunSetTimeStartTime = sunSetTime - sunSetTime % (60 * 60 * 1000L);

        long sunSetTimeEndTime = sunSetTimeStartTime + 60 * 60 * 1000L;

        // The sunrise bound is exclusive, so at the exact sunrise millisecond the result is false.
        if (sunRiseTime < currentTime && currentTime <= sunSetTimeEndTime) {
            return true;
        }
        return false;

    }

    /**
     * Matches the listed rain codes. Code 29 is counted here as well as in isSnowWeather, and 25
     * is not counted although getWeatherIcon shows it as rain.
     */
    public static boolean isRainWeather(int code) {

        return code == 12 || code == 13 | code == 14 || code == 15 || code == 16 || code == 17 || code == 18 || code == 26 || code == 29
                || code == 39
                || code == 40
                || code == 41
                || code == 42;
    }
    public static boolean isSnowWeather(int code) {

        // Matches only 19, 22, 29 and 43, a narrower set than the codes getWeatherIcon draws as
        // snow.
        return 19 == code || 22 == code || 29 == code || 43 == code;
    }

    /**
     * Builds the smooth curve through the daily high or low temperatures.
     *
     * @param forecast        The daily data to be plotted.
     * @param highTemperature Plotting the high or the low temperature; the low curve is shifted down by 50dp.
     * @return The path, its points, the middle Y of the points and the flags telling where the high is below the low.
     */
    public static ChartData layoutDayWeatherCurve(List<DailyWeatherEntity> forecast, boolean highTemperature) {
        // Sizes are converted from dp on each call. Items sit 60dp apart and the first is placed
        // at 30dp. cOffset also sets the vertical span graphHeight - cOffset used for scaling.
        int itemWidth = (int) DensityUtils.dpToPx(60.0F);
        int graphHeight = (int) DensityUtils.dpToPx(80.0F);
        int cOffset = (int) DensityUtils.dpToPx(30.0F);
        List<Integer> cHighTemList = new ArrayList<>();
        List<Integer> cLowTemList = new ArrayList<>();
        // The max search starts at Integer.MIN_VALUE + 1 and the min search at MAX_VALUE, so the
        // first plotted temperature sets both maxTemp2 and minTemp2.
        int temp = -2147483647;
        int minTemp = Integer.MAX_VALUE;
        int maxTemp2 = 0;
        int minTemp2 = 0;

        // Both lists hold the high and the low for every day. tmp follows only the curve being
        // drawn, so the vertical range below comes from that curve alone.
        for (DailyWeatherEntity entity : forecast) {
            int high = getTemperatureValue(entity.getMaxTemperatureC());
            int low = getTemperatureValue(entity.getMinTemperatureC());
            cHighTemList.add(high);
            cLowTemList.add(low);

            int tmp = getTemperatureValue(entity.getMaxTemperatureC());
            if (!highTemperature) {
                tmp = getTemperatureValue(entity.getMinTemperatureC());
            }

            if (tmp > temp) {
                temp = tmp;
                maxTemp2 = tmp;
            }

            if (tmp < minTemp) {
                minTemp = tmp;
                minTemp2 = tmp;
            }
        }

        List<Boolean> cLowBiggerThanHigh = new ArrayList<>();

        int i;
        for(i = 0; i < cHighTemList.size(); ++i) {
            // Each flag is true where a day's converted high is below its low, one flag per day in
            // forecast order.
            cLowBiggerThanHigh.add((Integer)cHighTemList.get(i) < (Integer)cLowTemList.get(i));
        }

        // This is the range of the drawn curve in degrees, and the 1.0 factor leaves it unchanged.
        // A flat curve gets a range of 1, so the scale never divides by zero.
        i = maxTemp2 - minTemp2;
        i = (int)((float)i * 1.0F);
        if (i == 0) {
            i = 1;
        }

        // Example at density 1: the span is 80 - 30 = 50 px, and a range of 10 degrees gives a
        // scale of 5 px per degree.
        float scale = (float)Math.abs(graphHeight - cOffset) / (float)i;
        List<PointF> circlePoints = new ArrayList<>();
        List<PointF> midpoints1 = new ArrayList<>();
        List<PointF> midpoints2 = new ArrayList<>();
        List<PointF> otherControlPoints = new ArrayList<>();
        boolean layoutIsRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        int tmpOffset;
        float x;
        if (highTemperature) {
            for(i = 0; i < forecast.size(); ++i) {
                int highTemperatureValue = getTemperatureValue(((DailyWeatherEntity)forecast.get(i)).getMaxTemperatureC());
                tmpOffset = i * itemWidth;
                x = (float)(cOffset + tmpOffset);
                float diff = (float)(highTemperatureValue - minTemp2);
                // y grows downward. With scale 5, the coldest day gives int(80 - 30 / 1.5) = 60
                // and a day 10 degrees warmer gives int(80 - 80 / 1.5) = 26, so warmer days plot
                // higher. The int cast truncates before the value returns to float.
                float y = (float)((int)((float)graphHeight - ((float)cOffset + diff * scale) / 1.5F));
                if (layoutIsRtl) {
                    x = (float)(itemWidth - cOffset - tmpOffset);
                }

                circlePoints.add(new PointF(x, y));
            }
        } else {
            for(i = 0; i < forecast.size(); ++i) {
                int lowTemperatureValue = getTemperatureValue(((DailyWeatherEntity)forecast.get(i)).getMinTemperatureC());
                tmpOffset = i * itemWidth;
                x = (float)(cOffset + tmpOffset);
                float diff = (float)(lowTemperatureValue - minTemp2);
                float y = (float)((int)((float)graphHeight - ((float)cOffset + diff * scale) / 1.5F));
                if (layoutIsRtl) {
                    x = (float)(itemWidth - cOffset - tmpOffset);
                }

                // Shifts every low point 50dp down. At density 1 the high curve's points stay
                // between about 26 and 60 px and the low ones between about 76 and 110 px.
                y += DensityUtils.dpToPx(50.0F);
                circlePoints.add(new PointF(x, y));
            }
        }

        int cV;
        float pathX;
        float pathY;
        if (circlePoints.size() != 0) {
            // midpoints1 holds the n-1 midpoints of adjacent points, and the next loop builds the
            // n-2 midpoints of those.
            for(cV = 0; cV < circlePoints.size() && cV != circlePoints.size() - 1; ++cV) {
                pathX = (((PointF)circlePoints.get(cV)).x + ((PointF)circlePoints.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)circlePoints.get(cV)).y + ((PointF)circlePoints.get(cV + 1)).y) / 2.0F;
                midpoints1.add(new PointF(pathX, pathY));
            }

            for(cV = 0; cV < midpoints1.size() && cV != midpoints1.size() - 1; ++cV) {
                pathX = (((PointF)midpoints1.get(cV)).x + ((PointF)midpoints1.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)midpoints1.get(cV)).y + ((PointF)midpoints1.get(cV + 1)).y) / 2.0F;
                midpoints2.add(new PointF(pathX, pathY));
            }

            // For each interior point, the segment between its two neighbouring midpoints is moved
            // so that its centre, a midpoints2 entry, lands on the point. The segment's ends
            // become the incoming and outgoing control points, so the curve's tangent there is
            // parallel to the chord between the neighbours. This yields 2(n-2) controls, and the
            // endpoints get none.
            for(cV = 0; cV < circlePoints.size(); ++cV) {
                if (cV != 0 && cV != circlePoints.size() - 1) {
                    PointF otherControlPoint0 = new PointF();
                    PointF otherControlPoint1 = new PointF();
                    otherControlPoint0.x = ((PointF)circlePoints.get(cV)).x - ((PointF)midpoints2.get(cV - 1)).x + ((PointF)midpoints1.get(cV - 1)).x;
                    otherControlPoint0.y = ((PointF)circlePoints.get(cV)).y - ((PointF)midpoints2.get(cV - 1)).y + ((PointF)midpoints1.get(cV - 1)).y;
                    otherControlPoint1.x = ((PointF)circlePoints.get(cV)).x - ((PointF)midpoints2.get(cV - 1)).x + ((PointF)midpoints1.get(cV)).x;
                    otherControlPoint1.y = ((PointF)circlePoints.get(cV)).y - ((PointF)midpoints2.get(cV - 1)).y + ((PointF)midpoints1.get(cV)).y;
                    otherControlPoints.add(otherControlPoint0);
                    otherControlPoints.add(otherControlPoint1);
                }
            }
        }

        Path cPath = new Path();

        // The first segment is a quad from point 0 to 1 with control 0. Middle segments are cubics
        // from cV to cV+1 with controls 2cV-1 and 2cV. The last is a quad from n-2 to n-1 with the
        // final control. Fewer than three points give no controls, so the path stays empty.
        // Example for n = 4: quad 0→1, cubic 1→2, quad 2→3.
        for(cV = 0; cV < circlePoints.size() && cV < otherControlPoints.size(); ++cV) {
            if (cV == 0) {
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                cPath.quadTo(((PointF)otherControlPoints.get(cV)).x, ((PointF)otherControlPoints.get(cV)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV < circlePoints.size() - 2) {
                cPath.cubicTo(((PointF)otherControlPoints.get(cV * 2 - 1)).x, ((PointF)otherControlPoints.get(cV * 2 - 1)).y, ((PointF)otherControlPoints.get(cV * 2)).x, ((PointF)otherControlPoints.get(cV * 2)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV == circlePoints.size() - 2) {
                // Every earlier segment already ended at this point, so the moveTo starts a new
                // contour without a visible gap.
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                cPath.quadTo(((PointF)otherControlPoints.get(otherControlPoints.size() - 1)).x, ((PointF)otherControlPoints.get(otherControlPoints.size() - 1)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            }
        }

        // These track the lowest and highest truncated y. With no points, (MIN_VALUE + MAX_VALUE)
        // / 2 = -1 / 2 = 0, so the center is 0.
        int bottomPointMaxLimitY = Integer.MIN_VALUE;
        int bottomPointMinLimitY = Integer.MAX_VALUE;

        int centerPointY;
        for(centerPointY = 0; centerPointY < circlePoints.size(); ++centerPointY) {
            int pointY = (int)((PointF)circlePoints.get(centerPointY)).y;
            if (bottomPointMinLimitY > pointY) {
                bottomPointMinLimitY = pointY;
            }

            if (bottomPointMaxLimitY < pointY) {
                bottomPointMaxLimitY = pointY;
            }
        }

        centerPointY = (bottomPointMaxLimitY + bottomPointMinLimitY) / 2;
        // ChartData receives the same forecast list reference that was passed in, together with
        // the points and flags built here.
        return new ChartData(cPath, circlePoints, centerPointY, forecast, cLowBiggerThanHigh);
    }

    /**
     * Same as {@link #layoutDayWeatherCurve(List, boolean)}, but for non-VIP users the items are spread
     * so that six of them fill the screen width.
     */
    public static ChartData layoutDayWeatherCurve(WeakReference<Context> wrContext, List<DailyWeatherEntity> forecast, boolean highTemperature) {
        float x;
        float y;
        float pathX;
        float pathY;
        int itemWidth = (int) DensityUtils.dpToPx(60.0F);
        int graphHeight = (int)DensityUtils.dpToPx(80.0F);
        int cOffset = (int)DensityUtils.dpToPx(30.0F);
        // 非VIP会员时，按屏幕宽度的六分之一排列
        if (!AppSettings.isVip()){
            // Non-VIP layout uses the screen width from the referenced context. Example: 1080 px
            // gives itemWidth 180 and cOffset 90, so points sit at x = 90, 270, 450, each centred
            // in its sixth of the screen.
            itemWidth = DensityUtils.getScreenWidth(wrContext.get()) / 6;
            cOffset = itemWidth / 2;
        }
        int temp = -2147483647;
        int minTemp;
        // 定义一个List<Integer>来存储CHighTemList的值
        List<Integer> cHighTemList = new ArrayList<>();
        List<Integer> cLowTemList = new ArrayList<>();
        int tmp;
        int maxTemp2 = 0;
        int minTemp2 = 0;
        minTemp = Integer.MAX_VALUE;

        for (DailyWeatherEntity entity : forecast) {
            int highTemp = getTemperatureValue(entity.getMaxTemperatureC());
            int lowTemp = getTemperatureValue(entity.getMinTemperatureC());
            // 将highTemp的值添加到CHighTemList中
            cHighTemList.add(highTemp);
            cLowTemList.add(lowTemp);

            tmp = getTemperatureValue(entity.getMaxTemperatureC());
            if (!highTemperature) {
                tmp = getTemperatureValue(entity.getMinTemperatureC());
            }

            if (tmp > temp) {
                temp = tmp;
                maxTemp2 = tmp;
            }

            if (tmp < minTemp) {
                minTemp = tmp;
                minTemp2 = tmp;
            }
        }



        // 创建一个新的List<Boolean>用于存储结果
        List<Boolean> cLowBiggerThanHigh = new ArrayList<>();

        // 遍历CHighTemList和cLowTemList，并进行比较
        for (int i = 0; i < cHighTemList.size(); i++) {
            // 将每个比较的结果添加到cLowBiggerThanHigh中
            cLowBiggerThanHigh.add(cHighTemList.get(i) < cLowTemList.get(i));
        }

        // Same range rule as the other overload: the drawn curve's spread, with 1 used when it is
        // flat.
        tmp = (int)((float)(maxTemp2 - minTemp2) * 1.0F);
        if (tmp == 0) {
            tmp = 1;
        }

        // The span uses the possibly screen-based cOffset. Example: at density 3, graphHeight is
        // 240 and cOffset 90 gives a span of 150 px; Math.abs keeps the scale positive if cOffset
        // exceeds graphHeight.
        float scale = (float)Math.abs(graphHeight - cOffset) / (float)tmp;
        List<PointF> circlePoints = new ArrayList<>();
        List<PointF> pathPoints1 = new ArrayList<>();
        List<PointF> pathPoints2 = new ArrayList<>();
        List<PointF> pathPoints3 = new ArrayList<>();
        boolean layoutIsRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        int highTemperatureValue;
        int i;
        int itemOffset;
        if (highTemperature) {
            for(i = 0; i < forecast.size(); ++i) {
                highTemperatureValue = getTemperatureValue(((DailyWeatherEntity)forecast.get(i)).getMaxTemperatureC());
                itemOffset = i * itemWidth;
                x = (float)(cOffset + itemOffset);
                y = (float)(highTemperatureValue - minTemp2);
                float rawY = (float)((int)((float)graphHeight - ((float)cOffset + y * scale) / 1.5F));
                if (layoutIsRtl) {
                    x = (float)(itemWidth - cOffset - itemOffset);
                }
                float finalY = rawY;
                circlePoints.add(new PointF(x, finalY));
            }
        } else {
            for(i = 0; i < forecast.size(); ++i) {
                highTemperatureValue = getTemperatureValue(((DailyWeatherEntity)forecast.get(i)).getMinTemperatureC());
                itemOffset = i * itemWidth;
                x = (float)(cOffset + itemOffset);
                y = (float)(highTemperatureValue - minTemp2);
                float rawY = (float)((int)((float)graphHeight - ((float)cOffset + y * scale) / 1.5F));
                if (layoutIsRtl) {
                    x = (float)(itemWidth - cOffset - itemOffset);
                }

                float finalY = rawY;
                // As in the other overload, the low curve is pushed 50dp below the high curve's
                // band.
                finalY += DensityUtils.dpToPx(50.0F);
                circlePoints.add(new PointF(x, finalY));
            }
        }

        int cV;
        if (circlePoints.size() != 0) {
            for(cV = 0; cV < circlePoints.size() && cV != circlePoints.size() - 1; ++cV) {
                pathX = (((PointF)circlePoints.get(cV)).x + ((PointF)circlePoints.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)circlePoints.get(cV)).y + ((PointF)circlePoints.get(cV + 1)).y) / 2.0F;
                pathPoints1.add(new PointF(pathX, pathY));
            }

            for(cV = 0; cV < pathPoints1.size() && cV != pathPoints1.size() - 1; ++cV) {
                pathX = (((PointF)pathPoints1.get(cV)).x + ((PointF)pathPoints1.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)pathPoints1.get(cV)).y + ((PointF)pathPoints1.get(cV + 1)).y) / 2.0F;
                pathPoints2.add(new PointF(pathX, pathY));
            }

            for(cV = 0; cV < circlePoints.size(); ++cV) {
                if (cV != 0 && cV != circlePoints.size() - 1) {
                    PointF tPoint1 = new PointF();
                    PointF tPoint2 = new PointF();
                    tPoint1.x = ((PointF)circlePoints.get(cV)).x - ((PointF)pathPoints2.get(cV - 1)).x + ((PointF)pathPoints1.get(cV - 1)).x;
                    tPoint1.y = ((PointF)circlePoints.get(cV)).y - ((PointF)pathPoints2.get(cV - 1)).y + ((PointF)pathPoints1.get(cV - 1)).y;
                    tPoint2.x = ((PointF)circlePoints.get(cV)).x - ((PointF)pathPoints2.get(cV - 1)).x + ((PointF)pathPoints1.get(cV)).x;
                    tPoint2.y = ((PointF)circlePoints.get(cV)).y - ((PointF)pathPoints2.get(cV - 1)).y + ((PointF)pathPoints1.get(cV)).y;
                    pathPoints3.add(tPoint1);
                    pathPoints3.add(tPoint2);
                }
            }
        }

        Path cPath = new Path();

        // Uses the same segment scheme as the first overload: a quad at each end and cubics
        // between interior points.
        for(cV = 0; cV < circlePoints.size() && cV < pathPoints3.size(); ++cV) {
            if (cV == 0) {
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                cPath.quadTo(((PointF)pathPoints3.get(cV)).x, ((PointF)pathPoints3.get(cV)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV < circlePoints.size() - 2) {
                cPath.cubicTo(((PointF)pathPoints3.get(cV * 2 - 1)).x, ((PointF)pathPoints3.get(cV * 2 - 1)).y, ((PointF)pathPoints3.get(cV * 2)).x, ((PointF)pathPoints3.get(cV * 2)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV == circlePoints.size() - 2) {
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                cPath.quadTo(((PointF)pathPoints3.get(pathPoints3.size() - 1)).x, ((PointF)pathPoints3.get(pathPoints3.size() - 1)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            }
        }

        int bottomPointMaxLimitY = Integer.MIN_VALUE;
        int bottomPointMinLimitY = Integer.MAX_VALUE;

        int centerPointY;
        for(centerPointY = 0; centerPointY < circlePoints.size(); ++centerPointY) {
            int pointY = (int)((PointF)circlePoints.get(centerPointY)).y;
            if (bottomPointMinLimitY > pointY) {
                bottomPointMinLimitY = pointY;
            }

            if (bottomPointMaxLimitY < pointY) {
                bottomPointMaxLimitY = pointY;
            }
        }

        // The vertical center is the midpoint of the extreme y values, with 0 when there are no
        // points.
        centerPointY = (bottomPointMaxLimitY + bottomPointMinLimitY) / 2;
        return new ChartData(cPath, circlePoints, centerPointY, forecast, cLowBiggerThanHigh);
    }



    /**
     * Generates the Path for the hourly weather chart giving a list of points.
     *
     * @param hourlyWeather The data to be plotted.
     * @param realFeel      Plotting the real-feel temperature instead of the temperature.
     * @return The path, its points and the flags telling where the temperature is not below the real-feel one.
     */
    public static ChartData layoutHourlyWeatherCurve(List<HourlyWeatherEntity> hourlyWeather, boolean realFeel) {
        // Each flag is true where the converted temperature is at least the converted real-feel
        // value.
        List<Boolean> tempNotBelowRealFeel = new ArrayList<>();
        List<Integer> temperatureList = new ArrayList<>();
        List<Integer> realFeelList = new ArrayList<>();

        for (HourlyWeatherEntity entity : hourlyWeather) {
            int temperature = getTemperatureValue(entity.getTemperatureC());
            int realFeelTemperature = getTemperatureValue(entity.getRealFeelTemperatureC());
            temperatureList.add(temperature);
            realFeelList.add(realFeelTemperature);
        }

        for(int i = 0; i < temperatureList.size(); ++i) {
            tempNotBelowRealFeel.add((Integer)temperatureList.get(i) >= (Integer)realFeelList.get(i));
        }

        int minTemperatureValue, maxTemperatureValue;
        maxTemperatureValue = Integer.MIN_VALUE;
        minTemperatureValue = Integer.MAX_VALUE;


        // Min and max come from both series together, so a temperature curve and a real-feel curve
        // built by separate calls share one scale and line up.
        List<Integer> diffTemList = new ArrayList<>();
        diffTemList.addAll(temperatureList);
        diffTemList.addAll(realFeelList);

        for (Integer temp : diffTemList) {
            if (temp > maxTemperatureValue) {
                maxTemperatureValue = temp;
            }
            if (temp < minTemperatureValue) {
                minTemperatureValue = temp;
            }
        }

        int itemWidth = (int)DensityUtils.dpToPx(60.0F);
        int graphHeight = (int)DensityUtils.dpToPx(150.0F);
        int cOffset = (int)DensityUtils.dpToPx(30.0F);
        // Multiplying the range by 0.8 shrinks the divisor and stretches the curve. Example at
        // density 1: temperatures 20 to 30 give 10 * 0.8 = 8 and a scale of 120 / 8 = 15. The
        // warmest point is int(150 - 180 / 1.5) = 30 and the coldest int(150 - 30 / 1.5) = 130.
        float temp = (float)(maxTemperatureValue - minTemperatureValue);
        temp *= 0.8F;
        if (temp == 0.0F) {
            temp = 1.0F;
        }

        float scale = (float)Math.abs(graphHeight - cOffset) / temp;
        List<PointF> circlePoints = new ArrayList<>();
        List<PointF> pathPoints1 = new ArrayList<>();
        List<PointF> pathPoints2 = new ArrayList<>();
        List<PointF> pathPoints3 = new ArrayList<>();
        boolean layoutIsRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        int i;
        int itemOffset;
        int temperatureValue;
        float x, y, finalY, rawY;


        if (!realFeel){
        for(i = 0; i < temperatureList.size(); ++i) {
            // The minimum subtracted here may come from the other series, so this curve's lowest
            // point can sit above the bottom of the shared scale.
            temperatureValue = temperatureList.get(i) - minTemperatureValue;
            itemOffset = i * itemWidth;
            x = (float)(cOffset + itemOffset);

            y = (float)temperatureValue ;
            rawY = (float)((int)((float)graphHeight - ((float)cOffset + y * scale) / 1.5F));
            if (layoutIsRtl) {
                x = (float)(itemWidth - cOffset - itemOffset);
            }
            finalY = rawY;

            circlePoints.add(new PointF(x, finalY));
        }

        }else {
            for(i = 0; i < realFeelList.size(); ++i) {
                temperatureValue = realFeelList.get(i) - minTemperatureValue;
            itemOffset = i * itemWidth;
            x = (float)(cOffset + itemOffset);

                y = (float)temperatureValue ;
                rawY = (float)((int)((float)graphHeight - ((float)cOffset + y * scale) / 1.5F));
                if (layoutIsRtl) {
                x = (float)(itemWidth - cOffset - itemOffset);
                }
                finalY = rawY;

                circlePoints.add(new PointF(x, finalY));
            }
        }
        int cV;
        float pathX;
        float pathY;
        if (circlePoints.size() != 0) {

            for(cV = 0; cV < circlePoints.size() && cV != circlePoints.size() - 1; ++cV) {
                pathX = (((PointF)circlePoints.get(cV)).x + ((PointF)circlePoints.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)circlePoints.get(cV)).y + ((PointF)circlePoints.get(cV + 1)).y) / 2.0F;
                pathPoints1.add(new PointF(pathX, pathY));
            }

            for(cV = 0; cV < pathPoints1.size() && cV != pathPoints1.size() - 1; ++cV) {
                pathX = (((PointF)pathPoints1.get(cV)).x + ((PointF)pathPoints1.get(cV + 1)).x) / 2.0F;
                pathY = (((PointF)pathPoints1.get(cV)).y + ((PointF)pathPoints1.get(cV + 1)).y) / 2.0F;
                pathPoints2.add(new PointF(pathX, pathY));
            }

            for(cV = 0; cV < circlePoints.size(); ++cV) {
                if (cV != 0 && cV != circlePoints.size() - 1) {
                    PointF tPoint1 = new PointF();
                    PointF tPoint2 = new PointF();
                    tPoint1.x = ((PointF)circlePoints.get(cV)).x - ((PointF)pathPoints2.get(cV - 1)).x + ((PointF)pathPoints1.get(cV - 1)).x;
                    tPoint1.y = ((PointF)circlePoints.get(cV)).y - ((PointF)pathPoints2.get(cV - 1)).y + ((PointF)pathPoints1.get(cV - 1)).y;
                    tPoint2.x = ((PointF)circlePoints.get(cV)).x - ((PointF)pathPoints2.get(cV - 1)).x + ((PointF)pathPoints1.get(cV)).x;
                    tPoint2.y = ((PointF)circlePoints.get(cV)).y - ((PointF)pathPoints2.get(cV - 1)).y + ((PointF)pathPoints1.get(cV)).y;
                    pathPoints3.add(tPoint1);
                    pathPoints3.add(tPoint2);
                }
            }
        }

        Path cPath = new Path();

        for(cV = 0; cV < circlePoints.size() && cV < pathPoints3.size(); ++cV) {
            if (cV == 0) {
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                cPath.quadTo(((PointF)pathPoints3.get(cV)).x, ((PointF)pathPoints3.get(cV)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV < circlePoints.size() - 2) {
                cPath.cubicTo(((PointF)pathPoints3.get(cV * 2 - 1)).x, ((PointF)pathPoints3.get(cV * 2 - 1)).y, ((PointF)pathPoints3.get(cV * 2)).x, ((PointF)pathPoints3.get(cV * 2)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            } else if (cV == circlePoints.size() - 2) {
                //结束段：从倒数第二个点开始，用最后一个控制点画到终点
                cPath.moveTo(((PointF)circlePoints.get(cV)).x, ((PointF)circlePoints.get(cV)).y);
                // This end segment draws from point n-2 to n-1 with the last control point.
                cPath.quadTo(((PointF)pathPoints3.get(pathPoints3.size() - 1)).x, ((PointF)pathPoints3.get(pathPoints3.size() - 1)).y, ((PointF)circlePoints.get(cV + 1)).x, ((PointF)circlePoints.get(cV + 1)).y);
            }
       }

        // This ChartData constructor takes no center Y and no entity list, unlike the ones the
        // daily builders use.
        ChartData chartData = new ChartData(cPath, circlePoints, tempNotBelowRealFeel);
        return chartData;
    }

    /**
     * Rounds to the nearest whole degree. Example: 0 gives 32, 21.6 gives 70.88 rounded to 71, and
     * -40 gives -40.
     */
    public static int celsiusToFahrenheit(double t) {
        return (int) Math.round(t * 1.8 + 32);
    }

    /**
     * Produces "0" to "23" or "0" to "11" as plain numbers. The 12-hour list has no "12" and no
     * AM/PM marker.
     */
    public static List<String> buildHourLabels(boolean is24) {
        List<String> result = new ArrayList<>();
        int count = is24 ? 24 : 12;
        for (int i = 0; i < count; i++) result.add(String.valueOf(i));
        return result;
    }

    /**
     * A null view is ignored. post queues the work on the view's message queue, so setting the
     * source and starting playback run together after the current pass; isDay is passed through to
     * setAnimationSource.
     */
    public static void startAnimation(LottieAnimationImageView view, AnimationOptions options, boolean isDay) {
        if (view == null) return;
        view.post(() -> {
            view.setAnimationSource(options, isDay);
            view.playAnimation();
        });
    }

    /**
     * The source is always set first. When shouldPlay is false the animation is cancelled instead
     * of played, so the view gets the new source without running it.
     */
    public static void startAnimationWithState(LottieAnimationImageView view, AnimationOptions options, boolean shouldPlay, boolean isDay) {
        if (view == null) return;
        view.post(() -> {
            view.setAnimationSource(options, isDay);
            if (shouldPlay) {
                view.playAnimation();
            } else {
                view.cancelAnimation();
            }
        });
    }

}
