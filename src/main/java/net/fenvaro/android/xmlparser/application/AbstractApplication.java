/*
 * Starts the app's process-wide services and runs the App Open ad cycle. onCreate records the
 * instance, starts the update check and asks for the consent state, and the consent answer
 * triggers the first ad fetch. AdPrefetcher is one static object shared by the whole process.
 * showAdIfAvailable either opens AdPresentationActivity when that object holds a fresh ad, or asks
 * it to fetch another. Subclasses supply the update list name, the consent settings, the publisher
 * ids, the store and the debug flag.
 */
package net.fenvaro.android.xmlparser.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import fenvaro.app.weather.app_crisis.Crisis;

import net.fenvaro.android.xmlparser.activity.AdPresentationActivity;
import net.fenvaro.android.xmlparser.update.UpdateAsyncTask;
import net.fenvaro.android.xmlparser.update.UpdateResult;

/**
 * Base of the app's Application: holds the process-wide instance, asks for the ad consent state
 * and shows an App Open ad each time the app comes to the foreground, when one has been fetched.
 */
public abstract class AbstractApplication extends Application {
    /**
     * Set at the very start of onCreate, so getApplication returns null only before the
     * Application has been created.
     */
    private static AbstractApplication sApplication;
    /**
     * Static and created with the class, so every caller shares one pending ad and one loading
     * flag.
     */
    private static final AdPrefetcher sAdPrefetcher = new AdPrefetcher();
    /** True while AdPresentationActivity shows an ad, so a second one is not started. */
    public static boolean sIsShowingAd;
    /** The latest promotion update list of this app; null until it has been read. */
    public static UpdateResult sUpdateResult;

    public static Application getApplication() {
        return sApplication;
    }

    public static AdPrefetcher getAdPrefetcher() {
        return sAdPrefetcher;
    }

    /**
     * Returns the library's string for a key (4330 is the App Open ad unit). The table behind it
     * is not in the tree, so every key answers empty and the App Open ad stays off.
     */
    public static String get(int key) {
        return "";
    }

    /** Name of this app's promotion update list. */
    public abstract String updateParams();

    public abstract DebugGeography consentDebugGeography();

    public abstract String[] publisherIds();

    /** 0 for Google Play; any other value is a mainland store. */
    public abstract int store();

    public abstract boolean isDebug();

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded before the calls below, so any code they run can already reach the instance
        // through getApplication.
        sApplication = this;
        Crisis.init(this, isDebug());
        // On the pool, so the start-up check never holds up the app's own serial tasks.
        new UpdateAsyncTask(this, result -> sUpdateResult = result)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, updateParams());
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Set before the request so that the request below runs with this debug geography.
        consentInformation.setDebugGeography(consentDebugGeography());
        consentInformation.requestConsentInfoUpdate(publisherIds(), new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The first ad fetch waits for this answer; nothing is loaded at start-up before
                // the consent state is known.
                sAdPrefetcher.prefetch(AbstractApplication.this, consentStatus);
            }

            // On failure nothing is fetched here; the next showAdIfAvailable call fetches with the
            // stored consent status instead.
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }
        });
        // The process-wide lifecycle reports the whole app moving to the foreground or background,
        // not single activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AdPresentationLifecycleObserver(this));
    }

    /**
     * Opens the App Open ad when one is ready and none is showing; otherwise fetches one for the
     * next time.
     */
    public void showAdIfAvailable() {
        // Both conditions must hold: no ad already on screen, and a loaded ad that is not older
        // than four hours.
        if (!sIsShowingAd && sAdPrefetcher.isAdAvailable()) {
            // Set before the activity starts, so a second call made before the ad appears takes
            // the else branch instead of opening another.
            sIsShowingAd = true;
            Intent intent = new Intent(this, AdPresentationActivity.class);
            // Needed because the activity is started from the Application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // prefetch returns at once while a load runs or a fresh ad is held, so repeated calls
            // here start at most one load.
            sAdPrefetcher.prefetch(this, ConsentInformation.getInstance(this).getConsentStatus());
        }
    }

    /**
     * Fetches one App Open ad at a time and keeps it until it is shown; an ad older than four hours
     * counts as gone.
     */
    public static class AdPrefetcher {
        /**
         * Works out to 4 × 60 × 60 × 1000 = 14,400,000 ms.
         */
        private static final long AD_LIFETIME_MS = 4 * 60 * 60 * 1000L;
        private AppOpenAd mAppOpenAd;
        /**
         * Meaningful only while mAppOpenAd is non-null; it is stamped when the ad arrives.
         */
        private long mLoadTime;
        private boolean mLoading;

        public void prefetch(Context context, ConsentStatus consentStatus) {
            // Returns without loading when a load is already running or a fresh ad is held, so
            // there is never more than one ad in flight or in stock.
            if (mLoading || isAdAvailable() || get(4330).isEmpty()) {
                return;
            }
            // Set before the asynchronous load, so a call that comes while it runs hits the guard
            // above.
            mLoading = true;
            AppOpenAd.load(context, get(4330), new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            mLoading = false;
                            mAppOpenAd = ad;
                            // The four-hour window starts when the ad arrives, not when the
                            // request was sent.
                            mLoadTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError error) {
                            // Only the flag is cleared; there is no retry here, so the next
                            // prefetch call tries again.
                            mLoading = false;
                        }
                    });
        }

        public boolean isAdAvailable() {
            // Example: an ad loaded at time t is available while now − t is below 14,400,000 ms,
            // and counts as gone from then on even though it is still held.
            return mAppOpenAd != null && System.currentTimeMillis() - mLoadTime < AD_LIFETIME_MS;
        }

        /** Hands the ad over once; the next one is fetched afresh. */
        public AppOpenAd getAppOpenAd() {
            AppOpenAd ad = mAppOpenAd;
            // Clearing the field makes isAdAvailable false, so two callers never get the same ad
            // and the next prefetch loads a new one.
            mAppOpenAd = null;
            return ad;
        }
    }
}
