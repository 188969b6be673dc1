/*
 * Binds the notification style choices, each with an icon and a title. A check mark marks the
 * choice stored in AppSettings.
 */
package com.fenvaro.weather.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;

import app.weather.base.core.model.NotificationItem;
import app.settings.AppSettings;

public class NotificationAdapter extends BaseQuickAdapter<NotificationItem, BaseViewHolder> {
    public NotificationAdapter() {
        super(R.layout.item_recycler_notification);
    }

    @Override
    public void convert(BaseViewHolder helper, NotificationItem item) {
        AppCompatImageView itemImage = helper.getView(R.id.item_image);
        itemImage.setImageResource(item.iconId);

        TextView itemName = helper.getView(R.id.item_name);
        itemName.setText(item.title);

        AppCompatImageView selectImage = helper.getView(R.id.item_selected);
        // The mark shows only when notifications are enabled and the stored position equals this
        // row's adapter position. For example, with position 1 stored, only the second row is
        // marked.
        if (AppSettings.isNotifyEnabled()) {
            if (AppSettings.getNotifyPosition() == helper.getAdapterPosition()) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                // Visibility is set on every path because recycled rows may still carry a mark
                // from an earlier bind.
                selectImage.setVisibility(View.GONE);
            }
        } else {
            selectImage.setVisibility(View.GONE);
        }
    }


}
