/*
 * Feeds a classic ViewPager with one WeatherFragment per city manager, built through the
 * state-saving fragment adapter. Fragments get only their position, and getDataItem maps a
 * position back to its manager.
 */
package com.fenvaro.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvaro.weather.ui.main.WeatherFragment;

import app.weather.city.CityWeatherManager;

import java.util.List;

public class MainPagerAdapterWithViewPager extends FragmentStatePagerAdapter {

    private List<CityWeatherManager> mWeatherDataList;

    public MainPagerAdapterWithViewPager(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the index is passed, so the page's data depends on the list held here at that
        // moment.
        return WeatherFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Returns zero until setWeatherData supplies a list, or after it supplies null.
        return mWeatherDataList == null ? 0 : mWeatherDataList.size();
    }

    public void setWeatherData(List<CityWeatherManager> weatherPackets) {
        mWeatherDataList = weatherPackets;
        notifyDataSetChanged();
    }

    public CityWeatherManager getDataItem(int position) {
        // Returns null when no list is set or the position is at or past the end. Example: with 3
        // cities, position 3 gives null.
        return mWeatherDataList != null && position < getCount() ? mWeatherDataList.get(position) : null;
    }

}
