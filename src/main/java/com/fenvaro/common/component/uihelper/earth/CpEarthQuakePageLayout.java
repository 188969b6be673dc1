/*
 * Earthquake page layout that registers with the shared earthquake page helper under pageIndex
 * while attached, unregisters on detach, and can recolor the tips on its map.
 */
package com.fenvaro.common.component.uihelper.earth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cardlayout.BaseCardLayout;

import utils.DensityUtil;
import utils.ErrorReporter;

import pagehelper.EarthPageHelper;

import resources.ViewIds;

public class CpEarthQuakePageLayout extends BaseCardLayout {

    /**
     * -1 means unset; attach registers only when the value is zero or more.
     */
    public int pageIndex = -1;

    public CpEarthQuakePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pageIndex >= 0) {
            EarthPageHelper.earthQuakePage.attach(this, pageIndex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EarthPageHelper.earthQuakePage.detach(this);
    }

    /**
     * 设置作用范围tip字体颜色
     */
    public void setGoogleTipsColor(int color) {
        // Errors are reported and swallowed, so a caller never sees an exception.
        try {
            if (!DensityUtil.isGoogleMapDisabled()) {
                ViewGroup mapView = findViewById(ViewIds.base_google_map_GmsMapView);
                // Applies the caller's color to the map view found by id.
                setMapTipsColor(mapView, color);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th);
        }
    }
}
