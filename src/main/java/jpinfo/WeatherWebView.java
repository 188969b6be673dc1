/*
 * Builds map addresses from base() and loads them in the web view.
 */
package jpinfo;

import android.content.Context;

import webview.BaseWebView;

/**
 * The weather agency's map pages. The site's address is read from the setting "jma.base", whose
 * default is the address the pages name.
 */
public class WeatherWebView extends BaseWebView {

    public WeatherWebView(Context context) {
        super(context);
    }

    /**
     * Read on every call, so a changed system property applies to the next load.
     */
    public static String base() {
        return System.getProperty("jma.base", "https://www.jma.go.jp/bosai/");
    }

    /** The map centred on the place at zoom 5, with the site's default contents. */
    public void loadDefault(double longitude, double latitude) {
        loadWithQuery(longitude, latitude, "");
    }

    /** The map centred on the place at zoom 5, with the contents that the query names. */
    public void loadWithQuery(double longitude, double latitude, String query) {
        // The fragment puts latitude before longitude although the parameters run the other way;
        // latitude 35.0, longitude 139.5 and an empty query give base() +
        // "map.html#5/35.0/139.5/".
        loadUrl(base() + "map.html#5/" + latitude + "/" + longitude + "/" + query);
    }
}
