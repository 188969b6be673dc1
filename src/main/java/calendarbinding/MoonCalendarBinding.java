/*
 * Holds the overlay's views, found elsewhere and passed in, behind ViewBinding. A class with the
 * same simple name exists in the bindings package, so imports must choose the right package.
 */
package calendarbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import viewbinding.ViewBinding;

/** Views of the moon page's calendar overlay. */
public final class MoonCalendarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivClose;
    public final LinearLayout llAds;
    public final RecyclerView rvWeekList;
    public final TextView tvDateMonth;
    public final TextView tvDateYear;
    public final ViewPager2 viewpageDateSelect;

    /**
     * Takes every view already found; nothing is looked up or null-checked here.
     */
    public MoonCalendarBinding(LinearLayout rootView, ImageView ivClose, LinearLayout llAds, RecyclerView rvWeekList,
                               TextView tvDateMonth, TextView tvDateYear, ViewPager2 viewpageDateSelect) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llAds = llAds;
        this.rvWeekList = rvWeekList;
        this.tvDateMonth = tvDateMonth;
        this.tvDateYear = tvDateYear;
        this.viewpageDateSelect = viewpageDateSelect;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
