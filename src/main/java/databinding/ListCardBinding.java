/*
 * Keeps a list card's outer layout, its RecyclerView and its ContentLoadingProgressBar together,
 * plus an int variant stored as passed.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

/** Views of the Japan list cards: the list and its spinner. */
public final class ListCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ContentLoadingProgressBar loadingProgress;
    public final RecyclerView rvList;
    public final int variant;

    public ListCardBinding(ConstraintLayout rootView, ContentLoadingProgressBar loadingProgress, RecyclerView rvList, int variant) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
        this.rvList = rvList;
        this.variant = variant;
    }

    /**
     * Answers with rootView, so the card is attached through this outer ConstraintLayout.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
