/*
 * Shows the weather-alert page for one city inside a map-backed layout. createBinding inflates the
 * layout and checks four required views in order, throwing with the resource name of the first one
 * missing. initViews takes the city from getCityWeather and closes the screen when there is none.
 * Otherwise it sets the title, then attaches, styles and loads the shared alertPage helper on the
 * layout before binding the map view. A map bind failure is reported and the page stays open.
 * launch starts the screen with a position extra.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import baseui.BaseActivity;

import bindings.ActivityBinding;

import clicks.SafeClickListener;

import com.fenvaro.common.component.uihelper.alert.CpAlertEarthPageLayout;
import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.StatusBarAdapterHeightView;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;

import forecast.weather.R;

import layouts.AlertListBinding;

import pagehelper.PageHelper;

import pages.EarthPageHelper;

import prefs.PreferenceUtils;

import res.ViewIds;

import titlebar.TitleBarBinding;

import util.ErrorReporter;

import weatherdata.CityWeather;

public class AlertListActivity extends BaseActivity {


    /**
     * Only the position extra is set here, and PreferenceUtils.startActivity does the start.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, AlertListActivity.class);
        intent.putExtra("position", position);
        PreferenceUtils.startActivity(context, intent);
    }

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_weather_alert_list, null, false);
        int id = R.id.cp_alert_earth;
        CpAlertEarthPageLayout layout = ViewBindings.findChildViewById(view, R.id.cp_alert_earth);
        // id always holds the view being checked, so the exception names the first missing one.
        // The ad and status-bar views are only checked for presence and are not kept in the
        // binding.
        if (layout != null) {
            id = R.id.small_horizon_banner_ad;
            if (ViewBindings.findChildViewById(view, R.id.small_horizon_banner_ad) != null) {
                id = R.id.status_bar_view;
                if (ViewBindings.findChildViewById(view, R.id.status_bar_view) != null) {
                    id = R.id.title_bar;
                    View titleView = ViewBindings.findChildViewById(view, R.id.title_bar);
                    if (titleView != null) {
                        TitleBarBinding titleBar = TitleBarBinding.bind(titleView);
                        return new AlertListBinding((ConstraintLayout) view, layout, titleBar);
                    }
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
        CityWeather cityWeather = getCityWeather();
        if (cityWeather == null) {
            finish();
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        // A null configuration falls back to a font scale of 1.0.
        float fontScale = configuration == null ? 1.0F : configuration.fontScale;
        ((MyMarqueeText) ((AlertListBinding) binding).titleBar.titleText).setText(R.string.Accu_Alert);
        CpAlertEarthPageLayout alertLayout = ((AlertListBinding) binding).alertEarthLayout;
        // The city id is both stored on the layout and passed to load as the position.
        int position = alertLayout.cityId = cityWeather.city.cityId;
        // Google Map
        alertLayout.removeAllViews();
        PageHelper roundRectBg = EarthPageHelper.alertPage;
        roundRectBg.attach(alertLayout);
        // Colors come from app_main_color and app_main_subcolor with the device font scale; the
        // last argument is false here, while the AQI screen passes true.
        roundRectBg.applyStyle(alertLayout, alertLayout.getResources().getColor(R.color.app_main_color), alertLayout.getResources().getColor(R.color.app_main_subcolor), fontScale, false);
        roundRectBg.load(alertLayout, position);
        // Any Throwable, not only Exceptions, from binding the map is printed and reported, so the
        // rest of the page still shows.
        try {
            alertLayout.bindMapView(ViewIds.base_google_map_GmsMapView);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
        ((AppCompatImageButton) ((AlertListBinding) binding).titleBar.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                // Back goes through onBackPressed, so the screen closes as it would on the system
                // back key.
                AlertListActivity.this.onBackPressed();
            }
        });
    }
}
