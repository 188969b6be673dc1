/*
 * Shows a full-screen air-quality map, with a back button and a title over an AqiMapView. onCreate
 * registers a receiver so that a FINISH_ACTIVITY_ACTION broadcast closes the screen, and onDestroy
 * unregisters it, so the two calls stay paired. It builds the map view with the isLight extra and
 * keeps it in step with the map bounds held by the AqiDataHelper singleton. It then centres the
 * map on the LAT/LNG extras. The header is white with black text and a black icon whatever isLight
 * says; isLight only reaches the map view.
 */
package com.fenvaro.air.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.fenvaro.air.bean.MapBounds;

import app.air.core.R;
import app.net.AqiDataHelper;
import app.air.ui.AqiMapView;

import java.util.Locale;

/**
 * 地图  AqiMapActivity
 */
public class AqiMapActivity extends AppCompatActivity {
    public static final String IS_LIGHT = "isLight";
    public static final String FINISH_ACTIVITY_ACTION = "FINISH_ACTIVITY_ACTION";

    /**
     * On API 21 and later the bars are drawn by the app and made fully transparent; older versions
     * fall back to translucent bars. The layout flags set afterwards let content extend behind the
     * status and navigation bars.
     */
    public final void setImmersiveWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        // This flag requires API level 23 or higher.
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_map);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ACTIVITY_ACTION);
        // From API 33 the not-exported flag keeps other apps from delivering the finish action to
        // this receiver; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }

        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = direction == View.LAYOUT_DIRECTION_RTL;
        // The flag defaults to true when the launching intent does not carry it.
        boolean isLight = getIntent().getBooleanExtra(IS_LIGHT, true);

        setImmersiveWindow();
        View root = findViewById(R.id.root);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        root.setBackgroundColor(Color.WHITE);
        getWindow().setBackgroundDrawable(getDrawable(android.R.color.white));
        back.setImageResource(R.drawable.ic_back_black);
        // Under a right-to-left locale the back arrow is turned 180 degrees so that it points the
        // other way, and the title is aligned to the start edge.
        if (isRtl) {
            back.setRotation(180f);
            title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        title.setTextColor(Color.BLACK);
        AqiMapView aqiMapView = new AqiMapView(this, getSupportFragmentManager(), isLight);
        aqiMapView.setFullState(true);

        // The observer is tied to this activity's lifecycle, so bounds only reach the map view
        // while the activity is active, and the observer is removed when the activity is
        // destroyed.
        AqiDataHelper.getInstance().getMapBoundsLive().observe(this, new Observer<MapBounds>() {
            @Override
            public void onChanged(MapBounds bounds) {
                aqiMapView.setBounds(bounds);
            }
        });
        // If the intent lacks the LAT or LNG extra, the map falls back to fixed default
        // coordinates.
        aqiMapView.setLocation(getIntent().getDoubleExtra("LAT", 22.233659d),
                getIntent().getDoubleExtra("LNG", 113.513841d));
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver);
    }

    /**
     * Any matching broadcast simply finishes this activity, whatever the intent carries.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


}
