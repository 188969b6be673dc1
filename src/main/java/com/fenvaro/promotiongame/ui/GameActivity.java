package com.fenvaro.promotiongame.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.promotiongame.vo.Game;
import com.fenvaro.promotiongame.widget.GameDialogHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import e.b.a.r.f_2;
import e.b.a.s.d_2;
import e.g.b.b.a.f0.a;
import e.g.b.b.a.f0.b_2;
import e.g.b.b.a.f0.c_2;
import e.g.b.b.a.k_2;

import java.util.HashMap;
import java.util.Map;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import webbridge.GameJsBridge;
import webbridge.JsCallback;
import webutil.WebViewUtils;

import sdk.core.app.base.ads.AdManager;
import sdk.core.app.base.ads.RewardedAdLoader;
import sdk.core.app.base.widget.callback.ResultCallback;
import sdk.core.res.R;

public class GameActivity extends AppCompatActivity {
    public static final String ARG_GAME = "com.fenvaro.promotiongame.ui.GameActivity.GAME";
    private ConstraintLayout mLoadingLayout;
    private AppCompatImageView mIconView;
    private AppCompatImageView mLoadingView;
    private FrameLayout mAdContainer;
    private WebView mGameWebView;
    private WebView mPreloadWebView;
    private ZLoadingDrawable mLoadingDrawable;
    private GameJsBridge mJsBridge;
    private CommonDialog mExitDialog;
    private Game mGame;
    private ConsentInformation mConsentInformation;
    private AdView mAdView;
    private b_2 mRewardedAd;
    private Map<String, String> mEventParams;
    private Map<String, String> mTopGameParams;
    private boolean mBackPressed;
    private boolean mRewardPending;
    private c_2 mRewardCallback = new c_2() {
        @Override
        public void e(a rewardItem) {
            mRewardPending = true;
        }

        @Override
        public void a() {
            super.a();
            WebViewUtils.evaluateScript(mGameWebView, "javascript:AdUtil.VideoAdsFinish(" + mRewardPending + ")");
            mRewardPending = false;
        }
    };

    private JsCallback mJsListener = new JsCallback() {

        @Override
        public void onShowInterstitialAd() {
            runOnUiThread(() -> AdManager.getInstance().showInterstitial());
        }

        @Override
        public void onGameLoaded() {
            runOnUiThread(() -> handlePreLoadingFinished());
        }

        @Override
        public void onLoadVideoAd() {
            runOnUiThread(() -> loadVideoAds());
        }

        @Override
        public void onShowVideoAd() {
            runOnUiThread(() -> showRewardedAd());
        }

        private void showRewardedAd() {
            if (mRewardedAd != null && mRewardedAd.a()) {
                mRewardedAd.c(GameActivity.this, mRewardCallback);
            }
        }

        private void loadVideoAds() {
            if (mRewardedAd != null && mRewardedAd.a()){
                return;
            }
            mRewardedAd = AdManager.getInstance().loadRewardedAd(getApplicationContext(),
                    mConsentInformation.getConsentStatus(),
                    new RewardedAdLoader.LoadListener() {
                        @Override
                        public void onAdLoaded(b_2 rewardedAd) {
                            mRewardedAd = rewardedAd;
                            WebViewUtils.evaluateScript(mGameWebView, "javascript:AdUtil.onVideoAdLoaded()");
                        }

                        @Override
                        public void onAdFailedToLoad(k_2 error) {

                        }
                    });
        }

        private void handlePreLoadingFinished() {
            if (mBackPressed) {
                return;
            }
            if (!AdManager.getInstance().tryShowInterstitial(()
                    -> hideLoadingFromJs())) {
                // ad not shown, hide loading directly
                hideLoadingFromJs();
            }

        }

        private void hideLoadingFromJs() {
            GameActivity.this.hideLoading();
        }
    };

    private void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mGame = getIntent().getParcelableExtra(ARG_GAME);
        if (mGame == null) {
            finish();
            return;
        }
        mEventParams = new HashMap<>();
        mTopGameParams = new HashMap<>();
        setRequestedOrientation(mGame.getOrientation() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mIconView = findViewById(R.id.iv_game_icon);
        mLoadingView = findViewById(R.id.iv_loading);
        mAdContainer = findViewById(R.id.fl_banner);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mGameWebView = findViewById(R.id.web_view_game);
        mConsentInformation = ConsentInformation.getInstance(getApplicationContext());
        mAdView = AdManager.getInstance().loadBannerAd(this, mAdContainer,
                mConsentInformation.getConsentStatus());
        startLoading();
        mJsBridge = new GameJsBridge();
        mJsBridge.setListener(mJsListener);
        WebSettings webSettings = mGameWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebViewUtils.configureWebSettings(webSettings);
        mGameWebView.loadUrl(mGame.getUrl());
        mGameWebView.addJavascriptInterface(mJsBridge, "javaObject");
        mGameWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (!TextUtils.equals(mGame.getUrl(), url)) {
                    Intent i = new Intent(GameActivity.this, GameListActivity.class);
                    startActivityForResult(i, 10);
                    return true;

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mGameWebView.setWebChromeClient(new WebChromeClient());
        mPreloadWebView = new WebView(getApplicationContext());
        WebSettings prefs = mPreloadWebView.getSettings();
        prefs.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewUtils.configureWebSettings(prefs);
        mPreloadWebView.addJavascriptInterface(mJsBridge, "javaObject");
        mPreloadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                boolean isDebug = ((AbstractApplication) AbstractApplication.getApplication())
                        .isDebug();
                // Leaving the mini game list page means a game was picked there
                if (!TextUtils.equals(isDebug
                        ? "http://mini.h5host.example/h5dev/mini.html" :
                        "http://games.h5host.example/h5game/mini/v1/index.html", url)
                        ) {
                    Game game = mJsBridge.getSelectedGame();
                    if (game == null) return true;
                    game.setUrl(url);
                    mGame = game;
                    if (mExitDialog != null && !isFinishing()) {
                        mExitDialog.dismiss();
                    }
                    final ViewGroup parent = (ViewGroup) mPreloadWebView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        WebViewUtils.setTranslucentSystemBars(getWindow());
                    }
                    reLoadGame();
                    mTopGameParams.put("exit_list", game.getTitle());
                    MobclickAgent.onEvent(GameActivity.this, "top_games", mTopGameParams);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) return;
            Game game = data.getParcelableExtra(ARG_GAME);
            if (game == null) return;
            mGame = game;
            reLoadGame();
        }
    }

    private void reLoadGame() {
        setRequestedOrientation(mGame.getOrientation() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startLoading();
        mGameWebView.loadUrl(mGame.getUrl());
    }

    private void startLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        StarBuilder starBuilder;
        if (mLoadingDrawable == null) {
            starBuilder = new StarBuilder(this);
            mLoadingDrawable = new ZLoadingDrawable(starBuilder);
        }
        mLoadingView.setImageDrawable(mLoadingDrawable);
        mLoadingDrawable.start();
        e.b.a.b_2.v(this).r(mGame.getIconUrl())
                .a(new f_2()
                        .Z(new ColorDrawable(Color.parseColor("#D3D3D3")))
                        .c())
                .g0(new d_2(mGame.getTitle() + "_" + mGame.getId()))
                .D0(mIconView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null){
            mAdView.a();
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        WebViewUtils.destroyWebView(mGameWebView);
        WebViewUtils.destroyWebView(mPreloadWebView);
    }

    @Override
    public void onBackPressed() {
        if (mLoadingLayout.getVisibility() != View.GONE) {
            super.onBackPressed();
            mBackPressed = true;
            return;
        }
        mExitDialog = GameDialogHelper.createGameDialog(this,
                mPreloadWebView, mGame.getOrientation(), () -> {
                        final ViewGroup parent = (ViewGroup) mPreloadWebView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                            WebViewUtils.setTranslucentSystemBars(getWindow());
                        }
                }, new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer btn) {
                        if (btn == R.id.btn_exit) {
                            finish();
                            AdManager.getInstance().showInterstitial();
                        } else if (btn == R.id.btn_cancel) {
                            WebViewUtils.setTranslucentSystemBars(getWindow());
                        }
                    }
                });
        mExitDialog.show(getSupportFragmentManager(), "Exit");
        if (mGame != null && !TextUtils.isEmpty(mGame.getTitle())) {
            mEventParams.put("game_title", mGame.getTitle());
            MobclickAgent.onEvent(this, "game_exit", mEventParams);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConsentStatus status = null;
        if (mConsentInformation != null) {
            status = mConsentInformation.getConsentStatus();
        }
        mAdView = AdManager.getInstance().loadBannerAd(this, mAdContainer, status);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewUtils.setTranslucentSystemBars(getWindow());
    }
}
