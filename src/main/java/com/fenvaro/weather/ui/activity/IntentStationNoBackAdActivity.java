/*
 * Reuses the parent station screen as it is, except that after creation it sets the shared ads
 * helper's skipBackAd flag to true.
 */
package com.fenvaro.weather.ui.activity;

import android.os.Bundle;

import com.fenvaro.promotion.ads.helper.AdsHelper;

public class IntentStationNoBackAdActivity extends IntentStationActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsHelper.getInstance(getApplication()).skipBackAd = true;
    }
}
