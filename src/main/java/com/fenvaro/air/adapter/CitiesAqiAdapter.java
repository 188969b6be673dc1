/*
 * Binds each CityBean's name into a row's text view; all rows share one text colour, which is
 * opaque white until it is set.
 */
package com.fenvaro.air.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.air.bean.CityBean;
import com.fenvaro.weather.R;

import java.util.List;

/**
 * The city switcher of the air-quality screen: one row per city name.
 */
public class CitiesAqiAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    private int itemTextColor = 0xffffffff;

    public CitiesAqiAdapter(int layoutResId, List<CityBean> data) {
        super(layoutResId, data);
    }

    public void setItemTextColor(int color) {
        // Rebinds every row so the new colour reaches rows already on screen.
        itemTextColor = color;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        TextView name = helper.getView(R.id.aqi_city_name);
        name.setText(item.getName());
        name.setTextColor(itemTextColor);
    }
}
