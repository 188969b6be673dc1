/*
 * Holds an air-quality reading as public fields: data carries the overall aqi, a per-pollutant
 * iaqi block and a time value.
 */
package ixsanix.app.weather.base.api.bean;

public class _JsonAirQualityBean_waqi {

    public OData data;


    public static class OData {
        public double aqi;

        public OIaqi iaqi;

        public OTime time;
    }


    /**
     * Each pollutant wraps its number in OIndex, so PM2.5 reads as data.iaqi.pm25.v.
     */
    public static class OIaqi {
        public OIndex pm25;

        public OIndex co;

        public OIndex no2;

        public OIndex so2;

        public OIndex o3;

        public OIndex pm10;
    }

    public static class OIndex {
        public double v;
    }

    public static class OTime {
        public long v;
    }
}
