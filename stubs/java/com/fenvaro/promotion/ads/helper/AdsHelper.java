package com.fenvaro.promotion.ads.helper;

import android.content.Context;

/**
 * Stand-in for the in-house ad SDK's helper (not in the tree, served by no registry), with the
 * one member the app calls: skipBackAd, which a screen sets so that leaving it shows no back-press
 * ad. No ad is ever shown here, so the flag is only kept.
 */
public final class AdsHelper {
    private static AdsHelper instance;
    public boolean skipBackAd;

    public static synchronized AdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }
}
