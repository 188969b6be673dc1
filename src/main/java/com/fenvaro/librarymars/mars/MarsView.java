/*
 * Hosts a WebView that loads a Mars page, from a system property or a default URL, and keeps it
 * invisible after the load starts. On each progress update it injects script to hide the site's
 * header, and it reports progress to the touch listener or, at 100, posts a ProgressTask. Page
 * script calls back through the "android" interface to update three visibility flags. Each
 * callback then posts a numbered MarsViewTask to the UI thread, and touch-up events schedule
 * further delayed tasks based on those flags.
 */
package com.fenvaro.librarymars.mars;

import logging.LogBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import marsui.MarsTouchListener;
import marsweb.MarsViewTask;
import marsweb.ProgressTask;

public class MarsView extends WebView {
    public static final int defaultState = 0;

    /**
     * URL most recently loaded by the constructor; the load is skipped when the configured URL
     * equals it.
     */
    public String loadedUrl;

    /**
     * Marker type only: every caller in this class casts the listener to MarsTouchListener.
     */
    public interface OnMarsTouchListener {
    }

    public OnMarsTouchListener touchListener;

    /**
     * These three flags are written only by the script callbacks below; the two visibility flags
     * also choose the delays used in onTouchEvent.
     */
    public boolean splashGone;

    public boolean pageVisible;

    public boolean paneVisible;

    public final MarsWebViewClient webClient;
    public final MarsChromeClient chromeClient;


    public final class MarsChromeClient extends WebChromeClient {
        MarsChromeClient() {
        }

        /**
         * Returning true marks console messages as handled, so the default console logging does
         * not run.
         */
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            LogBuilder.logValue("onProgressChanged: ", progress, "MarsView");
            MarsView wv = MarsView.this;

            // Each progress update sends two script URLs: one defines the function that hides the
            // header and the external link, and the next one calls it.
            String jsPrefix = "javascript:";
            wv.loadUrl(jsPrefix
                + "function hiddenPhoneToolbar()" + " { "
                + "document.getElementsByClassName('nav_compressed site_header_area')[0].style.marginTop =" +
                "'0px';"
                + "document.getElementsByClassName('nav_compressed site_header_area')[0].style.visibility =" +
                "'hidden';"
                + "document.getElementsByClassName('external')[0].style.display ='none';"
                + "}");
            wv.loadUrl(jsPrefix + "hiddenPhoneToolbar();");

            // At 100 a ProgressTask is posted after one second. Lower values go straight to the
            // listener, so this method never passes 100 to the listener itself.
            if (progress == 100) {
                MarsView.this.postDelayed(new ProgressTask(MarsView.this, progress, 0), 1000L);
            } else {
                OnMarsTouchListener tmpListener = MarsView.this.touchListener;
                if (tmpListener != null) {
                    ((MarsTouchListener)tmpListener).onProgressChanged(progress);
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!title.contains("404") && !title.contains("500") && !title.contains("Error")
                && !title.contains("找不到网页") && !title.contains("网页无法打开")) {
                title.contains("Webpage not available");
            }
        }
    }

    /**
     * Turns on JavaScript, DOM storage, database storage, file access and geolocation. A text zoom
     * of 100 keeps page text at its own size whatever the system font scale is.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public final void setupSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 隐藏内置缩放控件
        webSettings.setUseWideViewPort(true); // 使用宽视图端口
        webSettings.setLoadWithOverviewMode(true); // 加载完成后缩放
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); // 加载图片自动
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置默认编码格式
        webSettings.setDatabaseEnabled(true); // 启用数据库存储
        webSettings.setDomStorageEnabled(true); // 启用Dom存储功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        webSettings.setGeolocationEnabled(true); // 开启定位功能
        // Exposes this object to page script as "android"; only its @JavascriptInterface methods
        // can be called from the page.
        addJavascriptInterface(this, "android");
    }

    public MarsView(Context context) {
        super(context, null, 0, 0);
        splashGone = false;
        pageVisible = false;
        paneVisible = false;
        loadedUrl = "";
        webClient = new MarsWebViewClient();
        chromeClient = new MarsChromeClient();
        // Settings, including the script interface, are applied before the clients are attached
        // and before the first load begins.
        setupSettings();
        setWebChromeClient(chromeClient);
        setWebViewClient(webClient);
        // The "mars.page.url" system property overrides the default page.
        String sURL = System.getProperty("mars.page.url", "https://mars.nasa.gov/explore/mars-now/");
        if (!loadedUrl.equals(sURL)) {
            // The view stays hidden while the page loads; nothing in this class makes it visible
            // again.
            setVisibility(INVISIBLE);
            loadUrl(sURL);
            loadedUrl = sURL;
        }
    }

    /**
     * Script bridge calls arrive on a WebView background thread, so the flag is stored here and
     * the follow-up work is posted to the UI thread as task 5.
     */
    @JavascriptInterface
    @Keep
    public void _onPageVisibilityChanged(boolean visible) {
        this.pageVisible = visible;
        Log.d("MarsView", LogBuilder.newBuilder("_onPageVisibilityChanged: ").append(this.pageVisible).toString());
        post(new MarsViewTask(this, 5));
    }

    @JavascriptInterface
    @Keep
    public void _onPaneVisibilityChanged(boolean visible) {
        // Same pattern as the page callback, but it updates the pane flag and posts task 6.
        this.paneVisible = visible;
        Log.d("MarsView", LogBuilder.newBuilder("_onPaneVisibilityChanged: ").append(this.paneVisible).toString());
        post(new MarsViewTask(this, 6));
    }

    /**
     * Stores the inverse of the reported value, so splashGone is true when the page reports
     * false.
     */
    @JavascriptInterface
    @Keep
    public void _onSplashVisibilityChanged(boolean value) {
        this.splashGone = !value;
        Log.d("MarsView", LogBuilder.newBuilder("_onSplashVisibilityChanged: ").append(this.splashGone).toString());
        post(new MarsViewTask(this, 0));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        OnMarsTouchListener mtl = this.touchListener;
        if (null != mtl) {
            MarsTouchListener mtl2 = (MarsTouchListener) mtl;
            // Any touch event, including a down or a move, hides the daily list if it is currently
            // showing.
            if (((RecyclerView)mtl2.weatherView.binding.recyclerView).getVisibility() == VISIBLE) {
                ((RecyclerView)mtl2.weatherView.binding.recyclerView).setVisibility(GONE);
            }
        }

        // Action 1 is ACTION_UP. Task 1 always runs after 500 ms, and tasks 2 and 3 wait 1000 ms
        // when their flag is set. For example, pageVisible true and paneVisible false give delays
        // of 500, 1000 and 500 ms.
        if (motionEvent.getAction() == 1) {
            postDelayed(new MarsViewTask(this, 1), 500L);
            postDelayed(new MarsViewTask(this, 2), this.pageVisible ? 1000L : 500L);
            postDelayed(new MarsViewTask(this, 3), this.paneVisible ? 1000L : 500L);
        }
        // The event is still passed to the WebView, so the page keeps scrolling and receiving
        // clicks.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Both onTouchEvent and onProgressChanged cast this listener to MarsTouchListener, so any
     * other implementation throws ClassCastException there.
     */
    public void setOnMarsTouchListener(OnMarsTouchListener onMarsTouchListener) {
        this.touchListener = onMarsTouchListener;
    }
}
