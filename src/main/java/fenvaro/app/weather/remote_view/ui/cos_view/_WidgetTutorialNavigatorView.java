/*
 * Ties the dot indicator to a ViewPager2, using the adapter's current item count as the number of
 * dots.
 */
package fenvaro.app.weather.remote_view.ui.cos_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.app.base.widget.indicator.ViewPager2Indicator;

/**
 * The page dots of the add-widget tutorial: the app's pager indicator, one dot per page.
 */
public class _WidgetTutorialNavigatorView extends ViewPager2Indicator {

    public _WidgetTutorialNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must be set first; the count is passed once as an int, so later changes to the
     * page count are not seen through this call.
     */
    public void setupWithViewPager(ViewPager2 viewPager) {
        setupWithViewPager(viewPager, viewPager.getAdapter().getItemCount());
    }
}
