/*
 * Forwards every scroll-position change of a Material TabLayout to one optional listener, after
 * the base class has handled it. setOnScrollChangedListener replaces any earlier listener, and
 * null stops forwarding.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutListeningScroll extends TabLayout {

    public interface ScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ScrollChangedListener scrollListener;

    public TabLayoutListeningScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutListeningScroll(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Arguments are the new and previous horizontal and vertical scroll offsets in pixels.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
