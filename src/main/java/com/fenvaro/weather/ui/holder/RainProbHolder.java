/*
 * Shows the rainfall card: a horizontal, vertically locked list whose items each hold a
 * RainProbChartView. setWeatherData hands the daily list and city to RainProbAdapter, then
 * schedules a 1.5-second 0-to-1 ValueAnimator. Each animation frame pushes the fraction into every
 * visible chart through setAnimSch. The isPlayed flag limits the animation to one run per holder,
 * and tapping the title clears the flag to replay it.
 */
package com.fenvaro.weather.ui.holder;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.RainProbAdapter;
import com.fenvaro.weather.widget.view.RainProbChartView;

import app.settings.CollectionUtils;
import app.weather.model.WeatherBundle;

import java.util.List;

public class RainProbHolder extends BaseHolder {
    private RecyclerView mRecycler;
    private ValueAnimator valueAnimator;
    private RainProbAdapter mAdapter;
    private boolean isPlayed;

    public RainProbHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        mRecycler = view.findViewById(R.id.recycler_rainfall);



        View item = view.findViewById(R.id.item_view_title);
        item.setVisibility(View.VISIBLE);

        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(view.getResources().getString(R.string.rainfall));
        TextView tvMore = view.findViewById(R.id.tv_more);
        tvMore.setVisibility(View.GONE);

        // Overriding canScrollVertically keeps the list from taking vertical scroll, leaving only
        // horizontal movement.
        mRecycler.setLayoutManager(new LinearLayoutManager(mRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycler.setHasFixedSize(true);
        mAdapter = new RainProbAdapter();
        mRecycler.setAdapter(mAdapter);
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1500L);
        valueAnimator.addUpdateListener(animation -> {
            setAnimSch(animation.getAnimatedFraction());
        });

        titleTv.setOnClickListener(v ->  {
            isPlayed = false;
            playAnim();
        });

    }

    @Override
    public void setWeatherData(WeatherBundle weatherBundle) {
        if (weatherBundle == null) {
            return;
        }
        List<DailyWeatherEntity> mDailyWeatherEntities = weatherBundle.getDaily();
        if (!CollectionUtils.isEmpty(mDailyWeatherEntities)) {
            mAdapter.updateData(weatherBundle.getPlace().getCityEntity(), mDailyWeatherEntities);
            // The delay gives the adapter time to lay out children, because setAnimSch only
            // reaches views that are currently attached.
            itemView.postDelayed(this::playAnim, 800);
        }
    }

    /**
     * Skipped when it has already played or is still running. Repeated data pushes therefore do
     * not restart the animation unless the title tap has cleared isPlayed.
     */
    private synchronized void playAnim() {
        if (isPlayed) {
            return;
        }
        if (valueAnimator.isRunning()) {
            return;
        }
        valueAnimator.cancel();
        valueAnimator.start();
        isPlayed = true;
    }

    /**
     * Receives the animated fraction from 0 to 1. Only attached children are updated, so items
     * scrolled in after the run keep whatever value their own binding gave them.
     */
    private synchronized void setAnimSch(float radio) {
        for (int
             i = 0; i < mRecycler.getChildCount(); i++) {
            View root = mRecycler.getChildAt(i);
            RainProbChartView chartView = root.findViewById(R.id.rain_prob_chart_view);
            chartView.setSch(radio);
        }
    }
}
