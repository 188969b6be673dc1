/*
 * Shows one city's weather page, chosen by the position argument, as a vertical list fed with a
 * WeatherBundle built from the city's hourly and daily lists. setUpView builds the list,
 * back-to-top button and banner, and setUpData, which needs those views, takes the city from the
 * view model and fills the list. checkUpdate asks the city manager which data is missing under two
 * masks and fetches it, registering this fragment or onUpdateDataListener so that results refresh
 * the page. Unit and VIP changes arrive through mAnythingListener, registered in onAttach and
 * removed in onDestroy. Scrolling drives the back-to-top button, the banner fade and the radar
 * animation at position 6.
 */
package com.fenvaro.weather.ui.main;

import fenvaro.app.weather.app_crisis.Crisis;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.app.base.widget.view.CustomVRecyclerView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.DynamicWeatherAdapter;
import com.fenvaro.weather.listener.AnythingListener;
import com.fenvaro.weather.listener.OverallObserver;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.ui.fragment.WeatherFragment2;
import app.settings.CollectionUtils;
import app.util2.AqiColorMapper;
import app.settings.AppSettings;
import app.settings.WeatherUtils;
import app.settings.FadeAnimator;
import app.weather.city.CityWeatherManager;
import app.weather.model.WeatherBundle;

import app.weather.widget.WeatherRemoteApi;

import app.settings.AppExecutors;

public class WeatherFragment extends WeatherFragment2 implements CityWeatherManager.WeatherUpdateListener {

    /**
     * Index into the view model's city list, read from the arguments in onAttach; it stays 0 when
     * there are no arguments.
     */
    private int mPosition;
    private FloatingActionButton mBack2TopButton;
    private SmartRefreshLayout mRefreshLayout;
    private CustomVRecyclerView mRecyclerView;
    private DynamicWeatherAdapter mWeatherAdapter;
    private FadeAnimator mAnimatorUtils;

    private final AnythingListener mAnythingListener = new AnythingListener(WeatherFragment.class.getName()) {

        @Override
        public void onSettingUnitChange() {
            // A unit change rebinds every row so all displayed values are reformatted.
            if (mWeatherAdapter != null) {
                mWeatherAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onVIPChange() {
            // A VIP change rebinds the rows and re-evaluates the banner from the scroll position,
            // then either destroys the ad or shows the banner.
            onSettingUnitChange();
            if (mRecyclerView != null) {
                handleRecyclerViewControlBanner(mRecyclerView);
            }
            if (AppSettings.isVip()) {
                if (mAdaptiveBanner != null) {
                    mAdaptiveBanner.destroy();
                }
                if (mBannerAdLayout != null) {
                    mBannerAdLayout.setVisibility(View.GONE);
                }
            } else {
                showBannerAdView();
            }
        }
    };

    public static WeatherFragment newInstance(int position) {

        // The position is kept in the arguments Bundle, which Android restores when it recreates
        // the fragment.
        WeatherFragment newFragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.fragment_weather;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        OverallObserver.addListener(mAnythingListener);
        if (getArguments() == null) return;
        mPosition = getArguments().getInt("position");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWeatherData != null) {
            mWeatherData.removeUpdateListener(this);
        }
        OverallObserver.removeListener(mAnythingListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWeatherData == null) return;
        // The city at mPosition is looked up again, and the page switches only when that entry now
        // holds a different city id.
        final CityWeatherManager cityWeatherManager = mWeatherViewModel.getCityAt(mPosition);
        if (cityWeatherManager == null) return;
        if (mWeatherData.getCityEntity().getCityId() != cityWeatherManager.getCityEntity().getCityId()) {
            mWeatherData = cityWeatherManager;
            if (mWeatherAdapter != null) {
                // The bundle is built on the scheduled executor and then handed to the adapter on
                // the list's thread through post.
                AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
                    final WeatherBundle weatherBundle = new WeatherBundle(mWeatherData);
                    weatherBundle.setHourly(WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList()));
                    weatherBundle.setHourlyBeans(WeatherUtils.buildHourlyBeans(mWeatherData.getDailyWeatherList(), mWeatherData.getHourlyWeatherList()));
                    weatherBundle.setDaily(WeatherUtils.filterTodayDaily(mWeatherData.getDailyWeatherList()));
                    mRecyclerView.post(() -> mWeatherAdapter.setWeatherData(weatherBundle));
                });
            }
        }
        // This check runs on every resume, whether or not the city changed.
        checkUpdate();
        showRadarImageAnim();
    }

    @Override
    public void onStart() {
        super.onStart();
        showRadarImageAnim();
    }

    @Override
    public void setUpView() {
        mBack2TopButton = getContentView().findViewById(R.id.btn_back_up);
        mRefreshLayout = getContentView().findViewById(R.id.swipe_refresh);
        mRecyclerView = getContentView().findViewById(R.id.recycler_weather);

        mWeatherAdapter = new DynamicWeatherAdapter(DynamicWeatherAdapter.createHolderType());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(180);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mWeatherAdapter);
        listenBackUpEvent(mRecyclerView);

        mBannerAdLayout = getContentView().findViewById(R.id.layout_ad_bottom);

        // The banner stays hidden for VIP users or when no city is saved.
        if (AppSettings.isVip() || !AppSettings.isCitiesExist()) {
            mBannerAdLayout.setVisibility(View.GONE);
        } else {
            showBannerAdView();
        }
    }

    @Override
    public void setUpData() {
        // A swipe rebuilds the page from current data, which also runs checkUpdate, and broadcasts
        // the swipe message.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            updateWeatherData();
            Crisis.getCrisisAndBroadcastMsg(Crisis.MSG_FLAG_FRAGMENT_SWIPE_UPDATE_DATA);
        });
        // This is null when no city exists at the index, and updateWeatherData then does nothing.
        mWeatherData = mWeatherViewModel.getCityAt(mPosition);
        updateWeatherData();
    }

    private void updateWeatherData() {
        if (mWeatherData == null) return;
        checkUpdate();
        // The bundle is built inside the posted task, so it reflects the manager's data when the
        // task runs, not when it was posted.
        mRecyclerView.post(() -> {
            WeatherBundle weatherBundle = new WeatherBundle(mWeatherData);
            weatherBundle.setHourly(WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList()));
            weatherBundle.setHourlyBeans(WeatherUtils.buildHourlyBeans(mWeatherData.getDailyWeatherList(), mWeatherData.getHourlyWeatherList()));
            weatherBundle.setDaily(WeatherUtils.filterTodayDaily(mWeatherData.getDailyWeatherList()));

            if (mWeatherAdapter != null) {
                mWeatherAdapter.setWeatherData(weatherBundle);
            }
            // Observers are notified only when this page's city id matches the notification city
            // or the current city; for example, a page whose id matches neither notifies no one.
            if (mWeatherData.getCityEntity().getCityId() == AppSettings.getNotifyCityId()) {
                OverallObserver.spreadNotificationChange();
            }
            if (mWeatherData.getCityEntity().getCityId() == AppSettings.getCurrentCityId()) {
                OverallObserver.spreadSummaryChange();
            }
        });
    }

    @Override
    public void updateDataError(int errorFlag) {

    }

    @Override
    public void updateDataSuccess(int successFlag) {
        // A successful mask-12 fetch comes back through updateWeatherData into checkUpdate, which
        // removes this listener and finishes the refresh once nothing is missing.
        updateWeatherData();
    }

    /**
     * This listener handles the mask-64 fetch: it refreshes only item 0 and unregisters itself
     * after the first success.
     */
    public CityWeatherManager.WeatherUpdateListener onUpdateDataListener = new CityWeatherManager.WeatherUpdateListener() {
        @Override
        public void updateDataError(int errorFlag) {

        }

        @Override
        public void updateDataSuccess(int successFlag) {
            if (mWeatherData == null) return;
            if (mWeatherAdapter != null) {
                mWeatherAdapter.notifyItemChanged(0);
            }
            mWeatherData.removeUpdateListener(onUpdateDataListener);
        }
    };

    private void checkUpdate() {
        // Whatever the manager reports missing under mask 12 is passed unchanged to fetchData;
        // zero means nothing is missing.
        int failFlags = mWeatherData.getMissingFlags(12);
        if (failFlags != 0) {
            // The refresh spinner starts, and the fetch is still attempted when the device is
            // offline, with a toast as the only extra feedback.
            mRefreshLayout.autoRefresh();
            if (!AqiColorMapper.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), getString(R.string.network_connection_error), Toast.LENGTH_SHORT).show();
            }
            mWeatherData.addUpdateListener(this);
            mWeatherData.fetchData(failFlags);
            mRecyclerView.scrollTo(0, 0);
        } else {
            // When nothing is missing, the fragment detaches, ends the refresh as successful and
            // enables the theme for this city id.
            mWeatherData.removeUpdateListener(this);
            mRefreshLayout.finishRefresh(true);
            WeatherRemoteApi.enableTheme(mWeatherData.getCityEntity().getCityId());

        }
        failFlags = mWeatherData.getMissingFlags(64);
        // Removing the listener before adding it keeps repeated checkUpdate calls from stacking a
        // second registration.
        mWeatherData.removeUpdateListener(onUpdateDataListener);
        if (failFlags != 0) {
            mWeatherData.addUpdateListener(onUpdateDataListener);
            mWeatherData.fetchData(failFlags);
        } else {
            mWeatherData.removeUpdateListener(onUpdateDataListener);
        }
    }

    private void listenBackUpEvent(RecyclerView recyclerView) {
        AnimatorSet fadeOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.scroll_hide_fab);
        AnimatorSet fadeIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.scroll_show_fab);
        fadeOut.setTarget(mBack2TopButton);
        fadeIn.setTarget(mBack2TopButton);

        // Scrolling toward the start hides the button only once the list reaches the top, and
        // scrolling toward the end shows it.
        ScrollDirectionListener directionListener = new ScrollDirectionListener() {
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
        };
        // The served button library is built on the support library, which this app cannot load,
        // so Material's button stands in and the scroll direction is reported here, as that
        // library's detector does: moving down the list is "up".
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    directionListener.onScrollUp();
                } else if (dy < 0) {
                    directionListener.onScrollDown();
                }
            }
        });
        // A tap scrolls smoothly to the top, hides the button, and after 200 ms asks for the
        // banner to be shown again.
        mBack2TopButton.setOnClickListener(view -> {
            recyclerView.smoothScrollToPosition(0);
            mBack2TopButton.setVisibility(View.GONE);
            recyclerView.postDelayed(() -> controlBannerAnimation(false), 200);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event re-evaluates the banner: it is shown at the top and hidden
                // anywhere else.
                handleRecyclerViewControlBanner(mRecyclerView);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Only the row at adapter position 6 is checked; its radar animation starts
                    // once any part of it is on screen and it is not already playing.
                    if (lastVisibleItemPosition >= 6) {
                        View view = linearLayoutManager.findViewByPosition(6);
                        if (view != null) {
                            final SVGAImageView svgaImageView = view.findViewById(R.id.iv_weather_radar);
                            if (svgaImageView != null) {
                                Rect rect = new Rect();
                                svgaImageView.getHitRect(rect);
                                if (svgaImageView.getLocalVisibleRect(rect) && !svgaImageView.isAnimating()) {
                                    svgaImageView.startAnimation();
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * The same radar check runs outside scrolling, from onStart and onResume, so a radar already
     * on screen starts playing; any exception is only printed.
     */
    private void showRadarImageAnim() {
        try {
            if (mRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= 6) {
                        View view = linearLayoutManager.findViewByPosition(6);
                        if (view != null) {
                            final SVGAImageView svgaImageView = view.findViewById(R.id.iv_weather_radar);
                            if (svgaImageView != null) {
                                Rect rect = new Rect();
                                svgaImageView.getHitRect(rect);
                                if (svgaImageView.getLocalVisibleRect(rect) && !svgaImageView.isAnimating()) {
                                    svgaImageView.startAnimation();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 控制底部banner广告的显示隐藏
     */
    private void handleRecyclerViewControlBanner(RecyclerView recyclerView) {
        // canScrollVertically(-1) is false only at the very top, so scrolling even one pixel down
        // hides the banner.
        if (!recyclerView.canScrollVertically(-1)) {
            mBack2TopButton.setVisibility(View.GONE);
            controlBannerAnimation(false);
        } else {
            controlBannerAnimation(true);
        }
    }

    /**
     * <p>控制banner广告的显示隐藏</p>
     *
     * @param isHide 是否隐藏
     */
    private void controlBannerAnimation(boolean isHide) {

        // VIP users always get a hidden banner, whichever direction is asked for.
        if (AppSettings.isVip()) {
            mBannerAdLayout.setVisibility(View.GONE);
            return;
        }
        if (mAnimatorUtils == null) {
            mAnimatorUtils = new FadeAnimator();
        }
        if (isHide) {
            // Each direction returns early when the banner already has the visibility it checks,
            // INVISIBLE for hiding and VISIBLE for showing, so repeated scroll events do not
            // restart it.
            if (mBannerAdLayout.getVisibility() == View.INVISIBLE) {
                return;
            }
            mAnimatorUtils.fadeOut(mBannerAdLayout, mBannerAdLayout.getHeight());
        }
        if (!isHide) {
            if (mBannerAdLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // The animator is reset before fading in, after any earlier fade-out.
            mAnimatorUtils.reset();
            mAnimatorUtils.fadeIn(mBannerAdLayout, 0);
        }
    }
}
