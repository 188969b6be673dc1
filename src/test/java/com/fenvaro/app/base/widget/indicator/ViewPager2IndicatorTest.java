/*
 * Checks that the dot indicator under a ViewPager2 follows the pager's page and scroll offset.
 * cityPager builds an activity with a pager of blank full-size pages and the indicator below it.
 * It lays them out by idling the main looper, and only then calls setupWithViewPager, so the
 * indicator is bound to a measured pager. The tests then drive the pager, its page listener or the
 * indicator's own state methods, and read the indicator's package-visible fields.
 */
package com.fenvaro.app.base.widget.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPager2IndicatorTest {

    /** The main screen's city pager with the dots under it, set up as MainActivity does. */
    private ViewPager2Indicator indicator;
    private ViewPager2 pager;

    /**
     * Each call makes a fresh activity and replaces both fields, so every test calls it first. The
     * cities argument is both the adapter's item count and the dot count given to the indicator.
     */
    private void cityPager(int cities) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return cities;
            }
        });
        indicator = new ViewPager2Indicator(activity, null);
        LinearLayout root = new LinearLayout(activity);
        root.addView(pager, new LinearLayout.LayoutParams(480, 600));
        root.addView(indicator, new LinearLayout.LayoutParams(480, 40));
        activity.setContentView(root);
        // Runs the pending layout passes so both views have their 480-pixel width before the
        // indicator is attached.
        shadowOf(Looper.getMainLooper()).idle();
        indicator.setupWithViewPager(pager, cities);
    }

    @Test
    public void dotFollowsThePager() {
        cityPager(3);
        // Default look: sliding dot, radius 20, three radii between dots.
        assertEquals(1, indicator.indicatorStyle);
        // 60 is the gap between dot centres; the offsets below are expected to be page position
        // times this distance.
        assertEquals(60f, indicator.getDistance(), 0f);

        // Passing false jumps straight to the page with no animation; the idle delivers the page
        // callbacks to the indicator.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, indicator.position);
        // 1 × 60 = 60.
        assertEquals(60f, indicator.indicatorOffset, 0.01f);

        // Half way from the second to the third city the dot is half way too.
        indicator.pageListener.onPageScrolled(1, 0.5f, 240);
        // (1 + 0.5) × 60 = 90; the pixel argument 240 is half of the 480-pixel page.
        assertEquals(90f, indicator.indicatorOffset, 0.01f);

        // On the last city, sliding on runs the dot back towards the first.
        indicator.updateState(0.25f, 2, false);
        // The last dot sits at 2 × 60 = 120, and the expected 90 equals 120 × (1 − 0.25), so the
        // dot moves back by a quarter of the full span.
        assertEquals(90f, indicator.indicatorOffset, 0.01f);
    }

    @Test
    public void loopingPagerMapsItsExtraPagesToTheEndDots() {
        cityPager(5);
        // Re-attaches with 3 dots for the 5-page pager in looping mode.
        indicator.attachToPager(pager, 3, true);
        // Expected mapping: page 0 goes to the last dot 2, page 4 goes to dot 0, and a middle page
        // p goes to p − 1, so page 2 shows dot 1.
        indicator.setCurrentItem(0);
        assertEquals(2, indicator.position);
        indicator.setCurrentItem(4);
        assertEquals(0, indicator.position);
        indicator.setCurrentItem(2);
        assertEquals(1, indicator.position);
    }
}
