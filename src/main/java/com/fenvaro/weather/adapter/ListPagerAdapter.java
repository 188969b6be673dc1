/*
 * A base for ViewPager2 adapters whose page list is replaced as a whole. Each id combines a
 * generation counter in the upper 32 bits with the position in the lower 32. Bumping the
 * generation makes every old id unknown, so on the next notifyDataSetChanged FragmentStateAdapter
 * drops the fragments built for the old list.
 */
package com.fenvaro.weather.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pager of fragments built from a list that is replaced as a whole. Each replacement gives the
 * pages new ids, so the fragments built for the old list are dropped instead of being kept for the
 * same positions.
 */
public abstract class ListPagerAdapter extends FragmentStateAdapter {
    private long mGeneration;

    public ListPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /** Called when the list is replaced, before notifyDataSetChanged. */
    protected void renewPageIds() {
        mGeneration++;
    }

    @Override
    public long getItemId(int position) {
        // Example: generation 2 and position 5 give 2 << 32 | 5, which is 8589934597.
        return (mGeneration << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        int position = (int) itemId;
        // The lower 32 bits must also be a current position, so an id past the end of the list is
        // rejected even in the current generation.
        return (itemId >>> 32) == mGeneration && position >= 0 && position < getItemCount();
    }
}
