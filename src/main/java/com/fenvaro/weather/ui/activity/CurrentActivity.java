/*
 * A screen of current conditions and the coming hours for one city. createBinding inflates the
 * layout and checks every required view, failing with the id of the first one missing. initData
 * then gets the city, titles the toolbar and wires the back button. When upcoming hourly data
 * exists, it fills the header from the first upcoming hour, lists up to 24 hours and colours the
 * list. The index passed to start travels in the position extra and is handed on to
 * HealthActivity.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.adapter.HourlyListAdapter;
import com.fenvaro.weather.ui.parts.health.HealthActivity;

import forecast.weather.R;

import java.util.List;

import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;

import layouts.ToolbarBinding;

import databinding.CurrentWeatherBinding;

import base.BaseActivity;

import com.fenvaro.weather.util.UITools;

import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import click.SafeClickListener;

/**
 * Shows current conditions and the hourly list for the city whose index arrives in the "position"
 * extra, or for the selected city.
 */
public class CurrentActivity extends BaseActivity<CurrentWeatherBinding> {


    /**
     * Set in initData and null until then; the screen closes when no city is found.
     */
    public CityWeatherManager location;

    /**
     * No position extra is set here, so the health screen later receives -1;
     * FLAG_ACTIVITY_NEW_TASK allows a context that is not an activity.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CurrentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The index goes into the "position" extra, which is read here and passed on to the health
     * screen.
     */
    public static void start(Context context, int index) {
        // No FLAG_ACTIVITY_NEW_TASK is set here, so callers should pass an activity context.
        Intent intent = new Intent(context, CurrentActivity.class);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    @Override
    public final CurrentWeatherBinding createBinding() {
        // Inflated without a parent; the binding holds this detached root.
        View view = getLayoutInflater().inflate(R.layout.activity_current, null, false);
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout root = (LinearLayout) view;
        // Each id is set before its lookup so that the exception after the nested checks names the
        // first required view that is missing.
        int id = R.id.health_more_iv;
        // This view only has to exist; the binding does not keep it.
        if (ViewBindings.findChildViewById(view, R.id.health_more_iv) != null) {
            id = R.id.iv_main_ic;
            AppCompatImageView mainIcon = ViewBindings.findChildViewById(view, R.id.iv_main_ic);
            if (mainIcon != null) {
                id = R.id.layout_banner;
                // layout_banner here and nested_scroll_view below are also only checked for
                // presence and are not kept.
                if (ViewBindings.findChildViewById(view, R.id.layout_banner) != null) {
                    id = R.id.layout_health_btn;
                    LinearLayout healthButton = ViewBindings.findChildViewById(view, R.id.layout_health_btn);
                    if (healthButton != null) {
                        id = R.id.nested_scroll_view;
                        if (ViewBindings.findChildViewById(view, R.id.nested_scroll_view) != null) {
                            id = R.id.rv_list;
                            RecyclerView forecastList = ViewBindings.findChildViewById(view, R.id.rv_list);
                            if (forecastList != null) {
                                id = R.id.title_view;
                                View titleView = ViewBindings.findChildViewById(view, R.id.title_view);
                                if (titleView != null) {
                                    // The title view is an included toolbar layout, so it gets its
                                    // own binding instead of being cast.
                                    ToolbarBinding toolbar = ToolbarBinding.bind(titleView);
                                    id = R.id.tv_main_describe;
                                    AppCompatTextView describeText = ViewBindings.findChildViewById(view, R.id.tv_main_describe);
                                    if (describeText != null) {
                                        id = R.id.tv_main_temp;
                                        AppCompatTextView tempText = ViewBindings.findChildViewById(view, R.id.tv_main_temp);
                                        if (tempText != null) {
                                            // Only this path returns; a missing view falls through
                                            // to the exception with the last id that was set.
                                            return new CurrentWeatherBinding(root, mainIcon, healthButton, forecastList,
                                                    toolbar, describeText, tempText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if rv_list is missing, id was last set to rv_list, so the message names that
        // entry.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // Without a matching city, the screen closes at once and nothing below runs.
        location = getCityWeather();
        if (location == null) {
            finish();
            return;
        }
        ((CurrentWeatherBinding) binding).toolbar.titleText.setText(getString(R.string.Accu_CurrentWeather) + " · " + location.getCityEntity().getCityDisplayName());

        // Only the hours that WeatherUtils keeps as upcoming feed the header and the list.
        List<HourlyWeatherEntity> forecastItems = WeatherUtils.filterUpcomingHourly(location.getHourlyWeatherList());

        ((AppCompatImageButton) ((CurrentWeatherBinding) binding).toolbar.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                // The back button is wired before the empty check, so it works even when no hourly
                // data is shown.
                CurrentActivity.this.onBackPressed();
            }
        });

        // With no forecasts, only the title and back button are set up; the health button, header,
        // hourly list and colour are all skipped.
        if (CollectionUtils.isEmpty(forecastItems)) {
            return;
        }

        ((CurrentWeatherBinding) binding).healthButton.setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                CurrentActivity activity = CurrentActivity.this;
                // Falls back to -1 when the extra is missing; that value is passed on unchanged.
                int index = activity.getIntent().getIntExtra("position", -1);
                Intent intent = new Intent(activity, HealthActivity.class);
                // The index is passed on under the same position key.
                intent.putExtra("position", index);
                activity.startActivity(intent);
            }
        });

        // 头部天气
        // The hour in progress stands for the current conditions, as on the main screen's card.
        HourlyWeatherEntity item = forecastItems.get(0);
        ((CurrentWeatherBinding) binding).mainIcon.setImageResource(UITools.getWeatherJsonIcon(item.getWeatherIcon(), item.isDaylight()).imageResId);
        ((CurrentWeatherBinding) binding).tempText.setText(WeatherUtils.formatTemperature(item.getTemperatureC()));
        ((CurrentWeatherBinding) binding).describeText.setText(item.getIconPhraseLocalized());

        // 逐小时数据
        ((CurrentWeatherBinding) binding).forecastList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The next 24 hours, from the hour in progress.
        List<HourlyWeatherEntity> hourlyItemsData = forecastItems.subList(0, Math.min(24, forecastItems.size()));
        // hourlyItemsData is a view of forecastItems, not a copy. Example: 30 upcoming hours keep
        // items 0 to 23, and 10 keep all 10.
        HourlyListAdapter adapter = new HourlyListAdapter(this);
        ((CurrentWeatherBinding) binding).forecastList.setAdapter(adapter);
        // The city entity is passed along with the rows, after the adapter is attached to the
        // list.
        adapter.setData(hourlyItemsData, location.getCityEntity());

        // 主题颜色
        View background;
        // The list view itself takes the background, chosen from the same first hour's icon code
        // and daylight flag that the header uses.
        background = ((CurrentWeatherBinding) binding).forecastList;
        // The colour of the hour's sky, by day or night.
        background.setBackgroundResource(WeatherUtils.getWeatherIcon(item.getWeatherIcon(), item.isDaylight()));
    }
}
