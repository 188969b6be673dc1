/*
 * Shows a horizontally scrolling daily forecast strip with two curves built from the same days;
 * tapping a day opens DailyActivity for that day's id. Users without VIP see at most six days and
 * an upgrade view.
 */
package com.fenvaro.weather.ui.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.model.ChartData;
import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.app.base.widget.view.CustomHRecyclerView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DailyHolderItemAdapter;
import com.fenvaro.weather.ui.activity.DailyActivity;
import com.fenvaro.weather.util.ActionStartUtil;

import java.util.List;

public class DailyItem {
    private DailyHolderItemAdapter mAdapter;

    public DailyItem(View itemView) {
        RecyclerView recyclerView = (CustomHRecyclerView) itemView.findViewById(R.id.recycler_day_weather_chart);
        mAdapter = new DailyHolderItemAdapter();
        // Keeps up to 180 offscreen rows bound, so scrolling back along the strip does not rebind
        // them.
        recyclerView.setItemViewCacheSize(180);
        // The strip never scrolls vertically; only horizontal scrolling is handled by this layout
        // manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DailyWeatherEntity item = mAdapter.getItem(position);
            if(item == null){
                return;
            }
            ActionStartUtil.actionStartWithAd(itemView.getContext(), DailyActivity.class, item.getDailyWeatherId());
        });
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.openLoadAnimation();
        // VIP status is read only here, so the upgrade view does not change until the item is
        // built again.
        itemView.findViewById(R.id.view_update_to_vip).setVisibility(AppSettings.isVip() ? View.GONE : View.VISIBLE);
    }

    public void setWeatherData(CityWeatherManager data) {
        if (data == null) {
            return;
        }
        List<DailyWeatherEntity> listsDaily = WeatherUtils.filterTodayDaily(data.getDailyWeatherList());
        // Lists are cut to the first six days unless the user is VIP, e.g. ten days become six and
        // four stay four; subList returns a view of the filtered list.
        if (!AppSettings.isVip() && listsDaily.size() >= 6) {
            listsDaily = listsDaily.subList(0, 6);
        }

        // Both curves come from the same possibly cut list, so each chart point lines up with an
        // adapter row.
        ChartData tempChart = WeatherUtils.buildDailyCurve(listsDaily, true);

        ChartData rainChart = WeatherUtils.buildDailyCurve(listsDaily, false);

        mAdapter.update(data.getCityEntity(), listsDaily, tempChart, rainChart);
    }

}
