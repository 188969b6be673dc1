/*
 * Shows the selected city's upcoming hours as pager pages, rebuilt on every selected-city value.
 * initViews creates the pager and adapter before onLoadingData observes
 * CityViewModel.getSelectedCity. Each value lands in mWeatherData, and setViewData sets the title,
 * trims the list and moves the pager to the hour named by the hourlyId extra that actionStart
 * writes.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.HourlyPagerAdapter;

import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.weather.ui.CityViewModel;

import java.util.List;

/**
 * The hourly detail screen of the selected city: one HourItemFragment page per upcoming hour,
 * opened on the hour whose id it is given (the first hour when the id is not in the list).
 */
public class HourlyActivity extends BaseActivity {
    private HourlyPagerAdapter mPagerAdapter;
    private ViewPager2 mViewPager;

    public static void actionStart(Context context) {
        // -1 matches no hour unless one carries that id, so the first hour opens.
        actionStart(context, -1);
    }

    public static void actionStart(Context context, int hourlyWeatherId) {
        Intent intent = new Intent(context, HourlyActivity.class);
        intent.putExtra("hourlyId", hourlyWeatherId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Non-VIP users get the first 24 upcoming hours, as in the hourly list.
     */
    private void setViewData() {
        // A null city value leaves the pages as they were.
        if (mWeatherData == null) {
            return;
        }
        mTitleView.setText(getString(R.string.hourly_forecast) + " · " + mWeatherData.getCityEntity().getCityDisplayName());
        List<HourlyWeatherEntity> hourlyList = WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList());
        if (!AppSettings.isVip() && hourlyList.size() > 24) {
            // For example, 48 upcoming hours become indices 0 to 23; 24 or fewer pass whole.
            hourlyList = hourlyList.subList(0, 24);
        }
        int hourlyId = getIntent().getIntExtra("hourlyId", -1);
        int index = 0;
        // The first match wins; no match, including the -1 default, leaves page 0.
        for (int i = 0; i < hourlyList.size(); i++) {
            if (hourlyList.get(i).getHourlyWeatherId() == hourlyId) {
                index = i;
                break;
            }
        }
        // The list is set before setCurrentItem so the index refers to the new pages. Unlike the
        // daily pager, the adapter gets no start index.
        mPagerAdapter.setHourlyWeathers(hourlyList);
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hourly;
    }

    @Override
    public void initViews() {
        initStatusBar(this, false);
        mTitleView = findViewById(R.id.tv_title);
        initGiftAndBanner();

        mViewPager = findViewById(R.id.view_pager);
        mPagerAdapter = new HourlyPagerAdapter(getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);

        observeDetailBackground();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onLoadingData() {
        CityViewModel.getSelectedCity().observe(this, cityWeatherManager -> {
            mWeatherData = cityWeatherManager;
            setViewData();
        });
    }
}
