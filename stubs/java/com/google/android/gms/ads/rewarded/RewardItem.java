package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads reward (play-services-ads is not served). */
public interface RewardItem {
    int getAmount();
}
