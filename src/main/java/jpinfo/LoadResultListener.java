/*
 * Holds the page so either load outcome can reach its binding.
 */
package jpinfo;

import android.view.View;

import com.fenvaro.jpweatherinfo.japan.other.CpJpOtherWeatherInfoPage;

import webview.BaseWebView;

/** Hides the page's spinner once its map page has loaded or failed. */
public class LoadResultListener implements BaseWebView.OnLoadResultListener {
    public final CpJpOtherWeatherInfoPage page;

    public LoadResultListener(CpJpOtherWeatherInfoPage page) {
        this.page = page;
    }

    @Override
    public void onLoadFailed() {
        // GONE rather than INVISIBLE, so the bar stops taking layout space; failure and success
        // end the same way.
        page.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSucceeded() {
        page.binding.progressBar.setVisibility(View.GONE);
    }
}
