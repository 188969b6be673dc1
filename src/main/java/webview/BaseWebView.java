/*
 * Tracks whether the current page load failed and reports the outcome when the page finishes. A
 * load start clears the flag, a main-frame error sets it, and the page finish calls the listener
 * with failure or success. Errors for sub-resources don't count.
 */
package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the information pages: scripts and storage on, links stay in the view, and the end
 * of each main-frame load is reported to the load listener as success or failure.
 */
public class BaseWebView extends WebView {
    public OnLoadResultListener loadResultListener;
    /**
     * onPageStarted resets it, so it describes only the latest load.
     */
    public boolean loadFailed;

    public BaseWebView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. The results depend on the client installed below, so another
     * client set later would stop the reports.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors mark the load as failed, so a failed image still ends in
                // success.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Without a listener the result is dropped, but the flag stays readable.
                if (loadResultListener == null) {
                    return;
                }
                if (loadFailed) {
                    loadResultListener.onLoadFailed();
                } else {
                    loadResultListener.onLoadSucceeded();
                }
            }
        });
    }

    public void setIOnLoadResultListener(OnLoadResultListener listener) {
        this.loadResultListener = listener;
    }

    public interface OnLoadResultListener {
        void onLoadFailed();

        void onLoadSucceeded();
    }
}
