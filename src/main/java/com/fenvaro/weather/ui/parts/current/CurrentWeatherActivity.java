package com.fenvaro.weather.ui.parts.current;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.l_2;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.ui.parts.health.HealthActivity;

import forecast.weather.R;

import java.util.ArrayList;
import java.util.List;

import weatherdata.CityWeather;
import weatherdata.CityWeatherRepository;

import layouts.ToolbarBinding;

import databinding.CurrentWeatherBinding;

import viewbinding.ViewBinding;

import common.PreferenceUtils;

import util.DensityUtil;

import base.BaseActivity;

import adapter.HourlyAdapter;

import forecastdata.ForecastItem;

import theme.DebugFlags;

import recycler.RecyclerAdapter;

import click.SafeClickListener;

/**
 * Shows current conditions and the hourly list for the city whose index arrives in the "position"
 * extra.
 */
public class CurrentWeatherActivity extends BaseActivity {


    public CityWeather location;

    /**
     * The index goes into the "position" extra, which is read here and passed on to the health
     * screen.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, CurrentWeatherActivity.class);
        intent.putExtra("position", index);
        PreferenceUtils.startSafely(context, intent);
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_current, null, false);
        LinearLayout root = (LinearLayout) view;
        // Each id is set before its lookup so that the exception after the nested checks names the
        // first required view that is missing.
        int id = R.id.health_more_iv;
        if ((AppCompatImageView) l_2.v0(view, R.id.health_more_iv) != null) {
            id = R.id.iv_main_ic;
            AppCompatImageView mainIcon = (AppCompatImageView) l_2.v0(view, R.id.iv_main_ic);
            if (mainIcon != null) {
                id = R.id.layout_banner;
                if ((SmallHorizonBannerAdView) l_2.v0(view, R.id.layout_banner) != null) {
                    id = R.id.layout_health_btn;
                    LinearLayout healthButton = (LinearLayout) l_2.v0(view, R.id.layout_health_btn);
                    if (healthButton != null) {
                        id = R.id.nested_scroll_view;
                        if ((NestedScrollView) l_2.v0(view, R.id.nested_scroll_view) != null) {
                            id = R.id.rv_list;
                            RecyclerView forecastList = (RecyclerView) l_2.v0(view, R.id.rv_list);
                            if (forecastList != null) {
                                id = R.id.title_view;
                                View titleView = l_2.v0(view, R.id.title_view);
                                if (titleView != null) {
                                    // The title view is an included toolbar layout, so it gets its
                                    // own binding instead of being cast.
                                    ToolbarBinding toolbar = ToolbarBinding.bind(titleView);
                                    id = R.id.tv_main_describe;
                                    AppCompatTextView describeText = (AppCompatTextView) l_2.v0(view, R.id.tv_main_describe);
                                    if (describeText != null) {
                                        id = R.id.tv_main_temp;
                                        AppCompatTextView tempText = (AppCompatTextView) l_2.v0(view, R.id.tv_main_temp);
                                        if (tempText != null) {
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindData() {
        // Without a matching city, the screen closes at once and nothing below runs.
        location = findLocation();
        if (location == null) {
            finish();
            return;
        }
        ((MyMarqueeText) ((CurrentWeatherBinding) binding).toolbar.titleText).setText(getString(R.string.Accu_CurrentWeather) + " · " + location.city.name);

        List<ForecastItem> forecastItems = PreferenceUtils.getSubList(location.getForecasts(), 0);

        ((AppCompatImageButton) ((CurrentWeatherBinding) binding).toolbar.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                CurrentWeatherActivity.this.onBackPressed();
            }
        });

        // With no forecasts, only the title and back button are set up; the health button, header,
        // hourly list and colour are all skipped.
        if (DensityUtil.isEmpty(forecastItems)) {
            return;
        }

        ((CurrentWeatherBinding) binding).healthButton.setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                CurrentWeatherActivity activity = CurrentWeatherActivity.this;
                // Falls back to -1 when the extra is missing; that value is passed on unchanged.
                int index = activity.getIntent().getIntExtra("position", -1);
                Intent intent = new Intent(activity, HealthActivity.class);
                intent.putExtra("position", index);
                activity.startActivity(intent);
            }
        });

        // 头部天气
        ForecastItem item = forecastItems.get(0);
        // displayInfo[0] selects the header icon.
        int[] displayInfo = PreferenceUtils.getDisplayInfo(location, item, forecastItems);
        ((CurrentWeatherBinding) binding).mainIcon.setImageResource(PreferenceUtils.getIconRes(displayInfo[0]));
        ((CurrentWeatherBinding) binding).tempText.setText(PreferenceUtils.formatText(item.dateTime));
        ((CurrentWeatherBinding) binding).describeText.setText(item.description);

        // 逐小时数据
        ((CurrentWeatherBinding) binding).forecastList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        List hourlyItemsData = PreferenceUtils.toDisplayList(new ArrayList<>(item.hourlyItems));
        RecyclerAdapter adapter = new HourlyAdapter();
        adapter.items = hourlyItemsData;
        ((CurrentWeatherBinding) binding).forecastList.setAdapter(adapter);

        // 主题颜色
        View background;
        background = ((CurrentWeatherBinding) binding).forecastList;
        // Looks the city up again by its key for the theme colour. With no forecast, a default
        // colour built from -1 is used; otherwise the colour comes from the display info, with
        // info[1] > 0 used as the flag.
        CityWeather location = CityWeatherRepository.findByKey(this.location.city.key);
        List<ForecastItem> forecastItemsForColor = PreferenceUtils.getForecastList(location);
        ForecastItem item1 = forecastItemsForColor == null || forecastItemsForColor.size() == 0 ? null : forecastItemsForColor.get(0);
        if (item1 == null) {
            DebugFlags.backgroundColor = DebugFlags.getColor(-1, true);
        } else {
            int[] info = PreferenceUtils.getDisplayInfo(location, item1, forecastItemsForColor);
            DebugFlags.backgroundColor = DebugFlags.getColor(info[0], info[1] > 0);
        }
        // The colour is stored on a shared static before parsing, so other readers see the latest
        // value; parseColor throws if the string is not a valid colour.
        String mColor = DebugFlags.backgroundColor;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(mColor));
        background.setBackground(drawable);
    }
}
