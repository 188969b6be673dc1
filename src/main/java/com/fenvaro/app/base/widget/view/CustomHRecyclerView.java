/*
 * RecyclerView meant to sit inside a scrolling parent: while a gesture is on it, it asks
 * nestParent not to intercept touches, so the parent does not take the gesture away. Dispatch,
 * intercept and touch handling each repeat the request, and only a cancel releases it. Nothing
 * happens until setNestParent supplies the parent.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CustomHRecyclerView extends RecyclerView {
    public ViewGroup nestParent;

    public CustomHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override//按下时请求父布局不要拦截，取消时恢复。
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Requested at down so the parent cannot claim the first move of the gesture.
                if (nestParent != null)
                    nestParent.requestDisallowInterceptTouchEvent(true);
                break;
            // Up leaves the request in place; only a cancel releases it here.
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                if (nestParent != null)
                    nestParent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Repeated here and in onTouchEvent so the request is renewed for every event that reaches
        // this view.
        if (nestParent != null)
            nestParent.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (nestParent != null)
            nestParent.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(e);
    }

    public void setNestParent(ViewGroup nestParent) {
        this.nestParent = nestParent;
    }
}
