/*
 * Receives the events that GameJsBridge forwards from page JavaScript. Most methods default to
 * JsCallDispatch no-ops, so an implementer overrides only what it handles. onHrefMoreGames,
 * onIsVideoAdsLoaded and onLoadVideoAds have no default and must be implemented.
 */
package webbridge;

public interface JsCallback
{
	default void onToggleFullscreen(boolean requestFullscreen)
	{
		JsCallDispatch.dispatchToggleFullscreen(this, requestFullscreen);
	}

	default void onPreLoadingFinished()
	{
		JsCallDispatch.dispatchPreLoadingFinished(this);
	}

	default void onLoadingProgress(float progress)
	{
		JsCallDispatch.dispatchLoadingProgress(this, progress);
	}

	default void onShowInterstitial()
	{
		JsCallDispatch.dispatchShowInterstitial(this);
	}

	/**
	 * Because three methods are abstract, this interface cannot be implemented by a lambda.
	 */
	void onHrefMoreGames();

	default void onLoadingFinished()
	{
		JsCallDispatch.dispatchLoadingFinished(this);
	}

	default void onIntentToMarket(String url)
	{
		JsCallDispatch.dispatchIntentToMarket(this, url);
	}

	default void onFinishActivity()
	{
		JsCallDispatch.dispatchFinish(this);
	}

	default void onShowVideoAds()
	{
		JsCallDispatch.dispatchShowVideoAds(this);
	}

	void onIsVideoAdsLoaded();

	void onLoadVideoAds();

	default void onRequestBackControl()
	{
		JsCallDispatch.dispatchRequestBackControl(this);
	}

	default void onRotateScreen(int type)
	{
		JsCallDispatch.dispatchRotateScreen(this, type);
	}
}
