/*
 * Redraws the page for the current city: binds header data through the page's layoutUpdater,
 * refreshes the background, posts a "NOTIFI_MAIN_BACKGROUND" event, then notifies adapter items
 * with payload 1.
 */
package com.fenvaro.weather.ui.parts.main;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

import z7.PageLoader;

public final class SingleWeatherLayoutRefresher extends PageLoader {
    private final SingleWeatherLayoutPage page;

    public SingleWeatherLayoutRefresher(SingleWeatherLayoutPage page) {
        this.page = page;
    }

    public final void refreshLayout() {
        if (page.binding == null) return;
        ArrayList<Integer> viewTypeList = page.layoutRefresher.viewTypes;
        // Returns quietly until binding, view types and adapter all exist.
        if (viewTypeList == null || page.adapter == null) return;

        page.layoutUpdater.bind(page.binding, page.layoutRefresher.cityWeather);
        page.updateBackground();
        LiveEventBus.get("NOTIFI_MAIN_BACKGROUND").post("bg change");
        // Items of view type 101 and 102 are not refreshed here
        for (int i = 0; i < viewTypeList.size(); i++) {
            if (viewTypeList.get(i) != 101
                    && viewTypeList.get(i) != 102) {
                // For example, view types [100, 101, 103] notify positions 0 and 2 only.
                page.adapter.notifyItemChanged(i, 1);
            }
        }
    }
}
