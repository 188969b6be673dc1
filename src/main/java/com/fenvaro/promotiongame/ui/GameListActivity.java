/*
 * Hosts the mini-game list web page in a WebView and turns a tap on a game into a GameActivity
 * launch. The page first reports the chosen game to the JavaScript bridge, then navigates to the
 * game's link. The WebViewClient intercepts that navigation, copies the link into the reported
 * Game and hands it on. When this screen was started for a result, the Game goes back to the
 * caller; otherwise a new GameActivity is started, and in both cases this screen closes.
 */
package com.fenvaro.promotiongame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.promotiongame.vo.Game;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import webbridge.GameJsBridge;
import webutil.WebViewUtils;

/**
 * The mini-game list page. The page reports the game the user taps through the bridge and then
 * follows that game's link; the game goes back to GameActivity when it asked for one, or is opened
 * in a new GameActivity.
 */
public class GameListActivity extends AppCompatActivity {
    /**
     * Optional int extra; 0, the default when it is missing, means no game is asked for and the
     * plain list loads.
     */
    public static final String EXTRA_GAME_ID = "com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID";

    private WebView mWebView;
    private GameJsBridge mJsBridge;

    /** The list page's address; a setting points its host elsewhere. */
    public static String listUrl() {
        AbstractApplication application = (AbstractApplication) AbstractApplication.getApplication();
        // Debug mode needs both a live application instance and its debug flag; otherwise the
        // release address is built.
        boolean isDebug = application != null && application.isDebug();
        // Each base comes from a system property when it is set, else from the shown default, and
        // the path is appended directly, so a base must end with a slash.
        return isDebug
                ? System.getProperty("promo.game.debug.base", "http://mini.h5host.example/") + "h5dev/mini.html"
                : System.getProperty("promo.game.base", "http://games.h5host.example/") + "h5game/mini/v1/index.html";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebViewUtils.configureWebSettings(mWebView.getSettings());
        mJsBridge = new GameJsBridge();
        // The page reaches the bridge as the global javaObject; it is added before loadUrl below,
        // so the first page already has it.
        mWebView.addJavascriptInterface(mJsBridge, "javaObject");
        final String listUrl = listUrl();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load an empty url or the exact list address
                // itself; the comparison is plain string equality.
                if (TextUtils.isEmpty(url) || TextUtils.equals(listUrl, url)) {
                    return false;
                }
                Game game = mJsBridge.getGame();
                if (game == null) {
                    // Without a reported game the navigation is cancelled and the page stays where
                    // it is.
                    return true;
                }
                game.setUrl(url);
                openGame(game);
                return true;
            }
        });
        // Example: an id of 7 loads the list address followed by ?id=7.
        int gameId = getIntent().getIntExtra(EXTRA_GAME_ID, 0);
        mWebView.loadUrl(gameId != 0 ? listUrl + "?id=" + gameId : listUrl);
    }

    private void openGame(Game game) {
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra(GameActivity.ARG_GAME, game));
        } else {
            startActivity(new Intent(this, GameActivity.class).putExtra(GameActivity.ARG_GAME, game));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewUtils.destroyWebView(mWebView);
    }
}
