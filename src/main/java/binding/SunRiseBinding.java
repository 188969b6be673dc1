/*
 * Holds the views of an already-inflated screen, with every field final and set once in the
 * constructor. getRoot returns the outer layout, so a screen can pass it to setContentView.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

/** Views of layout_mars_custom_view: banner slot, loading bar, background and the daily list. */
public final class SunRiseBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout activityRoot;
    public final FrameLayout bannerLayout;
    public final ProgressBar loadingBar;
    public final AppCompatImageView background;
    public final RecyclerView recyclerView;
    public final int variant;

    /**
     * Takes views that were already found; nothing is looked up or null-checked here, so callers
     * must pass the real views.
     */
    public SunRiseBinding(ConstraintLayout rootView, ConstraintLayout activityRoot, FrameLayout bannerLayout,
                          ProgressBar loadingBar, AppCompatImageView background, RecyclerView recyclerView, int variant) {
        this.rootView = rootView;
        this.activityRoot = activityRoot;
        this.bannerLayout = bannerLayout;
        this.loadingBar = loadingBar;
        this.background = background;
        this.recyclerView = recyclerView;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
