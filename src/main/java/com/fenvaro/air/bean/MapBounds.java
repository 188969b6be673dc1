/*
 * Mirrors one bounds answer: a status string and a list of stations, each with a position, a uid,
 * a reading and a StationBean holding a name and a time. The fields have only getters; lists and
 * objects that are never filled stay null, and numbers stay 0.
 */
package com.fenvaro.air.bean;

import java.util.List;

/**
 * The stations inside a map area: the "map/bounds/" answer.
 */
public class MapBounds {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double lat;
        private double lon;
        private int uid;
        /** A number as text, or "-" when the station has no reading. */
        private String aqi;
        private StationBean station;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getUid() {
            return uid;
        }

        /**
         * Callers must handle the "-" case before parsing this as a number, or the parse throws.
         */
        public String getAqi() {
            return aqi;
        }

        public StationBean getStation() {
            return station;
        }

        public static class StationBean {
            private String name;
            private String time;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
