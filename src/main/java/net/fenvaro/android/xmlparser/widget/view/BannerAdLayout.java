/*
 * White banner container that loads an ad into itself when placed in a LifecycleOwner context and
 * the app is not ad-free. It registers itself as a lifecycle observer so the ad view is paused,
 * resumed and destroyed with the host. Ad events arrive at the internal adListener, which relays
 * each one to an optional callback set through setOnBannerAdsCallBack.
 */
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import promotion.AdListener;
import promotion.GiftUtils;
import promotion.ads.AdManager;

public class BannerAdLayout extends FrameLayout implements LifecycleObserver {

    public AdView adView;
    public AdListener callback;
    /**
     * Reads callback at event time, so a callback set after the constructor has already started
     * loading still receives later events.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            if (callback != null) callback.onAdFailedToLoad(adError);
        }

        @Override
        public void onAdClosed() {
            if (callback != null) callback.onAdClosed();
        }

        @Override
        public void onAdOpened() {
            if (callback != null) callback.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            if (callback != null) callback.onAdClicked();
        }

        @Override
        public void onAdLoaded() {
            if (callback != null) callback.onAdLoaded();
        }

        @Override
        public void onAdImpression() {
            if (callback != null) callback.onAdImpression();
        }
    };

    /**
     * Only attribute-taking constructors exist, so creating one requires an AttributeSet argument,
     * which may be null.
     */
    public BannerAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAds(context);
    }

    /**
     * After destroying the ad it drops the view and removes all children, so later pause and
     * resume calls do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void destroy() {
        try {
            adListener = null;
            if (null != adView) {
                adView.destroy();
                adView = null;
                removeAllViews();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void pause() {
        if (null != adView) {
            adView.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resume() {
        if (null != adView) {
            adView.resume();
        }
    }

    public void loadAd() {
        setBackgroundColor(Color.WHITE);
        adView = AdManager.getInstance().createBannerAd(getContext(), this, adListener);
    }

    public final void initAds(Context context) {
        setBackgroundColor(Color.WHITE);
        // The observer is added before the ad-free check, so lifecycle events still reach this
        // view when no ad is loaded; other contexts get neither observation nor an ad.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
            if (!GiftUtils.isAdFree(getContext())) {
                // The layout editor preview skips loading the ad.
                if (isInEditMode()) {
                    return;
                }
                loadAd();
            }
        }
    }

    public void setOnBannerAdsCallBack(AdListener callback){
        this.callback = callback;
    }
}
