/*
 * Shows one day's weather in a vertical list through DailyItemDataAdapter and tells the hosting
 * DailyActivity whether to show its banner. The flag passed is whether the adapter's native ad
 * view is visible: it must be on screen and shown. The same test runs on resume, on every scroll
 * step and when refreshAdView is called. newInstance packs the day entity and the light flag into
 * the arguments, and setUpView reads them back.
 */
package com.fenvaro.weather.ui.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DailyItemDataAdapter;
import com.fenvaro.weather.ui.activity.DailyActivity;

import app.ui.fragment.BaseFragment;

import app.settings.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyItemFragment extends BaseFragment {

    private DailyItemDataAdapter mDataAdapter;

    /**
     * Stores the arguments under "position", "isLight" and "daily_entity"; setUpView reads the
     * last two.
     */
    public static DailyItemFragment newInstance(int pos, DailyWeatherEntity dailyWeatherEntity, boolean isLight) {
        DailyItemFragment fragment = new DailyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putBoolean("isLight", isLight);
        bundle.putParcelable("daily_entity", dailyWeatherEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.fragment_daily_item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created only in setUpView, so a resume before that does nothing.
        if (mDataAdapter == null) return;
        ViewGroup randomNative = mDataAdapter.getRandomNative();
        if (randomNative != null && getActivity() != null) {
            // The cast below requires the fragment to be hosted by DailyActivity.
            boolean aBoolean = CollectionUtils.isVisibleOnScreen(getContext(), randomNative) && randomNative.isShown();
            ((DailyActivity) getActivity()).showBannerView(aBoolean);
        }
    }

    /**
     * Runs the same visibility test as onResume, applied to a view passed in by the caller instead
     * of the adapter's native view.
     */
    public void refreshAdView(ViewGroup adView) {
        if (adView != null && getActivity() != null) {
            boolean aBoolean = CollectionUtils.isVisibleOnScreen(getContext(), adView) && adView.isShown();
            ((DailyActivity) getActivity()).showBannerView(aBoolean);
        }
    }

    @Override
    public void setUpView() {
        if (getArguments() == null) {
            return;
        }
        // A missing "isLight" argument defaults to true here.
        boolean isLight = getArguments().getBoolean("isLight", true);

        RecyclerView recyclerView = getContentView().findViewById(R.id.daily_recycler);
        mDataAdapter = new DailyItemDataAdapter(this, isLight);
        mDataAdapter.bindToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mDataAdapter);

        DailyWeatherEntity dailyWeatherEntity = getArguments().getParcelable("daily_entity");
        if (getActivity() != null) {
            List<DailyWeatherEntity> list = new ArrayList<>();
            list.add(dailyWeatherEntity);
            // The single day is wrapped in a one-element list and shown with the activity's time
            // format; when no activity is attached, no data is set.
            mDataAdapter.setItemData(((DailyActivity) getActivity()).getTimeFormat(), list);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is rechecked on every scroll step, so the flag follows the native ad view
                // as it moves in and out of view.
                ViewGroup randomNative = mDataAdapter.getRandomNative();
                if (randomNative != null && getActivity() != null) {
                    boolean aBoolean = CollectionUtils.isVisibleOnScreen(getContext(), randomNative) && randomNative.isShown();
                    ((DailyActivity) getActivity()).showBannerView(aBoolean);
                }
            }
        });
    }

    /**
     * Left empty because all data is set in setUpView.
     */
    @Override
    public void setUpData() {

    }
}
