package com.google.ads.consent;

/** Stand-in for the Google consent SDK's debug geography (the consent library is not served). */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
