package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for the Google Mobile Ads App Open view (play-services-ads is not served). */
public class AppOpenAdView extends ViewGroup {
    private AppOpenAd mAd;
    private AppOpenAdPresentationCallback mCallback;

    public AppOpenAdView(Context context) {
        super(context);
    }

    public void setAppOpenAd(AppOpenAd ad) {
        mAd = ad;
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
