/*
 * Swipe-to-refresh container that stops intercepting once a touch has moved sideways past the
 * touch slop, so horizontal gestures reach its children instead of starting a pull to refresh. The
 * x position of the down event is the reference for every later move.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    public final int touchSlop;
    public float downX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = MotionEvent.obtain(ev).getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // e.g. with slop 24, a touch 30 px sideways from the down point returns false;
                // within the slop it falls through to the default return.
                if (Math.abs(ev.getX() - downX)>touchSlop)
                    return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
