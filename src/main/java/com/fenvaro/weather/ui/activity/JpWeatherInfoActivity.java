/*
 * Shows one of several Japan information pages, chosen by an integer content type in the launching
 * intent. The two static starters build that intent and hand it to PreferenceUtils.start.
 * createBinding inflates the layout and checks that every required view exists. initView then
 * reads the extras and either fills the embedded typhoon view or adds a page fragment and sets the
 * toolbar title. It uses the city entity's coordinates when there is one and a fixed pair
 * otherwise. initListener makes the toolbar back button behave like the system back key.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.StatusBarAdapterHeightView;
import com.fenvaro.jpweatherinfo.typhoon.OtherCountryTyphoonView;

import forecast.weather.R;

import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import app.weather.city.CityWeatherManager;

import m2.ToolbarBinding;

import p7.JpWeatherInfoBinding;

import s4.JpInfoStrings;

import ixsanix.app.weather.base.entities.CityEntity;

import v9.DebugFlags;

import x4.JpWeatherReportFragment;

import click.SafeClickListener;

import r3.PreferenceUtils;

import base.BaseActivity;

public class JpWeatherInfoActivity extends BaseActivity<JpWeatherInfoBinding> {

    /**
     * The type is read in initView with a default of 1, so values outside 1 to 4 reach the empty
     * default branch and show no page.
     */
    public static void startWithContentType(Context context, int npId, int type) {
        Intent intent = new Intent(context, JpWeatherInfoActivity.class);
        intent.putExtra("key_content_type", type);
        intent.putExtra("position", npId);
        PreferenceUtils.start(context, intent);
    }

    /**
     * Always sends type 4, the other-info page; pageType is copied into that fragment's arguments
     * as KEY_PAGE_TYPE and read back with a default of 0.
     */
    public static void startWithPageType(Context context, int npId, int pageType) {
        Intent intent = new Intent(context, JpWeatherInfoActivity.class);
        intent.putExtra("key_content_type", 4);
        intent.putExtra("key_page_type", pageType);
        intent.putExtra("position", npId);
        PreferenceUtils.start(context, intent);
    }

    @Override
    public final JpWeatherInfoBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_jp_weather_info, null, false);
        // missingId always names the view being checked, so the exception reports the first absent
        // one; for example, a found fragment_layout but missing banner reports
        // small_horizon_banner_ad.
        int missingId = R.id.fragment_layout;
        FrameLayout fragmentLayout = ViewBindings.findChildViewById(view, R.id.fragment_layout);
        if (fragmentLayout != null) {
            missingId = R.id.small_horizon_banner_ad;
            // The banner and status bar views are only checked for presence and are not kept in
            // the binding.
            if (ViewBindings.findChildViewById(view, R.id.small_horizon_banner_ad) != null) {
                missingId = R.id.status_bar_view;
                if (ViewBindings.findChildViewById(view, R.id.status_bar_view) != null) {
                    missingId = R.id.title_bar;
                    View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                    if (titleBarView != null) {
                        ToolbarBinding titleBar = ToolbarBinding.bind(titleBarView);
                        OtherCountryTyphoonView typhoonView = ViewBindings.findChildViewById(view, R.id.typhoon_view);
                        if (typhoonView != null) {
                            return new JpWeatherInfoBinding((ConstraintLayout) view, fragmentLayout, titleBar, typhoonView);
                        }
                        // Set only after the title bar was found and bound, because the typhoon
                        // view is the last required view checked.
                        missingId = R.id.typhoon_view;
                    }
                }
            }
        }
        // Converts the numeric ID into its resource name so the thrown message is readable.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {

        // With no extra the type is 1, the volcano and earthquake page.
        int type = getIntent().getIntExtra("key_content_type", 1);
        int pageType = getIntent().getIntExtra("key_page_type", 0);
        CityWeatherManager cityWeather = getCityWeather();
        // Without city weather there is nothing to show, so the activity closes and returns before
        // touching any bound view.
        if (cityWeather == null){
            finish();
            return;
        }
        // Index 0 holds longitude and index 1 latitude; these fixed values stay only when the city
        // entity is null.
        double[] longLat = {140, 38};
        CityEntity cityInfo = cityWeather.getCityEntity();
        if (cityInfo != null){
            longLat[0] = cityInfo.cityLongitude;
            longLat[1] = cityInfo.cityLatitude;
        }
        // Returns early when the city entity exists, so the type 3 case in the switch below is
        // reached only without it.
        if (type == 3 && cityInfo != null) {
            // Type 3 is shown in the embedded typhoon view instead of a fragment
            ((MyMarqueeText) binding.titleBar.title).setText(cityInfo.countryLocalizedName);
            binding.typhoonView.setVisibility(View.VISIBLE);
            // loadTyphoon receives latitude before longitude, so the array indices are passed in
            // reverse order.
            binding.typhoonView.loadTyphoon(cityInfo.countryId, longLat[1], longLat[0]);
            // The page-entry event is logged only when the debug flags are enabled.
            if (DebugFlags.isEnabled()) {
                DebugFlags.logEvent("cal_enter_typhoon_page");
            }
            return;
        }
        // The title view is cast once here because every case of the switch sets it.
        MyMarqueeText title = ((MyMarqueeText) binding.titleBar.title);
        switch (type){
            case 1:
                PreferenceUtils.addFragment(this, new a5.VolcanoEarthquakeFragment());
                PreferenceUtils.setTitle(title, JpInfoStrings.weather_jp_volcano_earthquake);
                break;
            case 2:
                PreferenceUtils.addFragment(this, new JpWeatherReportFragment());
                PreferenceUtils.setTitle(title, JpInfoStrings.weather_jp_report);
                break;
            case 3: {
                // The coordinates reach the typhoon fragment only through its argument bundle.
                double longitude = longLat[0];
                double latitude = longLat[1];
                Fragment fragment = new z4.JpTyphoonFragment();
                Bundle bundle = new Bundle();
                bundle.putDouble("KEY_LONGITUDE", longitude);
                bundle.putDouble("KEY_LATITUDE", latitude);
                fragment.setArguments(bundle);
                PreferenceUtils.addFragment(this, fragment);
                PreferenceUtils.setTitle(title, JpInfoStrings.weather_jp_typhoon);
                break;
            }
            case 4: {
                // Same coordinate arguments as the typhoon page, plus the page type taken from the
                // intent.
                double longitude = longLat[0];
                double latitude = longLat[1];
                Fragment fragment = new w4.JpOtherInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putDouble("KEY_LONGITUDE", longitude);
                bundle.putDouble("KEY_LATITUDE", latitude);
                bundle.putInt("KEY_PAGE_TYPE", pageType);
                fragment.setArguments(bundle);
                PreferenceUtils.addFragment(this, fragment);
                PreferenceUtils.setTitle(title, JpInfoStrings.weather_jp_other_info);
                break;
            }
            // Unknown types add no fragment and leave the title unchanged.
            default:

                break;
        }
    }

    @Override
    public final void initListener() {
        ((AppCompatImageButton) binding.titleBar.back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
    }
}
