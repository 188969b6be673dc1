/*
 * Data holder for one chart hour: the text and numeric values are fixed at construction, while the
 * three public geometry fields are mutable and empty until layout fills them.
 */
package app.weather.ui.base.module.data;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * One hour of the 24-hour UV and humidity chart. The chart places point, barRect and iconRect as
 * it lays the hour out.
 */
public class HourItem {
    /**
     * Null until assigned, as are barRect and iconRect, so reading them before layout gives null.
     */
    public PointF point;
    public Rect barRect;
    public Rect iconRect;

    private final String time;
    private final String temperature;
    private final int weatherIconRes;
    private final int uvIndex;
    private final int humidity;

    public HourItem(String time, String temperature, int weatherIconRes, int uvIndex, int humidity) {
        this.time = time;
        this.temperature = temperature;
        this.weatherIconRes = weatherIconRes;
        this.uvIndex = uvIndex;
        this.humidity = humidity;
    }

    public String getTime() {
        return time;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getWeatherIconRes() {
        return weatherIconRes;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public int getHumidity() {
        return humidity;
    }

    /**
     * Appends a percent sign with no clamping or formatting: 65 gives "65%", and an out-of-range
     * 120 gives "120%".
     */
    public String getHumidityText() {
        return humidity + "%";
    }
}
