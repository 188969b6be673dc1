/*
 * Holds the typhoon page's views, fixed at construction. getRoot narrows its return type to
 * ConstraintLayout, so callers get the root without a cast.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import viewbinding.ViewBinding;

/** Views of base_cp_other_country_typhoon_layout: the page's frame and its spinner. */
public final class TyphoonLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout divTyphoonRoot;
    public final ContentLoadingProgressBar loadingProgress;
    public final int variant;

    public TyphoonLayoutBinding(ConstraintLayout rootView, FrameLayout divTyphoonRoot,
                                ContentLoadingProgressBar loadingProgress, int variant) {
        this.rootView = rootView;
        this.divTyphoonRoot = divTyphoonRoot;
        this.loadingProgress = loadingProgress;
        this.variant = variant;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
