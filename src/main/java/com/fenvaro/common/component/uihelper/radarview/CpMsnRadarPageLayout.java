/*
 * Binds this layout to an MSN radar page when it is attached to a window and unbinds it on detach,
 * picking the alternate or standard page by useAltMode. Both steps need a positive radarId, and
 * any failure in either call is reported rather than thrown.
 */
package com.fenvaro.common.component.uihelper.radarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import radar.RadarViews;

import util.ErrorReporter;

/**
 * 在另一个视图中展现MSN雷达图
 */
public class CpMsnRadarPageLayout extends LinearLayout {
    /**
     * Must be above zero, or attach and detach do nothing.
     */
    public int radarId;
    /**
     * Detach reads useAltMode and radarId again, so keep them unchanged while attached to unbind
     * the same page that was bound.
     */
    public boolean useAltMode;
    public boolean autoUnbind = true;

    public CpMsnRadarPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (radarId > 0) {
            try {
                if (useAltMode) {
                    RadarViews.msnPageAlt.bind(this, radarId);
                } else {
                    RadarViews.msnPage.bind(this, radarId);
                }
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With autoUnbind false the binding outlives detachment.
        if (!autoUnbind)
            return;
        if (radarId > 0) {
            try {
                if (useAltMode) {
                    RadarViews.msnPageAlt.unbind(this);
                } else {
                    RadarViews.msnPage.unbind(this);
                }
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void setAutoUnbind(boolean autoUnbind) {
        this.autoUnbind = autoUnbind;
    }
}
