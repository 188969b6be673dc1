/*
 * BaseRadarCard subclass that only forwards the layout-inflation constructor.
 */
package com.fenvaro.common.component.uihelper.radarview;

import android.content.Context;
import android.util.AttributeSet;

import radar.BaseRadarCard;

public class CpBaseRadarCardFacade extends BaseRadarCard {


    public CpBaseRadarCardFacade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
