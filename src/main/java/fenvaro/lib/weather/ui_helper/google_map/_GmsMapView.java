/*
 * Builds its view tree in code: a MapView filling the frame and a TextView added after it, so the
 * FrameLayout draws the text over the map at the bottom start corner.
 */
package fenvaro.lib.weather.ui_helper.google_map;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import resources.ViewIds;

/**
 * The map page of the weather library's pages: a Google map with a tip written over its lower
 * edge (the place the map shows).
 */
public class _GmsMapView extends FrameLayout {
    public final MapView mapView;
    public final TextView tipsView;

    public _GmsMapView(Context context) {
        super(context);
        setId(ViewIds.base_google_map_GmsMapView);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipsView = new TextView(context);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        tipsView.setPadding(24, 12, 24, 12);
        // An ARGB value with alpha 0x99, so the map shows through behind the text.
        tipsView.setBackgroundColor(0x99000000);
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }
}
