/*
 * Shows the daily forecast as a horizontal chart list. A tap on a day opens the daily screen for
 * that day's id. For non-VIP users the list is cut to the first six days and an upgrade button is
 * shown. setWeatherData attaches the adapter, computes two chart layouts for the same days (one
 * with the flag true, one with it false), and hands both with the city to the adapter.
 */
package com.fenvaro.weather.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.app.base.widget.view.HRecyclerViewAtViewPager2;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DailyHolderItemAdapter;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.ui.activity.DailyActivity;
import com.fenvaro.weather.util.ActionStartUtil;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.model.ChartData;
import app.weather.model.WeatherBundle;

import java.lang.ref.WeakReference;
import java.util.List;

public class DailyHolder extends BaseHolder {
    private HRecyclerViewAtViewPager2 mRecyclerView;
    private DailyHolderItemAdapter mAdapter;
    private View mBecomeVipBtn;

    public DailyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        mRecyclerView = itemView.findViewById(R.id.recycler_day_weather_chart);
        mRecyclerView.setHasFixedSize(true);
        // A large view cache, so the day items are kept rather than rebound while scrolling.
        mRecyclerView.setItemViewCacheSize(180);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false) {
            // Vertical scrolling is disabled so vertical gestures are not taken by this horizontal
            // list.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager.setInitialPrefetchItemCount(10);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DailyHolderItemAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item at the clicked position leaves the click without effect.
            DailyWeatherEntity item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            ActionStartUtil.actionStartWithAd(itemView.getContext(), DailyActivity.class
                    , item.getDailyWeatherId());
        });
        mBecomeVipBtn = itemView.findViewById(R.id.view_update_to_vip);
        mBecomeVipBtn.setOnClickListener(v -> OverallObserver.spreadToBecomeVIP());
    }

    @Override
    public void setWeatherData(WeatherBundle pack) {
        if (pack == null){
            return;
        }
        List<DailyWeatherEntity> dailyWeatherEntities = pack.getDaily();
        // The trim applies only when there are at least six days. subList returns a view of the
        // first six entries of the bundle's own list.
        if (!AppSettings.isVip() && dailyWeatherEntities.size() >= 6) {
            dailyWeatherEntities = dailyWeatherEntities.subList(0, 6);
        }
        // The adapter is set again on each bind before the update below.
        mRecyclerView.setAdapter(mAdapter);
        ChartData dailyCurveFromContext = WeatherUtils.layoutDayWeatherCurve(new WeakReference<>(mRecyclerView.getContext()),
                dailyWeatherEntities, true);
        ChartData dailyCurveFromContext2 = WeatherUtils.layoutDayWeatherCurve(new WeakReference<>(mRecyclerView.getContext()),
                dailyWeatherEntities, false);
        mAdapter.update(pack.getPlace().getCityEntity(), dailyWeatherEntities,
                dailyCurveFromContext, dailyCurveFromContext2);

        // Fewer than six days means nothing was cut, so the button stays hidden. With six or more
        // it shows only for non-VIP users. For example, a non-VIP user with 15 days sees 6 days
        // and the button, while a VIP user sees all 15 and no button.
        if (dailyWeatherEntities.size() < 6) {
            mBecomeVipBtn.setVisibility(View.GONE);
        } else {
            mBecomeVipBtn.setVisibility(AppSettings.isVip() ? View.GONE : View.VISIBLE);
        }
    }
}
