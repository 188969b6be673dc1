/*
 * Holds the current-weather screen's views: icon, texts, health button and forecast list. The
 * toolbar is kept as a nested ToolbarBinding rather than a view, so its title, back button and end
 * icon are reached through toolbar.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import layouts.ToolbarBinding;

import viewbinding.ViewBinding;

/** Views of activity_current; root is the screen's root. */
public final class CurrentWeatherBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView mainIcon;
    public final LinearLayout healthButton;
    public final RecyclerView forecastList;
    /**
     * A binding rather than a View; the included toolbar's own outer view is toolbar.root.
     */
    public final ToolbarBinding toolbar;
    public final AppCompatTextView describeText;
    public final AppCompatTextView tempText;

    public CurrentWeatherBinding(LinearLayout root, AppCompatImageView mainIcon, LinearLayout healthButton, RecyclerView forecastList,
                                 ToolbarBinding toolbar, AppCompatTextView describeText, AppCompatTextView tempText) {
        this.root = root;
        this.mainIcon = mainIcon;
        this.healthButton = healthButton;
        this.forecastList = forecastList;
        this.toolbar = toolbar;
        this.describeText = describeText;
        this.tempText = tempText;
    }

    /**
     * Returns the LinearLayout passed as root, the outermost view.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
