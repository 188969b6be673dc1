/*
 * Shows the application's prefetched app-open ad as soon as the activity is created. When the ad
 * closes or the user backs out, it clears AbstractApplication.sIsShowingAd and asks the shared
 * prefetcher for the next ad.
 */
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

import promotion.GiftUtils;
import promo.sdk.res.R;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/** Activity used for showing ads. */
public class AdPresentationActivity extends Activity {

    public FrameLayout container;
    public AppOpenAdView appOpenAdView;

    public AppOpenAdPresentationCallback presentationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_presentation);
        container = findViewById(R.id.containerView);
        appOpenAdView = new AppOpenAdView(this);
        showAd();
    }

    public final void prefetchAd() {
        // Both prefetchAd and showAd return at once when AbstractApplication.get(4330) is null or
        // empty.
        if (TextUtils.isEmpty(AbstractApplication.get(4330)))
            return;
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        AbstractApplication.getAdPrefetcher()
                .prefetch(getApplicationContext(), consentInformation.getConsentStatus());
    }

    public final void showAd() {
        if (TextUtils.isEmpty(AbstractApplication.get(4330)))
            return;

        // With no ad ready, or with GiftUtils reporting ad-free or hidden, the activity stays on
        // its empty container and nothing here finishes it.
        if (!AbstractApplication.getAdPrefetcher().isAdAvailable()
                || GiftUtils.isAdFree(this)
                || GiftUtils.isAdHidden(this)) {
            return;
        }

        presentationCallback = new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                // Ignored once the activity is finishing. Otherwise it clears the showing flag,
                // prefetches the next ad and finishes.
                if (!isFinishing()) {
                    AbstractApplication.sIsShowingAd = false;
                    AdPresentationActivity.prefetchAdFor(AdPresentationActivity.this);
                    finish();
                }
            }
        };

        appOpenAdView.setAppOpenAd(AbstractApplication.getAdPrefetcher().getAppOpenAd());
        appOpenAdView.setAppOpenAdPresentationCallback(presentationCallback);
        // Any earlier child is removed, so the container holds only this ad view.
        container.removeAllViews();
        container.addView(appOpenAdView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AbstractApplication.sIsShowingAd = false;
        prefetchAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here, so the flag drops however the activity ends.
        AbstractApplication.sIsShowingAd = false;
        container = null;
        appOpenAdView = null;
        presentationCallback = null;
    }

    /**
     * A static route that the close callback uses to call prefetchAd on the given instance.
     */
    public static void prefetchAdFor(AdPresentationActivity adPresentationActivity) {
        adPresentationActivity.prefetchAd();
    }
}
