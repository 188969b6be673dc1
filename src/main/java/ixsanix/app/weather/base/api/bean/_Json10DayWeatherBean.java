/*
 * Holds one ten-day forecast response as public fields with no logic: a headline plus a list of
 * daily items, each nesting temperature ranges, day and night details, sun and moon times and air
 * and pollen readings. Nested static classes model nested objects and List fields model arrays, so
 * an object field left unset stays null and a number stays 0.
 */
package ixsanix.app.weather.base.api.bean;

import java.util.List;

// 地区10天天气预报
public class _Json10DayWeatherBean {

    public String dataLang;

    public OHeadline Headline;
    public List<ODailyForecastsItem> DailyForecasts;

    public static class OHeadline {
        public String EffectiveDate;
        public long EffectiveEpochDate;
        public int Severity;
        public String Category;
        public String EndDate;
        public long EndEpochDate;
        public String Text;
        public String MobileLink;
        public String Link;
    }

    public static class ODailyForecastsItem {
        public String Date;
        public long EpochDate;
        /**
         * Temperature, RealFeelTemperature and RealFeelTemperatureShade share OTempRangeContainer,
         * so a day's high reads as Temperature.Maximum.Value with its unit in
         * Temperature.Maximum.Unit.
         */
        public OTempRangeContainer Temperature;
        public OTempRangeContainer RealFeelTemperature;
        public OTempRangeContainer RealFeelTemperatureShade;
        public double HoursOfSun;
        public ODegreeDaySummary DegreeDaySummary;
        public List<OAirAndPollenItem> AirAndPollen;
        /**
         * Day and Night use the same ODay type, so night-time details are read the same way as
         * daytime ones, e.g. Night.Wind.Speed.Value.
         */
        public ODay Day;
        public ODay Night;
        public String MobileLink;
        public String Link;
        public OSun Sun;
        public OMoon Moon;
    }

    public static class OTempRangeContainer {
        public OMetric Minimum;
        public OMetric Maximum;
    }


    public static class OSun {
        public String Rise;
        public long EpochRise;
        public String Set;
        public long EpochSet;
    }

    public static class OMoon {
        public String Rise;
        public long EpochRise;
        public String Set;
        public long EpochSet;
        public String Phase;
        public int Age;
    }

    /**
     * OMetric is the leaf value-and-unit pair used throughout this bean; it is declared here and
     * is a different type from the OMetric classes of the other beans.
     */
    public static class OMetric {
        public double Value;
        public String Unit;
    }

    public static class ODegreeDaySummary {
        public OMetric Heating;
        public OMetric Cooling;
    }

    public static class OAirAndPollenItem {
        public String Name;
        public double Value;
        public String Category;
        public int CategoryValue;
    }

    /**
     * Probabilities, hour counts and CloudCover are plain doubles and read as 0 when unset, while
     * TotalLiquid, Rain, Snow and Ice are objects and read as null.
     */
    public static class ODay {
        public int Icon;
        public String IconPhrase;
        public String ShortPhrase;
        public String LongPhrase;
        public double PrecipitationProbability;
        public double ThunderstormProbability;
        public double RainProbability;
        public double SnowProbability;
        public double IceProbability;
        public OWind Wind;
        public OWind WindGust;
        public OMetric TotalLiquid;
        public OMetric Rain;
        public OMetric Snow;
        public OMetric Ice;
        public double HoursOfPrecipitation;
        public double HoursOfRain;
        public double HoursOfSnow;
        public double HoursOfIce;
        public double CloudCover;
    }

    /**
     * Wind and WindGust both use OWind, pairing a speed OMetric with an ODirection that gives
     * Degrees plus Localized and English labels.
     */
    public static class OWind {
        public OMetric Speed;
        public ODirection Direction;
    }


    public static class ODirection {
        public double Degrees;
        public String Localized;
        public String English;
    }
}
