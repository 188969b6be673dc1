package promotion.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import promotion.AdListener;

/**
 * Stand-in for the in-house ad SDK's manager (not in the tree, served by no registry). There is no
 * ad server here: every banner, native, interstitial and rewarded request ends in "no fill",
 * reported to its listener on the main thread, so the callers' own no-ad paths run. The several
 * names the tree calls for one request each lead to the same request.
 */
public class AdManager {
    private static final AdManager sInstance = new AdManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Set by a loaded interstitial; with no ad server none ever loads. */
    private boolean mInterstitialLoaded;
    private boolean mReloadAds;
    private int mShowInterval;

    public static AdManager getInstance() {
        return sInstance;
    }

    /** Keeps the interstitial settings and asks for the first interstitial. */
    public void init(Context context, int showInterval, boolean reloadAds) {
        mShowInterval = showInterval;
        mReloadAds = reloadAds;
        loadInterstitial();
    }

    private void loadInterstitial() {
        mInterstitialLoaded = false;
    }

    public boolean isAdLoaded() {
        return mInterstitialLoaded;
    }

    public void showAd() {
        showAd(null);
    }

    /** Returns whether an interstitial was shown; onClosed then runs when it closes. */
    public boolean showAd(Runnable onClosed) {
        if (!mInterstitialLoaded) {
            if (mReloadAds) {
                loadInterstitial();
            }
            return false;
        }
        mInterstitialLoaded = false;
        if (onClosed != null) {
            mHandler.post(onClosed);
        }
        return true;
    }

    /** Runs onClosed after the interstitial, or at once when none could be shown. */
    public void showAdWithCallback(Runnable onClosed) {
        if (!showAd(onClosed)) {
            onClosed.run();
        }
    }

    public boolean tryShowInterstitial(Runnable onClosed) {
        return showAd(onClosed);
    }

    public void showInterstitial() {
        showAd(null);
    }

    public AdView createBannerAd(Context context, ViewGroup container, AdListener listener) {
        AdView adView = new AdView(context);
        reportNoFill(listener);
        return adView;
    }

    public AdView createAdaptiveBanner(Context context, ViewGroup container, AdListener listener) {
        return createBannerAd(context, container, listener);
    }

    public AdView loadAdaptiveBanner(Context context, ViewGroup container) {
        return createBannerAd(context, container, null);
    }

    public AdView loadBannerAd(Activity activity, ViewGroup container, ConsentStatus status) {
        return createBannerAd(activity, container, null);
    }

    public ViewGroup loadNativeAd(Context context, ViewGroup container, AdListener listener) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        reportNoFill(listener);
        return adView;
    }

    public ViewGroup createAdView(Context context, ViewGroup container) {
        return loadNativeAd(context, container, null);
    }

    public ViewGroup loadRandomNative(Context context, ViewGroup container) {
        return loadNativeAd(context, container, null);
    }

    public RewardedAd loadRewardedAd(Context context, ConsentStatus status, RewardedAdLoader.LoadListener listener) {
        RewardedAd rewardedAd = new RewardedAd();
        mHandler.post(() -> listener.onAdFailedToLoad(noFill()));
        return rewardedAd;
    }

    private void reportNoFill(AdListener listener) {
        if (listener != null) {
            mHandler.post(() -> listener.onAdFailedToLoad(noFill()));
        }
    }

    private static LoadAdError noFill() {
        return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.");
    }
}
