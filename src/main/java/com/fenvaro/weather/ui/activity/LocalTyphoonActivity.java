package com.fenvaro.weather.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.fenvaro.common.component.widgets.typhoon.TyphoonActivity;

import app.weather.ui.CityViewModel;

public class LocalTyphoonActivity extends TyphoonActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window background in step with the selected city's sky background for as long
        // as this activity lives (none while it is unset, -1).
        CityViewModel.getDetailLive().observe(this, res -> getWindow().getDecorView().setBackgroundResource(Math.max(0, res.getIndex())));
        // Lays content out under the status bar, which is then made transparent so the background
        // shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.BLACK);
    }
}
