package com.fenvaro.weather.widget.scrollpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bar's drag smoothing and its fling, seen by a nested-scroll parent. */
@RunWith(RobolectricTestRunner.class)
public class TopBarLayoutTest {

    /** Takes every nested scroll and records the pre-scroll steps it is sent. */
    static class Parent extends FrameLayout {
        final List<Integer> steps = new ArrayList<>();

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            steps.add(dy);
        }
    }

    private final Parent parent;
    private final TopBarLayout bar;

    public TopBarLayoutTest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new Parent(activity);
        bar = new TopBarLayout(activity, null);
        parent.addView(bar);
        activity.setContentView(parent);
    }

    private long time;

    /** Sends one event at the gesture's next time, 10 ms after the last. */
    private void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
        bar.onTouchEvent(event);
        event.recycle();
        time += 10;
    }

    /** Puts the finger down at the first point and moves it through the others. */
    private void drag(float... points) {
        time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, points[0]);
        for (int i = 1; i < points.length; i++) {
            touch(MotionEvent.ACTION_MOVE, points[i]);
        }
    }

    /** A quick upward swipe from 500 to 200, released into a fling. */
    private void swipeUp() {
        drag(500, 400, 300);
        touch(MotionEvent.ACTION_UP, 200);
    }

    @Test
    public void aDownwardDragsBoostGrowsWhenTheFingerSpeedsUp() {
        drag(500, 520, 540, 560, 565);
        assertEquals("slower step", 0, bar.scrollSlopManager.negativeOffset);
        touch(MotionEvent.ACTION_MOVE, 595);
        assertEquals("faster step", -1, bar.scrollSlopManager.negativeOffset);
    }

    @Test
    public void aNewTouchStopsTheRunningFling() {
        swipeUp();
        // The fling runs a few frames, then a second swipe comes while it still runs.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the fling runs", !parent.steps.isEmpty());
        parent.steps.clear();

        swipeUp();
        shadowOf(Looper.getMainLooper()).idle();
        // Each frame of the new upward fling moves the content up, from where the finger left it.
        for (int step : parent.steps) {
            assertTrue("step " + step + " of " + parent.steps, step >= 0);
        }
    }
}
