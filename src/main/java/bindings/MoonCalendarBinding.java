/*
 * One holder serves two page layouts through two constructors. Each constructor fills the views
 * its layout has and sets the others to null, so code that reads webParent, dataComeFrom,
 * description or title must know which page built the holder. The lists, both spinners and
 * detailRoot are set by both constructors.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewBinding;

/**
 * Views of the Japan list pages: a list with its spinner and a detail panel (detailRoot) with its
 * spinner. The report page's panel holds a web view frame and names the data's source; the
 * volcano page's panel holds a title and a description.
 */
public final class MoonCalendarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout detailRoot;
    public final FrameLayout webParent;
    public final ContentLoadingProgressBar loadingDetailProgress;
    public final ContentLoadingProgressBar loadingListProgress;
    public final RecyclerView rvList;
    public final TextView dataComeFrom;
    public final AppCompatTextView description;
    public final TextView title;
    /**
     * Copied from the caller's argument by both constructors.
     */
    public final int variant;

    /** base_cp_weather_release_page. */
    public MoonCalendarBinding(ConstraintLayout rootView, FrameLayout webParent, ConstraintLayout detailRoot,
                               ContentLoadingProgressBar loadingDetailProgress, ContentLoadingProgressBar loadingListProgress,
                               RecyclerView rvList, TextView dataComeFrom, int variant) {
        this.rootView = rootView;
        this.webParent = webParent;
        this.detailRoot = detailRoot;
        this.loadingDetailProgress = loadingDetailProgress;
        this.loadingListProgress = loadingListProgress;
        this.rvList = rvList;
        this.dataComeFrom = dataComeFrom;
        // The report layout has no title or description views, so these stay null for this page.
        this.description = null;
        this.title = null;
        this.variant = variant;
    }

    /** base_cp_weather_volcano_page. */
    public MoonCalendarBinding(ConstraintLayout rootView, ConstraintLayout detailRoot,
                               ContentLoadingProgressBar loadingDetailProgress, ContentLoadingProgressBar loadingListProgress,
                               RecyclerView rvList, AppCompatTextView description, TextView title, int variant) {
        this.rootView = rootView;
        // The volcano layout has no web frame or source label, so both stay null for this page.
        this.webParent = null;
        this.detailRoot = detailRoot;
        this.loadingDetailProgress = loadingDetailProgress;
        this.loadingListProgress = loadingListProgress;
        this.rvList = rvList;
        this.dataComeFrom = null;
        this.description = description;
        this.title = title;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
