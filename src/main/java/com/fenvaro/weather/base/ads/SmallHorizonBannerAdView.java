/*
 * Small banner ad view that starts hidden when built from XML, loads an ad on attach and releases
 * it on detach, unless XML attributes turn either step off. loadAd prepares ads and requests one
 * from AdsHelper when none is held. On success it stores the ad, fades the view in and shows it if
 * autoVisible allows. release unregisters the view, destroys the held ad, cancels the fade and
 * updates the static adCount.
 */
package com.fenvaro.weather.base.ads;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;


import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.base.R;
import com.fenvaro.weather.base.application.BaseApplication;

import adcallback.AdLoadCallback;

import adunit.PromotionAd;

import adview.BaseAdView;

public class SmallHorizonBannerAdView extends BaseAdView {
    public PromotionAd ad;
    /**
     * These defaults apply to the one-argument constructor and to any attribute missing from XML.
     */
    public boolean autoLoad = true;
    public boolean autoDestroy = true;
    public boolean autoVisible = true;
    /**
     * adCount is shared by every instance; it rises per load request and falls per destroyed ad,
     * and it is only logged.
     */
    public static int adCount;

    public ObjectAnimator animator;

    public SmallHorizonBannerAdView(Context context) {
        super(context);
    }

    public SmallHorizonBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor hides the view; the one-argument constructor leaves the default
        // visibility.
        setVisibility(View.GONE);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SmallHorizonBannerAdView);
            autoLoad = a.getBoolean(R.styleable.SmallHorizonBannerAdView_is_auto_load, autoLoad);
            autoDestroy = a.getBoolean(R.styleable.SmallHorizonBannerAdView_is_auto_destroy, autoDestroy);
            // recycle returns the TypedArray to the system, so it must not be read afterwards.
            a.recycle();
        }
    }

    public final void release() {
        try {
            AdsHelper.l(BaseApplication.instance).h(this);
            removeAllViews();
            if (ad != null) {
                ad.destroy();
                ad = null;
                // The count drops only when an ad was actually held, so releasing an empty view
                // leaves it unchanged.
                adCount--;
            }
            if (animator != null) {
                clearAnimation();
                animator.cancel();
                animator = null;
            }
            Log.d("SmallHorizonBanner", "index --- = " + adCount);
        } catch (Throwable e) {
            Log.e("SmallHorizonBanner", "remove ad err:" + e.getMessage());
        }
    }

    public final void loadAd() {
        if (isInEditMode()) return;
        BaseApplication.instance.prepareAds();
        // While an ad is held, a repeat attach reuses it; after release the ad is null and a new
        // request goes out.
        if (ad != null) {
            return;
        }
        AdsHelper.l(BaseApplication.instance)
                .b(getContext(), this, "", 0, new AdLoadCallback() {
                    @Override
                    public boolean keepAlive() {
                        return true;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        PromotionAd adInfo = (PromotionAd) o;
                        ad = adInfo;
                        // The animator is kept until release, so the 200 ms fade from alpha 0 to 1
                        // runs only on the first success after each release.
                        if (animator == null) {
                            animator = ObjectAnimator.ofFloat(SmallHorizonBannerAdView.this, "alpha", 0f, 1.0f);
                            animator.setDuration(200);
                            animator.start();
                        }
                        if (autoVisible) setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Log.d("SmallHorizonBanner", "LoadAdError : " + errorMsg);
                    }

                    @Override
                    public void onClosed() {

                    }
                });
        // The count rises when the request is made rather than on success, so a failed load still
        // raises adCount.
        adCount = adCount + 1;
        Log.d("SmallHorizonBanner", "index +++ = " + adCount);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;
        if (autoLoad) {
            try {
                loadAd();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // With autoDestroy false, the ad stays held across detach, and the next attach reuses it
        // through the null check in loadAd.
        if (autoDestroy) {
            release();
        }
        super.onDetachedFromWindow();

    }

    public void setAutoVisibility(boolean autoVisible) {
        this.autoVisible = autoVisible;
    }

}
