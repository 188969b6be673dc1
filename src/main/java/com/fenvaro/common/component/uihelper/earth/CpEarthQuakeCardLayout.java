/*
 * Earthquake card layout that only logs attach and detach, with no helper registration, and can
 * recolor the map tips.
 */
package com.fenvaro.common.component.uihelper.earth;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;


import cardlayout.BaseCardLayout;

import utils.DensityUtil;
import utils.ErrorReporter;

import resources.ViewIds;

public class CpEarthQuakeCardLayout extends BaseCardLayout {

    /**
     * Only written to the log; no registration uses it.
     */
    public int cardIndex = -1;

    public CpEarthQuakeCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("CpEarthQuakeCardLayout", "onAttachedToWindow " + cardIndex);
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("CpEarthQuakeCardLayout", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * 设置作用范围tip字体颜色
     */
    public void setGoogleTipsColor(int color) {
        // Any failure in the map lookup or recoloring is logged and reported, never thrown.
        try {
            // Skipped entirely when the map is disabled.
            if (!DensityUtil.isGoogleMapDisabled()) {
                ViewGroup mapView = findViewById(ViewIds.base_google_map_GmsMapView);
                setMapTipsColor(mapView, Color.WHITE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th);
        }
    }

}
