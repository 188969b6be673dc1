/*
 * Drives the promotion-game screens under Robolectric with ReleaseApp as the Application. In the
 * first test the list page's bridge reports a tapped game and its web client turns the game link
 * into a GameActivity start. The game page's bridge then clears the loading cover, opens the list
 * for a result and loads the game that comes back. The other tests open the exit dialog with Back,
 * recreate the activity under it, and start GameActivity with no game. The promo.game.base
 * property sends pages to local assets and is cleared after each test, so tests that leave it
 * unset see the http address.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvaro.promotiongame.vo.Game;

import com.google.ads.consent.DebugGeography;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import sdk.core.res.R;
import webbridge.GameJsBridge;

/**
 * Every test here runs with ReleaseApp as the Application, so the activities see a non-debug app
 * with fixed settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameActivityTest.ReleaseApp.class)
public class GameActivityTest {
    /** A release build of an app on the promotion library, as App is. */
    public static class ReleaseApp extends AbstractApplication {
        /**
         * The overrides give the library fixed values; isDebug returning false makes it run as the
         * release build the javadoc names.
         */
        @Override
        public String updateParams() {
            return "weather8";
        }

        @Override
        public DebugGeography consentDebugGeography() {
            return DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        }

        @Override
        public String[] publisherIds() {
            return new String[0];
        }

        @Override
        public int store() {
            return 0;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    /**
     * Base URL of the bundled game pages; the first test sets it as promo.game.base so the list
     * and game pages are asset files under it.
     */
    private static final String LOCAL_GAMES = "file:///android_asset/games/";

    /**
     * A system property outlives the test that set it, and the dialog tests expect the default
     * http base, so it is cleared after each test.
     */
    @After
    public void tearDown() {
        System.clearProperty("promo.game.base");
    }

    /** The list page's pick travels through the bridge to a game page that loads and reports back. */
    @Test
    public void pickedGameLoadsAndItsBridgeCallsReachTheActivity() {
        // Set before the list activity is built, because the URL that activity loads on setup is
        // checked against this base at once.
        System.setProperty("promo.game.base", LOCAL_GAMES);
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        // The list activity's WebView is the content frame's first child, so it is reached without
        // a layout id.
        WebView listView = (WebView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView listShadow = shadowOf(listView);
        assertEquals(LOCAL_GAMES + "h5game/mini/v1/index.html", listShadow.getLastLoadedUrl());

        // The page reports the tapped game, then follows its link.
        GameJsBridge listBridge = (GameJsBridge) listShadow.getJavascriptInterface("javaObject");
        // The page first reports the tapped game (id 7) through the "javaObject" bridge; the Game
        // in the started Intent carries that id.
        listBridge.onClickParams(7, "Puzzle", 0, LOCAL_GAMES + "puzzle.png");
        String gameUrl = LOCAL_GAMES + "puzzle/index.html";
        // Returning true means the list's client takes over the game link instead of loading it in
        // the list WebView, and starts GameActivity instead.
        assertTrue(listShadow.getWebViewClient().shouldOverrideUrlLoading(listView, gameUrl));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        Game game = started.getParcelableExtra(GameActivity.ARG_GAME);
        assertEquals(7, game.getId());
        // The list closes itself once it has handed the pick on.
        assertTrue(list.isFinishing());

        // The recorded Intent is replayed, so GameActivity gets exactly the Game extra the list
        // put in, including the puzzle URL it then loads.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, started).setup();
        GameActivity activity = controller.get();
        ShadowWebView gameShadow = shadowOf((WebView) activity.findViewById(R.id.web_view_game));
        assertEquals(gameUrl, gameShadow.getLastLoadedUrl());
        View loading = activity.findViewById(R.id.layout_loading);
        // The cover stays up until the page reports that it has loaded.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The game says it has loaded: with no interstitial to show, the loading cover goes.
        GameJsBridge bridge = (GameJsBridge) gameShadow.getJavascriptInterface("javaObject");
        assertNotNull(bridge);
        // The same id 7 is reported back; the activity hides the cover through work posted to the
        // main looper, so the looper is drained before the check.
        bridge.preLoadingFinished(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        // "More games" opens the list for a result, and the game picked there replaces this one.
        bridge.hrefMoreGames(7);
        // Draining again is needed before the result-started list activity shows up in the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Game id 9 with the snake URL plays the pick returned from the list.
        Game next = new Game(9, 0);
        next.setUrl(LOCAL_GAMES + "snake/index.html");
        // A RESULT_OK carrying ARG_GAME reaches onActivityResult, which loads the new URL in the
        // same WebView and puts the loading cover back.
        shadowOf(activity).receiveResult(new Intent(activity, GameListActivity.class), android.app.Activity.RESULT_OK,
                new Intent().putExtra(GameActivity.ARG_GAME, next));
        assertEquals(next.getUrl(), gameShadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /** Back on a loaded game opens the exit dialog with the more-games page; its exit button leaves. */
    @Test
    public void backOpensTheExitDialogWhoseExitButtonLeaves() {
        // The game URL is set directly on the Game, so no list activity is involved in this test.
        Game game = new Game(3, 0);
        game.setUrl(LOCAL_GAMES + "chess/index.html");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra(GameActivity.ARG_GAME, game)).setup().get();
        WebView gameView = activity.findViewById(R.id.web_view_game);
        ((GameJsBridge) shadowOf(gameView).getJavascriptInterface("javaObject")).preLoadingFinished(3);
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment tagged "Exit" in the support fragment manager.
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("Exit");
        assertNotNull(dialog);
        ViewGroup content = dialog.getView().findViewById(R.id.game_dialog_content_layout);
        // No base property is set in this test, so the more-games WebView inside the dialog loads
        // the list page under the default http base.
        assertEquals("http://h5games.example/h5game/mini/v1/index.html",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        // The button named top_game_link_button is the one that exits: its click finishes the
        // activity.
        dialog.getView().findViewById(R.id.top_game_link_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The exit dialog survives the activity being recreated. */
    @Test
    public void theExitDialogComesBackWhenTheActivityIsRecreated() {
        Game game = new Game(3, 0);
        game.setUrl(LOCAL_GAMES + "chess/index.html");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra(GameActivity.ARG_GAME, game)).setup();
        WebView gameView = controller.get().findViewById(R.id.web_view_game);
        ((GameJsBridge) shadowOf(gameView).getJavascriptInterface("javaObject")).preLoadingFinished(3);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, so get() afterwards returns a new instance;
        // the dialog fragment must come back through the fragment manager's restored state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) controller.get().getSupportFragmentManager().findFragmentByTag("Exit");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // The restored dialog rebuilds its view, content layout included.
        assertNotNull(dialog.getView().findViewById(R.id.game_dialog_content_layout));
    }

    @Test
    public void withoutAGameTheActivityCloses() {
        // Only create() runs and the Intent has no ARG_GAME extra; the activity finishes during
        // creation.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
