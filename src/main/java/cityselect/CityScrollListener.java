/*
 * Keeps a reference to the picker but overrides no callback, so scroll events reach
 * RecyclerView.OnScrollListener's empty default methods.
 */
package cityselect;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;

/**
 * Scroll listener that the picker adds to its list when attached and clears when detached; the
 * picker asks nothing of it beyond that.
 */
public class CityScrollListener extends RecyclerView.OnScrollListener {
    public final JpCityListSelectView view;

    public CityScrollListener(JpCityListSelectView view) {
        this.view = view;
    }
}
