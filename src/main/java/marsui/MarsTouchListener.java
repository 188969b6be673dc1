/*
 * Turns the Mars page's load progress into visibility changes on the owning weather view.
 */
package marsui;

import android.view.View;

import com.fenvaro.librarymars.MarsWeatherView;
import com.fenvaro.librarymars.mars.MarsView;

/**
 * The Mars view's link to its host: the loading bar shows while the page loads, and the page is
 * shown once it has loaded.
 */
public final class MarsTouchListener implements MarsView.OnMarsTouchListener {
    public final MarsWeatherView weatherView;

    public MarsTouchListener(MarsWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    public void onProgressChanged(int progress) {
        // For example, 60 keeps the loading bar visible, while 100 or more hides it and shows the
        // Mars view; nothing here hides the Mars view again.
        boolean loaded = progress >= 100;
        weatherView.binding.loadingBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (loaded) {
            weatherView.marsView.setVisibility(View.VISIBLE);
        }
    }
}
