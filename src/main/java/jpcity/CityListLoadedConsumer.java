/*
 * Receives the parsed tree on a successful load and passes it to the picker.
 */
package jpcity;

import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;

import io.reactivex.functions.Consumer;

import citydata.CityNode;

/** Hands the loaded tree to the picker, which keeps it and shows the prefectures. */
public class CityListLoadedConsumer implements Consumer<CityNode> {
    public final JpCityListSelectView view;

    public CityListLoadedConsumer(JpCityListSelectView view) {
        this.view = view;
    }

    @Override
    public void accept(CityNode cityList) {
        // The field is set before showCityList is called, so the tree is in place by the time the
        // list is shown.
        view.cityList = cityList;
        view.showCityList();
    }
}
