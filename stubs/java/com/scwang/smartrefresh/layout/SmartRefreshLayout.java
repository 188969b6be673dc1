/*
 * Stand-in for SmartRefreshLayout 1.x (not served; the served 2.x kernel is built on the support
 * library, which this androidx app cannot load). It hands the work to androidx's
 * SwipeRefreshLayout: pull to refresh, the refreshing indicator and its end.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A pull calls the listener with this layout. */
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    /** Shows the refreshing indicator; false when a refresh already shows. */
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        // No refresh listener runs, unlike SmartRefreshLayout's autoRefresh, because
        // SwipeRefreshLayout's setRefreshing(true) never calls it.
        setRefreshing(true);
        return true;
    }

    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored and the indicator just hides, with none of the library's success or
        // failure state.
        setRefreshing(false);
        return this;
    }
}
