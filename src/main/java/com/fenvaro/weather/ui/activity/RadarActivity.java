/*
 * Opens the radar for a city id passed in the intent, binds the radar page to that city, and spins
 * the title's typhoon icon when a recent typhoon source is cached. createBinding inflates the
 * layout and checks its required views. initView then looks the city up and closes the screen when
 * none matches. initListener wires the back button, shows the typhoon icon and opens the typhoon
 * screen from it. actionStart and startForCity both write the city_id extra that initView reads.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.model.LatLng;

import forecast.weather.R;

import java.util.concurrent.Executors;

import k5.TyphoonSourceLoader;

import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;

import ixsanix.app.weather.base.entities.CityEntity;

import layouts.ToolbarBinding;

import p7.RadarWeatherBinding;

import radar.BaseRadarPage;

import v9.DebugFlags;

import y3.CommonColors;

import click.SafeClickListener;

import base.BaseActivity;

/**
 * The radar screen of a city: its cloud maps on the radar page, and the typhoon page behind the
 * title's typhoon icon.
 */
public class RadarActivity extends BaseActivity<RadarWeatherBinding> {

    /** Opens the radar of the selected city. */
    public static void actionStart(Context context) {
        CityWeatherManager city = CityViewModel.getSelectedCity().getValue();
        // A missing selected city sends -1, which matches no city unless one has that id, so
        // initView finishes.
        startForCity(context, city == null ? -1 : city.getCityEntity().getCityId());
    }

    public static void startForCity(Context context, int cityId) {
        Intent intent = new Intent(context, RadarActivity.class);
        intent.putExtra("city_id", cityId);
        // Needed for callers whose context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final RadarWeatherBinding createBinding() {
        // Inflated with no parent, so the inflated root is the binding's root and is cast to
        // LinearLayout below; a different root type throws ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.activity_weather_radar, null, false);
        // missingId tracks the view being checked, so the exception names the first missing one.
        int missingId = R.id.larger_banner;
        // Views are checked in the order larger_banner, ll_radar_parent, radar_content, title_bar.
        // ll_radar_parent is only required, not kept in the binding.
        View largerBanner = ViewBindings.findChildViewById(view, R.id.larger_banner);
        if (largerBanner != null) {
            missingId = R.id.ll_radar_parent;
            if (ViewBindings.findChildViewById(view, R.id.ll_radar_parent) != null) {
                missingId = R.id.radar_content;
                BaseRadarPage radarContent = ViewBindings.findChildViewById(view, R.id.radar_content);
                if (radarContent != null) {
                    missingId = R.id.title_bar;
                    View titleBar = ViewBindings.findChildViewById(view, R.id.title_bar);
                    if (titleBar != null) {
                        // title_bar is an included toolbar, so it is wrapped in its own
                        // ToolbarBinding.
                        return new RadarWeatherBinding((LinearLayout) view, largerBanner, radarContent, ToolbarBinding.bind(titleBar));
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // For example, when radar_content is absent, missingId still holds it and the message ends
        // with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        // -1 is used when no city id was passed; a lookup miss closes the activity below.
        int cityId = getIntent().getIntExtra("city_id", -1);
        // A null result, from an unknown id or the -1 default, closes the screen before any view
        // is touched.
        CityWeatherManager cityWeather = CityWeatherManager.findByCityId(cityId);
        if (cityWeather == null) {
            finish();
            return;
        }
        if (DebugFlags.isEnabled()) {
            DebugFlags.logEvent("cal_enter_radar_page");
        }
        CityEntity city = cityWeather.getCityEntity();
        binding.titleBar.titleText.setText(getString(R.string.radar_map) + " · " + city.getCityDisplayName());
        BaseRadarPage basePageView = binding.radarContent;
        // The radar centres on the city, so the view must be cleared and rebound after this is
        // set.
        basePageView.centerLatLng = new LatLng(city.getCityLatitude(), city.getCityLongitude());
        basePageView.removeAllViews();
        basePageView.bindCity(cityWeather);
        // Applies white primary colour and translucent white secondary colour at scale 1.
        basePageView.applyStyle(basePageView.getResources().getColor(CommonColors.white_FFFFFF),
                basePageView.getResources().getColor(CommonColors.white_B3FFFFFF), 1f, false);
        if (DebugFlags.isEnabled()) {
            DebugFlags.logEvent("cal_enter_radar_page");
        }
        new TyphoonSourceLoader();
        Executors.newSingleThreadExecutor();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("JP_SP_Manager", Context.MODE_PRIVATE);
        // null when no source was ever cached, which keeps the icon still.
        String typhoonSourceData = sp.getString("library_parse_typhoon_source_data", null);
        long lastTime = m5.TyphoonSourcePrefs.getLastUpdateTime(this);
        // A source saved 2 hours ago gives 7,200,000 ms, under the limit, so the icon spins. At 7
        // hours it gives 25,200,000 and the icon does not spin.
        long nowTime = System.currentTimeMillis();
        // A cached typhoon source newer than 6 hours (21,600,000 ms) in either direction makes the
        // title icon spin; the absolute value also covers clock changes.
        if (Math.abs(nowTime - lastTime) < 6 * 60 * 60 * 1000 && typhoonSourceData != null) {
            // Only the animation is set here; initListener makes the icon visible and sets its
            // image.
            View imageView = binding.titleBar.endImage;
            // Rotates from 360 to 0 about the icon centre, one turn per 2 seconds, repeating until
            // the view is cleared.
            Animation mHintGoneAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            mHintGoneAnimation.setInterpolator(lir);
            mHintGoneAnimation.setDuration(2000); // 设置动画持续时间
            mHintGoneAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次数
            // With fillAfter false, the icon returns to its unrotated pose when the animation is
            // cleared.
            mHintGoneAnimation.setFillAfter(false);
            mHintGoneAnimation.setStartOffset(16);  //执行前的等待时间
            imageView.startAnimation(mHintGoneAnimation);
        }
    }

    @Override
    public final void initListener() {
        binding.titleBar.backButton.setOnClickListener(view -> onBackPressed());
        // The toolbar's end image is reused as the typhoon button on this screen.
        binding.titleBar.endImage.setVisibility(View.VISIBLE);
        binding.titleBar.endImage.setImageResource(R.drawable.ic_base_typhoon);
        // -1 is opaque white as an ARGB int, tinting the typhoon icon.
        binding.titleBar.endImage.setColorFilter(-1);
        binding.titleBar.endImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens the typhoon screen without a city extra.
                startActivity(new Intent(RadarActivity.this, LocalTyphoonActivity.class));
            }
        });
    }
}
