/*
 * Supplies the empty static methods that JsCallback's default methods call, so a callback that
 * does not override one of those methods does nothing for that event. No method exists here for
 * the three callbacks JsCallback leaves abstract.
 */
package webbridge;

/**
 * Default no-op implementations of the JsCallback methods.
 */
public final class JsCallDispatch
{

	public static void dispatchFinish(JsCallback listener)
	{
	}

	public static void dispatchToggleFullscreen(JsCallback listener, boolean requestFullscreen)
	{
	}

	public static void dispatchPreLoadingFinished(JsCallback listener)
	{
	}

	public static void dispatchLoadingProgress(JsCallback listener, float progress)
	{
	}

	public static void dispatchShowInterstitial(JsCallback listener)
	{
	}

	public static void dispatchLoadingFinished(JsCallback listener)
	{
	}

	public static void dispatchIntentToMarket(JsCallback listener, String url)
	{
	}

	public static void dispatchShowVideoAds(JsCallback listener)
	{
	}

	public static void dispatchRequestBackControl(JsCallback listener)
	{
	}

	public static void dispatchRotateScreen(JsCallback listener, int type)
	{
	}

}
