/*
 * Shows the selected city's days as pager pages and rebuilds them whenever the shared
 * selected-city value changes. initViews creates the pager and its adapter first. onLoadingData
 * then observes CityViewModel.getSelectedCity, stores each value in mWeatherData and calls
 * setViewData, which sets the title, points the shared clock format at the city's time zone, trims
 * the day list and picks the start page. The actionStart overloads all end in one that writes the
 * dailyId and isLight extras that setViewData reads back.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import ixsanix.app.weather.base.entities.DailyWeatherEntity;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DailyPagerAdapter;

import app.settings.AppSettings;
import app.settings.DateFormats;
import app.settings.WeatherUtils;
import app.weather.ui.CityViewModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The daily detail screen of the selected city: one DailyItemFragment page per day, opened on the
 * day whose id it is given (the first day when the id is not in the list), on its night half when
 * asked.
 */
public class DailyActivity extends BaseActivity {
    private DailyPagerAdapter mPagerAdapter;
    private ViewPager2 mViewPager;
    /**
     * One instance lives as long as the activity. setViewData changes its time zone in place, so
     * every caller of getTimeFormat formats in the latest city's zone.
     */
    private final SimpleDateFormat mTimeFormat = DateFormats.getClockTimeFormat();

    public static void actionStart(Context context) {
        // -1 only matches a day that carries id -1, so normally the pager opens on the first day.
        actionStart(context, -1);
    }

    public static void actionStart(Context context, int dailyWeatherId) {
        actionStart(context, dailyWeatherId, true);
    }

    public static void actionStart(Context context, int dailyWeatherId, boolean isDay) {
        Intent intent = new Intent(context, DailyActivity.class);
        intent.putExtra("dailyId", dailyWeatherId);
        intent.putExtra("isLight", isDay);
        // Needed for callers whose context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The sunrise and sunset format of the pages, in the city's time zone.
     */
    public SimpleDateFormat getTimeFormat() {
        return mTimeFormat;
    }

    /**
     * Shows the banner while a page's native ad slot is on screen; VIP users have no banner.
     */
    public void showBannerView(boolean show) {
        // Leaves the visibility untouched when the banner layout is null.
        if (mBannerAdLayout == null || AppSettings.isVip()) {
            return;
        }
        mBannerAdLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-VIP users get the first 6 days, as on the daily card.
     */
    private void setViewData() {
        if (mWeatherData == null) {
            return;
        }
        mTitleView.setText(getString(R.string.daily_forecast) + " · " + mWeatherData.getCityEntity().getCityDisplayName());
        // Runs before the adapter update, so the pages format times in the city's zone.
        mTimeFormat.setTimeZone(mWeatherData.getCityEntity().getTimeZone());
        List<DailyWeatherEntity> dailyList = WeatherUtils.filterTodayDaily(mWeatherData.getDailyWeatherList());
        if (!AppSettings.isVip() && dailyList.size() > 6) {
            // subList keeps indices 0 to 5, so 10 days become 6; lists of 6 or fewer pass whole.
            dailyList = dailyList.subList(0, 6);
        }
        int dailyId = getIntent().getIntExtra("dailyId", -1);
        int index = 0;
        // The first match wins, so with a duplicate id the earlier day opens. If the id sits at
        // position 3 the pager starts on page 3; no match leaves page 0.
        for (int i = 0; i < dailyList.size(); i++) {
            if (dailyList.get(i).getDailyWeatherId() == dailyId) {
                index = i;
                break;
            }
        }
        mPagerAdapter.updateDailyWeathers(index, getIntent().getBooleanExtra("isLight", true), dailyList);
        // false jumps without a scroll. It follows the adapter update so index is valid for the
        // new list, and each new city value returns to the intent's day.
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily;
    }

    @Override
    public void initViews() {
        initStatusBar(this, false);
        mTitleView = findViewById(R.id.tv_title);
        initGiftAndBanner();

        mViewPager = findViewById(R.id.view_pager);
        mPagerAdapter = new DailyPagerAdapter(getSupportFragmentManager(), getLifecycle());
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
