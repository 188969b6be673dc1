/*
 * Draws bar charts into a 300 × 200 bitmap and checks the bar width, offset and per-bar touch
 * rectangles they compute, for grouped and for stacked series. series builds one BarSeries per
 * call, labelled d0, d1 and so on. draw measures, lays out and draws at that exact size.
 * touchRegions is indexed first by series and then by entry.
 */
package com.fenvaro.app.base.widget.chart.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import app.weather.common.ui.widget.chart.data.BarEntry;
import app.weather.common.ui.widget.chart.data.BarSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {

    private static BarSeries series(float... values) {
        BarSeries series = new BarSeries();
        for (int i = 0; i < values.length; i++) {
            series.addEntry(new BarEntry("d" + i, values[i]));
        }
        return series;
    }

    /**
     * Measure and layout come before draw, and the tests read barWidth, drawingOffset and
     * touchRegions only after the draw.
     */
    private static void draw(ChartView chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 300, 200);
        chart.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void groupedBarsSitSideBySideAroundEachDay() {
        BarChartView chart = new BarChartView(RuntimeEnvironment.getApplication(), null);
        chart.style.groupSpacing = 20;
        chart.style.setSpacing = 10;
        chart.addData(series(10, 20, 5));
        chart.addData(series(20, 0, 10));
        draw(chart);

        // Three 100 px slots; each group of two bars fills its slot less the spacings.
        assertEquals(35f, chart.barWidth, 0.01f);
        // Each bar is (100 − 20 − 10) / 2 = 35 px. The offset is half a group, (35 + 10 + 35) / 2
        // = 40.
        assertEquals(40f, chart.drawingOffset, 0.01f);
        // Entry 1 sits at the centre of the second slot, 150, so its group runs from 150 − 40 =
        // 110 to 190.
        assertEquals(150f, chart.getData().get(0).getEntry(1).getX(), 0.01f);
        // Values 0..20 span the 200 px height; a zero bar keeps a 1 px touch strip.
        assertEquals(new Rect(110, 0, 145, 200), chart.touchRegions.get(0).get(1).getBounds());
        // Series 1 starts after series 0's 35 px bar and the 10 px set spacing: 110 + 35 + 10 =
        // 155.
        assertEquals(new Rect(155, 200, 190, 201), chart.touchRegions.get(1).get(1).getBounds());
        // Value 10 is half of 20, so the bar's top is at 100. Entry 0's group starts at 50 − 40 =
        // 10.
        assertEquals(new Rect(10, 100, 45, 200), chart.touchRegions.get(0).get(0).getBounds());
    }

    @Test
    public void stackedBarsPileUpToTheDayTotal() {
        StackBarChartView chart = new StackBarChartView(RuntimeEnvironment.getApplication(), null);
        chart.addData(series(30, 10));
        chart.addData(series(10, 30));
        draw(chart);

        // The axis reaches the largest stack (40), so each unit is 5 px.
        assertEquals(150f, chart.barWidth, 0.01f);
        // No spacing is set, so one bar fills each of the two 150 px slots. Value 30 × 5 = 150 px,
        // from 200 up to 50.
        assertEquals(new Rect(0, 50, 150, 200), chart.touchRegions.get(0).get(0).getBounds());
        // The second bar starts 2 px above the first.
        assertEquals(new Rect(0, -2, 150, 50), chart.touchRegions.get(1).get(0).getBounds());
        // Day 1's lower bar is 10 × 5 = 50 px, from 150 to 200, in the second slot.
        assertEquals(new Rect(150, 150, 300, 200), chart.touchRegions.get(0).get(1).getBounds());
    }
}
