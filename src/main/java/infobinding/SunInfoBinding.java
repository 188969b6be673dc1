/*
 * Holds the sun info block's views: a SunMovePathView, seven time TextViews and one plain View
 * named horizonalBackground. The constructor stores them as given and getRoot returns the outer
 * LinearLayout.
 */
package infobinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.jpweatherinfo.sun.SunMovePathView;

import viewbinding.ViewBinding;

/** Views of the sun page's info block: the sun path and the event times. */
public final class SunInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final SunMovePathView sunMovePathView;
    public final TextView blueTime;
    public final TextView civilTime;
    public final TextView currentTime;
    public final TextView goldTime;
    public final TextView sunriseTime;
    public final TextView sunsetTime;
    public final TextView twilightTime;
    public final View horizonalBackground;

    /**
     * No lookups or checks; every argument, including horizonalBackground, goes straight into its
     * field, so callers must pass views from the same inflated layout.
     */
    public SunInfoBinding(LinearLayout rootView, SunMovePathView sunMovePathView, TextView blueTime, TextView civilTime,
                          TextView currentTime, TextView goldTime, TextView sunriseTime, TextView sunsetTime,
                          TextView twilightTime, View horizonalBackground) {
        this.rootView = rootView;
        this.sunMovePathView = sunMovePathView;
        this.blueTime = blueTime;
        this.civilTime = civilTime;
        this.currentTime = currentTime;
        this.goldTime = goldTime;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.twilightTime = twilightTime;
        this.horizonalBackground = horizonalBackground;
    }

    /**
     * Returns rootView, the LinearLayout passed first.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
