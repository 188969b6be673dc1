/*
 * Binds one air-quality reading per row: the pollutant name, its value as text, and a coloured
 * level badge that AqiColorMapper picks from value and type; tapping the row opens that
 * pollutant's dialog. Every row is forced to the width given at construction.
 */
package com.fenvaro.weather.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;
import com.fenvaro.weather.bean.AirFeedItemBean;

import app.util2.AqiColorMapper;

import java.lang.ref.WeakReference;

public class AirFeedItemAdapter extends BaseQuickAdapter<AirFeedItemBean, BaseViewHolder> {

    private final int itemWidth;

    public AirFeedItemAdapter(int itemWidth) {
        super(R.layout.item_holder_air_feed_item);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(BaseViewHolder helper, AirFeedItemBean item) {
        TextView tvValue = helper.getView(R.id.tv_value);
        TextView tvNameV = helper.getView(R.id.tv_name_1);
        TextView ivValue = helper.getView(R.id.iv_value);
        // Writes the width into the inflated row's existing layout params, so every row in the
        // list shares it.
        helper.itemView.getLayoutParams().width = itemWidth;

        // -43180 marks a missing value
        if (item.getValue() == -43180) {
            tvValue.setText("-");
            ivValue.setBackgroundResource(R.drawable.bg_color_air_0);
            ivValue.setText("-");
            // An empty listener replaces any dialog listener left on a recycled row, so a missing
            // value opens nothing.
            helper.itemView.setOnClickListener(v -> {});
        } else {
            // The int cast drops any fraction from the value label, while the badge text uses
            // String.valueOf on the raw value.
            tvValue.setText(String.valueOf((int) item.getValue()));
            ivValue.setBackgroundResource(AqiColorMapper.getLevelColor((int)item.getValue(), item.getType()));
            ivValue.setText(String.valueOf(item.getValue()));
            // The dialog helper gets the context only through a WeakReference.
            helper.itemView.setOnClickListener(v -> AqiColorMapper.showPollutantDialog(new WeakReference<>(mContext), item.getType(), (int)item.getValue()));
        }
        tvNameV.setText(item.getName());
        tvNameV.setVisibility(View.VISIBLE);
    }
}
