/*
 * Drives the update status of one city's weather page and decides when to fetch fresh data. On
 * resume, startUpdate checks the network and the city's pending flag count. It then refreshes the
 * layout, reports the up-to-date or hidden state, or registers updateCallback in the shared
 * WeatherUpdateUtil.callbackMap by city id and asks the city to update. The callback reacts only
 * to results carrying bit 8: it refreshes through layoutRefresher, sets the status text and
 * unregisters itself. setUpdateState maps numeric states to status text and auto-hides finished
 * states, while updateTipVisibility and updateBackground adjust the expired-data tip and the top
 * gradient.
 */
package com.fenvaro.weather.ui.parts.main;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import c8.BaseWeatherHolder;
import c8.TopWeatherHolder;

import com.fenvaro.weather.base.application.BaseApplication;

import forecast.weather.R;

import h7.WeatherUpdateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ka.CityWeather;

import n7.DensityUtil;
import n7.MemoryUtils;
import n7.ToastUtils;

import o8.ColorLayoutHelper;
import o8.ColorObserverHub;

import p7.SingleWeatherPageBinding;

import ua.HourlyWeather;

import v9.DebugFlags;

import z7.ScrollConstants;
import z7.UpdateStatusBar;

public class SingleWeatherLayoutPage implements LifecycleEventObserver {
    /**
     * Corner radius in pixels, computed once at class load from 13dp and passed for both rounded
     * values of the top gradient.
     */
    public static final float CORNER_RADIUS = DensityUtil.dp2px(13f);
    /**
     * Weak so the page does not keep the activity alive; every use must handle get() returning
     * null.
     */
    public WeakReference<MainActivity> activityRef;
    public SingleWeatherPageBinding binding;
    public UpdateStatusBar statusBar;
    public ScrollConstants layoutUpdater;
    public d8.WeatherAdapter adapter;
    public SingleWeatherLayoutRefresher layoutRefresher;
    public float pagePadding = DensityUtil.dp2px(40f);
    public GradientDrawable backgroundDrawable = null;
    /**
     * Count returned by getNeedUpdateFlags(8) at the last online startUpdate; zero or less means
     * nothing needs fetching.
     */
    public int dailyUpdateCount;
    public LinearLayoutManager layoutManager;

    public SingleWeatherLayoutPage() {
        this.layoutUpdater = new ScrollConstants();
        // The refresher holds the city and view-type list that the rest of this class reads, so it
        // is built with a back reference to this page.
        this.layoutRefresher = new SingleWeatherLayoutRefresher(this);
    }

    public final void startUpdate(CityWeather cityWeather, boolean forceUpdate) {
        Log.d("SingleWeatherLayoutPage", "start " + cityWeather);
        if (cityWeather == null) return;
        Context context = activityRef.get();
        if (context == null) return;
        // Offline: a forced update always warns, an automatic one warns only when flag 8 has
        // pending work, and either way the status text is hidden with state 4.
        if (!MemoryUtils.isNetworkAvailable(BaseApplication.instance)) {
            if (forceUpdate) {
                ToastUtils.show(context, R.string.network_connection_error);
            } else {
                if (cityWeather.getNeedUpdateFlags(8) > 0) {
                    ToastUtils.show(context, R.string.network_connection_error);
                }
            }
            setUpdateState(4);
            return;
        }
        System.currentTimeMillis();
        dailyUpdateCount = cityWeather.getNeedUpdateFlags(8);

        // Nothing pending: a forced update still redraws the layout and briefly shows the
        // up-to-date text (state 5); an automatic one just hides the status.
        if (dailyUpdateCount <= 0) {
            Log.d("SingleWeatherLayoutPage", "not need update daily data");
            if (forceUpdate) {
                layoutRefresher.refreshLayout();
            }
            if (forceUpdate) {
                setUpdateState(5);
            } else {
                setUpdateState(4);
            }
            return;
        }


        Log.d("SingleWeatherLayoutPage", "need update daily data : " + cityWeather.cityInfo.cityName + " : " + dailyUpdateCount);

        // An empty city gets no listener, so its request runs without updateCallback reporting
        // back.
        if (cityWeather.isCityEmpty()) {
            Log.d("WeatherUpdateUtil2", "addWeatherCallBackListener null");
        } else {
            Log.d("WeatherUpdateUtil2", "addWeatherCallBackListener");
            WeatherUpdateUtil.callbackMap.put(cityWeather.cityInfo.cityId, updateCallback);
        }
        cityWeather.requestUpdate(true, dailyUpdateCount);
        // State 1 shows the updating text, which stays until the callback sets 2 or 3.
        setUpdateState(1);
    }

    public final void removeUpdateCallback() {
        if (layoutRefresher != null && layoutRefresher.cityWeather != null) {
            CityWeather cityWeather = layoutRefresher.cityWeather;
            Log.d("WeatherUpdateUtil2", "removeWeatherCallBackListener");
            // Only unregister if the stored listener is still this page's callback
            if (updateCallback == WeatherUpdateUtil.callbackMap.get(cityWeather.cityInfo.cityId)) {
                WeatherUpdateUtil.callbackMap.remove(cityWeather.cityInfo.cityId);
            }
        }
    }

    /**
     * One listener instance per page; its identity is what removeUpdateCallback compares against
     * the map entry.
     */
    public final CityWeather.UpdateListener updateCallback = new CityWeather.UpdateListener() {
        @Override
        public final void onUpdateFailed(int type, boolean isTimeOut) {
            // A destroyed or collected activity means the page is gone, so the listener is dropped
            // instead of touching views.
            if (activityRef.get() == null || activityRef.get().isDestroyed()) {
                removeUpdateCallback();
                return;
            }
            // Only failures that include bit 8 end the update; other bits are just logged and the
            // listener stays registered.
            if ((type & 8) != 0) {
                Context context = activityRef.get();
                if (context != null) {
                    ToastUtils.show(context, R.string.co_update_weather_fail);
                }

                updateTipVisibility();
                setUpdateState(3);
                removeUpdateCallback();
            }
            Log.d("SingleWeatherLayoutPage", "update fail result = " + layoutRefresher.cityWeather.cityInfo.cityName + ":" + type);
        }

        @Override
        public final void onUpdateSucceeded(int result) {
            Log.d("SingleWeatherLayoutPage", "update success result = " + result);
            if (activityRef.get() == null || activityRef.get().isDestroyed()) {
                removeUpdateCallback();
                return;
            }

            // Same mask as the failure path: results without bit 8 leave the updating text and the
            // listener in place.
            if ((result & 8) != 0) {
                layoutRefresher.refreshLayout();
                updateTipVisibility();
                setUpdateState(2);
                removeUpdateCallback();
            }
        }
    };


    public final void setUpdateState(int updateState) {
        // Repeating the current state skips the text and timer work, but the tip check below still
        // runs.
        if (statusBar.state != updateState) {
            TextView textView = statusBar.textView;
            if (textView != null) {
                // States 0 and 4 have no text, so the previous text is kept; state 4 instead hides
                // the view.
                int string = 0;
                switch (updateState) {
                    case 0:
                        string = 0;
                        break;
                    case 1:
                        string = R.string.Wech_updatingData;
                        break;
                    case 2:
                        string = R.string.co_update_weather_success;
                        break;
                    case 3:
                        string = R.string.lc_updating_failed;
                        break;
                    case 5:
                        string = R.string.co_update_weather_up_to_date;
                        break;
                }
                if (string != 0) {
                    textView.setText(BaseApplication.getStringById(string));
                }
                if (updateState != 4) {
                    statusBar.textView.setVisibility(View.VISIBLE);
                } else {
                    statusBar.textView.setVisibility(View.INVISIBLE);
                }
            }
            statusBar.state = updateState;
            // Finished states (success 2, failure 3, up to date 5) hide after 1500 ms; removing
            // the pending hide first restarts that delay when states follow quickly.
            if (updateState == 5 || updateState == 3 || updateState == 2) {
                statusBar.handler.removeCallbacks(statusBar.hideRunnable);
                statusBar.handler.postDelayed(statusBar.hideRunnable, 1500);
            }
        }

        // Skipped while updating, since data is still arriving.
        if (updateState != 1) {
            updateTipVisibility();
        }
    }

    public final void updateTipVisibility() {
        CityWeather cityWeather = layoutRefresher.cityWeather;
        if (cityWeather == null) return;
        ArrayList<HourlyWeather> hourlyList = cityWeather.getHourlyWeatherList();
        // The tip shows when even the last hourly entry lies in the past, e.g. a last timeMillis
        // one hour before now means the whole hourly list is stale.
        if (!DensityUtil.isEmpty(hourlyList) && hourlyList.get(hourlyList.size() - 1).timeMillis < System.currentTimeMillis()) {
            binding.expiredTipView.setVisibility(View.VISIBLE);
        } else {
            binding.expiredTipView.setVisibility(View.GONE);
        }
    }

    public final void updateBackground() {
        // Does nothing while ColorObserverHub.currentColorType is -1; otherwise the drawable is
        // rebuilt from the current start and end colors on each call.
        if (ColorObserverHub.currentColorType != -1) {
            backgroundDrawable = (GradientDrawable) DebugFlags.createGradientDrawable(ColorLayoutHelper.getStartColor(), CORNER_RADIUS, CORNER_RADIUS, 0, 0, ColorLayoutHelper.getEndColor());
            if (binding != null && layoutManager != null && layoutManager.getChildCount() > 0) {
                View child = layoutManager.getChildAt(0);
                // The first attached child decides: when it is the top weather holder the top
                // strip gets no background, otherwise it shows the gradient.
                BaseWeatherHolder vh = (BaseWeatherHolder) binding.recyclerView.getChildViewHolder(child);
                if (vh instanceof TopWeatherHolder) {
                    binding.topBackgroundView.setBackground(null);
                } else {
                    binding.topBackgroundView.setBackground(backgroundDrawable);
                }
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Each resume runs an automatic, non-forced check for the city held by the refresher.
        if (event == Lifecycle.Event.ON_RESUME) {
            startUpdate(layoutRefresher.cityWeather, false);
        }
    }
}
