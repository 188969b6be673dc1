package com.google.android.gms.ads.appopen;

/** Stand-in for the Google Mobile Ads App Open presentation callback (not served). */
public abstract class AppOpenAdPresentationCallback {
    public void onAppOpenAdClosed() {
    }
}
