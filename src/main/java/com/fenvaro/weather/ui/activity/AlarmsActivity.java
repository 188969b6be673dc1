/*
 * Lists the weather alerts of the city currently selected in CityViewModel and shows an
 * empty-state view when that city has none. initViews builds the title, banner and list.
 * onLoadingData observes the selected city, and each delivered city replaces mWeatherData and
 * rebuilds the title, list and empty view through setViewData.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.AlarmListAdapter;

import app.settings.CollectionUtils;
import app.weather.ui.CityViewModel;

import java.util.List;

/**
 * The weather alerts of the selected city, or an empty state when it has none.
 */
public class AlarmsActivity extends BaseActivity {
    private AlarmListAdapter mListAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an activity.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AlarmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setViewData() {
        // A null city leaves whatever the screen last showed.
        if (mWeatherData == null) {
            return;
        }
        // getCityEntity is dereferenced without a null check, so a delivered city must carry its
        // entity.
        mTitleView.setText(getString(R.string.Accu_Alert) + " · " + mWeatherData.getCityEntity().getCityDisplayName());
        List<WeatherAlertEntity> alerts = mWeatherData.getAlertList();
        mListAdapter.setNewData(alerts);
        // The empty view shows for a null list as well as an empty one, and hides otherwise.
        findViewById(R.id.view_empty_data).setVisibility(CollectionUtils.isEmpty(alerts) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarms;
    }

    @Override
    public void initViews() {
        initStatusBar(this, false);
        mTitleView = findViewById(R.id.tv_title);
        initGiftAndBanner();

        RecyclerView recyclerView = findViewById(R.id.recycler_alarms);
        // setViewData uses this adapter, so it has to exist before the first city is delivered.
        mListAdapter = new AlarmListAdapter();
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
        // The observer is tied to this activity's lifecycle, so each later selection refreshes the
        // screen until the activity is destroyed.
        CityViewModel.getSelectedCity().observe(this, cityWeatherManager -> {
            mWeatherData = cityWeatherManager;
            setViewData();
        });
    }
}
