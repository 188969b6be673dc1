/*
 * Shows each weather alert as a row, with its localized description as the title, its localized
 * summary below it, and a small alarm icon tinted with the alert's own hex colour.
 */
package com.fenvaro.weather.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ixsanix.app.weather.base.entities.WeatherAlertEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;

public class AlarmListAdapter extends BaseQuickAdapter<WeatherAlertEntity, BaseViewHolder> {

    public AlarmListAdapter() {
        super(R.layout.item_recycler_alarms);
    }

    @Override
    public void convert(BaseViewHolder helper, WeatherAlertEntity item) {
        TextView summaryTitleView = helper.getView(R.id.tv_summary_title);
        TextView summaryView = helper.getView(R.id.tv_summary);
        AppCompatImageView imageView = helper.getView(R.id.iv_color_item);
        summaryTitleView.setText(item.getDescriptionTextLocalized());
        summaryView.setText(item.getSummaryTextLocalized());
        // A malformed colour hex makes Color.parseColor throw. The catch prints the trace and
        // skips setImageDrawable, so the icon view keeps whatever it held before.
        try {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_alarm_small01);
            // ContextCompat.getDrawable may return null; in that case no tint is applied and null
            // is set as the image.
            if (drawable != null) {
                DrawableCompat.setTint(drawable,Color.parseColor(item.getColorHex()));
            }
            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
