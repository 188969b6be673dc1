/*
 * Supplies one page per WeatherData to the main horizontal pager, each page being a
 * MainPagerHolder inflated from fragment_weather and handed its location's data when bound.
 * setWeatherData replaces the whole list and redraws every page. getDataItem lets the fragment
 * turn a selected page index back into its WeatherData, giving null while no list is set or when
 * the index is at or past the end.
 */
package com.fenvaro.weather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.main.MainPagerHolder;

import provider.weather.base.data.model.WeatherData;

import java.util.List;

public class MainPagerAdapter extends RecyclerView.Adapter {
    /**
     * Null until setWeatherData is first called, and getItemCount reports 0 while it is null. The
     * list is kept by reference.
     */
    private List<WeatherData> mWeatherDataList;

    public WeatherData getDataItem(int index) {
        if (mWeatherDataList == null || index >= getItemCount()) {
            return null;
        }
        return mWeatherDataList.get(index);
    }
    @Override
    public int getItemCount() {
        return mWeatherDataList == null ? 0 : mWeatherDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainPagerHolder pagerHolder = (MainPagerHolder) holder;
        // RecyclerView binds only positions below getItemCount, so this get is reached only once a
        // list is present.
        pagerHolder.setWeatherData(mWeatherDataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_weather, parent, false);
        return new MainPagerHolder(view);
    }

    public void setWeatherData(List<WeatherData> weatherDataList) {
        this.mWeatherDataList = weatherDataList;
        // The whole set is announced as changed, so added or removed pages are shown too.
        notifyDataSetChanged();
    }


}
