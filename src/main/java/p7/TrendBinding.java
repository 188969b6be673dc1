/*
 * Keeps the trend screen's root, its RecyclerView and the nested toolbar binding as final fields.
 * getRoot returns the LinearLayout passed in as rootView.
 */
package p7;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_weather_trend: the chart list under a title bar. */
public final class TrendBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView trendList;
    public final ToolbarBinding toolbar;

    public TrendBinding(LinearLayout rootView, RecyclerView trendList, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.trendList = trendList;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
