/*
 * Supplies the pages of a daily-forecast pager, one DailyItemFragment per DailyWeatherEntity in
 * the list given to updateDailyWeathers. Each page also receives an isLight flag. The page at the
 * chosen position always gets the caller's value, while later pages may have the flag forced back
 * to true.
 */
package com.fenvaro.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.weather.ui.fragment.DailyItemFragment;

import java.util.ArrayList;
import java.util.List;

public class DailyPagerAdapter extends ListPagerAdapter {
    /**
     * Position whose page receives the caller's isLight value unchanged.
     */
    private int currentPosition;
    /**
     * Set once the page at currentPosition has been created. updateDailyWeathers never clears it.
     */
    private boolean isShow;
    private boolean isLight = true;
    private List<DailyWeatherEntity> mDailyWeathers = new ArrayList<>();

    public DailyPagerAdapter(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        if (currentPosition == position) {
            isShow = true;
            // Example: after updateDailyWeathers(2, false, list), creating page 2 passes false and
            // sets isShow.
            return DailyItemFragment.newInstance(position, mDailyWeathers.get(position), isLight);
        } else {
            // Once isShow is set, any other page resets isLight to true. So page 3 created after
            // page 2 gets true, but page 1 created before page 2 still gets false.
            if (isShow) {
                isLight = true;
            }
            return DailyItemFragment.newInstance(position, mDailyWeathers.get(position), isLight);
        }
    }

    @Override
    public int getItemCount() {
        return mDailyWeathers.size();
    }

    public void updateDailyWeathers(int position, boolean isLight, List<DailyWeatherEntity> newDailyWeathers) {
        this.isLight = isLight;
        this.currentPosition = position;
        // The adapter keeps the caller's list itself. createFragment indexes it directly, so it
        // must not be null.
        this.mDailyWeathers = newDailyWeathers;
        this.renewPageIds();
        this.notifyDataSetChanged();
    }
}
