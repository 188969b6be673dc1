/*
 * Sets up the radar map card: it shows the title row with the radar map and "more" labels and
 * sizes the radar image to the full screen width at a fixed 720 by 400 aspect ratio.
 */
package com.fenvaro.weather.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.weather.core.common.util.view.metrics.DensityUtils;
import app.weather.city.CityWeatherManager;

import com.fenvaro.weather.R;

public class RadarItem {

    public RadarItem(View itemView) {
        View mItemViewTitle = itemView.findViewById(R.id.item_view_title);
        mItemViewTitle.setVisibility(View.VISIBLE);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(itemView.getResources().getString(R.string.radar_map));
        ((TextView) itemView.findViewById(R.id.tv_more)).setText(itemView.getResources().getString(R.string.more));

        ImageView radarView = (AppCompatImageView) itemView.findViewById(R.id.iv_weather_radar);
        radarView.setVisibility(View.VISIBLE);

        int screenWidth = DensityUtils.getScreenWidth(radarView.getContext());
        ViewGroup.LayoutParams radarPara = radarView.getLayoutParams();
        radarPara.width = screenWidth;
        // Height is the width scaled by 400/720, e.g. a 1080-pixel-wide screen gives 600 pixels;
        // the int cast drops any fraction.
        radarPara.height = (int) (screenWidth * 400f / 720f);
        radarView.setLayoutParams(radarPara);
    }

    public void setWeatherData(CityWeatherManager data) {

    }

}
