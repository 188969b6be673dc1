/*
 * Checks computeBezier on five hourly y values. It must give one Cubic per gap between hours, each
 * starting and ending on its two values, and neighbouring pieces must meet with the same slope.
 */
package com.fenvaro.app.base.widget.hour;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HourBezierLineViewTest {

    @Test
    public void splineRunsThroughEveryHourWithoutKinks() {
        HourBezierLineView chart = new HourBezierLineView(RuntimeEnvironment.getApplication(), null);
        List<Integer> ys = Arrays.asList(120, 80, 100, 40, 60);
        List<Cubic> segments = chart.computeBezier(ys);

        assertEquals(4, segments.size());
        // Slopes are estimated by one-sided differences over h in the parameter, and the 0.5
        // tolerance allows for the error of that estimate.
        float h = 0.001f;
        for (int i = 0; i < segments.size(); i++) {
            // eval(0) and eval(1) are a piece's ends, so piece i must run from ys[i] to ys[i+1],
            // e.g. piece 0 from 120 to 80.
            assertEquals(ys.get(i), segments.get(i).eval(0), 0.01);
            assertEquals(ys.get(i + 1), segments.get(i).eval(1), 0.01);
            if (i > 0) {
                // Same slope on both sides of a knot.
                double in = (segments.get(i - 1).eval(1) - segments.get(i - 1).eval(1 - h)) / h;
                double out = (segments.get(i).eval(h) - segments.get(i).eval(0)) / h;
                assertEquals(in, out, 0.5);
            }
        }
    }
}
