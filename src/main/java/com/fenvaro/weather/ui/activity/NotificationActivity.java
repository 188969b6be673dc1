/*
 * Builds a fixed list of four notification styles, each an icon and a name. A tap saves the tapped
 * position, rebinds the list and announces the change through OverallObserver. The stored position
 * is the only link between the list and the notification, so the list order is part of the stored
 * setting.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.NotificationAdapter;
import com.fenvaro.weather.listener.OverallObserver;

import app.settings.AppSettings;
import app.weather.base.core.model.NotificationItem;

import java.util.Arrays;

/**
 * Hosts the list of notification styles under a toolbar with a back button. The chosen style is
 * stored, and the weather notification is drawn again in it.
 */
public class NotificationActivity extends BaseActivity {

    public static void actionStart(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so callers pass an Activity context.
        context.startActivity(new Intent(context, NotificationActivity.class));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_notification_style;
    }

    @Override
    public final void initViews() {
        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(R.string.co_notification_weather);
        RecyclerView list = findViewById(R.id.rv_notification_style);
        list.setLayoutManager(new LinearLayoutManager(this));
        NotificationAdapter adapter = new NotificationAdapter();
        // Each position is the notification library's style of the same number, named as the
        // settings screen names it.
        adapter.setNewData(Arrays.asList(
                new NotificationItem(R.drawable.settings_ic_style_daily, getString(R.string.co_name_notification_3)),
                new NotificationItem(R.drawable.settings_ic_style_hourly, getString(R.string.co_name_notification_4)),
                new NotificationItem(R.drawable.settings_ic_style_daily_dark, getString(R.string.co_name_notification_1)),
                new NotificationItem(R.drawable.settings_ic_style_hourly_dark, getString(R.string.co_name_notification_2))));
        adapter.setOnItemClickListener((a, view, position) -> {
            // Saved before the broadcast below, so listeners reading AppSettings see the new
            // choice; tapping the third row stores 2.
            AppSettings.setNotifyPosition(position);
            // Rebinds every row after the stored position changes.
            adapter.notifyDataSetChanged();
            OverallObserver.spreadNotificationChange();
        });
        list.setAdapter(adapter);
    }

    @Override
    public final void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }
}
