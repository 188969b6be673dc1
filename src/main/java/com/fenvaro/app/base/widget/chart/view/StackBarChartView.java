/*
 * Draws stacked vertical bars: for each entry index it walks the series in order, stacking
 * positive values upward and negative values downward from the chart's zero line. Only the
 * segments matched by the base class's boundary lookups get rounded corners, with half of each
 * covered by a plain rectangle. Positive segments are offset by an extra 2 pixels per earlier
 * positive segment; negative ones are not. updateTouchRegions repeats the stacking arithmetic to
 * give each segment a hit region, and updateBarWidth derives the bar width from the spacing of the
 * first two entries.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;

import app.weather.common.ui.widget.chart.data.BarEntry;
import app.weather.common.ui.widget.chart.data.BarSeries;
import app.weather.common.ui.widget.chart.data.ChartSeries;

import java.util.ArrayList;

/**
 * 堆叠图(竖)
 */
public class StackBarChartView extends BaseStackBarChartView {

    public StackBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        initialize();
    }

    @Override
    public void drawSeries(Canvas canvas, ArrayList<ChartSeries> data) {
        // Every series is indexed with the first series' entry count, so each must hold at least
        // that many entries.
        final int nc = data.size();
        final int ni = data.get(0).size();

        // Pixel Y of the zero line; both stacks start here for every column.
        final float startY = getZeroPosition();
        float currentTopY;
        float currentBottomY;
        float previousTopY;
        float previousBottomY;

        for (int i = 0, negativeIndex, positiveIndex; i < ni; i++) {

            // 绘制柱形图背景
            if (style.hasBarBackground) {
                drawBarBackground(
                        canvas,
                        (int) (data.get(0).getEntry(i).getX() - barWidth / 2),
                        (int) (getInnerChartTop()),
                        (int) (data.get(0).getEntry(i).getX() + barWidth / 2),
                        (int) (getInnerChartBottom()));
            }
            // Stack state restarts per column: the running edges for both directions and the
            // accumulated positive and negative heights.
            previousTopY = startY;
            previousBottomY = startY;
            negativeIndex = BaseStackBarChartView.findNegativeBoundary(i, data);
            positiveIndex = BaseStackBarChartView.findPositiveBoundary(i, data);
            float previousYValue=0.0f;
            float previousNegativeYValue=0.0f;
            float currentYValue=0.0f;
            for (int j = 0; j < nc; j++) {
                final BarSeries series = (BarSeries) data.get(j);
                final BarEntry bar = (BarEntry) series.getEntry(i);
                // A segment's height is its pixel distance from the zero line; hidden series, zero
                // values and segments under 2 pixels are skipped and leave the stack unchanged.
                currentYValue=Math.abs(startY -bar.getY());
                if (!series.isVisible() || bar.getValue() == 0.0 || currentYValue < 2.0f) {
                    // 忽略当前的点
                    continue;
                }

                style.barPaint.setColor(bar.getColor());
                applyShadow(
                        style.barPaint,
                        series.getAlpha(),
                        bar.getShadowRadius(),
                        bar.getShadowDx(),
                        bar.getShadowDy(),
                        bar.getShadowColor());
                if (bar.getValue() > 0) {
                    // The top is measured from the zero line using accumulated heights plus 2
                    // pixels per earlier positive segment, while the bottom is the previous top.
                    // With the zero line at 500, a 40px segment spans 460–500 and a following 30px
                    // one spans 428–460.
                    currentTopY = startY - (currentYValue +previousYValue);
                    float left = bar.getX() - barWidth / 2;
                    float right = bar.getX() + barWidth / 2;
                    if (j == negativeIndex) {
                        // This is a special case for the first positive bar.
                        // We need to round the edges.
                        drawBar(
                                canvas,
                                (int) (left),
                                (int) (currentTopY),
                                (int) (right),
                                (int) (previousBottomY));
                        // The rounded rect doesn't work when the top edge is above
                        // the starting point so cover that area up.
                        if (negativeIndex != positiveIndex) {

                            // With a nonzero corner radius, painting the upper half as a plain
                            // rectangle squares off the top corners, leaving only the lower ones
                            // rounded.
                            if (style.cornerRadius != 0.0F) {
                                canvas.drawRect(
                                        new Rect(
                                                (int) left,
                                                (int) (currentTopY),
                                                (int) right,
                                                (int) ((previousBottomY - currentTopY) / 2 + currentTopY)),
                                        style.barPaint);


                            }
                        }
                        // Now let's handle the normal rounding case for positive
                        // values without a stacked series on top.
                    } else if (j == positiveIndex) {
                        drawBar(
                                canvas,
                                (int) (left),
                                (int) (currentTopY),
                                (int) (right),
                                (int) (previousBottomY));

                        // Painting the lower half plainly squares the bottom corners so only the
                        // top ones stay rounded; this runs whatever the corner radius.
                        canvas.drawRect(new Rect(
                                        (int) (left),
                                        (int) (previousBottomY - (previousBottomY - currentTopY) / 2),
                                        (int) (right),
                                        (int) (previousBottomY)),
                                style.barPaint);

                    } else {
                        // This is a regular bar.  Keep it square.
                        canvas.drawRect(new Rect(
                                        (int) (left),
                                        (int) (currentTopY),
                                        (int) (right),
                                        (int) (previousBottomY)),
                                style.barPaint);
                    }
                    // Move up the bar so that the next bar in the stack begins
                    // where this one ends.

                    if(currentYValue!=0) {
                        previousBottomY = currentTopY;
                        // The extra 2 is what raises the next positive top, as traced in the
                        // example for currentTopY.
                        previousYValue += (currentYValue + 2);
                    }
                } else {
                    // previousNegativeYValue holds minus the accumulated negative height, so
                    // subtracting it extends the bottom downward: with the zero line at 500, a
                    // 40px segment spans 500–540 and a following 30px one 540–570.
                    currentBottomY = startY + (currentYValue-previousNegativeYValue);
                    float left = bar.getX() - barWidth / 2;
                    float right = bar.getX() + barWidth / 2;
                    if (j == negativeIndex) {
                        // This is a special case for the first negative bar.
                        // We need to round the edges.

                        drawBar(
                                canvas,
                                (int) left,
                                (int) previousTopY,
                                (int) right,
                                (int) (currentBottomY));
                        // The rounded rect doesn't work when the bottom edge is above
                        // the starting point so cover that area up.
                        if (negativeIndex != positiveIndex && style.cornerRadius != 0.0F) {
                            // Painting the upper half plainly squares the top corners of this
                            // segment, leaving the lower ones rounded.
                            canvas.drawRect(new Rect(
                                            (int) left,
                                            (int) previousTopY,
                                            (int) right,
                                            (int) (previousTopY + ( currentBottomY - previousTopY) / 2)),
                                    style.barPaint);
                        }
                        // Now let's handle the normal rounding case for negative
                        // values without a stacked series on bottom.
                    } else if (j == positiveIndex) {
                        drawBar(
                                canvas,
                                (int) left,
                                (int) previousTopY,
                                (int) right,
                                (int) (currentBottomY));
                        // Painting the lower half plainly leaves only the top corners rounded.
                        canvas.drawRect(new Rect(
                                        (int) left,
                                        (int) (currentBottomY - ( currentBottomY - previousTopY) / 2),
                                        (int) right,
                                        (int) currentBottomY),
                                style.barPaint);
                    } else {
                        // This is a regular bar.  Keep it square.
                        canvas.drawRect(new Rect(
                                        (int) left,
                                        (int) previousTopY,
                                        (int) right,
                                        (int) currentBottomY),
                                style.barPaint);
                    }
                    if (currentYValue != 0) {
                        previousTopY = currentBottomY;
                        previousNegativeYValue -= currentYValue;
                    }
                }
            }
        }

    }

    @Override
    public void updateBarWidth(ArrayList<ChartSeries> data) {
        // With one entry the bar fills the inner width less border spacing on both sides;
        // otherwise computeBarWidth receives the x of the first two entries.
        final int ni = data.get(0).size();
        if (ni==1) {
            barWidth = getInnerChartRight() - getInnerChartLeft() - (2 * getBorderSpacing());
        }else {
            computeBarWidth(-1,data.get(0).getEntry(0).getX(), data.get(0).getEntry(1).getX());
        }
    }

    @Override
    public void updateTouchRegions(ArrayList<ArrayList<Region>> touchAreas, ArrayList<ChartSeries> data) {
        // Follows the drawSeries stacking, but only hidden series are skipped: zero-valued and
        // very short segments still get regions, and short positive ones still advance the stack.
        // Regions of hidden series keep whatever they held before.
        final int nc = data.size();
        final int ni = data.get(0).size();
        final float startY = getZeroPosition();
        float currentTopY;
        float currentBottomY;
        float previousTopY;
        float previousBottomY;

        for (int i = 0; i < ni; i++) {
            previousTopY = startY;
            previousBottomY = startY;
            float previousYValue=0;
            float previousNegativeYValue=0;
            float currentYValue=0;
            for (int j = 0; j < nc; j++) {
                final BarSeries series = (BarSeries) data.get(j);
                final BarEntry bar = (BarEntry) series.getEntry(i);
                currentYValue=Math.abs(startY -bar.getY());
                if (series.isVisible()) {
                    if (bar.getValue() > 0) {
                        currentTopY = startY - (currentYValue +previousYValue);

                        float left = bar.getX() - barWidth / 2;
                        float right = bar.getX() + barWidth / 2;
                        touchAreas.get(j)
                                .get(i)
                                .set(
                                        (int) left,
                                        (int) (currentTopY),
                                        (int) right,
                                        (int) (previousBottomY));
                        // Move up the bar so that the next bar in the stack begins
                        // where this one ends.
                        previousBottomY = currentTopY;
                        previousYValue+=(currentYValue+2);

                    } else if (bar.getValue() < 0) {
                        currentBottomY = startY + (currentYValue-previousNegativeYValue);
                        float left = bar.getX() - barWidth / 2;
                        float right = bar.getX() + barWidth / 2;
                        touchAreas.get(j)
                                .get(i)
                                .set(
                                        (int) left,
                                        (int) previousTopY,
                                        (int) right,
                                        (int) currentBottomY);
                        // Move down the bar so that the next bar in the stack begins
                        // where this one ends.
                        previousTopY = currentBottomY;
                        previousNegativeYValue-=currentYValue;
                    }else{
                        // A zero value gets a thin region from 1 pixel above the accumulated
                        // positive height down to the current stack top and does not advance the
                        // stack; with nothing below it, a zero line at 500 gives 499–500.
                        currentTopY = startY - (1+previousYValue);
                        float left = bar.getX() - barWidth / 2;
                        float right = bar.getX() + barWidth / 2;
                        touchAreas.get(j)
                                .get(i)
                                .set(
                                        (int) left,
                                        (int) (currentTopY),
                                        (int) right,
                                        (int) (previousBottomY));
                    }
                }

            }
        }
    }
}
