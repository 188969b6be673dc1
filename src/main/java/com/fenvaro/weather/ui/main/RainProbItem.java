/*
 * Builds the rainfall card: it titles the header, hides the "more" link, and fills a horizontal
 * list from today-filtered daily entries. Once data arrives, a delayed call starts a 1.5-second
 * animation whose fraction is pushed into the chart view of every row currently on screen. The
 * isPlayed flag lets that animation play once, and tapping the title clears the flag and replays
 * it.
 */
package com.fenvaro.weather.ui.main;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.RainProbAdapter;
import com.fenvaro.weather.widget.view.RainProbChartView;

import app.weather.city.CityWeatherManager;

import app.settings.CollectionUtils;
import app.settings.WeatherUtils;

import java.util.List;

/**
 * 雨量概率
 */
public class RainProbItem {

    /**
     * Set when the animation starts and cleared only by a title tap, so later setWeatherData calls
     * do not replay it.
     */
    private boolean isPlayed;

    private ValueAnimator valueAnimator;

    private RainProbAdapter mAdapter;
    private RecyclerView mRecycler;

    public RainProbItem(View view) {
        View mContentView = view.findViewById(R.id.item_view_title);
        mContentView.setVisibility(View.VISIBLE);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(view.getResources().getString(R.string.rainfall));

        TextView tvMore = view.findViewById(R.id.tv_more);
        tvMore.setVisibility(View.GONE);

        mRecycler = view.findViewById(R.id.recycler_rainfall);
        // The override returning false keeps this horizontal list from handling vertical drags.
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycler.setHasFixedSize(true);

        mAdapter = new RainProbAdapter();
        mRecycler.setAdapter(mAdapter);

        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1500);
        // The fraction runs linearly from 0 to 1 over 1500 ms, so at 750 ms every visible chart
        // receives 0.5.
        valueAnimator.addUpdateListener((ValueAnimator animation) -> setAnimSch(animation.getAnimatedFraction()));

        tvTitle.setOnClickListener(v -> {
            isPlayed = false;
            playAnim();
        });
    }

    private synchronized void playAnim() {
        if (!isPlayed) {
            // A tap during a running animation returns here without restarting it, and isPlayed
            // stays false.
            if (valueAnimator.isRunning()) {
                return;
            }
            valueAnimator.cancel();
            valueAnimator.start();
            isPlayed = true;
        }
    }

    private synchronized void setAnimSch(float sch) {
        // Only attached children are updated, so rows bound later keep whatever value their chart
        // view already holds.
        for (int i = 0; i < mRecycler.getChildCount(); i++) {
            RainProbChartView chartView = mRecycler.getChildAt(i).findViewById(R.id.rain_prob_chart_view);
            chartView.setSch(sch);
        }
    }

    public void setWeatherData(CityWeatherManager cityWeatherManager) {
        if (cityWeatherManager == null) {
            return;
        }

        List<DailyWeatherEntity> dailyWeatherList = WeatherUtils.filterTodayDaily(cityWeatherManager.getDailyWeatherList());
        // A null manager or an empty filtered list leaves the adapter unchanged and plays no
        // animation.
        if (!CollectionUtils.isEmpty(dailyWeatherList)) {
            mAdapter.updateData(cityWeatherManager.getCityEntity(), dailyWeatherList);
            // The 800 ms delay lets the rows created by updateData be laid out as children before
            // setAnimSch walks them.
            mRecycler.postDelayed(this::playAnim, 800);
        }
    }
}
