/*
 * Binds one row of a city-management list to that city's CityWeatherManager, drawing the row as
 * soon as the constructor runs. The located city gets a disabled checkbox and either a
 * locating-failure state or its name and local clock, while other cities get a deletable checkbox.
 * In delete mode the checkbox replaces the weather animation, and ticking boxes edits the shared
 * mReadyDeletes list and reports its size. When daily or hourly data is missing, the holder
 * registers itself as a WeatherUpdateListener and asks the manager to fetch it. A successful
 * update makes the adapter redraw this row; an error only unsubscribes.
 */
package com.fenvaro.weather.ui.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.CitiesManageAdapter;
import com.fenvaro.weather.util.UITools;

import app.weather.city.CityWeatherManager;

import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import app.weather.model.AnimationOptions;

import java.util.List;

public class ManageHolder implements CityWeatherManager.WeatherUpdateListener {
    private CitiesManageAdapter mAdapter;
    private BaseViewHolder mHelper;
    private CityWeatherManager mWeatherData;
    /**
     * Shared with the caller and edited in place by the checkbox listener, so every row works on
     * the same pending-deletion list.
     */
    private List<CityEntity> mReadyDeletes;
    private CitiesManageAdapter.IOnCitySelectListener mListener;
    /**
     * Fixed for this binding: it chooses between checkbox and animation, and between toggling and
     * selecting when the row is clicked.
     */
    private boolean isDeleteState;
    private LottieAnimationImageView mLottieAnimationView;

    public ManageHolder(CitiesManageAdapter mAdapter, BaseViewHolder mHelper, CityWeatherManager mWeatherData, List<CityEntity> mReadyDeletes, CitiesManageAdapter.IOnCitySelectListener mListener, boolean isDeleteState) {
        this.mAdapter = mAdapter;
        this.mHelper = mHelper;
        this.mWeatherData = mWeatherData;
        this.mReadyDeletes = mReadyDeletes;
        this.mListener = mListener;
        this.isDeleteState = isDeleteState;
        setViewData();
    }

    /**
     * Runs once per holder from the constructor. It configures the checkbox, city label and clock
     * first, then the temperatures, and sets the mode-dependent visibility last.
     */
    private void setViewData() {
        mLottieAnimationView = mHelper.getView(R.id.item_icon);
        AppCompatImageView mIconSelected = mHelper.getView(R.id.iv_position);
        TextView mTvCity = mHelper.getView(R.id.tv_city);
        TextClock mTvTime = mHelper.getView(R.id.tv_date_week_time);
        AppCompatCheckBox mItemCheckBox = mHelper.getView(R.id.item_check_box);
        // The old listener is detached before the reset to unchecked so the reset cannot remove
        // the city from mReadyDeletes or send a spurious onReadyRemove count.
        mItemCheckBox.setOnCheckedChangeListener(null);
        mItemCheckBox.setChecked(false);
        final CityEntity cityEntity = mWeatherData.getCityEntity();
        // The located city can never be queued for deletion, so its checkbox is disabled and drawn
        // with the unselected shape.
        if (cityEntity.isLocatedCity()) {
            mItemCheckBox.setEnabled(false);
            mItemCheckBox.setDuplicateParentStateEnabled(false);
            mItemCheckBox.setButtonDrawable(R.drawable.shape_unselect_checkbox);
            // An empty city key means locating failed. The row then shows only the red failure
            // text and the failure marker, and the clock and temperature views are hidden.
            if (TextUtils.isEmpty(cityEntity.getCityKey())) {
                mTvTime.setVisibility(View.GONE);
                mTvCity.setText(R.string.co_locating_failure);
                mTvCity.setTextColor(Color.RED);
                mHelper.getView(R.id.item_icon).setVisibility(View.GONE);
                mHelper.getView(R.id.view_all_tamp).setVisibility(View.GONE);
                mHelper.getView(R.id.iv_position_failed).setVisibility(View.VISIBLE);
            } else {
                mTvCity.setTextColor(mTvCity.getResources().getColor(R.color.text_title_color));
                mTvTime.setVisibility(View.VISIBLE);
                mHelper.getView(R.id.item_icon).setVisibility(View.VISIBLE);
                mIconSelected.setVisibility(View.VISIBLE);
                mHelper.getView(R.id.view_all_tamp).setVisibility(View.VISIBLE);
                mHelper.getView(R.id.iv_position_failed).setVisibility(View.GONE);
                mTvCity.setText(cityEntity.getCityDisplayName() + ", " + cityEntity.getAdminDisplayName() + " (" + cityEntity.getCountryDisplayName() + ")");
                // Both TextClock patterns are set from the app setting, so the clock ignores the
                // system 12/24-hour mode. With 24-hour on it shows "HH:mm" such as 15:30,
                // otherwise "h:mm a" such as 3:30 PM.
                mTvTime.setFormat12Hour(AppSettings.is24HourFormat() ? "MM/dd, EEEE, HH:mm" : "MM/dd, EEEE, h:mm a");
                mTvTime.setFormat24Hour(!AppSettings.is24HourFormat() ? "MM/dd, EEEE, h:mm a" : "MM/dd, EEEE, HH:mm");
                // The clock runs in the city's own time zone, not the device's.
                mTvTime.setTimeZone(cityEntity.getTimeZone().getID());
            }
            mTvCity.setTextSize(14f);
        } else {
            mItemCheckBox.setEnabled(true);
            mItemCheckBox.setDuplicateParentStateEnabled(true);
            mItemCheckBox.setButtonDrawable(R.drawable.selector_delete_checkbox);
            mHelper.getView(R.id.iv_position_failed).setVisibility(View.GONE);
            mTvCity.setTextColor(mTvCity.getResources().getColor(R.color.text_title_color));
            mTvCity.setTextSize(13f);
            mTvTime.setVisibility(View.VISIBLE);
            mHelper.getView(R.id.item_icon).setVisibility(View.VISIBLE);
            mIconSelected.setVisibility(View.INVISIBLE);
            mHelper.getView(R.id.view_all_tamp).setVisibility(View.VISIBLE);
            mTvCity.setText(cityEntity.getCityDisplayName() + ", " + cityEntity.getAdminDisplayName() + " (" + cityEntity.getCountryDisplayName() + ")");
            mTvTime.setFormat12Hour(AppSettings.is24HourFormat() ? "MM/dd, EEEE, HH:mm" : "MM/dd, EEEE, h:mm a");
            mTvTime.setFormat24Hour(!AppSettings.is24HourFormat() ? "MM/dd, EEEE, h:mm a" : "MM/dd, EEEE, HH:mm");
            mTvTime.setTimeZone(cityEntity.getTimeZone().getID());

            // Only non-located cities fetch missing data here. This subscription is dropped again
            // at the start of doPullDailyDataToUI and re-added there if data is still missing.
            int missedFlags = mWeatherData.getMissingFlags(12);
            if (missedFlags != 0) {
                mWeatherData.addUpdateListener(this);
                mWeatherData.fetchData(missedFlags);
            } else {
                mWeatherData.removeUpdateListener(this);
            }
            // Kept free of duplicates by the contains check. The new count goes to the listener
            // after every change, including unchecking a city that was never added.
            mItemCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!mReadyDeletes.contains(cityEntity)
                            && !cityEntity.isLocatedCity()) {
                        mReadyDeletes.add(cityEntity);
                    }
                } else {
                    mReadyDeletes.remove(cityEntity);
                }
                mListener.onReadyRemove(mReadyDeletes.size());
            });
        }
        // In delete mode a click on a deletable row toggles the checkbox, which runs the listener
        // above. Outside delete mode the click reports the adapter position and the city.
        mHelper.itemView.setOnClickListener(view -> {
            if (isDeleteState) {
                if (!cityEntity.isLocatedCity())
                    mItemCheckBox.setChecked(!mItemCheckBox.isChecked());
            } else {
                mListener.onSelect(mHelper.getAdapterPosition(), cityEntity);
            }
        });

        doPullDailyDataToUI();
        if (isDeleteState) {
            mItemCheckBox.setVisibility(View.VISIBLE);
            mLottieAnimationView.setVisibility(View.GONE);
        } else {
            mItemCheckBox.setVisibility(View.GONE);
            mLottieAnimationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is removed first so a redraw does not leave a stale subscription. It is only
     * re-added below when daily or hourly data is still missing.
     */
    private void doPullDailyDataToUI() {
        mWeatherData.removeUpdateListener(this);

        // Only the first entry of today's filtered daily list is used for the max and min
        // temperatures.
        List<DailyWeatherEntity> dailyWeatherEntities = WeatherUtils.filterTodayDaily(mWeatherData.getDailyWeatherList());
        if (!CollectionUtils.isEmpty(dailyWeatherEntities)) {
            DailyWeatherEntity dailyWeather = dailyWeatherEntities.get(0);
            if (dailyWeather != null) {
                String maxTemp = WeatherUtils.formatTemperature(dailyWeather.getMaxTemperatureC());
                String minTemp = WeatherUtils.formatTemperature(dailyWeather.getMinTemperatureC());
                mHelper.setText(R.id.tv_tamp_max, maxTemp);
                mHelper.setText(R.id.tv_tamp_min, minTemp);
                mHelper.getView(R.id.tv_tamp_max).setVisibility(View.VISIBLE);
                mHelper.getView(R.id.tv_tamp_min).setVisibility(View.VISIBLE);
                mHelper.getView(R.id.tv_divi).setVisibility(View.VISIBLE);
            } else {
                mHelper.getView(R.id.tv_divi).setVisibility(View.GONE);
                mHelper.getView(R.id.tv_tamp_max).setVisibility(View.GONE);
                mHelper.getView(R.id.tv_tamp_min).setVisibility(View.GONE);
            }

            // This hourly step is nested inside the non-empty daily check, so with no daily data
            // the row shows neither the animation nor the current temperature.
            List<HourlyWeatherEntity> hourlyWeatherEntities = WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList());
            if (!CollectionUtils.isEmpty(hourlyWeatherEntities)) {
                HourlyWeatherEntity hourlyWeather = hourlyWeatherEntities.get(0);
                if (hourlyWeather != null) {
                    AnimationOptions weatherJson = UITools.getWeatherJsonIcon(hourlyWeather.getWeatherIcon(), hourlyWeather.isDaylight());
                    WeatherUtils.startAnimationWithState(mLottieAnimationView, weatherJson, true, false);
                    mHelper.setText(R.id.tv_current_tamp, WeatherUtils.formatTemperature(hourlyWeather.getTemperatureC()));
                    mHelper.getView(R.id.tv_current_tamp).setVisibility(View.VISIBLE);
                    mHelper.getView(R.id.item_progress).setVisibility(View.GONE);
                } else if (dailyWeather != null) {
                    AnimationOptions weatherJson = UITools.getWeatherJsonIcon(dailyWeather.getDaytimeIcon(), true);
                    WeatherUtils.startAnimationWithState(mLottieAnimationView, weatherJson, true, false);
                    mHelper.getView(R.id.tv_current_tamp).setVisibility(View.GONE);
                    mHelper.getView(R.id.item_progress).setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("doPullDailyDataToUI: ", " -- " + mWeatherData.getCityEntity().getCityDisplayName());
                // An empty upcoming-hourly list triggers a fetch of whatever the manager reports
                // as missing.
                int missedFlags = mWeatherData.getMissingFlags(12);
                if (missedFlags != 0) {
                    mWeatherData.addUpdateListener(this);
                    mWeatherData.fetchData(missedFlags);
                }
            }
        }
        // A final check ensures that any row still lacking data stays subscribed, even when the
        // daily list was empty and the branches above were skipped.
        if (mWeatherData.getMissingFlags(12) != 0) {
            mWeatherData.addUpdateListener(this);
        }
    }

    @Override
    public void updateDataError(int type) {
        mWeatherData.removeUpdateListener(this);
    }

    @Override
    public void updateDataSuccess(int type) {
        // Both fields are set by the constructor, so the adapter normally rebinds this position.
        // The direct redraw runs only when either was passed as null.
        if (mAdapter != null && mHelper != null) {
            mAdapter.notifyItemChanged(mHelper.getAdapterPosition());
        } else {
            doPullDailyDataToUI();
        }
    }
}
