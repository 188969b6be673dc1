/*
 * Load-data listener that only carries a corner radius in pixels and the CityWeather it was
 * created for, both fixed at construction.
 */
package com.fenvaro.weather.ui.activity;

import loaders.OnLoadDataListener;

import weatherdata.CityWeather;

public final class DataSourceLoadTask extends OnLoadDataListener {
    public final float radius;
    public final CityWeather cityWeather;

    public DataSourceLoadTask(float radius, CityWeather cityWeather) {
        this.radius = radius;
        this.cityWeather = cityWeather;
    }

}
