/*
 * Keeps an ad slot in the list in step with the user's VIP status. Both initial setup and each
 * data bind run the same check. For VIP users any current ad view is destroyed and the container
 * hidden. For everyone else an ad is requested from the shared ad manager, but only when the
 * container is hidden, so repeated binds don't stack new ads.
 */
package com.fenvaro.weather.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.weather.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.weather.model.WeatherBundle;
import app.settings.AppSettings;

import promotion.ads.AdManager;

public class AdHolder extends BaseHolder {
    private ViewGroup mAdViewGroup;

    /**
     * The type is stored by the base class, and initView runs inside that constructor before the
     * line below.
     */
    public AdHolder(View itemView, int type) {
        super(itemView, type);
        setIsRecyclable(true);
    }

    /**
     * Only the two known ad view classes are destroyed. Any other ViewGroup held in mRandomAdView,
     * or none, is left alone.
     */
    private void destroy() {
        if (mRandomAdView == null) {
            return;
        }
        if (mRandomAdView instanceof AdView) {
            ((AdView) mRandomAdView).destroy();
        } else if (mRandomAdView instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) mRandomAdView).destroy();
        }
    }

    private void showAdLayout(View itemView) {
        mRandomAdView = AdManager.getInstance()
                .createAdView(itemView.getContext(), mAdViewGroup);
    }

    @Override
    public void initView(View itemView) {
        mAdViewGroup = itemView.findViewById(R.id.banner_native_ad);
        if (AppSettings.isVip()) {
            destroy();
            mAdViewGroup.setVisibility(View.GONE);
        } else if (mAdViewGroup.getVisibility() == View.GONE) {
            mAdViewGroup.setVisibility(View.VISIBLE);
            showAdLayout(itemView);
        }
    }

    @Override
    public void setWeatherData(WeatherBundle pack) {
        // Same check as in initView, re-run on every bind so a change in VIP status takes effect
        // without recreating the holder.
        if (AppSettings.isVip()) {
            destroy();
            mAdViewGroup.setVisibility(View.GONE);
        } else if (mAdViewGroup.getVisibility() == View.GONE) {
            mAdViewGroup.setVisibility(View.VISIBLE);
            showAdLayout(itemView);
        }
    }
}
