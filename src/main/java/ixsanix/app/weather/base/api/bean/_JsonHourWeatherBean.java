/*
 * Holds one hourly forecast entry as public fields; unlike the current-conditions bean, readings
 * such as Temperature are OMetric directly, so the value is Temperature.Value with no container in
 * between.
 */
package ixsanix.app.weather.base.api.bean;

//逐小时天气预报
public class _JsonHourWeatherBean {

    public String dataLang;

    public String DateTime;
    public long EpochDateTime;
    public int WeatherIcon;
    public String IconPhrase;
    public boolean IsDaylight;
    public OMetric Temperature;
    public OMetric RealFeelTemperature;
    public OMetric WetBulbTemperature;
    public OMetric DewPoint;
    public OWind Wind;
    public OWind WindGust;
    /**
     * Probabilities, RelativeHumidity and CloudCover are doubles and read as 0 when unset, while
     * OMetric fields read as null.
     */
    public double RelativeHumidity;
    public OMetric Visibility;
    public OMetric Ceiling;
    public int UVIndex;
    public String UVIndexText;
    public double PrecipitationProbability;
    public double RainProbability;
    public double SnowProbability;
    public double IceProbability;
    public OMetric TotalLiquid;
    public OMetric Rain;
    public OMetric Snow;
    public OMetric Ice;
    public double CloudCover;
    public String MobileLink;
    public String Link;


    /**
     * Speed is a plain OMetric here, so wind speed reads as Wind.Speed.Value.
     */
    public static class OWind {
        public ODirection Direction;
        public OMetric Speed;
    }

    public static class OMetric {
        public double Value;
        public String Unit;
    }


    public static class ODirection {
        public double Degrees;
        public String Localized;
        public String English;
    }
}
