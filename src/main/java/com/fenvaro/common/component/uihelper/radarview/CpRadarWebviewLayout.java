/*
 * Attaches a radar web view to this layout when it is attached to a window and removes it on
 * detach, using the alternate or standard web view set by useAltMode. Both steps need a positive
 * radarId, and any throwable from either call is reported instead of propagated.
 */
package com.fenvaro.common.component.uihelper.radarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import radar.RadarViews;

import util.ErrorReporter;

/**
 * 创建带Webview的雷达图
 */
public class CpRadarWebviewLayout extends LinearLayout {
    public int radarId;
    public boolean useAltMode;
    public boolean autoUnbind = true;

    public CpRadarWebviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Copied before binding and written back afterwards, so any change that bind makes to the
        // field is undone.
        int radarId = this.radarId;
        if (radarId > 0) {
            try {
                if (useAltMode) {
                    RadarViews.webviewAlt.bind(this, radarId);
                } else {
                    RadarViews.webview.bind(this, radarId);
                }
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
        // 绑定完成后恢复原有的雷达id
        this.radarId = radarId;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turning autoUnbind off leaves the web view bound after detachment.
        if (!autoUnbind)
            return;
        if (radarId > 0) {
            try {
                if (useAltMode) {
                    RadarViews.webviewAlt.unbind(this);
                } else {
                    RadarViews.webview.unbind(this);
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
