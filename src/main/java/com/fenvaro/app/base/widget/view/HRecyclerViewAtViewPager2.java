/*
 * A horizontal list that decides, gesture by gesture, whether its parent may take over the
 * touches. On down it records the touch point and blocks the parent. On each move it compares the
 * horizontal and vertical distance from that point and lets the parent intercept when the drag is
 * mostly vertical or the list cannot scroll any further in the drag's direction. Up and cancel
 * release the parent. Every decision is made before super.dispatchTouchEvent, so it applies to the
 * same event.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HRecyclerViewAtViewPager2 extends RecyclerView {

    /**
     * Touch point at ACTION_DOWN in view coordinates. Every move is measured from this point.
     */
    public int downX;
    public int downY;

    public HRecyclerViewAtViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HRecyclerViewAtViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // The parent is blocked at once, so it cannot take the gesture before the first
                // move has been judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int absX = Math.abs(moveX - downX);
                int absY = Math.abs(moveY - downY);
                int offX = moveX - downX;
                // A tie counts as horizontal, so dx 10 and dy 10 still go through the scroll
                // checks.
                if (absX >= absY) {
                    // A leftward drag (negative offX) scrolls toward the end, so direction 1 is
                    // checked. For example, offX -40 on the last item hands the gesture to the
                    // parent.
                    if (offX < 0) {
                        if (!canScrollHorizontally(1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        if (!canScrollHorizontally(-1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
