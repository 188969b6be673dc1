/*
 * Shows the weather trend screen for one city as a vertical list. createBinding inflates the
 * layout and fails fast if either required child view is missing. initView then picks a content
 * text size from the font-scale preference and writes the shared TextSizes values. It wires the
 * toolbar, looks up the city from the intent and, only if it exists, attaches a TrendAdapter. It
 * then scrolls to the first item whose type matches the PUB_DATA_ID extra.
 */
package com.fenvaro.weather.ui.parts.trend;

import android.app.Application;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.widgets.MyMarqueeText;

import forecast.weather.R;

import h8.TrendAdapter;

import j8.TextSizes;

import app.settings.PrefsUtil;
import app.weather.city.CityWeatherManager;

import click.SafeClickListener;

import viewbinding.ViewBinding;

import m2.ToolbarBinding;

import p7.TrendBinding;

import base.BaseActivity;

public class TrendActivity extends BaseActivity {

    public TrendAdapter adapter;
    public CityWeatherManager city;

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_weather_trend, null, false);
        LinearLayout root = (LinearLayout) view;
        // Holds the id of the view checked last, so the exception below names whichever lookup
        // failed first.
        int missingId = R.id.rv_trend_list;
        RecyclerView trendList = ViewBindings.findChildViewById(view, R.id.rv_trend_list);
        if (trendList != null) {
            missingId = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleBar != null) {
                ToolbarBinding toolbar = ToolbarBinding.bind(titleBar);
                return new TrendBinding(root, trendList, toolbar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        float primarySize = TextSizes.primarySize;
        Application application = getApplication();
        // Preference default 2 falls to the last branch below, giving size 12; type 4 gives 10,
        // type 5 keeps 9, and type 0 uses the system font scale.
        int fontScaleType = PrefsUtil.getInt2(application, "setting_font_scale_type", 2);
        Configuration configuration = application.getResources().getConfiguration();
        int contentSize = 9;
        if (fontScaleType != 0) {
            if (fontScaleType == 4) {
                contentSize = 10;
            } else if (fontScaleType != 5) {
                contentSize = 12;
            }
        } else {
            float fontScale = configuration.fontScale;
            // only a NaN font scale reaches the size steps below
            if (fontScale == fontScale || fontScale == -1.0f) {
                contentSize = 12;
            } else if ((double) fontScale > 1.3) {
                contentSize = 9;
            } else if ((double) fontScale > 1.2) {
                contentSize = 10;
            } else {
                contentSize = 12;
            }
        }

        // These static sizes are written before the adapter is created and attached below, so they
        // are in place when the list is first populated.
        TextSizes.secondarySize = 12.0f;
        TextSizes.primarySize = 12.0f;
        TextSizes.contentSize = contentSize;
        ((MyMarqueeText) ((TrendBinding) binding).toolbar.title).setText(R.string.Wech_toolbar_trending_conditions);
        ((AppCompatImageButton) ((TrendBinding) binding).toolbar.back).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                onBackPressed();
            }
        });
        ((TrendBinding) binding).trendList.setLayoutManager(new LinearLayoutManager(this));
        // With no city_id extra the id is 0; if no city matches, the screen keeps its toolbar but
        // the list gets no adapter.
        int cityWeatherId = getIntent().getIntExtra("city_id", 0);
        city = CityWeatherManager.findByCityId(cityWeatherId);
        if (city != null) {
            boolean comeFromDay = getIntent().getBooleanExtra("COME_FROM_DAY", true);
            adapter = new TrendAdapter(comeFromDay);
            adapter.city = city;
            ((TrendBinding) binding).trendList.setAdapter(adapter);
            ((TrendBinding) binding).trendList.setItemViewCacheSize(10);
            // Maps the incoming data id to an adapter item type: 25→0, 32→1, 10→2 (also the
            // default), 13→3, 22→4, 26→5; any other id leaves index at -1 and no scroll happens.
            int pubDataId = getIntent().getIntExtra("PUB_DATA_ID", 10);
            int index = -1;
            switch (pubDataId) {
                case 10:
                    index = 2;
                    break;
                case 25:
                    index = 0;
                    break;
                case 32:
                    index = 1;
                    break;
                case 13:
                    index = 3;
                    break;
                case 22:
                    index = 4;
                    break;
                case 26:
                    index = 5;
                    break;
            }
            if (index >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) ((TrendBinding) binding).trendList.getLayoutManager();
                int position = 0;
                // Takes the first list position whose type equals index, e.g. itemTypes {2,0,1}
                // with PUB_DATA_ID 25 gives position 1; if no type matches, position stays 0.
                for (int j = 0; j < adapter.itemTypes.length; j++) {
                    if (adapter.itemTypes[j] == index) {
                        position = j;
                        break;
                    }
                }
                // Offset 0 puts the chosen item flush with the top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
