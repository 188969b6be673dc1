/*
 * Data holder for one entry: an id, lists of TcForecast and TcTrack entries, and a gts string that
 * has no getter and is read only by toString.
 */
package com.fenvaro.jpweatherinfo.bean;

import java.util.List;

public class TcDetailRoot {

    private long sys_id;

    private List<TcForecast> forecast;

    private List<TcTrack> track;

    private String gts;

    public List<TcForecast> getForecast() {
        return forecast;
    }

    public long getSys_id() {
        return sys_id;
    }

    public List<TcTrack> getTrack() {
        return track;
    }

    /**
     * The forecast list is left out of this text.
     */
    @Override
    public String toString() {
        return "TcDetailRoot{" +
                "sys_id=" + sys_id +
                ", track=" + track +
                ", gts='" + gts + '\'' +
                '}';
    }
}
