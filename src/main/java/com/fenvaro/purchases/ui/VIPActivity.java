/*
 * A membership entry screen that reuses the purchase configuration extras. It is started with
 * PurchasesActivity's intent retargeted at itself, shows the title from that intent, and opens
 * PurchasesActivity with a copy of the same intent. Only a successful billing result is forwarded
 * to its own caller, after which it closes.
 */
package com.fenvaro.purchases.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.weather.R;

import lib.weather.billing.config.PurchasesConfig;

/**
 * The membership screen: it shows the purchase page's title and opens the purchase page, where a
 * member sees the current plan and can change it. A purchase made there is passed back.
 */
public class VIPActivity extends AppCompatActivity {

    public static void startVIPActivity(Activity activity, PurchasesConfig config) {
        // createIntent fills the extras for config; setClass keeps those extras but changes the
        // target to this screen.
        activity.startActivity(PurchasesActivity.Companion.createIntent(activity, config)
                .setClass(activity, VIPActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.tv_vip_title)).setText(getIntent().getStringExtra("purchases_title"));
        // Copying getIntent passes every configuration extra on unchanged; the result comes back
        // to onActivityResult under REQUEST_CODE_BILLING.
        findViewById(R.id.btn_vip_plans).setOnClickListener(v -> startActivityForResult(
                new Intent(getIntent()).setClass(this, PurchasesActivity.class), PurchasesActivity.REQUEST_CODE_BILLING));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed purchase leaves this screen open for another try.
        if (requestCode == PurchasesActivity.REQUEST_CODE_BILLING && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
