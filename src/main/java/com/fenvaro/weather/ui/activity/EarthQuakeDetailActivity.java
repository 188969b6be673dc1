/*
 * Shows earthquake information for one city in a map-backed page that serves as a shared-element
 * transition target. launch sets a position extra and a custom-animation flag, then starts the
 * screen directly through Context.startActivity. createBinding requires the page layout and the
 * toolbar. initView finishes when there is no city; otherwise it titles the page with the city's
 * display name and attaches, styles and loads the earthquake page helper. Its first child becomes
 * the transition target, and under the flag the layout stays hidden for 500 ms before it is shown.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import app.weather.city.CityWeatherManager;

import base.BaseActivity;

import com.fenvaro.common.component.uihelper.earth.CpEarthQuakePageLayout;
import com.fenvaro.common.component.widgets.MyMarqueeText;

import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;

import forecast.weather.R;

import layouts.EarthQuakeBinding;

import m2.ToolbarBinding;

import pagehelper.PageHelper;

import pagehelper.EarthPageHelper;

import y3.CommonColors;

public class EarthQuakeDetailActivity extends BaseActivity<EarthQuakeBinding> {

    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, EarthQuakeDetailActivity.class);
        intent.putExtra("position", position);
        // initView reads this flag; with true, the page is hidden for the first 500 ms.
        intent.putExtra("key_use_custom_anim", true);
        context.startActivity(intent);
    }

    @Override
    public final EarthQuakeBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_earth_quake, null, false);
        int id = R.id.earth_layout;
        // id tracks the view being checked, so the exception names whichever required view is
        // missing.
        CpEarthQuakePageLayout layout = ViewBindings.findChildViewById(view, R.id.earth_layout);
        if (layout != null) {
            id = R.id.title_bar;
            View titleView = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleView != null) {
                ToolbarBinding titleBar = ToolbarBinding.bind(titleView);
                return new EarthQuakeBinding((LinearLayout) view, layout, titleBar);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        CityWeatherManager cityWeather = getCityWeather();
        if (cityWeather == null) {
            finish();
            return;
        }
        ((MyMarqueeText) ((EarthQuakeBinding) binding).titleBar.title).setText(getString(R.string.co_earthquake) + " \u00b7 " + cityWeather.getCityEntity().getCityDisplayName());
        CpEarthQuakePageLayout earthLayout = ((EarthQuakeBinding) binding).earthLayout;
        // The city id is stored on the layout and passed to load as the position.
        int position = cityWeather.getCityEntity().getCityId();
        // Google Map
        earthLayout.cityId = position;
        earthLayout.removeAllViews();
        PageHelper earthquakePage = EarthPageHelper.earthQuakePage;
        earthquakePage.attach(earthLayout);
        // Uses fixed white colors and a fixed font scale of 1.0, where the alert and AQI screens
        // pass the device font scale.
        earthquakePage.applyStyle(earthLayout, earthLayout.getResources().getColor(CommonColors.white_FFFFFF), earthLayout.getResources().getColor(CommonColors.white_B3FFFFFF), 1.0F, false);
        earthquakePage.load(earthLayout, position);
        // 页面转场动画需要目标view
        if (((EarthQuakeBinding) binding).earthLayout.getChildCount() > 0) {
            // The first child is cast to _GmsMapView, so load must place the map view at index 0;
            // any other view type there throws ClassCastException.
            _GmsMapView mapView = (_GmsMapView) ((EarthQuakeBinding) binding).earthLayout.getChildAt(0);
            // The transition name comes from a string resource, and the starting screen must use
            // the same name for the shared element to pair up.
            mapView.setTransitionName(getString(R.string.setting_transition_name_item));
        }
        boolean useCustomAnim = getIntent().getBooleanExtra("key_use_custom_anim", false);
        if (useCustomAnim) {
            ((EarthQuakeBinding) binding).earthLayout.setVisibility(View.INVISIBLE);
            Handler handler = new Handler();
            // Posted on this activity's thread; after 500 ms the hidden layout becomes visible
            // again.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ((EarthQuakeBinding) binding).earthLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        ((AppCompatImageButton) ((EarthQuakeBinding) binding).titleBar.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EarthQuakeDetailActivity.this.onBackPressed();
            }
        });
        ((EarthQuakeBinding) binding).earthLayout.setGoogleTipsColor(-1);
    }
}
