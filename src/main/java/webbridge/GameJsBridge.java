/*
 * Exposes @JavascriptInterface methods so page JavaScript can report game loading and request ads,
 * fullscreen, rotation, navigation and closing. Every call except onClickParams is forwarded to
 * the JsCallback set through setListener, and is dropped while none is set. onClickParams instead
 * stores a Game, which getGame returns.
 */
package webbridge;

import android.webkit.JavascriptInterface;

import com.fenvaro.promotiongame.vo.Game;

public final class GameJsBridge
{
	public JsCallback listener;

	/**
	 * Holds the parameters from the last onClickParams call; null until the first one.
	 */
	public Game game;

	public Game getGame()
	{
		return game;
	}

	public void setListener(JsCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * WebView calls these methods on its own background thread, so listener callbacks and writes
	 * to game happen off the main thread.
	 */
	@JavascriptInterface
	public void preLoadingFinished(int id)
	{
		if (listener != null)
			listener.onPreLoadingFinished();
	}

	@JavascriptInterface
	public void loadingProgress(float progress)
	{
		if (listener != null)
			listener.onLoadingProgress(progress);
	}

	@JavascriptInterface
	public void loadingFinished(int id)
	{
		if (listener != null)
			listener.onLoadingFinished();
	}

	@JavascriptInterface
	public void onClickParams(int gameId, String title, int orientation, String iconUrl)
	{
		// Example: orientation 1 yields 1, while 0, 2 or any other value yields 0; each click
		// replaces the previous Game.
		int screenOrientation = 0;
		if (orientation == 1)
		{
			screenOrientation = 1;
		}
		game = new Game(gameId, screenOrientation);
		game.setTitle(title);
		game.setIconUrl(iconUrl);
	}

	@JavascriptInterface
	public void finishActivity()
	{
		if (listener != null)
			listener.onFinishActivity();
	}

	@JavascriptInterface
	public void toggleFullscreen(boolean requestFullscreen)
	{
		if (listener != null)
			listener.onToggleFullscreen(requestFullscreen);
	}

	@JavascriptInterface
	public void hrefMoreGames(int id)
	{
		if (listener != null)
			listener.onHrefMoreGames();
	}

	@JavascriptInterface
	public void showAdMobInterstitialAd()
	{
		if (listener != null)
			listener.onShowInterstitial();
	}

	@JavascriptInterface
	public void isVideoAdsLoaded()
	{
		if (listener != null)
			listener.onIsVideoAdsLoaded();
	}

	@JavascriptInterface
	public void showVideoAds()
	{
		if (listener != null)
			listener.onShowVideoAds();
	}

	@JavascriptInterface
	public void loadVideoAds()
	{
		if (listener != null)
			listener.onLoadVideoAds();
	}

	@JavascriptInterface
	public void intentToMarket(String url)
	{
		if (listener != null)
			listener.onIntentToMarket(url);
	}

	@JavascriptInterface
	public void requestBackControl()
	{
		if (listener != null)
			listener.onRequestBackControl();
	}

	@JavascriptInterface
	public void rotateScreen(int type)
	{
		if (listener != null)
			listener.onRotateScreen(type);
	}
}
