/*
 * Value holder for a drawn chart: its Path, the points on it, a list of flags, a selected index
 * and the daily entries it was built from.
 */
package app.weather.model;

import android.graphics.Path;
import android.graphics.PointF;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import java.util.List;

public class ChartData {
    public List<DailyWeatherEntity> dailyWeather;

    public Path path;
    public List<PointF> points;
    public List<Boolean> flags;
    public int selectedIndex;

    public ChartData(Path path, List<PointF> points, int selectedIndex, List<DailyWeatherEntity> daily, List<Boolean> flags) {
        this.path = path;
        this.points = points;
        this.selectedIndex = selectedIndex;
        this.dailyWeather = daily;
        this.flags = flags;
    }

    /**
     * Leaves dailyWeather null and selectedIndex 0.
     */
    public ChartData(Path path, List<PointF> points, List<Boolean> flags) {
        this.path = path;
        this.points = points;
        this.flags = flags;
    }
}
