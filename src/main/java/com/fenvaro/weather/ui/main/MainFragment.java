/*
 * Hosts the horizontal pager of saved locations and keeps the title, alert badge and background in
 * step with the selected page. The view model's list arrives in onWeatherListLoaded, which fills
 * MainPagerAdapter and restores the saved page. Selecting a page, by swipe or through the
 * OverallObserver listener, points mWeatherData at that page's data. This fragment stays
 * registered as that object's update callback only while an update is still needed. The list
 * observer set in setUpData relies on the adapter and views created in setUpView.
 */
package com.fenvaro.weather.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import com.fenvaro.app.base.widget.indicator.ViewPager2Indicator;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.MainPagerAdapter;
import com.fenvaro.weather.listener.AnythingListener;
import com.fenvaro.weather.listener.OverallObserver;

import provider.weather.base.data.model.WeatherData;

import shared.app.weather.core.CityTracker;
import shared.app.weather.core.ui.base.BaseFragment;
import shared.app.weather.core.utils.AppPrefs;
import shared.app.weather.core.utils.CollectionUtils;
import shared.app.weather.core.utils.HourlyWeatherUtils;

import java.util.List;

public class MainFragment extends BaseFragment implements WeatherData.WeatherDataCallback {
    private ViewPager2 mViewPager;
    private MainPagerAdapter mPagerAdapter;
    private ViewGroup mContentView;
    private ViewPager2Indicator mTabIndicator;
    private TextView mTitleView;
    private TextView mAlertCountTv;
    private View mAlertView;

    /**
     * Unregisters from the previous location before switching. Otherwise a late update for a page
     * no longer shown would call back into updateCurrentCityData. The selected index is also saved
     * so the next load reopens the same page.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            AppPrefs.saveCurrentPosition(position); // save the location selected by the user
            if (mWeatherData != null) {
                mWeatherData.removeCallback(MainFragment.this);
            }
            // getDataItem returns null past the end of the list, and updateCurrentCityData then
            // returns early.
            mWeatherData = mPagerAdapter.getDataItem(position);
            updateCurrentCityData();
        }
    };
    /**
     * One runnable instance is reused for every post, so each post redraws the header from
     * whatever mWeatherData holds when it runs.
     */
    private Runnable mMainTitleViewRunnable = () -> this.updateCityHeader();

    /**
     * Writes the title and records the city key in CityTracker and AppPrefs. It hides or shows the
     * alert badge with its count, then picks the background from the first filtered hourly entry's
     * weather code and day flag.
     */
    private void updateCityHeader() {
        if (this.mWeatherData == null) {
            return;
        } else {
            CityEntity city = this.mWeatherData.getCity();
            if (city != null) {
                this.mTitleView.setText(city.getCityName());
                CityTracker.setCurrentCityKey(city.getCityKey());
                AppPrefs.saveCurrentCityKey(city.getCityKey());
            }

            List<WeatherAlertEntity> wa = this.mWeatherData.getWeatherAlerts();
            if (CollectionUtils.isEmpty(wa)) {
                this.mAlertView.setVisibility(View.GONE);
            } else {
                this.mAlertView.setVisibility(View.VISIBLE);

                int alertCount = wa.size();
                this.mAlertCountTv.setText(String.valueOf(alertCount));
            }

        }
        // This block runs only after the null check above has passed, so mWeatherData is non-null
        // here.
        List<HourlyWeatherEntity> hl = HourlyWeatherUtils.filterHourly(this.mWeatherData.getHourlyList());
        if (!CollectionUtils.isEmpty(hl)) {
            HourlyWeatherEntity hourlyWeather = hl.get(0);
            if (hourlyWeather != null) {

                int backgroundRes = HourlyWeatherUtils.getBackgroundRes(hourlyWeather.getWeatherCode(), hourlyWeather.isDaytime());
                Drawable previousDrawable = mContentView.getBackground();

                Drawable newDrawable = getResources().getDrawable(backgroundRes);

                if (previousDrawable != null) {
                    // Layer 0 is the current background and layer 1 the new one, and the
                    // cross-fade lasts 500 ms. After the first change the current background is
                    // itself a TransitionDrawable, so it becomes layer 0 of the next one.
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{previousDrawable, newDrawable});
                    mContentView.setBackground(td);
                    td.startTransition(500);
                } else {
                    mContentView.setBackground(newDrawable);
                }

            }
        }
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_main;
    }

    /**
     * An empty list only clears the has-data flag and returns. The pager keeps whatever pages it
     * already showed.
     */
    private void onWeatherListLoaded(List<WeatherData> weatherDataList) {
        if (CollectionUtils.isEmpty(weatherDataList)) {
            AppPrefs.setHasWeatherData(false);
            return;
        }
        AppPrefs.setHasWeatherData(true);

        mPagerAdapter.setWeatherData(weatherDataList);
        mWeatherViewModel.setWeatherDataList(weatherDataList);
        // Runs after the adapter has the new list, so its item count and position check see the
        // fresh data.
        showCurrentCityDataByPosition();
    }

    @Override
    public void setUpView() {
        mContentView = (ViewGroup) getContentView().findViewById(R.id.content_view);
        mTitleView = (TextView) getContentView().findViewById(R.id.tv_title);
        mAlertView = getContentView().findViewById(R.id.view_alarm);
        mAlertCountTv = (TextView) getContentView().findViewById(R.id.tv_alarm_count);
        mViewPager = (ViewPager2) getContentView().findViewById(R.id.view_pager);
        mTabIndicator = (ViewPager2Indicator) getContentView().findViewById(R.id.tab_indicator);

        mPagerAdapter = new MainPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPager.registerOnPageChangeCallback(onPageChangeCallback);
        CollectionUtils.addKeyboardListener(getActivity(), (show, height) -> setContentBottomMargin(show, height));
        getContentView().findViewById(R.id.btn_manage).setOnClickListener(v -> onManageClicked(v));
        getContentView().findViewById(R.id.btn_alarm).setOnClickListener(v -> {
        });
    }

    /**
     * The show flag is not read. The margin is set to the reported height. The cast requires the
     * content view's parent to be a FrameLayout.
     */
    private void setContentBottomMargin(boolean show, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        params.bottomMargin = height;
        mContentView.setLayoutParams(params);
    }

    /**
     * The cast requires the hosting activity to be MainActivity.
     */
    private void onManageClicked(View v) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).toggleDrawer();
        }
    }


    @Override
    public void setUpData() {
        // The observer is tied to this fragment's lifecycle and is registered before
        // CityTracker.refreshCities is called.
        mWeatherViewModel.getWeatherDataList().observe(this, wd -> onWeatherListLoaded(wd));
        CityTracker.refreshCities();
    }

    private void showCurrentCityDataByPosition() {

        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            return;
        }

        int position = AppPrefs.getCurrentPosition();//Display the selected location

        // For example, a saved position 3 with only two locations falls back to page 0.
        if (position >= mPagerAdapter.getItemCount()) {
            position = 0;//Saved position is out of range, fall back to the first location
        }
        // Changing the page can also fire onPageSelected, which repeats the data lookup. Both
        // paths end in updateCurrentCityData with the same item.
        if (position != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(position);
        }

        // The indicator is rebound on every load so its dot count follows the new list size.
        mTabIndicator.setViewPager(mViewPager, mPagerAdapter.getItemCount());

        mWeatherData = mPagerAdapter.getDataItem(position);
        updateCurrentCityData();
    }

    /**
     * A nonzero status is passed to requestUpdate with this fragment registered for the result. A
     * zero status unregisters it. The header is posted either way, so it shows the data at hand
     * while an update is in flight.
     */
    private void updateCurrentCityData() {
        if (mWeatherData == null) {
            return;
        }

        int updateStatus = mWeatherData.getUpdateStatus(76);
        if (updateStatus != 0) {
            mWeatherData.addCallback(this);
            mWeatherData.requestUpdate(updateStatus);
        } else {
            mWeatherData.removeCallback(this);
        }
        mContentView.post(mMainTitleViewRunnable);
    }

    /**
     * Re-enters updateCurrentCityData, which checks the status again. Once the status is 0 the
     * callback is removed and the cycle stops.
     */
    @Override
    public void updateDataSuccess(int updateRequestCode) {
        updateCurrentCityData();
    }

    @Override
    public void updateDataError(int error) {

    }

    /**
     * The listener is added on attach and removed only in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OverallObserver.addListener(mAnythingListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OverallObserver.removeListener(mAnythingListener);
    }

    /**
     * Ignores positions at or past the adapter's item count, so an out-of-range selection leaves
     * the page unchanged.
     */
    private AnythingListener mAnythingListener = new AnythingListener(MainFragment.class.getName()) {

        @Override
        public void onSelectLocation(int position) {
            if (mViewPager != null && mViewPager.getAdapter() != null &&
                    position < mViewPager.getAdapter().getItemCount()) {
                mViewPager.setCurrentItem(position);
            }
        }
    };
}
