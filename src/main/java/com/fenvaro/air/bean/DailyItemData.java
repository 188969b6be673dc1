/*
 * The constructor stores each value as given. The list is not copied, and nothing checks that it
 * has as many items as the line has points, or that max and width are positive.
 */
package com.fenvaro.air.bean;

import java.util.List;

import app.aqi.model.ForecastItem;

/**
 * One tab of the daily chart: the pollutant type, the chart ceiling, the column width, the days
 * and their line.
 */
public class DailyItemData {

    private final int type;
    /**
     * An int ceiling, so a fractional chart maximum has to be rounded by whoever builds this.
     */
    private final int max;
    private final int width;
    private final List<ForecastItem> data;
    private final BezierLinePoint linePoint;

    public DailyItemData(int type, int max, int width, List<ForecastItem> data, BezierLinePoint linePoint) {
        this.type = type;
        this.max = max;
        this.width = width;
        this.data = data;
        this.linePoint = linePoint;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getWidth() {
        return width;
    }

    public List<ForecastItem> getData() {
        return data;
    }

    public BezierLinePoint getLinePoint() {
        return linePoint;
    }
}
