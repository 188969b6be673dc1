/*
 * A WebViewClient that passes page-finished and error events to the default handling and returns
 * true for URL overrides, so link navigation does not load in the view.
 */
package com.fenvaro.librarymars.mars;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MarsWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView webView, String str) {

        super.onPageFinished(webView, str);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    /**
     * Returning true for every URL stops the WebView from loading navigations that start from the
     * page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String str) {
        return true;
    }
}
