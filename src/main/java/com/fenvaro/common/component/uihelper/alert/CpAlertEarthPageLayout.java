/*
 * Card layout that registers itself with the shared alert page helper under pageIndex while
 * attached, and always unregisters on detach.
 */
package com.fenvaro.common.component.uihelper.alert;

import android.content.Context;
import android.util.AttributeSet;

import cardlayout.BaseCardLayout;

import pagehelper.EarthPageHelper;

public class CpAlertEarthPageLayout extends BaseCardLayout {

    /**
     * The default of -1 means no index is set, and attach is skipped; set the index before the
     * view is attached.
     */
    public int pageIndex = -1;

    public CpAlertEarthPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pageIndex >= 0) {
            EarthPageHelper.alertEarthPage.attach(this, pageIndex);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EarthPageHelper.alertEarthPage.detach(this);
    }

}
