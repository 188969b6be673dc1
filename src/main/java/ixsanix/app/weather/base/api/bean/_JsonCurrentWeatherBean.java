/*
 * Holds one current-conditions response as public fields with no logic. Most readings are
 * OMetricContainer objects that wrap a single OMetric, so a value takes two hops, e.g.
 * Temperature.Metric.Value with its unit in Temperature.Metric.Unit. Precipitation over several
 * past windows and temperature ranges over the past 6, 12 and 24 hours are grouped into their own
 * summary classes.
 */
package ixsanix.app.weather.base.api.bean;

// 当前城市的相关信息
public class _JsonCurrentWeatherBean {

    public String dataLang;


    public String LocalObservationDateTime;

    public long EpochTime;

    public String WeatherText;

    public int WeatherIcon;

    public boolean IsDayTime;

    public OMetricContainer Temperature;
    public OMetricContainer RealFeelTemperature;
    public OMetricContainer RealFeelTemperatureShade;

    /**
     * RelativeHumidity and CloudCover are plain doubles and read as 0 when unset, whereas every
     * OMetricContainer field reads as null.
     */
    public double RelativeHumidity;

    public OMetricContainer DewPoint;

    public OWind Wind;
    public OWind WindGust;

    /**
     * UVIndex gives the number, and UVIndexText gives its wording.
     */
    public int UVIndex;
    public String UVIndexText;

    public OMetricContainer Visibility;

    public double CloudCover;

    public OMetricContainer Ceiling;

    public OMetricContainer Pressure;


    public OPressureTendency PressureTendency;

    public OMetricContainer Past24HourTemperatureDeparture;
    public OMetricContainer ApparentTemperature;
    public OMetricContainer WindChillTemperature;
    public OMetricContainer WetBulbTemperature;
    public OMetricContainer Precip1hr;

    public OPrecipitationSummary PrecipitationSummary;
    public OTemperatureSummary TemperatureSummary;

    public String MobileLink;
    public String Link;

    //================================================================================
    //降水概况
    //================================================================================
    public static class OPrecipitationSummary {
        public OMetricContainer PastHour;
        public OMetricContainer Past3Hours;
        public OMetricContainer Past6Hours;
        public OMetricContainer Past9Hours;
        public OMetricContainer Past12Hours;
        public OMetricContainer Past18Hours;
        public OMetricContainer Past24Hours;
        public OMetricContainer Precipitation;
    }


    //================================================================================
    // 当前温度统计信息
    //================================================================================
    public static class OTemperatureSummary {
        public OHourRange Past6HourRange;
        public OHourRange Past12HourRange;
        public OHourRange Past24HourRange;
    }

    /**
     * Minimum and Maximum are themselves containers, so the 24-hour high reads as
     * TemperatureSummary.Past24HourRange.Maximum.Metric.Value, and any link in that chain can be
     * null.
     */
    public static class OHourRange {
        public OMetricContainer Minimum;
        public OMetricContainer Maximum;
    }

    //================================================================================
    // 风向
    //================================================================================
    public static class OWind {
        /**
         * Wind speed uses the same container wrapping as the other readings,
         * Wind.Speed.Metric.Value, while Direction holds Degrees and text labels directly.
         */
        public OMetricContainer Speed;
        public ODirection Direction;
    }

    public static class ODirection {
        public double Degrees;
        public String Localized;
        public String English;
    }

    //气压趋势的文字描述
    public static class OPressureTendency {
        public String LocalizedText;
    }


    /**
     * The container carries only Metric, so it adds exactly one level between a field and its
     * OMetric.
     */
    public static class OMetricContainer {
        public OMetric Metric;
    }

    public static class OMetric {
        public double Value;
        public String Unit;
    }
}
