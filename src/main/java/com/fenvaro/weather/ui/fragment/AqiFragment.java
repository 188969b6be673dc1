/*
 * Supplies a city air-quality screen with a fixed colour scheme, a transparent background, the
 * white return icon and ad slots, by filling in the hooks of the base air-quality fragment.
 * onCreateView reads the light flag and the city from the arguments, and getCityBean later turns
 * them into a CityBean. getCitiesBean builds one bean for each usable city held by
 * CityWeatherManager, and both methods use the saved device location for the located city. The
 * banner and native views loaded into the base fragment's containers are kept in fields so
 * onDestroy can release them.
 */
package com.fenvaro.weather.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixsanix.app.weather.base.entities.CityEntity;

import com.fenvaro.air.bean.CityBean;
import com.fenvaro.weather.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.weather.city.CityWeatherManager;

import app.air.ui.BaseAqiFragment;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

import promotion.AdListener;
import promotion.ads.AdManager;

public class AqiFragment extends BaseAqiFragment {

    private boolean isLight = true;
    /**
     * Holds whatever view AdManager returns for the native slot, so onDestroy checks its runtime
     * type before destroying it.
     */
    private ViewGroup mRandomNative;
    private AdView adaptiveBanner;
    /**
     * Set only in onCreateView from the "cityEntity" argument, so getCityBean depends on the
     * arguments having been supplied.
     */
    private CityEntity mCityEntity;

    @Override
    public int getAqiValueColor() {
        return 0xffffffff;
    }

    @Override
    public int getAqiDescColor() {
        return 0xffffffff;
    }

    @Override
    public int getAqiTitleColor() {
        return 0xfff0f0f0;
    }

    @Override
    public int getAqiCircleRingColor() {
        return 0x33eeeeee;
    }

    @Override
    public int getDailyBezierLineColor() {
        return 0xffefefef;
    }

    @Override
    public int getDividerLineColor() {
        return 0x40e5e5e5;
    }

    @Override
    public Drawable getBackground() {
        return getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getReturnIconResource() {
        return R.mipmap.air_btn_white_return;
    }

    @Override
    public void loadBannerAd(ViewGroup bannerView) {
        if (bannerView != null) {
            // Kept so onDestroy can destroy the banner; nothing is loaded when the base fragment
            // passes no container.
            adaptiveBanner = AdManager.getInstance().loadAdaptiveBanner(getContext(), bannerView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adaptiveBanner != null) {
            adaptiveBanner.destroy();
        }
        if (mRandomNative != null) {
            // Only AdView and UnifiedNativeAdView are destroyed; any other view type in this field
            // is left as it is.
            if (mRandomNative instanceof AdView) {
                 ((AdView) mRandomNative).destroy();
            }else if(mRandomNative instanceof UnifiedNativeAdView){
                ((UnifiedNativeAdView) mRandomNative).destroy();
            }
        }
    }

    @Override
    public void loadNativeAd(ViewGroup mNativeAdView) {
         if (mNativeAdView != null){
             mRandomNative = AdManager.getInstance().loadNativeAd(getContext(), mNativeAdView, new AdListener() {
                 @Override
                 public void onAdLoaded() {
                     // The native container and the inherited divider line become visible only
                     // once the ad has loaded.
                     mNativeAdView.setVisibility(View.VISIBLE);
                     mDividerLineView.setVisibility(View.VISIBLE);
                 }
             });
         }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before the base fragment builds its view.
        if (getArguments() != null) {
            isLight = getArguments().getBoolean("isLight");
            mCityEntity = getArguments().getParcelable("cityEntity");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public CityBean getCityBean() {
        double[] location = new double[]{mCityEntity.getCityLatitude(), mCityEntity.getCityLongitude()};
        // For the located city the stored coordinates are replaced by AppSettings.getLocation();
        // its first element is used as latitude and its second as longitude.
        if (mCityEntity.isLocatedCity()) {
            location = AppSettings.getLocation();
        }
        return new CityBean(mCityEntity.getCityId(), mCityEntity.getCityDisplayName(), location[0], location[1], isLight);

    }

    @Override
    public List<CityBean> getCitiesBean() {
        ArrayList<CityBean> cities = new ArrayList<>();
        for (CityWeatherManager cityWeatherManager : CityWeatherManager.getCities()) {
            // Null managers and managers without a city entity are skipped, so the result can be
            // shorter than the city list.
            if (cityWeatherManager == null ||cityWeatherManager.getCityEntity() == null) {continue;}
            CityEntity cityEntity = cityWeatherManager.getCityEntity();
            double[] location = new double[]{cityEntity.getCityLatitude(), cityEntity.getCityLongitude()};
            if (cityEntity.isLocatedCity()) {
                location = AppSettings.getLocation();
            }
            // Every city in this list gets true for the light flag, while getCityBean passes
            // isLight.
            cities.add(new CityBean(cityEntity.getCityId(), cityEntity.getCityDisplayName(), location[0], location[1], true));
        }
        return cities;
    }

}
