/*
 * Inflates the data-source change panel into this layout, checks that its confirm button, ad
 * container, radio group and tips text exist, and holds them in a binding. When attached with a
 * listener set and an empty ad container, it shows a small banner at once on short screens, or on
 * taller ones registers a layout-change listener on the confirm button. Detaching destroys and
 * removes the ad, so the next attach loads a new one.
 */
package com.fenvaro.common.component.widgets.datasource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.l_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.weather.base.ads.LargeBannerAdView;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.ui.activity.DataSourceChangeActivity;

import adview.BaseAdView;

import databinding.ComponentBinding;

import listeners.BannerLayoutChangeListener;

import resources.ComponentIds;
import resources.ComponentLayouts;

import util.CommonUtils;

/**
 * 更换数据源面板
 */
public class DataSourceChangeLayout extends LinearLayout {

    /**
     * Set only when all four views are found; otherwise the constructor throws.
     */
    public ComponentBinding binding;
    /**
     * Must be a DataSourceChangeActivity.SourceChangeListener before loadBannerAd runs, since its
     * activity is the context for the ad views.
     */
    public DataSourceChangeListener changeListener;

    public interface DataSourceChangeListener {
    }

    public DataSourceChangeLayout(Context cx, AttributeSet attrs) {
        super(cx, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(ComponentLayouts.component_datasource_change_layout,
                        DataSourceChangeLayout.this, false);
        DataSourceChangeLayout.this.addView(view);
        // missingId tracks the view being looked up, so the exception below names the first one
        // not found; for example, a null radio group leaves it at radio_group.
        int missingId = ComponentIds.btn_comfirm;
        Button button = (Button) l_2.D1(view, missingId);
        if (button != null) {
            missingId = ComponentIds.div_ads;
            LinearLayout adsLayout = (LinearLayout) l_2.D1(view, missingId);
            if (adsLayout != null) {
                missingId = ComponentIds.radio_group;
                RadioGroup radioGroup = (RadioGroup) l_2.D1(view, missingId);
                if (radioGroup != null) {
                    missingId = ComponentIds.tv_datasource_tips;
                    TextView tipsView = (TextView) l_2.D1(view, missingId);
                    if (tipsView != null) {
                        binding = new ComponentBinding((ConstraintLayout) view, button, adsLayout, radioGroup, tipsView, 2);
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setIOnDataSourceChangeListener(DataSourceChangeListener listener) {
        this.changeListener = listener;
    }

    public final void loadBannerAd(boolean show3) {
        DataSourceChangeActivity.SourceChangeListener listener =
                (DataSourceChangeActivity.SourceChangeListener) this.changeListener;
        View child = null;
        // True builds a large banner and loads it with false; otherwise a small horizontal banner
        // is loaded.
        if (show3) {
            LargeBannerAdView adView = new LargeBannerAdView(listener.activity);
            child = adView;
            adView.loadAd(false);
        } else {
            SmallHorizonBannerAdView adView = new SmallHorizonBannerAdView(listener.activity);
            child = adView;
            adView.loadAd();
        }
        ((LinearLayout) binding.adsContainer).addView(child);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (changeListener != null) {
            // Skipping a filled container keeps a re-attach from adding a second ad.
            if (((LinearLayout) binding.adsContainer).getChildCount() <= 0) {
                // For example, a height of 1280 loads the small banner now, while 1400 or more
                // waits for the confirm button's layout changes.
                if (CommonUtils.getScreenHeight(getContext()) < 1400) {
                    loadBannerAd(false);
                } else {
                    ((Button) binding.confirmButton).addOnLayoutChangeListener(new BannerLayoutChangeListener(DataSourceChangeLayout.this));
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (((LinearLayout) binding.adsContainer).getChildCount() > 0) {
            View firstChild = ((LinearLayout) binding.adsContainer).getChildAt(0);
            // Only a BaseAdView child is destroyed, but every child is removed, which leaves the
            // container empty for the next attach.
            if (firstChild instanceof BaseAdView) {
                ((BaseAdView) firstChild).destroy();
            }
            ((LinearLayout) binding.adsContainer).removeAllViews();
        }
    }
}
