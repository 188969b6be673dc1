package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads rewarded-ad show callback (not served). */
public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
