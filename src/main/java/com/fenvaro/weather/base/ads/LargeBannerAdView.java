/*
 * Loads and holds one large banner promotion ad through AdsHelper, with the code 202 used both
 * when loading and when releasing. The loading and destroyed flags keep a single request in flight
 * and let a late result be torn down. loadAd starts a request only when it is idle and holds no
 * ad. The callback stores the result, or releases it at once if release ran meanwhile. onClosed
 * notifies the close listener and clears the child views.
 */
package com.fenvaro.weather.base.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;


import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.base.application.BaseApplication;

import adcallback.AdLoadCallback;

import adres.DimenRes;
import adres.DrawableRes;

import adunit.PromotionAd;

import adview.BaseAdView;

public class LargeBannerAdView extends BaseAdView {
    public boolean loading;
    public PromotionAd ad;
    /**
     * This flag stays set until the next loadAd, so a callback arriving after release destroys its
     * ad instead of keeping it.
     */
    public boolean destroyed;
    public LargeNativeAdView.ICloseListener closeListener;

    public LargeBannerAdView(Context context) {
        super(context);
        loading = false;
        destroyed = false;
    }

    public LargeBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = false;
        destroyed = false;
    }

    public final void release() {
        // The flag is set first, so a callback firing during or after this teardown also releases
        // its ad.
        destroyed = true;
        try {
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
            AdsHelper.l(BaseApplication.instance)
                    .i(202, this);
            loading = false;
            removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setICloseListener(LargeNativeAdView.ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void loadAd(boolean canClose) {
        if (loading) {
            return;
        }
        if (ad == null) {
            loading = true;
            // Clearing destroyed lets a view that was released earlier load again.
            destroyed = false;
            AdsHelper helper = AdsHelper.l(BaseApplication.instance);
            Context context = getContext();
            AdLoadCallback callback = new AdLoadCallback() {
                @Override
                public boolean keepAlive() {
                    return true;
                }

                @Override
                public void onSuccess(Object o) {
                    PromotionAd adInfo = (PromotionAd) o;
                    Log.d("LargeBannerAdView","suc");
                    // Example: release runs while a request is pending, so destroyed is true. When
                    // onSuccess arrives, the ad is stored only so that release can destroy it and
                    // set it back to null.
                    if (destroyed) {
                        ad = adInfo;
                        release();
                    } else {
                        loading = false;
                        ad = adInfo;
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    Log.d("LargeBannerAdView","fail "+errorMsg);
                    // A failure after release still calls release, which also resets loading to
                    // false.
                    if (destroyed) {
                        release();
                    } else {
                        loading = false;
                    }
                }

                @Override
                public void onClosed() {
                    if (closeListener != null) {
                        closeListener.close();
                    }
                    removeAllViews();
                }
            };
            // The request walks the helper's list from its start; when that list is empty, no
            // request is made.
            if (!helper.c.isEmpty()) {
                // the close icon is only shown when the banner may be closed
                int closeIcon = canClose ? DrawableRes.promotion_ads_ic_banner_close : 0;
                int closePadding = context.getResources()
                        .getDimensionPixelOffset(DimenRes.promotion_ads_banner_close_padding);
                helper.c(context, helper.c.listIterator(), this, 202, "", 0, closeIcon, closePadding, callback);
            }
        }
    }

}
