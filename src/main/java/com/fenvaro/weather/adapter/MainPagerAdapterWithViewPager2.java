/*
 * Does the same job as the ViewPager version for ViewPager2. It builds one WeatherFragment per
 * city manager through FragmentStateAdapter and maps positions back to managers with getDataItem.
 */
package com.fenvaro.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fenvaro.weather.ui.main.WeatherFragment;

import app.weather.city.CityWeatherManager;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapterWithViewPager2 extends FragmentStateAdapter {

    /**
     * Starts as an empty list, so the count is zero before data arrives. setWeatherData may later
     * store null, which the null checks below handle.
     */
    private List<CityWeatherManager> mWeatherDataList = new ArrayList<>();

    public MainPagerAdapterWithViewPager2(FragmentManager fragmentActivity, Lifecycle lifecycle) {
        super(fragmentActivity, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Pages are identified only by index, so the fragment for a position follows whatever
        // manager sits there in the current list.
        return WeatherFragment.newInstance(position);
    }

    @Override
    public int getItemCount() {
        return mWeatherDataList == null ? 0 : mWeatherDataList.size();
    }

    public void setWeatherData(List<CityWeatherManager> weatherPackets) {
        mWeatherDataList = weatherPackets;
        // The whole set is reported as changed, so inserted or removed pages are shown too.
        notifyDataSetChanged();
    }

    public CityWeatherManager getDataItem(int position) {
        // Returns null when the list is unset or the position is not below the count. Example:
        // with 2 managers, positions 2 and above return null.
        return mWeatherDataList != null && position < getItemCount() ? mWeatherDataList.get(position) : null;
    }
}
