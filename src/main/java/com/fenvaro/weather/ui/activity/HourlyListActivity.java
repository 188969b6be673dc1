/*
 * Shows the selected city's upcoming hourly forecast as a vertical list. onLoadingData observes
 * the selected city, stores it in the inherited mWeatherData field and calls setViewData.
 * setViewData filters the hours to upcoming ones and, for non-VIP users, caps the list at 24 rows
 * before passing it to the adapter. Tapping a row opens HourlyActivity for that hour's id.
 * initViews must create mListAdapter before initEvent or setViewData use it.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.HourlyListAdapter;

import app.weather.ui.CityViewModel;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;

import java.util.List;

public class HourlyListActivity extends BaseActivity {
    private HourlyListAdapter mListAdapter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HourlyListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as a service or
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setViewData() {
        // mWeatherData stays null until the observer delivers its first value, so an early call
        // does nothing.
        if (mWeatherData == null) {
            return;
        }
        List<HourlyWeatherEntity> hourlyList = WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList());
        // An empty or null list returns without touching the adapter, so the rows already shown
        // stay on screen.
        if (CollectionUtils.isEmpty(hourlyList)) {
            return;
        }
        if (!AppSettings.isVip()) {
            // For example, 48 upcoming hours become subList(0, 24), which is hours 0 to 23.
            // subList is a view over the filtered list, not a copy.
            if (hourlyList.size() > 24) {
                hourlyList = hourlyList.subList(0, 24);
            }
            mListAdapter.setData(hourlyList, mWeatherData.getCityEntity());
        } else {
            mListAdapter.setData(hourlyList, mWeatherData.getCityEntity());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hourly_list;
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        mListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's data is untyped here, so the row is cast back to HourlyWeatherEntity.
            // position indexes the adapter's current data.
            HourlyWeatherEntity hourlyWeatherEntity = (HourlyWeatherEntity) adapter.getData().get(position);
            HourlyActivity.actionStart(this, hourlyWeatherEntity.getHourlyWeatherId());
        });

    }

    @Override
    public void initViews() {
        initStatusBar(this, false);
        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.hourly_forecast));
        initGiftAndBanner();

        RecyclerView recyclerView = findViewById(R.id.recycler_hourly);
        mListAdapter = new HourlyListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mListAdapter);
        mListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);

        observeDetailBackground();
    }

    @Override
    public void onLoadingData() {
        // The observer is bound to this activity's lifecycle and fires again on each change to the
        // selected city, which rebuilds the list every time.
        CityViewModel.getSelectedCity().observe(this, cityWeatherManager -> {
            mWeatherData = cityWeatherManager;
            setViewData();
        });
    }

}
