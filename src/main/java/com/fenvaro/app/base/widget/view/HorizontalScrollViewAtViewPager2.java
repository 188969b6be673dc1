/*
 * A horizontal scroll view that works out which of its moves it keeps and which it passes to its
 * parent. The down position is stored and the parent is blocked at first. Each later move then
 * looks at the net offset from that position. A mostly vertical drag, or one pushing past the
 * content's start or end, lets the parent intercept. Lifting the finger or cancelling always
 * releases the parent before the event reaches super.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewAtViewPager2 extends HorizontalScrollView {

    /**
     * Coordinates of the last ACTION_DOWN. Move events measure their offset from these.
     */
    public int downX;
    public int downY;

    public HorizontalScrollViewAtViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewAtViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int absX = Math.abs(moveX - downX);
                int absY = Math.abs(moveY - downY);
                int offX = moveX - downX;
                // Equal distances are treated as horizontal movement.
                if (absX >= absY) {
                    // A negative offX means the finger moved left, which needs room to scroll
                    // toward the end, i.e. canScrollHorizontally(1).
                    if (offX < 0) {
                        if (!canScrollHorizontally(1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        // When a rightward drag reaches the start of the content, the parent gets
                        // the gesture.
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
