/*
 * load builds the map address from the shared base, with latitude before longitude: latitude 35.5
 * and longitude 139.5 give map.html#5/35.5/139.5/&contents=typhoon.
 */
package typhoonviews;

import android.content.Context;

import jpinfo.WeatherWebView;

/** The Japanese weather agency's typhoon map around the place. */
public class JpTyphoonView extends TyphoonContentView {
    public double latitude;
    public double longitude;

    public JpTyphoonView(Context context) {
        super(context);
    }

    @Override
    public void load() {
        loadUrl(WeatherWebView.base() + "map.html#5/" + latitude + "/" + longitude + "/&contents=typhoon");
    }
}
