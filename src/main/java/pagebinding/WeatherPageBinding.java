/*
 * Keeps the page's root, the frame that receives the content and its progress spinner as final
 * fields. variant is stored as given and not read here. getRoot returns the ConstraintLayout
 * passed in as rootView.
 */
package pagebinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import viewbinding.ViewBinding;

/** Views of base_cp_other_weather_info_page: the web view's frame and its spinner. */
public final class WeatherPageBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout container;
    public final ContentLoadingProgressBar progressBar;
    public final int variant;

    public WeatherPageBinding(ConstraintLayout rootView, FrameLayout container,
                              ContentLoadingProgressBar progressBar, int variant) {
        this.rootView = rootView;
        this.container = container;
        this.progressBar = progressBar;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
