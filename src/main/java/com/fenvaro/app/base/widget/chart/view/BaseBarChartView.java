/*
 * Sits between ChartView's layout and its drawing. onPreDrawChart asks the subclass to size its
 * bars through computeBarWidth and computeDrawingOffset. The subclass then draws each bar, and its
 * optional background, with drawBar and drawBarBackground.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.weather.common.ui.widget.chart.data.ChartSeries;

import java.util.ArrayList;

/**
 * Base of the bar charts: the bar width of a category group and the rounded bars. A group of n
 * bars fills the gap between two categories less groupSpacing, with setSpacing between its bars,
 * and is centred on the category.
 */
public abstract class BaseBarChartView extends ChartView {

    public static class Style {
        public Paint barPaint;
        public Paint barBackgroundPaint;
        public float groupSpacing;
        public float setSpacing;
        public boolean hasBarBackground;
        /**
         * Read only in initialize, so changing it later leaves the background paint's color as it
         * was.
         */
        public int barBackgroundColor = 0x20FFFFFF;
        public float cornerRadius;
    }

    public final Style style = new Style();
    public float barWidth;
    public float drawingOffset;

    public BaseBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both paints stay null until this runs, so it must be called before the first draw.
     */
    public void initialize() {
        style.barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        style.barPaint.setStyle(Paint.Style.FILL);
        style.barBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        style.barBackgroundPaint.setStyle(Paint.Style.FILL);
        style.barBackgroundPaint.setColor(style.barBackgroundColor);
    }

    @Override
    public void onPreDrawChart(ArrayList<ChartSeries> data) {
        updateBarWidth(data);
    }

    public abstract void updateBarWidth(ArrayList<ChartSeries> data);

    public void computeBarWidth(int numBarsInGroup, float dataMin, float dataMax) {
        // Example: categories 100 apart, groupSpacing 20, setSpacing 4 and three bars give (100 -
        // 20 - 2*4) / 3 = 24. Spacing that is too large makes the width zero or negative.
        barWidth = (dataMax - dataMin - style.groupSpacing - style.setSpacing * (numBarsInGroup - 1)) / numBarsInGroup;
    }

    public void computeDrawingOffset(int numBarsInGroup) {
        // Half the group's full width, used to shift the group left so that it is centred; with
        // the numbers above, (3*24 + 2*4) / 2 = 40.
        drawingOffset = (numBarsInGroup * barWidth + (numBarsInGroup - 1) * style.setSpacing) / 2;
    }

    public void drawBar(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), style.cornerRadius, style.cornerRadius, style.barPaint);
    }

    public void drawBarBackground(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), style.cornerRadius, style.cornerRadius, style.barBackgroundPaint);
    }
}
