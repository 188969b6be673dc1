package webbridge;

/**
 * Events raised by page script through GameJsBridge. They arrive on the WebView's script thread.
 */
public interface JsCallback
{
	void onToggleFullscreen(boolean requestFullscreen);

	void onPreLoadingFinished();

	void onLoadingProgress(float progress);

	void onShowInterstitial();

	void onHrefMoreGames();

	void onLoadingFinished();

	void onIntentToMarket(String url);

	void onFinishActivity();

	void onShowVideoAds();

	void onIsVideoAdsLoaded();

	void onLoadVideoAds();

	void onRequestBackControl();

	/**
	 * The type value is passed through unchecked.
	 */
	void onRotateScreen(int type);
}
