package com.fenvaro.weather.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.fenvaro.common.component.widgets.typhoon.TyphoonActivity;

import s3.DayNightHolder;

public class LocalTyphoonActivity extends TyphoonActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window background in step with the shared day/night resource for as long as
        // this activity lives.
        DayNightHolder.backgroundRes.observe(this, res -> getWindow().getDecorView().setBackgroundResource((Integer) res));
        // Lays content out under the status bar, which is then made transparent so the background
        // shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.BLACK);
    }
}
