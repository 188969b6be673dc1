/*
 * Vertical RecyclerView that declines to intercept moves that are mainly horizontal, leaving them
 * to children such as horizontal lists. Down records the start point, and each move compares the
 * total travel on both axes from it.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CustomVRecyclerView extends RecyclerView {
    public final int touchSlop;
    public float downY;
    public float downX;

    public CustomVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = e.getY();
                float deltaX = Math.abs(e.getX() - downX);
                float deltaY = Math.abs(currentY - downY);
                // Declined only when x travel exceeds both the slop and the y travel; e.g. with
                // slop 24, dx 30 and dy 10 returns false, while dx 30 and dy 40 goes to
                // RecyclerView.
                if (deltaX > touchSlop && deltaX > deltaY)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

}
