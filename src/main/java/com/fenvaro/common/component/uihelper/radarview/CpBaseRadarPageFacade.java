/*
 * BaseRadarPage subclass that only forwards the layout-inflation constructor.
 */
package com.fenvaro.common.component.uihelper.radarview;

import android.content.Context;
import android.util.AttributeSet;

import radar.BaseRadarPage;

public class CpBaseRadarPageFacade extends BaseRadarPage {


    public CpBaseRadarPageFacade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
