/*
 * Renders the fixed run of eight vertical sections on one location page: top, daily, current, ad,
 * AQI, rain probability, radar and a second ad. getItemViewType returns the position itself, so
 * each position has its own view type, layout and holder class, chosen in onCreateViewHolder.
 * Every row receives the same WeatherData. setWeatherData swaps that object and rebinds all eight
 * rows.
 */
package com.fenvaro.weather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.holder.AdHolder;
import com.fenvaro.weather.ui.holder.AqiHolder;
import com.fenvaro.weather.ui.holder.BaseHolder;
import com.fenvaro.weather.ui.holder.CurrentHolder;
import com.fenvaro.weather.ui.holder.DailyHolder;
import com.fenvaro.weather.ui.holder.RadarHolder;
import com.fenvaro.weather.ui.holder.RainProbHolder;
import com.fenvaro.weather.ui.holder.TopHolder;

import provider.weather.base.data.model.WeatherData;

public class WeatherAdapter extends RecyclerView.Adapter {
    /**
     * Must equal the number of type constants below, because types are the positions 0 to 7.
     * MainPagerHolder also uses it as its prefetch count.
     */
    public static final int ITEM_COUNT = 8;
    private final int TOP_TYPE = 0;
    private final int DAILY_TYPE = 1;
    private final int CURRENT_TYPE = 2;
    /**
     * The two ad constants are public and are passed into each AdHolder. Both ad rows inflate the
     * same holder_item_ad layout, and this value is what tells them apart here.
     */
    public static final int AD_TYPE_1 = 3;
    private final int AQI_TYPE = 4;
    private final int RAIN_PROB_TYPE = 5;
    private final int RADAR_TYPE = 6;
    public static final int AD_TYPE_2 = 7;
    private WeatherData mWeatherData;

    @Override
    public int getItemCount() {
        return ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping is the identity, so position 5 yields RAIN_PROB_TYPE. Reordering sections
        // means renumbering the constants, not changing this method.
        return position;
    }

    /**
     * Each row is bound with the whole WeatherData object through the BaseHolder cast. The object
     * is null until setWeatherData is first called.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder) holder).setWeatherData(mWeatherData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View topView;
        View adView;
        switch (viewType) {
            case TOP_TYPE:
                topView = inflater.inflate(R.layout.holder_item_top, parent, false);
                return new TopHolder(topView);
            case DAILY_TYPE:
                topView = inflater.inflate(R.layout.holder_item_daily, parent, false);
                return new DailyHolder(topView);
            case CURRENT_TYPE:
                View view = inflater.inflate(R.layout.holder_item_current, parent, false);
                return new CurrentHolder(view);
            case AD_TYPE_1:
                adView = inflater.inflate(R.layout.holder_item_ad, parent, false);
                return new AdHolder(adView, AD_TYPE_1);

            case AQI_TYPE:

                topView = inflater.inflate(R.layout.holder_item_aqi, parent, false);
                return new AqiHolder(topView);

            case RAIN_PROB_TYPE:

                topView = inflater.inflate(R.layout.holder_item_probability_rain, parent, false);
                return new RainProbHolder(topView);

            case RADAR_TYPE:

                adView = inflater.inflate(R.layout.holder_item_radar, parent, false);
                return new RadarHolder(adView);

            case AD_TYPE_2:

                adView = inflater.inflate(R.layout.holder_item_ad, parent, false);
                return new AdHolder(adView, AD_TYPE_2);

            default:
                return null;
        }
    }



    /**
     * The field write happens under the adapter's monitor. notifyDataSetChanged then rebinds all
     * eight rows with the new object.
     */
    public synchronized void setWeatherData(WeatherData data) {
        mWeatherData = data;
        notifyDataSetChanged();
    }
}
