/*
 * Supplies one HourItemFragment page per hourly entry. setHourlyWeathers swaps in the whole list
 * and renews page ids before notifying the pager.
 */
package com.fenvaro.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.weather.ui.fragment.HourItemFragment;

import java.util.ArrayList;
import java.util.List;

public class HourlyPagerAdapter extends ListPagerAdapter {

    private List<HourlyWeatherEntity> mHourlyWeathers = new ArrayList<>();

    public HourlyPagerAdapter(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // The position must lie within the current list, since it is used as a direct index.
        return HourItemFragment.newInstance(position, mHourlyWeathers.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, which setHourlyWeathers can store, counts as zero pages.
        return mHourlyWeathers == null ? 0 : mHourlyWeathers.size();
    }

    public void setHourlyWeathers(List<HourlyWeatherEntity> hourlyWeathers) {
        mHourlyWeathers = hourlyWeathers;
        renewPageIds();
        notifyDataSetChanged();
    }

    /**
     * Returns the stored reference, the same list the pages were built from.
     */
    public List<HourlyWeatherEntity> getHourlyWeathers() {
        return mHourlyWeathers;
    }
}
