/*
 * Ties promotion loading to an activity's lifecycle. When onLoaded delivers promotions, it stores
 * them in the static PromotionState and shows them on the activity. Each resume shows them again
 * if a gift is held. On destroy it saves counters to preferences, resets all promotion state so
 * the next session starts empty, and then calls AdsHelper.
 */
package com.fenvaro.weather.base.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.base.application.BaseApplication;

import java.util.ArrayList;

import promotion.PromotionCallback;
import promotion.PromotionState;

public class PromotionManager implements PromotionCallback, LifecycleObserver {

    public Activity activity;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
    }

    @Override
    public final void onLoaded(ArrayList gift) {
        PromotionState.loadPromotions(gift);
        PromotionState.showPromotion(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        Activity current = activity;
        // Before onLoaded has stored a gift, gift is null and a resume shows nothing.
        if (PromotionState.gift != null) {
            PromotionState.showPromotion(current);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        BaseApplication application = BaseApplication.instance;
        PromotionState.initialized = false;
        SharedPreferences preferences = PromotionState.preferences;
        // Counters are saved before being reset below. The stored open count is one more than the
        // in-memory value: for example, 4 is saved as 5, and the in-memory value then drops to 0.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("app_open_times", PromotionState.appOpenTimes + 1);
            editor.putInt("exit_dialog_showed_count", PromotionState.exitDialogShowedCount + 1);
            editor.putInt("PLAY_ICON_INDEX", PromotionState.playIconIndex);
            editor.apply();
        }
        // Clearing both flags and the lists lets a later load cycle start from scratch.
        PromotionState.promotionsLoaded = false;
        PromotionState.promotionsLoading = false;
        PromotionState.exitDialogShown = false;
        PromotionState.appOpenTimes = 0;
        PromotionState.gift = null;
        PromotionState.promotionApps = null;
        PromotionState.promotionIcons = null;
        PromotionState.giftIndex = 0;
        PromotionState.exitDialogApps = null;
        PromotionState.exitDialogShowedCount = 0;
        AdsHelper.n.a(application).g();
    }
}
