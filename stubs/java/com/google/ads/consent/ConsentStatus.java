package com.google.ads.consent;

/** Stand-in for the Google consent SDK's status (the consent library is not served). */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
