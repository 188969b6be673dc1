/*
 * Static helpers for a WebView screen: tearing a WebView down, running script in it, enabling its
 * settings, and setting system bar flags on the hosting window. Each helper branches on the API
 * level so newer calls and flags are used only where the platform has them.
 */
package webutil;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils
{

	public static void destroyWebView(WebView webView)
	{
		// A null view is ignored. The blank page and history clear come before destroy because a
		// destroyed WebView must not be used.
		if (webView != null)
		{
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.destroy();
		}
	}

	public static void evaluateScript(final WebView mWebView, final String js)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// The script's result is discarded; before KitKat the string goes to loadUrl instead.
			mWebView.evaluateJavascript(js, value -> {});
		} else
		{
			mWebView.loadUrl(js);
		}
	}

	public static void configureWebSettings(WebSettings s)
	{
		// Turns on JavaScript with DOM and database storage, fits wide pages to the screen width,
		// and lets scripts open windows without a user gesture.
		s.setDomStorageEnabled(true);
		s.setDatabaseEnabled(true);
		s.setJavaScriptEnabled(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setDefaultTextEncodingName("utf-8");
		s.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	// Applies layout flags, or hides the system bars (sticky immersive) when fullscreen is false
	public static void setFullscreen(Window window, boolean fullscreen)
	{
		if (fullscreen)
		{
			// The bars stay visible and content is laid out beneath them; M adds dark status bar
			// icons and O dark navigation bar icons.
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				}
			}
			window.getDecorView().setSystemUiVisibility(flags);
		} else
		{
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				// From KitKat both bars are hidden and reappear only briefly after a swipe; before
				// it only the navigation bar is hidden.
				flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			window.getDecorView().setSystemUiVisibility(flags);
		}
	}

	public static void setTranslucentSystemBars(Window window)
	{
		View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// ORs immersive sticky into the flags set above instead of replacing them.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				WindowManager.LayoutParams lp = window.getAttributes();
				// Lets content extend into the display cutout on the short edges; the attributes
				// must be set back for the change to apply.
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(lp);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
}
