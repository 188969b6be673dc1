/*
 * Lets the user switch the weather data source for the city found through
 * Weather8Application.cachedMode. createBinding requires the source layout, the status bar view
 * and the title bar. initViews finishes when that city is missing. Otherwise it titles the screen
 * with the city name, sets the back handling and registers a change listener that can reset stored
 * weather data before refreshing. It then styles the source layout and its three source items, and
 * calls setupDataSource with the city id last.
 */
package com.fenvaro.weather.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import baseui.BaseActivity;

import bindings.ActivityBinding;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.StatusBarAdapterHeightView;
import com.fenvaro.common.component.widgets.datasource.DataSourceWithWeatherInfoLayout;
import com.fenvaro.weather.Weather8Application;

import datasourceitem.SourceItemBinding;

import forecast.weather.R;

import layouts.DataSourceChangeBinding;

import listeners.BackClickListener;

import prefs.PreferenceUtils;

import titlebar.TitleBarBinding;

import util.DensityUtil;

import weatherdata.CityWeather;
import weatherdata.CityWeatherRepository;

public class DataSourceChangeActivity extends BaseActivity {

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_datasource_change, null, false);
        int id = R.id.datasource_change_layout;
        DataSourceWithWeatherInfoLayout layout = ViewBindings.findChildViewById(view,
                R.id.datasource_change_layout);
        if (layout != null) {
            id = R.id.status_bar_view;
            // The status bar view is only checked for presence; the binding keeps the source
            // layout and the title bar.
            if (ViewBindings.findChildViewById(view, R.id.status_bar_view) != null) {
                id = R.id.title_bar;
                View titleView = ViewBindings.findChildViewById(view, R.id.title_bar);
                if (titleView != null) {
                    TitleBarBinding titleBar = TitleBarBinding.bind(titleView);
                    return new DataSourceChangeBinding((ConstraintLayout) view, layout, titleBar);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        // The city comes from a cachedMode lookup, not from getCityWeather as on the other detail
        // screens.
        CityWeather cityWeather = CityWeatherRepository.findCityWeather(Weather8Application.cachedMode);
        if (cityWeather == null) {
            finish();
            return;
        }
        ((MyMarqueeText) ((DataSourceChangeBinding) binding).titleBar.titleText).setText(cityWeather.city.cityName);
        ((AppCompatImageButton) ((DataSourceChangeBinding) binding).titleBar.backButton).setOnClickListener(new BackClickListener(this, 6));
        ((DataSourceChangeBinding) binding).dataSourceLayout.setIOnDataSourceChangeListener(withCache -> {
            // When withCache is true, stored weather data is reset through PreferenceUtils first;
            // refreshData runs in both cases.
            if (withCache) {
                PreferenceUtils.resetWeatherData();
            }
            refreshData();
        });
        // 10 dp converted to pixels, handed with the city to the DataSourceLoadTask registered
        // below.
        float radius = DensityUtil.dpToPx(10.0F);
        ((DataSourceChangeBinding) binding).dataSourceLayout.setIOnLoadDataListener(new DataSourceLoadTask(radius, cityWeather));
        DataSourceWithWeatherInfoLayout layout = ((DataSourceChangeBinding) binding).dataSourceLayout;
        layout.currentStyle = layout.defaultStyle;
        layout.checkedColorRes = R.color.app_main_color;
        // Checked and unchecked items share app_main_color, so only the icons below tell the two
        // states apart.
        layout.uncheckedColorRes = R.color.app_main_color;
        layout.checkedIconRes = R.drawable.ic_baseline_check_circle_24;
        layout.uncheckedIconRes = R.drawable.ic_baseline_unchecked_circle_24;
        ((TextView) layout.binding.tagText).setBackgroundResource(R.drawable.shape_rect_orange_r20);
        ((Button) layout.binding.confirmButton).setBackgroundResource(R.drawable.shape_rect_orange_r6);
        int color = layout.getResources().getColor(R.color.app_main_color);
        ((TextView) layout.binding.highlightText).setTextColor(color);
        // All three source items get the same item style before setupDataSource runs.
        layout.applyItemStyle((SourceItemBinding) layout.binding.firstSourceItem);
        layout.applyItemStyle((SourceItemBinding) layout.binding.secondSourceItem);
        layout.applyItemStyle((SourceItemBinding) layout.binding.thirdSourceItem);
        ((DataSourceChangeBinding) binding).dataSourceLayout.setupDataSource(cityWeather.city.cityId);
    }

    /**
     * Left empty; on this screen refreshing is driven by the change listener set in initViews.
     */
    @Override
    public final void onDataUpdated() {

    }
}
