/*
 * Draws grouped vertical bars, one group per category, with one bar per visible series side by
 * side. updateBarWidth sets barWidth from the spacing of the first two category x positions, or
 * from the whole inner width when there is one category. It then refreshes drawingOffset.
 * drawSeries and updateTouchRegions both walk the categories in the same order, from each
 * category's x minus drawingOffset, so each touch region covers the rectangle that was drawn.
 * Every bar shares style.barPaint, so each bar resets its color or shader and its shadow before it
 * is drawn.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.weather.common.ui.widget.chart.data.BarEntry;
import app.weather.common.ui.widget.chart.data.BarSeries;
import app.weather.common.ui.widget.chart.data.ChartPoint;
import app.weather.common.ui.widget.chart.data.ChartSeries;

import java.util.ArrayList;

public class BarChartView extends BaseBarChartView {
    public BarChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(ChartView.Orientation.VERTICAL);
        initialize();
    }

    /**
     * The outer loop runs over categories and the inner loop over series. Every series must hold
     * at least as many entries as the first one, because they are all indexed by the first series'
     * size.
     */
    @Override
    public void drawSeries(Canvas canvas, ArrayList<ChartSeries> dataSets) {
        int dataSetNum = dataSets.size();
        int barNum = dataSets.get(0).size();
        float left;
        BarSeries dataSet;
        BarEntry barEntry;
        for (int i = 0; i < barNum; i++) {
            // For example, with x = 100, drawingOffset = 25, barWidth = 20, setSpacing = 5 and two
            // visible series, the bars span 75 to 95 and 100 to 120.
            left = dataSets.get(0).getEntry(i).getX() - drawingOffset;
            for (int j = 0; j < dataSetNum; j++) {
                dataSet = (BarSeries) dataSets.get(j);
                barEntry = (BarEntry) dataSet.getEntry(i);
                // Skipping happens before left advances, so a hidden series takes no space and the
                // next visible bar moves into its slot.
                if (!dataSet.isVisible()) {
                    continue;
                }
                if (!barEntry.hasGradientColor()) {
                    // The paint is shared, so a gradient left by an earlier bar must be cleared or
                    // it would override the plain color.
                    style.barPaint.setShader(null);
                    style.barPaint.setColor(barEntry.getColor());
                } else {
                    // The gradient runs vertically from the zero line to the bar's end at the
                    // entry's y. MIRROR tiling covers the part of the bar outside that span.
                    Shader shader = new LinearGradient(barEntry.getX(), getZeroPosition(),
                            barEntry.getX(), barEntry.getY(),
                            barEntry.getGradientColors(), barEntry.getGradientPositions(), Shader.TileMode.MIRROR);
                    style.barPaint.setShader(shader);
                }
                applyShadow(style.barPaint, dataSet.getAlpha(), barEntry.getShadowRadius(), barEntry.getShadowDx(),
                        barEntry.getShadowDy(), barEntry.getShadowColor());
                if (style.hasBarBackground) { // 绘制背景条
                    // The background spans the full inner chart height and is drawn before the
                    // bar, so the bar sits on top of it.
                    drawBarBackground(canvas, left, getInnerChartTop(), left + barWidth, getInnerChartBottom());
                }
                // A value of 0 or more is drawn from the entry's y to the zero line, and a
                // negative value from the zero line to the entry's y.
                if (barEntry.getValue() >= 0) {
                    drawBar(canvas, left, barEntry.getY(), left + barWidth, getZeroPosition());
                } else {
                    drawBar(canvas, left, getZeroPosition(), left + barWidth, barEntry.getY());
                }

                left += barWidth;
                // The spacing goes only between bars of the same group, not after the last one.
                if (j != dataSetNum - 1) {
                    left += style.setSpacing;
                }
            }
        }
    }

    @Override
    public void updateBarWidth(ArrayList<ChartSeries> dataSets) {
        // With one category there is no second x to measure from, so the group spacing is dropped
        // and the whole inner width, less the border spacing on both sides, serves as the span.
        if (dataSets.get(0).size() == 1) {
            style.groupSpacing = 0f;
            //获取一个屏幕中可以显示的宽度
            float chartDrawWidth = getInnerChartRight() - getInnerChartLeft() - getBorderSpacing() * 2;
            computeBarWidth(dataSets.size(), 0, chartDrawWidth);
        } else {
            // With two or more categories, the span is the x distance between the first two
            // categories of the first series.
            computeBarWidth(dataSets.size(), dataSets.get(0).getEntry(0).getX(),
                    dataSets.get(0).getEntry(1).getX());
        }
        // The offset is computed after computeBarWidth, so it sees the new barWidth.
        computeDrawingOffset(dataSets.size());
    }

    /**
     * touchRegionsList is indexed by series, then by category, and must already hold a Region for
     * every pair. The rectangles are truncated to int pixels.
     */
    @Override
    public void updateTouchRegions(ArrayList<ArrayList<Region>> touchRegionsList,
                                    ArrayList<ChartSeries> dataSets) {
        int dataSetNum = dataSets.size();
        int barNum = dataSets.get(0).size();
        for (int i = 0; i < barNum; ++i) {
            float left = dataSets.get(0).getEntry(i).getX() - drawingOffset;
            for (int j = 0; j < dataSetNum; ++j) {
                ChartPoint barEntry = (BarEntry) ((BarSeries) (dataSets.get(j))).getEntry(i);
                if (!((BarSeries) (dataSets.get(j))).isVisible()) {
                    // Hidden series get an empty region, so touches never hit them.
                    touchRegionsList.get(j).get(i).setEmpty();
                    continue;
                }
                // The check uses the int-truncated coordinates, so a bar shorter than one pixel
                // falls through to the strip case below.
                if (barEntry.getValue() > 0 && (int) barEntry.getY() != (int) getZeroPosition()) {
                    Region tr = touchRegionsList.get(j).get(i);
                    tr.set((int) left, (int) barEntry.getY(),
                            (int) (left + barWidth), (int) getZeroPosition());
                } else if (barEntry.getValue() < 0 && (int) barEntry.getY() != (int) getZeroPosition()) {
                    Region tr = touchRegionsList.get(j).get(i);
                    tr.set((int) left, (int) getZeroPosition(),
                            (int) (left + barWidth), (int) barEntry.getY());
                } else {
                    // For a zero value or a bar under one pixel tall, a 1-pixel strip on the zero
                    // line keeps the category touchable.
                    Region tr = touchRegionsList.get(j).get(i);
                    tr.set((int) left, (int) getZeroPosition(),
                            (int) (left + barWidth), (int) getZeroPosition() + 1);
                }
                left += barWidth;
                if (j != dataSetNum - 1) {
                    left += style.setSpacing;
                }
            }
        }
    }
}
