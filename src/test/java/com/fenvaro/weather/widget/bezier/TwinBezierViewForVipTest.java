/*
 * Measures a TwinBezierViewForVip under an at-most 1000 px width and an exact 40 px height. The
 * cell takes a sixth of the screen width rather than the offered width, and its height is raised
 * to a 150dp floor. AppSettings gets the application before the view is built.
 */
package com.fenvaro.weather.widget.bezier;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;
import app.weather.core.common.util.view.metrics.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwinBezierViewForVipTest {

    @Test
    public void withoutVipSixDailyCellsFillTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setApplication(RuntimeEnvironment.getApplication());
        TwinBezierViewForVip cell = new TwinBezierViewForVip(context);
        cell.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));

        // Integer division: a 1080 px wide screen gives 180 px per cell.
        assertEquals(DensityUtils.getScreenWidth(context) / 6, cell.getMeasuredWidth());
        // An exact height below the 150dp minimum is raised to it.
        assertEquals((int) (150 * context.getResources().getDisplayMetrics().density), cell.getMeasuredHeight());
    }
}
