/*
 * Binds SimpleItemBean rows into item_hour_item_data, showing one icon, title and value per row.
 */
package com.fenvaro.weather.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;
import com.fenvaro.weather.bean.SimpleItemBean;

public class HourItemDataAdapter extends BaseQuickAdapter<SimpleItemBean, BaseViewHolder> {

    public HourItemDataAdapter() {
        super(R.layout.item_hour_item_data);
    }

    /**
     * Each bean field maps straight to one view, so iconId must be a valid drawable resource.
     */
    @Override
    public void convert(BaseViewHolder holder, SimpleItemBean bean) {
        holder.setImageResource(R.id.iv_icon, bean.iconId);
        holder.setText(R.id.tv_title, bean.title);
        holder.setText(R.id.tv_value, bean.content);
    }
}
