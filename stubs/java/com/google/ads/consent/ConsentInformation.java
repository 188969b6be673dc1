package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google consent SDK (the consent library is not served). The status is kept in
 * the app's preferences; with no consent server to ask, an update answers the stored status.
 */
public class ConsentInformation {
    private static ConsentInformation sInstance;
    private final SharedPreferences mPreferences;
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        mPreferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation(context.getApplicationContext());
        }
        return sInstance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(mPreferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        // The geography is only kept here and changes no answer; in the SDK it sets where a test
        // device is treated as being.
        mDebugGeography = debugGeography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }
}
