/*
 * A NestedScrollView that passes every change of scroll position to one optional listener, after
 * the base class has handled it. The arguments are the new and old scroll offsets in pixels, left
 * first and then top.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class NestedScrollViewListeningScroll extends NestedScrollView {

    public OnScrollChangedListener scrollChangedListener;

    public NestedScrollViewListeningScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewListeningScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual and nothing is reported.
        if (null != scrollChangedListener) {
            scrollChangedListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
