/*
 * Holds one large native promotion ad. release flags the view destroyed, destroys any held ad,
 * unregisters the view from AdsHelper with code 302 and clears its children. The file also
 * declares the close listener interface that LargeBannerAdView uses.
 */
package com.fenvaro.weather.base.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.base.application.BaseApplication;

import adunit.PromotionAd;

import adview.BaseAdView;

public class LargeNativeAdView extends BaseAdView {
    public boolean loading;
    public PromotionAd ad;
    public ICloseListener closeListener;

    public boolean destroyed;

    public LargeNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = false;
        destroyed = false;
    }

    public void setICloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public final void release() {
        destroyed = true;
        try {
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
            AdsHelper.l(BaseApplication.instance)
                    .k(302, this);
            loading = false;
            removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * LargeBannerAdView calls close from its onClosed callback before clearing its views.
     */
    public interface ICloseListener {
        void close();

        void onResult(boolean admob);
    }
}
