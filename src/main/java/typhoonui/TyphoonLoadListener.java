/*
 * Both outcomes do the same thing, so the spinner disappears either way and no error is shown
 * here. page.binding must already be set when a result arrives.
 */
package typhoonui;

import android.view.View;

import com.fenvaro.jpweatherinfo.japan.typhoon.CpJpTyPhoonPage;

import webview.BaseWebView;

/** Hides the typhoon page's spinner once the map has loaded or failed. */
public class TyphoonLoadListener implements BaseWebView.OnLoadResultListener {
    public final CpJpTyPhoonPage page;

    public TyphoonLoadListener(CpJpTyPhoonPage page) {
        this.page = page;
    }

    @Override
    public void onLoadFailed() {
        page.binding.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSucceeded() {
        page.binding.loadingProgress.setVisibility(View.GONE);
    }
}
