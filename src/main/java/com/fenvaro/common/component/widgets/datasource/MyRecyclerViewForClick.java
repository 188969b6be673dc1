/*
 * A RecyclerView that scrolls normally but also turns a quick tap into a click on a separate view
 * set through setView. dispatchTouchEvent watches each gesture. ACTION_DOWN records position and
 * time, while movement past touchSlop or a cancel drops the pending tap. A pending ACTION_UP
 * within 500 ms sends a synthetic down and up to the target's onTouchEvent, and every event still
 * goes on to the RecyclerView.
 */
package com.fenvaro.common.component.widgets.datasource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class MyRecyclerViewForClick extends RecyclerView {

    /**
     * True from ACTION_DOWN until the finger moves beyond touchSlop or the gesture is cancelled.
     * ACTION_UP does not clear it, but the next down sets it again.
     */
    public boolean tapPending;
    /**
     * Set once in the constructor from DensityUtils.dpToPx(6f) and compared with the distance on
     * each axis separately.
     */
    public int touchSlop;
    public float downX, downY;
    public long downTime;
    /**
     * With no target set, taps are never replayed.
     */
    public View touchTarget;

    public MyRecyclerViewForClick(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = (int) DensityUtils.dpToPx(6f);
    }

    // A short tap without movement is replayed as a click on the target view.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapPending = true;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (tapPending && touchTarget != null) {
                    long delta = Math.abs(System.currentTimeMillis() - downTime);
                    // For example, a down at 0 ms and an up at 320 ms give 320 < 500, so the click
                    // is replayed, while an up at 650 ms is not. abs keeps a clock that moved
                    // backwards from giving a negative delta.
                    if (delta < 500) {
                        // Both synthetic events carry the up position in this list's coordinates
                        // and meta state 0. They go straight to the target's onTouchEvent,
                        // bypassing the usual dispatch through its parents.
                        MotionEvent ev0 = MotionEvent.obtain(
                                System.currentTimeMillis()
                                , System.currentTimeMillis()
                                , MotionEvent.ACTION_DOWN
                                , ev.getX()
                                , ev.getY()
                                , 0);
                        touchTarget.onTouchEvent(ev0);

                        MotionEvent ev1 = MotionEvent.obtain(
                                System.currentTimeMillis()
                                , System.currentTimeMillis()
                                , MotionEvent.ACTION_UP
                                , ev.getX()
                                , ev.getY()
                                , 0);
                        touchTarget.onTouchEvent(ev1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tapPending) {
                    // For example, with a slop of 12 px, a move 8 px right and 13 px down passes
                    // the x test but fails the y test, which ends the tap.
                    if (Math.abs(ev.getX() - downX) > touchSlop) {
                        tapPending = false;
                        break;
                    }
                    if (Math.abs(ev.getY() - downY) > touchSlop) {
                        tapPending = false;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapPending = false;
                break;
        }

        // The list still receives every event, so replaying the click does not interfere with its
        // own scrolling or item touch handling.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public void setView(View touchTarget) {
        this.touchTarget = touchTarget;
    }
}
