/*
 * RecyclerView for horizontal scrolling inside a parent that also scrolls, such as a ViewPager2.
 * On every touch it decides whether the parent may intercept the gesture. The list keeps
 * horizontal drags while it can still scroll that way and hands off vertical drags and drags that
 * go past either end.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HRecyclerViewAtViewPager2 extends RecyclerView {
    public int downX;
    public int downY;

    public HRecyclerViewAtViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Claims the gesture on touch down, before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);
                int x = moveX - downX;
                // A mostly vertical move is released to the parent.
                if (disX < disY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // A leftward drag scrolls toward the end; at the last item
                    // canScrollHorizontally(1) is false, so the parent takes over and can page.
                    if (x < 0) {
                        if (!canScrollHorizontally(1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        // A rightward drag at the first item lets the parent intercept.
                        if (!canScrollHorizontally(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Restores normal interception once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        // The event is always passed on; only the parent's permission to intercept changes.
        return super.dispatchTouchEvent(ev);
    }
}
