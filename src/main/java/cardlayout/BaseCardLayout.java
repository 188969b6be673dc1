/*
 * A FrameLayout that carries the id of the city its page belongs to, set by the owning helper,
 * plus one helper that recolours the map's tip text.
 */
package cardlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fenvaro.lib.weather.ui_helper.google_map._GmsMapView;

/**
 * Container of a page of the earth page helper (pagehelper.EarthPageHelper): the helper puts its
 * map page into it for the city of cityId.
 */
public class BaseCardLayout extends FrameLayout {

    /**
     * -1 until the owner assigns a city.
     */
    public int cityId = -1;

    public BaseCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours the tip written over the map page; throws when the page holds no map. */
    public void setMapTipsColor(ViewGroup mapView, int color) {
        ((_GmsMapView) mapView).tipsView.setTextColor(color);
    }
}
