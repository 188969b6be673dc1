/*
 * Page that hosts a WeatherWebView in a layout container next to a progress bar and loads
 * different map or page URLs into it. The constructor checks the required views, builds a
 * WeatherPageBinding, places a new web view in the container and attaches a LoadResultListener
 * bound to this page. loadMapPage shows the progress bar first, then picks a URL from an index and
 * a pair of coordinates.
 */
package com.fenvaro.jpweatherinfo.japan.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import jpres.R;

import pagebinding.WeatherPageBinding;

import jpinfo.LoadResultListener;
import jpinfo.WeatherWebView;

public class CpJpOtherWeatherInfoPage extends LinearLayout {
    public WeatherPageBinding binding;
    public WeatherWebView webView;

    public CpJpOtherWeatherInfoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate
                (R.layout.base_cp_other_weather_info_page, this, false);
        addView(rootView);
        // Same lookup chain as the card: when the exception below is thrown, missingId names the
        // view that was not found.
        int missingId = R.id.div_webview_root;
        FrameLayout container = ViewBindings.findChildViewById(rootView, missingId);
        if (container != null) {
            missingId = R.id.loading_progress;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, missingId);
            if (progressBar != null) {
                binding = new WeatherPageBinding((ConstraintLayout) rootView, container, progressBar, 1);
                // If the WeatherWebView constructor throws, the error is printed and swallowed and
                // webView stays null, so loadMapPage later returns without loading anything.
                try {
                    webView = new WeatherWebView(getContext());
                    // Clearing the container first ensures it holds only this web view.
                    binding.container.removeAllViews();
                    binding.container.addView(webView);
                    if (webView != null) {
                        webView.setIOnLoadResultListener(new LoadResultListener(CpJpOtherWeatherInfoPage.this));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void loadMapPage(int index, double longitude, double lantitude) {
        binding.progressBar.setVisibility(View.VISIBLE);
        if (webView == null) {
            return;
        }
        // Latitude comes before longitude in the URLs built here. For example, index 3 with
        // latitude 35.0 and longitude 139.0 loads base() +
        // "map.html#4/35.0/139.0/&elem=ir&contents=himawari". Doubles are printed by
        // Double.toString, so whole values keep their ".0".
        switch (index) {
            case 1:
                webView.loadUrl(WeatherWebView.base() + "map.html#4/" + lantitude + "/" + longitude + "/&contents=volcano");
                break;
            case 2:
                webView.loadUrl(WeatherWebView.base() + "map.html#4/" + lantitude + "/" + longitude + "/&elem=int&contents=earthquake_map");
                break;
            case 3:
                webView.loadUrl(WeatherWebView.base() + "map.html#4/" + lantitude + "/" + longitude + "/&elem=ir&contents=himawari");
                break;
            case 4:
                webView.loadUrl(WeatherWebView.base() + "map.html#4/" + lantitude + "/" + longitude + "/&contents=tidelevel");
                break;
            // Index 21 uses loadDefault with the same coordinates, as does any index not listed.
            case 21:
                webView.loadDefault(longitude, lantitude);
                break;
            case 22:
                webView.loadWithQuery(longitude, lantitude, "&elem=warn&contents=tsunami");
                break;
            case 20:
                webView.loadWithQuery(longitude, lantitude, "&contents=forecast");
                break;
            case 24:
                webView.loadUrl(WeatherWebView.base() + "nowc/#lat:"
                        + lantitude + "/lon:" + longitude + "/zoom:5/colordepth:normal/elements:hrpns&slmcs");
                break;
            // Indices 25 and 26 ignore the coordinates entirely.
            case 25:
                webView.loadUrl(WeatherWebView.base() + "weather_map/");
                break;
            case 26:
                webView.loadUrl(WeatherWebView.base() + "#pattern=default");
                break;
            default:
                webView.loadDefault(longitude, lantitude);
                break;
        }
    }
}
