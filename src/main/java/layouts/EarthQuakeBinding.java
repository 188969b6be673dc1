/*
 * Keeps the earthquake screen's outer LinearLayout, its CpEarthQuakePageLayout and the title bar's
 * binding; getRoot returns the outer layout.
 */
package layouts;

import android.view.View;
import android.widget.LinearLayout;

import com.fenvaro.common.component.uihelper.earth.CpEarthQuakePageLayout;

import m2.ToolbarBinding;
import viewbinding.ViewBinding;

/** Views of activity_earth_quake: the earthquake page under a title bar. */
public final class EarthQuakeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CpEarthQuakePageLayout earthLayout;
    public final ToolbarBinding titleBar;

    /**
     * Stores the three arguments as given; titleBar is an m2.ToolbarBinding, not a view.
     */
    public EarthQuakeBinding(LinearLayout rootView, CpEarthQuakePageLayout earthLayout, ToolbarBinding titleBar) {
        this.rootView = rootView;
        this.earthLayout = earthLayout;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
