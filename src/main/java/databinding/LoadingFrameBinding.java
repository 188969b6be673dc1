/*
 * Keeps a page's outer layout, its FrameLayout container and the loading spinner, plus an int
 * variant stored as passed.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import viewbinding.ViewBinding;

/** Views of base_cp_typhoon_page: the map's frame and its spinner. */
public final class LoadingFrameBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout container;
    public final ContentLoadingProgressBar loadingProgress;
    public final int variant;

    public LoadingFrameBinding(ConstraintLayout rootView, FrameLayout container,
                               ContentLoadingProgressBar loadingProgress, int variant) {
        this.rootView = rootView;
        this.container = container;
        this.loadingProgress = loadingProgress;
        this.variant = variant;
    }

    /**
     * Returns rootView; container and loadingProgress are reached through their fields, not
     * through this root.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
