/*
 * Keeps the radar screen's views as final fields, including the radar page, a banner view and the
 * nested toolbar binding. getRoot returns the LinearLayout passed in as root.
 */
package p7;

import android.view.View;
import android.widget.LinearLayout;

import layouts.ToolbarBinding;
import radar.BaseRadarPage;
import viewbinding.ViewBinding;

/** Views of activity_weather_radar; root is the screen's root. */
public final class RadarWeatherBinding implements ViewBinding {
    public final LinearLayout root;
    public final View largerBanner;
    public final BaseRadarPage radarContent;
    public final ToolbarBinding titleBar;

    public RadarWeatherBinding(LinearLayout root, View largerBanner, BaseRadarPage radarContent, ToolbarBinding titleBar) {
        this.root = root;
        this.largerBanner = largerBanner;
        this.radarContent = radarContent;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
