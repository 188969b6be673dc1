/*
 * Shows one location page: a vertical RecyclerView of WeatherAdapter's eight sections, a
 * swipe-to-refresh layout and a back-to-top button. MainPagerAdapter calls setWeatherData when
 * binding the page. The refresh gesture and update success run the same path,
 * updateWeatherDataWithCompareLastTime. When the city's refresh is due and an update is needed,
 * that path registers this holder as callback and requests the update. When none is needed it
 * stops the spinner and records the refresh time. A running scroll offset hides the button once
 * the list is back at its top.
 */
package com.fenvaro.weather.ui.main;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.WeatherAdapter;
import com.melnykov.fab.FloatingActionButton;

import provider.weather.base.data.model.WeatherData;

import shared.app.weather.core.utils.AppPrefs;
import shared.fab.listener.ScrollDirectionListener;

public class MainPagerHolder extends RecyclerView.ViewHolder implements WeatherData.WeatherDataCallback {
    private FloatingActionButton mBack2TopButton;
    private SwipeRefreshLayout mRefreshLayout;
    private WeatherAdapter mWeatherAdapter;
    private WeatherData mWeatherData;
    /**
     * Sum of every dy since this holder was created, so 0 means the top. For example, scrolling
     * down 300 and then up 300 returns it to 0 and hides the button.
     */
    private int mOffsetY = 0;

    public MainPagerHolder(View itemView) {
        super(itemView);
        setUpView();
    }

    private void setUpView() {
        mBack2TopButton = (FloatingActionButton) itemView.findViewById(R.id.btn_back_up);
        mRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.swipe_refresh);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_weather);
        mWeatherAdapter = new WeatherAdapter();
        recyclerView.setHasFixedSize(true);
        // 90 is far above ITEM_COUNT, so every section view can stay cached rather than being
        // rebound when scrolled off screen.
        recyclerView.setItemViewCacheSize(90);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(WeatherAdapter.ITEM_COUNT);

        recyclerView.setAdapter(mWeatherAdapter);
        listenBackUpEvent(recyclerView);
    }

    private void listenBackUpEvent(RecyclerView recyclerView) {
        AnimatorSet hideAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(itemView.getContext(), R.animator.scroll_hide_fab);
        AnimatorSet showAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(itemView.getContext(), R.animator.scroll_show_fab);
        hideAnimatorSet.setTarget(mBack2TopButton);
        showAnimatorSet.setTarget(mBack2TopButton);
        // Scrolling down hides the button only when the list can no longer scroll up. Scrolling up
        // always shows it.
        mBack2TopButton.attachToRecyclerView(recyclerView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                if (!recyclerView.canScrollVertically(-1)) {
                    mBack2TopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollUp() {
                mBack2TopButton.setVisibility(View.VISIBLE);
            }
        });
        mBack2TopButton.setOnClickListener(v -> onBack2TopClicked(recyclerView, v));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mOffsetY += dy;


                // Also catches the top reached by fling or by smooth scroll, where no direction
                // callback hides the button.
                if (mOffsetY <= 0) {
                    mBack2TopButton.setVisibility(View.GONE);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(() -> {
            updateWeatherDataWithCompareLastTime();
        });
    }

    private void onBack2TopClicked(RecyclerView recyclerView, View v) {
        recyclerView.smoothScrollToPosition(0);
        // The button is hidden as soon as the scroll starts, not when it reaches position 0.
        mBack2TopButton.setVisibility(View.GONE);
    }

    /**
     * When the refresh is not due, the spinner simply stops. When it is due, a nonzero status
     * starts an update and keeps the spinner running, and a zero status unregisters, stops the
     * spinner and saves the time. Every non-null path ends by rebinding the adapter with the
     * current data.
     */
    private void updateWeatherDataWithCompareLastTime() {
        if (mWeatherData == null) {
            return;
        }
        // Requires getCity to be non-null for any data given to this holder.
        int cityId = mWeatherData.getCity().getCityId();

        if (AppPrefs.isRefreshDue(cityId)) {
            int updateStatus = mWeatherData.getUpdateStatus(12);
            if (updateStatus != 0) {
                mWeatherData.addCallback(this);
                mWeatherData.requestUpdate(updateStatus);
                mRefreshLayout.setRefreshing(true);
            } else {
                mWeatherData.removeCallback(this);
                mRefreshLayout.setRefreshing(false);
                // The refresh time is written only on the branch where no update is pending.
                int refreshedCityId = mWeatherData.getCity().getCityId();
                AppPrefs.saveLastRefreshTime(refreshedCityId, System.currentTimeMillis());
            }
        } else {
            mRefreshLayout.setRefreshing(false);
        }
        mWeatherAdapter.setWeatherData(mWeatherData);
    }

    public void setWeatherData(WeatherData weatherData) {
        mWeatherData = weatherData;
        updateWeatherDataWithCompareLastTime();
    }

    /**
     * Runs the check again after the update, normally landing in the zero-status branch that
     * records the refresh time.
     */
    @Override
    public void updateDataSuccess(int updateRequestCode) {
        updateWeatherDataWithCompareLastTime();
    }

    @Override
    public void updateDataError(int error) {

        // Errors end the refresh and show the data at hand; the next pull to refresh tries again.
        mRefreshLayout.setRefreshing(false);
        // Even after an error the adapter is rebound, so the sections show the data already held.
        if (mWeatherData != null) {
            mWeatherData.removeCallback(this);
            mWeatherAdapter.setWeatherData(mWeatherData);
        }
    }
}
