/*
 * Set latitude and longitude before calling reload. reload passes longitude first, then latitude,
 * to loadWithQuery, together with the typhoon contents query.
 */
package typhoonmap;

import android.content.Context;

import jpinfo.WeatherWebView;

/** The weather agency's typhoon map around a place. */
public class TyphoonMapView extends WeatherWebView {
    public double latitude;
    public double longitude;

    public TyphoonMapView(Context context) {
        super(context);
    }

    public void reload() {
        loadWithQuery(longitude, latitude, "&contents=typhoon");
    }
}
