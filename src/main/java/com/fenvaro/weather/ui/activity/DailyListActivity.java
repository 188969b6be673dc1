/*
 * Lists the selected city's days and rebuilds the list on each new selected-city value.
 * onLoadingData observes CityViewModel.getSelectedCity, stores the value in mWeatherData and calls
 * setViewData, which needs the adapter that initViews created first. The filter and the 6-day cap
 * match DailyActivity, so a day tapped here is also one of its pages.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DailyListAdapter;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.ui.CityViewModel;

import java.util.List;

/**
 * The daily list of the selected city; tapping a day's day or night half opens that day in
 * DailyActivity on that half.
 */
public class DailyListActivity extends BaseActivity {
    private DailyListAdapter mListAdapter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DailyListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Non-VIP users get the first 6 days, as on the daily card.
     */
    private void setViewData() {
        // A null city value leaves the list as it was.
        if (mWeatherData == null) {
            return;
        }
        mTitleView.setText(getString(R.string.daily_forecast) + " · " + mWeatherData.getCityEntity().getCityDisplayName());
        List<DailyWeatherEntity> dailyList = WeatherUtils.filterTodayDaily(mWeatherData.getDailyWeatherList());
        if (!AppSettings.isVip() && dailyList.size() > 6) {
            // For example, 10 days become indices 0 to 5.
            dailyList = dailyList.subList(0, 6);
        }
        mListAdapter.updateData(dailyList, mWeatherData.getCityEntity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_list;
    }

    @Override
    public void initViews() {
        initStatusBar(this, false);
        mTitleView = findViewById(R.id.tv_title);
        initGiftAndBanner();

        RecyclerView recyclerView = findViewById(R.id.recycler_daily);
        // Only the day's id and half are forwarded, not the row index, since DailyActivity finds
        // its page by id in its own list.
        mListAdapter = new DailyListAdapter((entity, index, isDay) ->
                DailyActivity.actionStart(this, entity.getDailyWeatherId(), isDay));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mListAdapter);

        observeDetailBackground();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onLoadingData() {
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        CityViewModel.getSelectedCity().observe(this, cityWeatherManager -> {
            mWeatherData = cityWeatherManager;
            setViewData();
        });
    }
}
