/*
 * Runs one web game in a WebView behind a loading overlay, with a banner ad, rewarded and
 * interstitial ads, and a second WebView used inside the exit dialog. The Game comes from the
 * launching intent and can later be replaced from three places: a GameListActivity result, a
 * foreign URL in the game view, or a pick made in the preload view. Each replacement goes through
 * reLoadGame, which resets orientation and the overlay and then loads the new URL. The page talks
 * back through GameJsBridge, whose listener posts every request to the UI thread, and answers go
 * to the page as AdUtil script calls.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fenvaro.promotiongame.vo.Game;
import com.fenvaro.promotiongame.widget.GameDialogHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import webbridge.GameJsBridge;
import webbridge.JsCallback;
import webutil.WebViewUtils;

import promotion.ResultCallback;
import promotion.ads.AdManager;
import promotion.ads.RewardedAdLoader;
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
    private RewardedAd mRewardedAd;
    /**
     * Reused for every exit event, so each put replaces the earlier title rather than adding keys.
     */
    private Map<String, String> mEventParams;
    private Map<String, String> mTopGameParams;
    /**
     * Set when back is pressed while the overlay is showing, so a preloading-finished signal that
     * arrives afterwards does not show an interstitial.
     */
    private boolean mBackPressed;
    /**
     * True only between onUserEarnedReward and the following close; the close handler reports it
     * to the page and clears it.
     */
    private boolean mRewardPending;
    private RewardedAdCallback mRewardCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            mRewardPending = true;
        }

        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            // A rewarded ad closed early yields "AdUtil.VideoAdsFinish(false)", and a completed
            // one yields true; the flag is reset afterwards so the next ad starts at false.
            WebViewUtils.evaluateScript(mGameWebView, "javascript:AdUtil.VideoAdsFinish(" + mRewardPending + ")");
            mRewardPending = false;
        }
    };

    /**
     * Every callback is wrapped in runOnUiThread, so the WebView and ad calls below always run on
     * the UI thread, whatever thread the bridge calls from.
     */
    private JsCallback mJsListener = new JsCallback() {

        @Override
        public void onShowInterstitial() {
            runOnUiThread(() -> AdManager.getInstance().showInterstitial());
        }

        @Override
        public void onPreLoadingFinished() {
            runOnUiThread(() -> handlePreLoadingFinished());
        }

        @Override
        public void onLoadVideoAds() {
            runOnUiThread(() -> loadVideoAds());
        }

        @Override
        public void onShowVideoAds() {
            runOnUiThread(() -> showRewardedAd());
        }

        @Override
        public void onIsVideoAdsLoaded() {
            runOnUiThread(() -> {
                // The page is told only when an ad is already loaded; otherwise it gets no reply
                // and must wait for the load callback in loadVideoAds.
                if (mRewardedAd != null && mRewardedAd.isLoaded()) {
                    WebViewUtils.evaluateScript(mGameWebView, "javascript:AdUtil.onVideoAdLoaded()");
                }
            });
        }

        @Override
        public void onHrefMoreGames() {
            runOnUiThread(() -> startActivityForResult(new Intent(GameActivity.this, GameListActivity.class), 10));
        }

        private void showRewardedAd() {
            if (mRewardedAd != null && mRewardedAd.isLoaded()) {
                mRewardedAd.show(GameActivity.this, mRewardCallback);
            }
        }

        private void loadVideoAds() {
            // An already loaded ad is kept, so repeated load requests do not discard a ready ad.
            if (mRewardedAd != null && mRewardedAd.isLoaded()){
                return;
            }
            mRewardedAd = AdManager.getInstance().loadRewardedAd(getApplicationContext(),
                    mConsentInformation.getConsentStatus(),
                    new RewardedAdLoader.LoadListener() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // Replaces the value returned by loadRewardedAd with the loaded
                            // instance and then tells the page the ad is ready; on failure the
                            // page is never told.
                            mRewardedAd = rewardedAd;
                            WebViewUtils.evaluateScript(mGameWebView, "javascript:AdUtil.onVideoAdLoaded()");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                        }
                    });
        }

        private void handlePreLoadingFinished() {
            if (mBackPressed) {
                return;
            }
            // If tryShowInterstitial returns true, hiding the overlay is left to the callback
            // passed to it; on false the overlay is hidden at once.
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
        // A missing game finishes the activity before any view or ad is set up.
        mGame = getIntent().getParcelableExtra(ARG_GAME);
        if (mGame == null) {
            finish();
            return;
        }
        mEventParams = new HashMap<>();
        mTopGameParams = new HashMap<>();
        // Orientation 1 means landscape; any other value, such as 0 or 2, gives portrait.
        // reLoadGame repeats the same rule.
        setRequestedOrientation(mGame.getOrientation() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mIconView = findViewById(R.id.iv_game_icon);
        mLoadingView = findViewById(R.id.iv_loading);
        mAdContainer = findViewById(R.id.fl_banner);
        mLoadingLayout = findViewById(R.id.layout_loading);
        mGameWebView = findViewById(R.id.web_view_game);
        mConsentInformation = ConsentInformation.getInstance(getApplicationContext());
        // The banner is requested with the current consent status; the returned AdView is kept so
        // onDestroy can destroy it.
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
                // Empty URLs are swallowed. Any URL that differs from the game's own URL is not
                // loaded here and opens the game list instead, under request code 10, which
                // onActivityResult checks.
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
        // Built with the application context and never added to this layout here; it is handed to
        // the exit dialog in onBackPressed and shares the same bridge as the game view.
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
                // Leaving the mini game list page means a game was picked there
                if (!TextUtils.equals(GameListActivity.listUrl(), url)) {
                    // The picked game is read from the bridge. If it has none, the navigation is
                    // blocked and nothing else happens.
                    Game game = mJsBridge.getGame();
                    if (game == null) return true;
                    // The intercepted URL becomes the game URL, so reLoadGame loads exactly the
                    // page that was tapped.
                    game.setUrl(url);
                    mGame = game;
                    if (mExitDialog != null && !isFinishing()) {
                        mExitDialog.dismiss();
                    }
                    // The preload view is detached from the dialog's container so that it can be
                    // shown in a dialog again on the next back press.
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
        // Only a successful result carrying a Game replaces the current one; a cancelled result,
        // missing data or a missing extra leaves the running game untouched.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) return;
            Game game = data.getParcelableExtra(ARG_GAME);
            if (game == null) return;
            mGame = game;
            reLoadGame();
        }
    }

    private void reLoadGame() {
        // Reapplies orientation and the overlay before loading, so a switch from a portrait game
        // to a landscape one rotates the screen while the overlay is showing.
        setRequestedOrientation(mGame.getOrientation() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startLoading();
        mGameWebView.loadUrl(mGame.getUrl());
    }

    private void startLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        StarBuilder starBuilder;
        // The drawable is created once and reused across reloads, and is restarted on each call.
        if (mLoadingDrawable == null) {
            starBuilder = new StarBuilder(this);
            mLoadingDrawable = new ZLoadingDrawable(starBuilder);
        }
        mLoadingView.setImageDrawable(mLoadingDrawable);
        mLoadingDrawable.start();
        Glide.with(this).load(mGame.getIconUrl())
                .apply(new RequestOptions()
                        .placeholder(new ColorDrawable(Color.parseColor("#D3D3D3")))
                        .centerCrop())
                .signature(new ObjectKey(mGame.getTitle() + "_" + mGame.getId()))
                .into(mIconView);
    }

    @Override
    public void onDestroy() {
        // Banner and both WebViews are torn down here, after the loading animation is stopped.
        super.onDestroy();
        if (mAdView != null){
            mAdView.destroy();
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
        // While the overlay is not GONE, back keeps its default behaviour and sets mBackPressed,
        // so a preloading-finished callback that arrives afterwards does nothing.
        if (mLoadingLayout.getVisibility() != View.GONE) {
            super.onBackPressed();
            mBackPressed = true;
            return;
        }
        // Once the game is visible, back opens the exit dialog instead of leaving. The dialog
        // shows the preload view, and the dismiss callback detaches it again.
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
                        // The top-games button finishes the activity and then shows an
                        // interstitial; the native button only restores the translucent system
                        // bars.
                        if (btn == R.id.top_game_link_button) {
                            finish();
                            AdManager.getInstance().showInterstitial();
                        } else if (btn == R.id.native_game_link_button) {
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
        // Status stays null if consent information was never set, and the banner is then requested
        // with null.
        ConsentStatus status = null;
        if (mConsentInformation != null) {
            status = mConsentInformation.getConsentStatus();
        }
        // A new banner is requested on every configuration change, and the field then points to
        // the newest AdView.
        mAdView = AdManager.getInstance().loadBannerAd(this, mAdContainer, status);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Translucent bars are reapplied on every resume, because returning from another activity
        // or dialog can reset them.
        WebViewUtils.setTranslucentSystemBars(getWindow());
    }
}
