package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics (firebase-analytics is not served): it collects nothing. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }
}
