package com.fenvaro.common.component.uihelper.aqi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.l_2;

import pagehelper.EarthPageHelper;

/**
 * Card that registers with the AQI card helper while attached; cardIndex stays -1 until set, and
 * then nothing is registered.
 */
public class CpAqiDetailCardLayout extends FrameLayout {
    public int cardIndex = -1;

    public CpAqiDetailCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        l_2.f1("CpAqiDetailCardLayout", "onAttachedToWindow " + cardIndex);
        if (cardIndex >= 0) {
            EarthPageHelper.aqiCard.attach(this, cardIndex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        l_2.f1("CpAqiDetailCardLayout", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Called unconditionally, including when attach was skipped for a negative index.
        EarthPageHelper.aqiCard.detach(this);
    }
}
