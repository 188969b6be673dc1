/*
 * Holds the city-select screen's root, its title bar binding and the JpCityListSelectView;
 * titleView is copied out of the title bar at construction.
 */
package jpcity;

import android.view.View;
import android.widget.LinearLayout;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_jp_city_select: the title bar over the city picker. */
public final class CitySelectBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarBinding titleBar;
    public final View titleView;
    public final JpCityListSelectView cityListView;

    public CitySelectBinding(LinearLayout rootView, ToolbarBinding titleBar, JpCityListSelectView cityListView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        // Read from titleBar here, so a null titleBar throws at construction, and titleView stays
        // the same object as titleBar.title.
        this.titleView = titleBar.title;
        this.cityListView = cityListView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
