/*
 * Routes a screen class to that screen's own static actionStart, optionally after an ad. The two
 * actionStart overloads dispatch by exact class identity. The two actionStartWithAd variants reuse
 * them: VIP users go straight to the screen, and everyone else has the launch handed to the ad
 * manager as a callback.
 */
package com.fenvaro.weather.util;

import android.content.Context;

import com.fenvaro.weather.ui.activity.AlarmsActivity;
import com.fenvaro.weather.ui.activity.AqiActivity;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.ui.activity.DailyActivity;
import com.fenvaro.weather.ui.activity.DailyListActivity;
import com.fenvaro.weather.ui.activity.HourlyActivity;
import com.fenvaro.weather.ui.activity.HourlyListActivity;
import com.fenvaro.weather.ui.activity.ManageActivity;
import com.fenvaro.weather.ui.activity.RadarActivity;
import com.fenvaro.weather.ui.activity.SettingsActivity;
import com.fenvaro.weather.ui.widget.WidgetActivity;

import app.settings.AppSettings;

import promotion.ads.AdManager;

public class ActionStartUtil {
    /**
     * Compares with ==, so only the listed classes match exactly. A subclass, any other class, or
     * null falls through every branch and nothing is started, with no error.
     */
    public static void actionStart(Context context, Class clazz) {
        if (clazz == CurrentActivity.class) {
            CurrentActivity.actionStart(context);
        } else if (clazz == ManageActivity.class) {
            ManageActivity.actionStart(context);
        } else if (clazz == DailyListActivity.class) {
            DailyListActivity.actionStart(context);
        } else if (clazz == HourlyListActivity.class) {
            HourlyListActivity.actionStart(context);
        } else if (clazz == WidgetActivity.class) {
            WidgetActivity.actionStart(context);
        } else if (clazz == SettingsActivity.class) {
            SettingsActivity.actionStart(context);
        } else if (clazz == RadarActivity.class) {
            RadarActivity.actionStart(context);
        } else if (clazz == AqiActivity.class) {
            AqiActivity.actionStart(context);
        } else if (clazz == AlarmsActivity.class) {
            AlarmsActivity.actionStart(context);
        }
    }

    /**
     * Only DailyActivity and HourlyActivity take a position. Any other class is ignored here, even
     * one the two-argument overload would start.
     */
    public static void actionStart(Context context, Class clazz, int position) {
        if (clazz == DailyActivity.class) {
            DailyActivity.actionStart(context, position);
        } else if (clazz == HourlyActivity.class) {
            HourlyActivity.actionStart(context, position);
        }
    }

    public static void actionStartWithAd(Context context, Class clazz) {
        // VIP users skip the ad manager entirely and the screen opens at once.
        if (AppSettings.isVip()) {
            actionStart(context, clazz);
            return;
        }
        // The lambda does the launch when the ad manager runs it. When showAd returns false, the
        // launch is done directly below, so navigation does not depend on an ad being shown.
        boolean hasShow = AdManager.getInstance().showAd(() -> {
            actionStart(context, clazz);
        });
        if (!hasShow){
            actionStart(context, clazz);
        }
    }

    public static void actionStartWithAd(Context context, Class clazz, int position) {
        if (AppSettings.isVip()) {
            actionStart(context, clazz, position);
            return;
        }
        // Same flow as the overload above, with the position captured in the callback so the right
        // day or hour opens.
        boolean hasShow = AdManager.getInstance().showAd(() -> {
            actionStart(context, clazz, position);
        });
        if (!hasShow){
            actionStart(context, clazz, position);
        }
    }
}
