/*
 * Binds city search results in a list whose items can be dragged, showing one label per city.
 */
package com.fenvaro.weather.adapter;

import android.widget.TextView;

import ixsanix.app.weather.base.entities.CityEntity;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.weather.R;

import java.util.List;

public class SearchCitiesAdapter extends BaseItemDraggableAdapter<CityEntity, BaseViewHolder> {

    public SearchCitiesAdapter(List<CityEntity> keywordBeans) {
        super(R.layout.item_cities_search, keywordBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, CityEntity cityEntity) {
        TextView tvName = (TextView) helper.getView(R.id.item_tv_name);
        String cityName = cityEntity.getCityDisplayName() + ", " + cityEntity.getAdminDisplayName() + " (" + cityEntity.getCountryDisplayName() + ")";
        tvName.setText(cityName);
    }
}
