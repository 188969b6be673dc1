/*
 * A web view for weather video pages that fixes text zoom at 100 percent, so page text is not
 * scaled by the system font-size setting.
 */
package com.fenvaro.jpweatherinfo.videoreport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import webview.BaseWebView;

public class WeatherVideoView extends BaseWebView {
    public interface DrawListener{
    }
    public WeatherVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        System.currentTimeMillis();
        getSettings().setTextZoom(100);

    }

    public void setDrawListener(WeatherVideoView.DrawListener drawListener){

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
