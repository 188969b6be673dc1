/*
 * onDraw runs its steps in a fixed order on every draw. First layoutData sets minValue, maxValue,
 * every point's coordinates and empty touch regions; then onPreDrawChart, drawSeries and
 * updateTouchRegions work on that state. Changes to the data list take effect on the next draw,
 * and addData asks for one.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;

import java.util.ArrayList;

/**
 * Base of the line and bar charts. Before each draw it lays the series out: the categories are
 * spread evenly across the inner chart (one slot each, the point in the slot's middle) and each
 * value is placed between the lowest and the highest value of all series, zero included. The
 * subclass then draws the series and sizes the touch region of each point. A ChartTooltipView
 * child of the layout becomes the chart's tooltip.
 */
public abstract class ChartView extends RelativeLayout {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public final ArrayList<ChartSeries> data = new ArrayList<>();
    /**
     * One list per series and one Region per point, in the same order as data, rebuilt empty on
     * each layout.
     */
    public final ArrayList<ArrayList<Region>> touchRegions = new ArrayList<>();
    /**
     * If the layout has several ChartTooltipView children, the last one found is used; with none,
     * this stays null.
     */
    public ChartTooltipView tooltipView;
    public Orientation orientation = Orientation.VERTICAL;
    public float borderSpacing;
    public float minValue;
    public float maxValue;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ChartTooltipView) {
                tooltipView = (ChartTooltipView) child;
            }
        }
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public ArrayList<ChartSeries> getData() {
        return data;
    }

    public void addData(ChartSeries series) {
        data.add(series);
        invalidate();
    }

    public float getInnerChartLeft() {
        return getPaddingLeft();
    }

    public float getInnerChartTop() {
        return getPaddingTop();
    }

    public float getInnerChartRight() {
        return getWidth() - getPaddingRight();
    }

    public float getInnerChartBottom() {
        return getHeight() - getPaddingBottom();
    }

    public float getBorderSpacing() {
        return borderSpacing;
    }

    /** Screen y of the value 0. */
    public float getZeroPosition() {
        return valueToY(0);
    }

    public float valueToY(float value) {
        float top = getInnerChartTop();
        float bottom = getInnerChartBottom();
        // Example: with top 0, bottom 100, minValue 0 and maxValue 50, the value 25 maps to 100 -
        // 25/50*100 = 50, the middle; higher values sit nearer the top.
        return bottom - (value - minValue) / (maxValue - minValue) * (bottom - top);
    }

    /** Series alpha (0..1) goes onto the paint, then the shadow when it has a radius. */
    public void applyShadow(Paint paint, float alpha, float radius, float dx, float dy, int color) {
        paint.setAlpha((int) (alpha * 255));
        if (radius > 0) {
            paint.setShadowLayer(radius, dx, dy, color);
        } else {
            paint.clearShadowLayer();
        }
    }

    /** Lowest and highest value to place; zero is always inside. */
    public float[] computeValueRange(ArrayList<ChartSeries> data) {
        // Starting both at 0 keeps zero inside the range, so getZeroPosition always falls within
        // the chart.
        float min = 0;
        float max = 0;
        for (ChartSeries series : data) {
            for (int i = 0; i < series.size(); i++) {
                min = Math.min(min, series.getValue(i));
                max = Math.max(max, series.getValue(i));
            }
        }
        return new float[]{min, max};
    }

    public void layoutData() {
        float[] range = computeValueRange(data);
        minValue = range[0];
        // Because zero is always inside the range, equal ends mean every value is 0. The range
        // would then be empty and valueToY would divide by zero, so max becomes min + 1 instead.
        maxValue = range[1] > range[0] ? range[1] : range[0] + 1;
        float left = getInnerChartLeft() + borderSpacing;
        // borderSpacing is kept free on both sides of the inner chart.
        float width = getInnerChartRight() - borderSpacing - left;
        for (ChartSeries series : data) {
            int n = series.size();
            for (int i = 0; i < n; i++) {
                ChartPoint point = series.getEntry(i);
                // Each point sits in the middle of its slot: with left 10, width 300 and 3 points,
                // the x values are 60, 160 and 260.
                point.setCoordinates(left + width * (i + 0.5f) / n, valueToY(point.getValue()));
            }
        }
        touchRegions.clear();
        for (ChartSeries series : data) {
            ArrayList<Region> regions = new ArrayList<>();
            for (int i = 0; i < series.size(); i++) {
                // The regions start empty; updateTouchRegions fills them after the series are
                // drawn.
                regions.add(new Region());
            }
            touchRegions.add(regions);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first series is checked: if it is empty, nothing is laid out or drawn, even
        // when other series hold points.
        if (data.isEmpty() || data.get(0).size() == 0) {
            return;
        }
        layoutData();
        onPreDrawChart(data);
        drawSeries(canvas, data);
        updateTouchRegions(touchRegions, data);
    }

    /** Runs after layout and before drawing, for subclasses that size their shapes. */
    public void onPreDrawChart(ArrayList<ChartSeries> data) {
    }

    public abstract void drawSeries(Canvas canvas, ArrayList<ChartSeries> data);

    public abstract void updateTouchRegions(ArrayList<ArrayList<Region>> regions, ArrayList<ChartSeries> data);
}
