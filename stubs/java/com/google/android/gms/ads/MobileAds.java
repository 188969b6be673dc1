package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads entry point (play-services-ads is not served): there is no ad
 * server to start, so both calls only keep what the app set.
 */
public class MobileAds {
    private static boolean sAppMuted;

    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
        sAppMuted = muted;
    }
}
