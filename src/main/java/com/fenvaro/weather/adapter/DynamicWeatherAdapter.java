/*
 * Drives a multi-type list of weather sections. Each row type maps to its own holder layout, and
 * every row binds the same WeatherBundle. createHolderType builds the row list and setWeatherData
 * swaps the bundle and redraws every row.
 */
package com.fenvaro.weather.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.fenvaro.weather.R;
import com.fenvaro.weather.bean.HolderType;
import com.fenvaro.weather.ui.holder.BaseStubHolder;

import app.weather.model.WeatherBundle;

import java.util.ArrayList;
import java.util.List;

public class DynamicWeatherAdapter extends BaseMultiItemQuickAdapter<HolderType, BaseStubHolder> {

    public final static int TOP_TYPE = 0;
    public final static int DAILY_TYPE = 1;
    public final static int CURRENT_TYPE = 2;
    public final static int AD_TYPE_1 = 3;
    public final static int AQI_TYPE = 4;
    public final static int RAIN_PROB_TYPE = 5;
    public final static int RADAR_TYPE = 6;
    /**
     * Both ad types share holder_item_ad but stay separate types, so they appear as two rows.
     */
    public static final int AD_TYPE_2 = 7;

    private WeatherBundle mWeatherPacket;

    public DynamicWeatherAdapter(List<HolderType> data) {
        super(data);
        addItemType(TOP_TYPE, R.layout.holder_item_top);
        addItemType(DAILY_TYPE, R.layout.holder_item_daily);
        addItemType(CURRENT_TYPE, R.layout.holder_item_current);
        addItemType(AD_TYPE_1, R.layout.holder_item_ad);
        addItemType(AQI_TYPE, R.layout.holder_item_aqi);
        addItemType(RAIN_PROB_TYPE, R.layout.holder_item_probability_rain);
        addItemType(RADAR_TYPE, R.layout.holder_item_radar);
        addItemType(AD_TYPE_2, R.layout.holder_item_ad);
    }

    /**
     * Makes eight rows, passing 0 to 7 to HolderType in order. These are the same values as the
     * eight type constants, so each section appears once, in constant order.
     */
    public static List<HolderType> createHolderType() {
        List<HolderType> holderTypes = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            holderTypes.add(new HolderType(i));
        }
        return holderTypes;
    }

    @Override
    public void convert(BaseStubHolder baseStubHolder, HolderType item) {
        if (item != null) {
            // Each holder is initialised and then handed the shared bundle, which may still be
            // null before the first setWeatherData.
            baseStubHolder.initView();
            baseStubHolder.setWeatherData(mWeatherPacket);
        }
    }

    /**
     * Every row reads the one shared field, so a single notify refreshes all sections with the new
     * bundle.
     */
    public synchronized void setWeatherData(WeatherBundle weatherPacket) {
        this.mWeatherPacket = weatherPacket;
        notifyDataSetChanged();
    }
}
