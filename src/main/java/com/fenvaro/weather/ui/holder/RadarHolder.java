/*
 * Shows the radar-map card: a titled header with a "more" link, a full-width background image and
 * an SVGA animation. All three of these views open RadarActivity through ActionStartUtil. initView
 * sizes the background from the screen width, and setWeatherData only (re)starts the animation
 * without using the bundle.
 */
package com.fenvaro.weather.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.RadarActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.opensource.svgaplayer.SVGAImageView;

import app.weather.model.WeatherBundle;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class RadarHolder extends BaseHolder {
    public SVGAImageView mImageView;

    public RadarHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        View item = view.findViewById(R.id.item_view_title);
        item.setVisibility(View.VISIBLE);

        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(view.getResources().getString(R.string.radar_map));

        TextView tvMore = view.findViewById(R.id.tv_more);
        tvMore.setText(view.getResources().getString(R.string.more));

        mImageView = view.findViewById(R.id.iv_weather_radar);
        AppCompatImageView ivWeatherWindyBg = view.findViewById(R.id.iv_weather_windy_bg);

        // The background spans the screen width with a fixed 720:400 aspect ratio. For example, a
        // 1080 px wide screen gives a height of 400 × 1080 / 720 = 600 px.
        int i = DensityUtils.getScreenWidth(mImageView.getContext());
        ViewGroup.LayoutParams params = ivWeatherWindyBg.getLayoutParams();
        params.width = i;
        params.height =(int) (400f * i / 720f);
        ivWeatherWindyBg.setLayoutParams(params);

        mImageView.setOnClickListener(v -> {
            ActionStartUtil.actionStartWithAd(mImageView.getContext(), RadarActivity.class);
        });
        ivWeatherWindyBg.setOnClickListener(v -> {
            ActionStartUtil.actionStartWithAd(mImageView.getContext(), RadarActivity.class);
        });

        tvMore.setOnClickListener(v -> {
            ActionStartUtil.actionStartWithAd(mImageView.getContext(), RadarActivity.class);
        });

    }

    @Override
    public void setWeatherData(WeatherBundle weatherBundle) {
        // The bundle's contents are ignored; each data push only restarts the animation once
        // initView has found the view.
        if (mImageView != null) {
            mImageView.startAnimation();
        }
    }

}
