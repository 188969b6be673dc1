/*
 * AQI page layout that registers with the shared AQI page helper under pageIndex while attached
 * and unregisters on detach.
 */
package com.fenvaro.common.component.uihelper.aqi;

import android.content.Context;
import android.util.AttributeSet;

import cardlayout.BaseCardLayout;

import pagehelper.EarthPageHelper;

public class CpAqiDetailPageLayout extends BaseCardLayout {
    
    public int pageIndex = -1;
    public CpAqiDetailPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes focus as soon as it is built.
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Forces left-to-right layout whatever the locale.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        requestFocus();

    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pageIndex >= 0) {
            EarthPageHelper.aqiPage.attach(this, pageIndex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EarthPageHelper.aqiPage.detach(this);
    }
}
