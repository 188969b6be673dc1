/*
 * Has no layout of its own: it starts the purchase screen with the VIP config from App and
 * finishes at once, so back returns past it.
 */
package com.fenvaro.weather.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenvaro.purchases.ui.PurchasesActivity;
import com.fenvaro.weather.App;

/**
 * The widgets' VIP entry: opens the purchase page with the app's VIP config.
 */
public class WidgetVipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PurchasesActivity.startPurchasesActivity(this, App.getVipConfig(this));
        finish();
    }
}
