package com.google.android.gms.ads.rewarded;

import android.app.Activity;

/**
 * Stand-in for the Google Mobile Ads rewarded ad (play-services-ads is not served): no ad ever
 * loads into it, so it is never shown.
 */
public class RewardedAd {
    private boolean mLoaded;

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (mLoaded) {
            callback.onRewardedAdClosed();
        }
    }
}
