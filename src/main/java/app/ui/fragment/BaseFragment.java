/*
 * Template for the app's fragments: subclasses supply a layout id, setUpView and setUpData, and
 * may fill in the public view fields for the back button and ad slots. onAttach fetches a
 * CityViewModel scoped to the fragment, and onCreateView inflates the layout and runs init, then
 * setUpView. onViewCreated runs setUpData once the view is attached to the fragment. The banner
 * and gift helpers show their views only while isWeatherPro is false and hide them otherwise.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdView;

import app.weather.ui.CityViewModel;
import app.settings.AppSettings;

import java.util.Locale;

import promotion.AdListener;
import promotion.GiftUtils;
import promotion.ads.AdManager;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public abstract class BaseFragment extends Fragment {


    private View mContentView;
    public ViewGroup mBannerAdLayout;
    public AdView mAdaptiveBanner;
    public CityViewModel mWeatherViewModel;
    public ViewGroup mRandomAdLayout;
    public ViewGroup mRandomAdView;
    public View mGiftViewRoot;
    public GiftSwitchView mGiftSwitchView;
    public View mBackButton;
    public TextView mTitleView;
    public View mTitleBar;


    public View getContentView() {
        return mContentView;
    }

    public abstract int getLayoutResourceID();

    public abstract void setUpView();

    public abstract void setUpData();

    public void init() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mWeatherViewModel = ViewModelProviders.of(this).get(CityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceID(), container, false);
        // Stored before init and setUpView run, because getView() is still null until onCreateView
        // returns; subclasses reach their views through getContentView.
        mContentView = view;
        init();
        setUpView();
        // mBackButton is only non-null here if init or setUpView assigned it; in a right-to-left
        // locale it is turned 180 degrees so its arrow points the other way.
        if (mBackButton != null) {
            boolean rls = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (rls)
                mBackButton.setRotation(180);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner exists only after showBannerAdView succeeded; destroy releases the ad view's
        // resources.
        if (mAdaptiveBanner != null) {
            mAdaptiveBanner.destroy();
        }
    }

    public void showBannerAdView() {
        if (mBannerAdLayout == null)
            return;
        if (AppSettings.isWeatherPro()) {
            mBannerAdLayout.setVisibility(View.GONE);
            return;
        }
        try {
            // The layout keeps whatever visibility it had until the ad loads, then becomes
            // visible.
            mAdaptiveBanner = AdManager.getInstance().createAdaptiveBanner(getContext(), mBannerAdLayout, new AdListener() {
                @Override
                public void onAdLoaded() {
                    mBannerAdLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mBannerAdLayout != null) {
                mBannerAdLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showGiftAdView() {
        if (AppSettings.isWeatherPro()) {
            if (mGiftViewRoot != null) {
                mGiftViewRoot.setVisibility(View.GONE);
            }
            return;
        }
        // Without a host activity there is no application to query, so the gift view is hidden.
        if (getActivity() == null) {

            if (mGiftViewRoot != null) {
                mGiftViewRoot.setVisibility(View.GONE);
            }
            return;
        }

        // The application must be an AbstractApplication or this cast throws.
        AbstractApplication applicationImp = (AbstractApplication) getActivity().getApplication();
        boolean b = applicationImp.store() == 0;

        if (b) {
            if (mGiftSwitchView != null) {
                GiftUtils.bindGiftSwitch(getActivity(), mGiftSwitchView);
            }
            if (mGiftViewRoot != null) {
                mGiftViewRoot.setVisibility(View.VISIBLE);
            }
        } else {
            if (mGiftViewRoot != null) {
                mGiftViewRoot.setVisibility(View.GONE);
            }
        }
    }


}
