/*
 * A plain holder for one grid row; the public fields are mutable and are set together by the
 * constructor.
 */
package com.fenvaro.weather.bean;

/**
 * One icon, title and value row of a detail grid.
 */
public class SimpleItemBean {
    public int iconId;
    public String title;
    public String content;

    public SimpleItemBean(int iconId, String title, String content) {
        this.iconId = iconId;
        this.title = title;
        this.content = content;
    }
}
