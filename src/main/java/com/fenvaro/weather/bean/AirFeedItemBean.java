/*
 * An immutable value for one pollutant chip: its type, measured value and display name, with an
 * index kept alongside, all set once in the constructor.
 */
package com.fenvaro.weather.bean;

/**
 * One pollutant chip of the air quality card.
 */
public class AirFeedItemBean {
    private final int index;
    private final int type;
    private final double value;
    private final String name;

    public AirFeedItemBean(int index, int type, double value, String name) {
        this.index = index;
        this.type = type;
        this.value = value;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
