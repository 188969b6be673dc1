/*
 * Renders the draggable city-management list from CityWeatherManager items. Each row shows the
 * city name, a clock in the city's time zone, today's high and low, and the current hour's
 * animated icon and temperature. A row whose city lacks data triggers a fetch and registers the
 * adapter as an update listener, and a successful fetch redraws the whole list. In delete mode
 * each non-located city gets a checkbox that adds or removes its entity in mReadyDeletes and
 * reports the count, and a bell icon picks the notification city. setDeleteState must run before
 * any checkbox is ticked, since it creates mReadyDeletes.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.weather.R;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.util.UITools;

import app.weather.city.CityWeatherManager;

import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;

import app.weather.widget.WeatherRemoteApi;

import java.util.ArrayList;
import java.util.List;

public class CitiesManageAdapter extends BaseItemDraggableAdapter<CityWeatherManager, BaseViewHolder> implements CityWeatherManager.WeatherUpdateListener {
    /**
     * Changed only through setDeleteState, which also redraws every row.
     */
    private boolean isDeleteState = false;
    private final IOnCitySelectListener mListener;
    /**
     * Holds the entities chosen for removal. It is null until setDeleteState is first called and
     * is cleared on every mode change; the located city is never added.
     */
    private List<CityEntity> mReadyDeletes;

    public CitiesManageAdapter(int layoutResId, List<CityWeatherManager> data, IOnCitySelectListener listener) {
        super(layoutResId, data);
        this.mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, CityWeatherManager item) {

        LottieAnimationImageView itemIcon = helper.getView(R.id.item_icon);
        AppCompatImageView ivPosition = helper.getView(R.id.iv_position);
        TextView tvCity = helper.getView(R.id.tv_city);
        TextClock tvDate = helper.getView(R.id.tv_date_week_time);
        AppCompatCheckBox checkBox = helper.getView(R.id.item_check_box);
        // The checked-change listener left from a recycled row is dropped before the box is reset,
        // so setChecked(false) cannot fire it and remove or report a different city.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        CityEntity currentCityEntity = item.getCityEntity();
        // The located city can never be ticked: its checkbox is disabled and uses the unselected
        // drawable.
        if (currentCityEntity.isLocatedCity()) {
            checkBox.setEnabled(false);
            checkBox.setDuplicateParentStateEnabled(false);
            checkBox.setButtonDrawable(R.drawable.shape_unselect_checkbox);
            // An empty city key means locating failed, so the row shows a red failure label
            // instead of the clock and temperatures.
            if (TextUtils.isEmpty(currentCityEntity.getCityKey())) {
                tvDate.setVisibility(View.GONE);
                tvCity.setText(R.string.co_locating_failure);
                tvCity.setTextColor(Color.RED);
                helper.getView(R.id.item_icon).setVisibility(View.GONE);
                helper.getView(R.id.view_all_tamp).setVisibility(View.GONE);
                helper.getView(R.id.iv_position_failed).setVisibility(View.VISIBLE);
            } else {
                tvCity.setTextColor(Color.WHITE);
                tvDate.setVisibility(View.VISIBLE);
                helper.getView(R.id.item_icon).setVisibility(View.VISIBLE);
                ivPosition.setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_position_failed).setVisibility(View.GONE);
                helper.getView(R.id.view_all_tamp).setVisibility(View.VISIBLE);
                // Both TextClock formats get the same pattern, picked by the app setting, so the
                // clock follows the app's choice whatever the system uses: HH:mm for 24-hour,
                // otherwise h:mm a.
                tvDate.setFormat12Hour(AppSettings.is24HourFormat() ? "MM/dd, EEEE, HH:mm" : "MM/dd, EEEE, h:mm a");
                tvDate.setFormat24Hour(!AppSettings.is24HourFormat() ? "MM/dd, EEEE, h:mm a" : "MM/dd, EEEE, HH:mm");
                tvDate.setTimeZone(currentCityEntity.getTimeZone().getID());
                tvCity.setText(currentCityEntity.getCityDisplayName() + ", " + currentCityEntity.getAdminDisplayName() + " (" + currentCityEntity.getCountryDisplayName() + ")");
            }
            tvCity.setTextSize(14);
        } else {
            checkBox.setEnabled(true);
            checkBox.setDuplicateParentStateEnabled(true);
            checkBox.setButtonDrawable(R.drawable.selector_delete_checkbox);
            helper.getView(R.id.iv_position_failed).setVisibility(View.GONE);
            helper.getView(R.id.view_all_tamp).setVisibility(View.VISIBLE);
            tvCity.setTextColor(Color.WHITE);
            tvCity.setTextSize(13);
            tvDate.setVisibility(View.VISIBLE);
            helper.getView(R.id.item_icon).setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the space of the location pin in the layout.
            ivPosition.setVisibility(View.INVISIBLE);
            tvCity.setText(currentCityEntity.getCityDisplayName() + ", " + currentCityEntity.getAdminDisplayName() + " (" + currentCityEntity.getCountryDisplayName() + ")");

            tvDate.setFormat12Hour(AppSettings.is24HourFormat() ? "MM/dd, EEEE, HH:mm" : "MM/dd, EEEE, h:mm a");
            tvDate.setFormat24Hour(!AppSettings.is24HourFormat() ? "MM/dd, EEEE, h:mm a" : "MM/dd, EEEE, HH:mm");
            tvDate.setTimeZone(currentCityEntity.getTimeZone().getID());

            // non-zero when some of the requested data still has to be fetched
            int missingFlags = item.getMissingFlags(12);
            // Requests only what is missing and listens for the result. With nothing missing, the
            // city's theme is enabled and the adapter stops listening to that item.
            if (missingFlags != 0) {
                item.addUpdateListener(this);
                item.fetchData(missingFlags);
            } else {
                WeatherRemoteApi.enableTheme(currentCityEntity.getCityId());
                item.removeUpdateListener(this);
            }
            // This listener is set after the setChecked(false) reset, so the reset does not reach
            // it, and mReadyDeletes must already exist. Duplicates are refused, unticking removes
            // the entity, and every change reports the new count.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!mReadyDeletes.contains(currentCityEntity) && !currentCityEntity.isLocatedCity())
                        mReadyDeletes.add(currentCityEntity);
                } else {
                    mReadyDeletes.remove(currentCityEntity);
                }
                mListener.onReadyRemove(mReadyDeletes.size());
            });
        }

        List<DailyWeatherEntity> dailyWeatherEntityList = WeatherUtils.filterTodayDaily(item.getDailyWeatherList());
        // Temperatures and the icon are drawn only when today's daily list is non-empty. With an
        // empty list the hourly block is skipped too, and the row's views keep what they last
        // showed.
        if (!CollectionUtils.isEmpty(dailyWeatherEntityList)) {
            DailyWeatherEntity dailyWeatherEntity = dailyWeatherEntityList.get(0);
            if (dailyWeatherEntity != null) {
                String maxTemp = WeatherUtils.formatTemperature(dailyWeatherEntity.getMaxTemperatureC());
                String minTemp = WeatherUtils.formatTemperature(dailyWeatherEntity.getMinTemperatureC());
                helper.setText(R.id.tv_tamp_max, maxTemp);
                helper.setText(R.id.tv_tamp_min, minTemp);
                helper.getView(R.id.tv_tamp_max).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_tamp_min).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_divi).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_divi).setVisibility(View.GONE);
                helper.getView(R.id.tv_tamp_max).setVisibility(View.GONE);
                helper.getView(R.id.tv_tamp_min).setVisibility(View.GONE);
            }
            List<HourlyWeatherEntity> hourlyWeatherEntityList = WeatherUtils.filterUpcomingHourly(item.getHourlyWeatherList());
            if (!CollectionUtils.isEmpty(hourlyWeatherEntityList)) {
                HourlyWeatherEntity hourlyWeatherEntity = hourlyWeatherEntityList.get(0);
                if (hourlyWeatherEntity != null) {
                    // The first upcoming hour drives the animated icon and the current
                    // temperature, and having it hides the progress spinner.
                    WeatherUtils.startAnimationWithState(itemIcon, UITools.getWeatherJsonIcon(hourlyWeatherEntity.getWeatherIcon(), hourlyWeatherEntity.isDaylight()), true, false);
                    helper.setText(R.id.tv_current_tamp, WeatherUtils.formatTemperature(hourlyWeatherEntity.getTemperatureC()));
                    helper.getView(R.id.tv_current_tamp).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_progress).setVisibility(View.GONE);
                } else {
                    // With no first hour, today's daytime icon is shown instead, the current
                    // temperature is hidden and the spinner appears.
                    if (dailyWeatherEntity != null) {
                        WeatherUtils.startAnimationWithState(itemIcon, UITools.getWeatherJsonIcon(dailyWeatherEntity.getDaytimeIcon(), true), true, false);
                        helper.getView(R.id.tv_current_tamp).setVisibility(View.GONE);
                        helper.getView(R.id.item_progress).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        helper.itemView.setOnClickListener(v -> {
            // In delete mode a tap toggles the checkbox, which runs its checked-change listener,
            // and the located city ignores the tap. Otherwise the row's current adapter position
            // and entity go to onSelect.
            if (isDeleteState) {
                if (!currentCityEntity.isLocatedCity()) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            } else {
                mListener.onSelect(helper.getAdapterPosition(), currentCityEntity);
            }
        });

        AppCompatImageView ivNotice = helper.getView(R.id.iv_notice);
        // The filled bell marks the city chosen for the weather notification.
        if (AppSettings.getNotifyCityId() == currentCityEntity.getCityId()) {
            ivNotice.setImageResource(R.mipmap.btn_city_notice);
        } else {
            ivNotice.setImageResource(R.mipmap.btn_city_notice_off);
        }
        ivNotice.setOnClickListener(v -> {
            // Tapping the current notification city does nothing. Any other city becomes the
            // notification city, every row redraws to move the filled bell, and OverallObserver
            // spreads the change.
            if (AppSettings.getNotifyCityId() == currentCityEntity.getCityId()) {
                return;
            }
            AppSettings.setNotifyCityId(currentCityEntity.getCityId());
            notifyDataSetChanged();
            OverallObserver.spreadNotificationChange();
        });

        // This check runs for every row, the located city included. A pending fetch shows the
        // spinner except in delete mode, where the block below hides it.
        int missingFlags = item.getMissingFlags(12);
        if (missingFlags != 0) {
            item.addUpdateListener(this);
            item.fetchData(missingFlags);
            if (!isDeleteState) {
                helper.getView(R.id.item_progress).setVisibility(View.VISIBLE);
            }
        } else {
            item.removeUpdateListener(this);
            helper.getView(R.id.item_progress).setVisibility(View.GONE);
        }

        // Delete mode swaps the weather icon for the checkbox and shows the bell, so the bell can
        // be reached only in this mode.
        if (isDeleteState) {
            checkBox.setVisibility(View.VISIBLE);
            itemIcon.setVisibility(View.GONE);
            ivNotice.setVisibility(View.VISIBLE);
            helper.getView(R.id.item_progress).setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            itemIcon.setVisibility(View.VISIBLE);
            ivNotice.setVisibility(View.GONE);
        }
    }

    public void removeItem(CityEntity mCityEntity) {
        // Matches by city id rather than by entity identity and removes only the first match; the
        // break also stops the loop from walking indices that remove has shifted.
        for (int i = 0; i < getData().size(); i++) {
            CityWeatherManager cityWeatherManager = getItem(i);
            if (cityWeatherManager != null) {
                CityEntity cityEntity = cityWeatherManager.getCityEntity();
                if (cityEntity != null && mCityEntity.getCityId() == cityEntity.getCityId()) {
                    remove(i);
                    break;
                }
            }
        }
    }

    /**
     * A failed fetch changes nothing, so a spinner shown for that row stays until the row is bound
     * again.
     */
    @Override
    public void updateDataError(int code) {
    }

    @Override
    public void updateDataSuccess(int code) {
        // A successful fetch for any city redraws every row, which runs the missing-data checks
        // again.
        notifyDataSetChanged();
    }

    public boolean isDeleteState() {
        return isDeleteState;
    }

    public void setDeleteState(boolean isDeleteState) {
        // Entering or leaving delete mode always starts with an empty selection.
        if (mReadyDeletes == null) {
            mReadyDeletes = new ArrayList<>();
        } else {
            mReadyDeletes.clear();
        }
        this.isDeleteState = isDeleteState;
        notifyDataSetChanged();
    }

    public List<CityEntity> getReadyDeletes() {
        // Returns the live list rather than a copy, so later ticks change what the caller holds;
        // it is null before the first setDeleteState.
        return mReadyDeletes;
    }

    /**
     * Callback to the host screen: onSelect for a tap outside delete mode, and onReadyRemove with
     * the selection size after each tick or untick.
     */
    public interface IOnCitySelectListener {
        void onSelect(int position, CityEntity cityEntity);

        void onReadyRemove(int readyDeleteCount);
    }
}
