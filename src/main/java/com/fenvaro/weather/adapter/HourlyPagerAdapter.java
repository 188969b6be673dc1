package com.fenvaro.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.weather.ui.fragment.HourItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of per-hour fragments. It is backed by a list held by reference.
 */
public class HourlyPagerAdapter extends FragmentStateAdapter {

    private List<HourlyWeatherEntity> mHourlyWeathers = new ArrayList<>();
    private long mGeneration;

    public HourlyPagerAdapter(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        return HourItemFragment.newInstance(position, mHourlyWeathers.get(position));
    }

    @Override
    public int getItemCount() {
        // The null check matters because setHourlyWeathers stores its argument as given, which may
        // be null.
        return mHourlyWeathers == null ? 0 : mHourlyWeathers.size();
    }

    @Override
    public long getItemId(int position) {
        return (mGeneration << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        int position = (int) itemId;
        return (itemId >>> 32) == mGeneration && position >= 0 && position < getItemCount();
    }

    public void setHourlyWeathers(List<HourlyWeatherEntity> hourlyWeathers) {
        mHourlyWeathers = hourlyWeathers;
        mGeneration++;
        notifyDataSetChanged();
    }

    public List<HourlyWeatherEntity> getHourlyWeathers() {
        return mHourlyWeathers;
    }
}
