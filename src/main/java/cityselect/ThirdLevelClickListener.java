/*
 * Passes adapter clicks to the picker: the position is looked up in the picker's adapter, and only
 * district rows are forwarded.
 */
package cityselect;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;

import jpcity.CityListAdapter;

/** Taps on the third level: a district row is reported to the picker's listener; headers are ignored. */
public class ThirdLevelClickListener implements CityListAdapter.OnItemClickListener {
    public final JpCityListSelectView view;

    public ThirdLevelClickListener(JpCityListSelectView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int position) {
        CityItem item = view.adapter.getItem(position);
        // A tap that arrives before the picker's listener is set is dropped instead of throwing.
        if (item.hasDistrict() && view.listener != null) {
            view.listener.onItemSelected(item);
        }
    }
}
