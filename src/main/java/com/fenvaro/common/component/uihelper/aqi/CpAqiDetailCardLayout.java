/*
 * Frame layout that logs attach and detach, registers itself with the shared AQI card helper under
 * cardIndex while attached, and unregisters on detach.
 */
package com.fenvaro.common.component.uihelper.aqi;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;


import pagehelper.EarthPageHelper;

public class CpAqiDetailCardLayout extends FrameLayout {
    /**
     * Must be set before attach; a negative value skips registration.
     */
    public int cardIndex = -1;

    public CpAqiDetailCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("CpAqiDetailCardLayout", "onAttachedToWindow " + cardIndex);
        if (cardIndex >= 0) {
            EarthPageHelper.aqiCard.attach(this, cardIndex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("CpAqiDetailCardLayout", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Detach runs even when attach was skipped.
        EarthPageHelper.aqiCard.detach(this);
    }
}
