/*
 * Checks how a horizontal list nested in a pager shares swipes with it. A FrameLayout subclass
 * records the last requestDisallowInterceptTouchEvent value that the strip sends up its parent
 * chain. The one test feeds the strip a sequence of down, move and up events, and reads that flag
 * after each one to see whether the strip claimed the gesture or left it to the parent. The strip
 * holds 24 fixed-size items, more than its width shows, so at its first item it can scroll one way
 * but not the other.
 */
package com.fenvaro.app.base.widget.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HRecyclerViewAtViewPager2Test {

    /** Stands for the ViewPager2 around the hourly strip: remembers whether it may intercept. */
    static class Pager extends FrameLayout {
        /**
         * The last value passed up. It starts false and is overwritten on every request, so it
         * reflects only the most recent decision.
         */
        boolean disallowed;

        Pager(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallowed = disallowIntercept;
            // Calling super keeps the normal ViewGroup behaviour of setting its own flag and
            // passing the request further up.
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Uses the current uptime for both the down time and the event time, with no meta state.
     */
    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void stripKeepsTheSwipeUntilItsEndThenHandsItToThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity;
        Pager pager = new Pager(context);
        HRecyclerViewAtViewPager2 strip = new HRecyclerViewAtViewPager2(context, null);
        strip.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View hour = new View(parent.getContext());
                // Items are 100 pixels wide against a 300-pixel strip, so the 24 items give 2400
                // pixels of content and room to scroll towards the later hours.
                hour.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(hour) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 24;
            }
        });
        pager.addView(strip, new FrameLayout.LayoutParams(300, 100));
        activity.setContentView(pager);
        // Layout must run before any touches so the strip knows its size and which items it can
        // scroll to.
        shadowOf(Looper.getMainLooper()).idle();

        strip.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 50));
        // On down the strip claims the gesture at once, before the direction of the swipe is
        // known.
        assertTrue(pager.disallowed);
        // Mostly vertical moves belong to the page's list.
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 150));
        // The move is 10 across and 100 down, so the vertical distance dominates and the claim is
        // released.
        assertFalse(pager.disallowed);
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 160, 150));

        // At the first hour a swipe to the right has nowhere to go: the pager may take it.
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 50));
        // This move is 50 to the right and 5 down. It is horizontal, but the list is at its start
        // and cannot scroll back, so the flag stays false.
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 55));
        assertFalse(pager.disallowed);
        // A swipe to the left scrolls the later hours in: the strip keeps it.
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 55));
        // Within the same gesture the finger moves 100 left of the last point; the strip can
        // scroll that way, so it claims the gesture again.
        assertTrue(pager.disallowed);
        strip.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 55));
        // Lifting the finger ends the gesture and releases the claim.
        assertFalse(pager.disallowed);
    }
}
