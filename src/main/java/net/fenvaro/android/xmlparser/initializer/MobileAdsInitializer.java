/*
 * App Startup initializer that initializes the Google Mobile Ads SDK with the given context, mutes
 * ad audio app-wide and reports success as true.
 */
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

public class MobileAdsInitializer implements Initializer<Boolean> {
    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        MobileAds.initialize(context);
        MobileAds.setAppMuted(true);
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // App Startup runs PromotionNativeInitializer before this one.
        return Collections.singletonList(PromotionNativeInitializer.class);
    }
}
