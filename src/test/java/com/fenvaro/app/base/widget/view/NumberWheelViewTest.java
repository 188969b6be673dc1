/*
 * Checks that a number wheel settles on whole items after a drag, in both cyclic and non-cyclic
 * modes. wheel() builds a 12-item wheel that shows three rows, measures it at 300 pixels wide,
 * lays it out, and routes every selection into the shared selected list. drag() sends a gesture
 * straight to onTouchEvent and then pumps the main looper until a selection arrives. The list
 * therefore both signals that the wheel has settled and records where it stopped.
 */
package com.fenvaro.app.base.widget.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.weather.list.ItemProvider;

@RunWith(RobolectricTestRunner.class)
public class NumberWheelViewTest {

    /**
     * Filled by the wheel's selection listener. drag waits until it is non-empty, so it must be
     * cleared before a second drag.
     */
    private final List<Integer> selected = new ArrayList<>();

    private NumberWheelView wheel(boolean cyclic) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberWheelView wheel = new NumberWheelView(activity, null);
        wheel.setCyclic(cyclic);
        wheel.setItemsVisibleCount(3);
        wheel.setAdapter(new ItemProvider<String>() {
            @Override public String getItem(int position) {
                return String.valueOf(position);
            }

            @Override public int getItemsCount() {
                return 12;
            }
        });
        wheel.setOnItemSelectedListener(selected::add);
        activity.setContentView(wheel);
        // A height spec of 0 is UNSPECIFIED with size 0, which leaves the wheel to choose its own
        // height from the visible item count.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        return wheel;
    }

    /** Drags by the given number of rows (upwards is positive) and waits for the wheel to settle. */
    private void drag(NumberWheelView wheel, float rows) throws InterruptedException {
        float y = wheel.getHeight() / 2f;
        // Dragging upwards by one row means the finger ends one item height above the centre.
        float to = y - rows * wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Ten moves are spread over one second, 100 ms apart, and the up event comes 2000 ms after
        // the down event, so the finger is at rest at release.
        for (int i = 1; i <= 10; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 150, y + (to - y) * i / 10, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, to, 0));
        // Polls up to 6000 times, 10 ms apart (about one minute), running queued main-thread work
        // each time, and stops as soon as a selection is reported.
        for (int i = 0; i < 6000 && selected.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDragSettlesOnTheNearestItem() throws Exception {
        NumberWheelView wheel = wheel(true);
        wheel.setCurrentItem(8);
        drag(wheel, 2.4f);
        // 8 plus 2.4 rows rounds to item 10.
        assertEquals(10, wheel.getCurrentItem());
        assertEquals(10, (int) selected.get(0));
        // The settled scroll is a whole multiple of the item height, allowing one pixel either
        // way.
        assertEquals(0, wheel.getTotalScrollY() % (int) wheel.getItemHeight(), 1);

        // A cyclic wheel turns past its last item to the first.
        selected.clear();
        drag(wheel, 2.6f);
        // 10 + 2.6 rounds to 13, which wraps to 1 among 12 items.
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void aWheelWithoutLoopStopsAtItsEnds() throws Exception {
        NumberWheelView wheel = wheel(false);
        wheel.setCurrentItem(1);
        drag(wheel, -4f);
        // Four rows downward from item 1 would reach −3; without looping the wheel stops at 0
        // instead.
        assertEquals(0, wheel.getCurrentItem());
    }
}
