/*
 * Also holds what the detail screens share: status and navigation bar styling, the gift entry and
 * adaptive banner, the background of the selected city's page, and a main-thread Handler made on
 * demand. Subclasses assign the public view fields in their own code and the base class reads
 * them, as showBannerAdView reads mBannerAdLayout. onDestroy destroys the banner and drops the
 * Handler's pending work.
 */
package com.fenvaro.app.base.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdView;

import app.settings.AppSettings;
import app.weather.city.CityWeatherManager;
import app.weather.ui.CityViewModel;
import com.fenvaro.weather.R;

import java.util.Locale;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promotion.AdListener;
import promotion.GiftUtils;
import promotion.ads.AdManager;

/**
 * Base of the app's screens, the activity twin of BaseFragment: onCreate sets the layout of
 * getLayoutId, then runs initViews, initEvent and loadingData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public TextView mTitleView;
    public View mContentView;
    public View mGiftViewRoot;
    public GiftSwitchView mGiftSwitchView;
    public ViewGroup mBannerAdLayout;
    public AdView mAdaptiveBanner;
    public CityWeatherManager mWeatherData;
    public CityViewModel mWeatherViewModel;
    /**
     * Set once in onCreate from the default locale, before the layout is inflated.
     */
    public boolean isRtl;
    public boolean showingNav;
    public int showingNavHeight;
    private Handler mHandler;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initEvent();

    public void onLoadingData() {
    }

    /**
     * The hook that onCreate calls; it only forwards to onLoadingData, so a subclass can override
     * either one.
     */
    public void loadingData() {
        onLoadingData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRtl and the view model are ready before setContentView and initViews run, so a
        // subclass's initViews can use them.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Scoped to this activity, so the same CityViewModel is returned when the activity is
        // recreated, for example after a rotation.
        mWeatherViewModel = ViewModelProviders.of(this).get(CityViewModel.class);
        setContentView(getLayoutId());
        initViews();
        initEvent();
        loadingData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdaptiveBanner != null) {
            mAdaptiveBanner.destroy();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, so delayed work posted
            // through getHandler does not run after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Created on first use on the main looper, so posted work always runs on the UI
            // thread, whichever thread posts it.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Lays the screen under a transparent status bar; darkIcons asks for dark status bar icons,
     * for a light background such as the open drawer.
     */
    public void initStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content draw under the status bar; LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void initNavigationColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public void showBannerAdView() {
        if (mBannerAdLayout == null) {
            return;
        }
        // Pro users never see the banner; the layout is hidden rather than left empty.
        if (AppSettings.isWeatherPro()) {
            mBannerAdLayout.setVisibility(View.GONE);
            return;
        }
        // The layout keeps its current visibility until an ad loads. The banner is stored in
        // mAdaptiveBanner so that onDestroy can destroy it.
        mAdaptiveBanner = AdManager.getInstance().createAdaptiveBanner(this, mBannerAdLayout, new AdListener() {
            @Override
            public void onAdLoaded() {
                mBannerAdLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finds a detail screen's gift entry and banner ad. Both are shown only to non-VIP users; for
     * VIP both containers are hidden.
     */
    public void initGiftAndBanner() {
        // All three ids must be in the subclass's layout; if one is missing its field stays null
        // and setVisibility throws.
        mGiftViewRoot = findViewById(R.id.ad_switch_view);
        mGiftSwitchView = findViewById(R.id.iv_gift_cover);
        mBannerAdLayout = findViewById(R.id.view_banner_ad);
        // This branch checks isVip, while showBannerAdView makes its own isWeatherPro check, so a
        // non-VIP pro user sees the gift entry but no banner.
        if (!AppSettings.isVip()) {
            mGiftViewRoot.setVisibility(View.VISIBLE);
            GiftUtils.setupGiftView(this, mGiftSwitchView);
            showBannerAdView();
        } else {
            mGiftViewRoot.setVisibility(View.GONE);
            mBannerAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a detail screen's root the background of the city's page. An index of -1 means no
     * background is chosen yet, so the current background is kept.
     */
    public void observeDetailBackground() {
        mContentView = findViewById(R.id.activity_root);
        // getDetailLive is reached statically, so every detail screen observes the same value; the
        // observer is tied to this activity's lifecycle.
        CityViewModel.getDetailLive().observe(this, positionHolder -> {
            if (positionHolder.getIndex() == -1) {
                return;
            }
            // The index is used directly as a drawable resource id.
            mContentView.setBackgroundResource(positionHolder.getIndex());
        });
    }
}
