/*
 * Shows air-quality details for one city in a map-backed layout whose title is the city's name.
 * createBinding requires the page layout and the title bar. initViews reads the city from
 * getCityWeather and returns early when there is none, without finishing. Otherwise it attaches
 * and styles the layout through EarthPageHelper.aqiPage, loads content through aqiDetailPage, and
 * then binds the map, reporting a failure instead of letting it propagate. launch starts the
 * screen with a position extra.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import baseui.BaseActivity;

import bindings.ActivityBinding;

import com.fenvaro.common.component.uihelper.aqi.CpAqiDetailPageLayout;
import com.fenvaro.common.component.widgets.MyMarqueeText;

import forecast.weather.R;

import layouts.AqiDetailBinding;

import pagehelper.PageHelper;

import pages.EarthPageHelper;

import prefs.PreferenceUtils;

import res.ViewIds;

import titlebar.TitleBarBinding;

import util.ErrorReporter;

import weatherdata.CityWeather;

public class AqiDetailActivity extends BaseActivity {

    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, AqiDetailActivity.class);
        intent.putExtra("position", position);
        PreferenceUtils.startActivity(context, intent);
    }

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_aqi_detail, null, false);
        int id = R.id.fragment_layout;
        // id tracks the view being checked, so the exception names whichever required view is
        // missing.
        CpAqiDetailPageLayout layout = ViewBindings.findChildViewById(view, R.id.fragment_layout);
        if (layout != null) {
            id = R.id.title_bar;
            View titleView = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleView != null) {
                TitleBarBinding titleBar = TitleBarBinding.bind(titleView);
                return new AqiDetailBinding((LinearLayout) view, layout, titleBar);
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
            // Unlike the alert and earthquake screens, nothing is finished here, and the activity
            // stays open with its views as inflated.
            return;
        }
        // The city id is used as the position for the layout and for load.
        int position = cityWeather.city.cityId;
        Configuration configuration = getResources().getConfiguration();
        ((MyMarqueeText) ((AqiDetailBinding) binding).titleBar.titleText).setText(getString(R.string.Accu_AirQuality) + " \u00b7 " + cityWeather.city.cityName);
        ((AppCompatImageButton) ((AqiDetailBinding) binding).titleBar.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AqiDetailActivity.this.onBackPressed();
            }
        });
        CpAqiDetailPageLayout aqiLayout = ((AqiDetailBinding) binding).aqiLayout;
        float fontScale = configuration.fontScale;
        aqiLayout.cityId = position;
        aqiLayout.removeAllViews();
        PageHelper roundRectBg = EarthPageHelper.aqiPage;
        roundRectBg.attach(aqiLayout);
        // The last argument is true here, where the alert page passes false.
        roundRectBg.applyStyle(aqiLayout, aqiLayout.getResources().getColor(R.color.app_main_color), aqiLayout.getResources().getColor(R.color.app_main_subcolor), fontScale, true);
        // Loading uses aqiDetailPage, a different helper from the aqiPage attached and styled
        // above, with the city id as the position.
        EarthPageHelper.aqiDetailPage.load(aqiLayout, position);
        // Catching Throwable keeps a map failure from closing the screen; it is printed and
        // reported.
        try {
            aqiLayout.bindMapView(ViewIds.base_google_map_GmsMapView);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

}
