/*
 * Immutable holder: the constructor sets all five fields once and the getters only read them.
 * Nothing checks the id, the name or the range of lat and lng, and no code here changes light
 * after construction.
 */
package com.fenvaro.air.bean;

/**
 * A city as the air-quality screen shows it: id, name, position and whether it is drawn light.
 */
public class CityBean {

    private final int cityId;
    private final String name;
    private final double lat;
    private final double lng;
    private final boolean light;

    public CityBean(int cityId, String name, double lat, double lng, boolean light) {
        this.cityId = cityId;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.light = light;
    }

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isLight() {
        return light;
    }
}
