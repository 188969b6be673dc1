/*
 * Mirrors the nesting of one feed answer: a status string and a DataBean holding the current
 * index, the station's city, the pollutant named in dominentpol, the current readings, the reading
 * time, the attributions and a daily forecast. The classes have only fields and getters, no
 * setters or constructors, so every value comes from whatever fills the fields. Anything never
 * filled stays at Java's default: null for objects and lists, 0 for numbers. Callers walk the
 * answer top-down, for example getData().getForecast().getDaily().getPm25(), and must check each
 * step for null.
 */
package com.fenvaro.air.bean;

import java.util.List;

/**
 * One air-quality feed answer: "feed/{city}/" and "feed/geo:{lat};{lng}/".
 */
public class CityFeed {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int aqi;
        private int idx;
        /**
         * Inside DataBean this name means the nested CityBean below, not
         * com.fenvaro.air.bean.CityBean; the two share nothing but the name.
         */
        private CityBean city;
        private String dominentpol;
        /**
         * A reading the answer lacks arrives as a null VBean, not as a zero value.
         */
        private IaqiBean iaqi;
        private TimeBean time;
        private List<AttributionsBean> attributions;
        private ForecastBean forecast;

        public int getAqi() {
            return aqi;
        }

        public int getIdx() {
            return idx;
        }

        public CityBean getCity() {
            return city;
        }

        public String getDominentpol() {
            return dominentpol;
        }

        public IaqiBean getIaqi() {
            return iaqi;
        }

        public TimeBean getTime() {
            return time;
        }

        public List<AttributionsBean> getAttributions() {
            return attributions;
        }

        public ForecastBean getForecast() {
            return forecast;
        }

        public static class CityBean {
            private String name;
            private String url;
            /**
             * Kept as a list of Double whose length is not checked here, so reading an index needs
             * a size check first.
             */
            private List<Double> geo;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public List<Double> getGeo() {
                return geo;
            }
        }

        /** Each reading is an object holding its value in "v". */
        public static class IaqiBean {
            /**
             * Any of these stays null when not filled, so check it before calling getV.
             */
            private VBean co, no2, o3, p, pm25, pm10, so2, t, w;

            public VBean getCo() {
                return co;
            }

            public VBean getNo2() {
                return no2;
            }

            public VBean getO3() {
                return o3;
            }

            public VBean getP() {
                return p;
            }

            public VBean getPm25() {
                return pm25;
            }

            public VBean getPm10() {
                return pm10;
            }

            public VBean getSo2() {
                return so2;
            }

            public VBean getT() {
                return t;
            }

            public VBean getW() {
                return w;
            }

            public static class VBean {
                /**
                 * A plain double, so an unfilled value reads as 0 rather than signalling that it
                 * is absent.
                 */
                private double v;

                public double getV() {
                    return v;
                }
            }
        }

        public static class TimeBean {
            private String s;
            private String tz;
            private double v;

            public String getS() {
                return s;
            }

            public String getTz() {
                return tz;
            }

            public double getV() {
                return v;
            }
        }

        public static class AttributionsBean {
            private String url;
            private String name;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }
        }

        public static class ForecastBean {
            private DailyBean daily;

            public DailyBean getDaily() {
                return daily;
            }

            /**
             * Each list holds one DayBean per day for one pollutant. The lists are separate, so
             * nothing here ties their lengths or their day order to each other.
             */
            public static class DailyBean {
                private List<O3BeanX> o3;
                private List<Pm10BeanX> pm10;
                private List<Pm25BeanX> pm25;
                private List<UviBean> uvi;

                public List<O3BeanX> getO3() {
                    return o3;
                }

                public List<Pm10BeanX> getPm10() {
                    return pm10;
                }

                public List<Pm25BeanX> getPm25() {
                    return pm25;
                }

                public List<UviBean> getUvi() {
                    return uvi;
                }

                /** One day of one pollutant: average, max and min. */
                public static class DayBean {
                    private double avg;
                    /**
                     * The day is kept as received text; nothing here parses or orders it.
                     */
                    private String day;
                    private double max;
                    private double min;

                    public double getAvg() {
                        return avg;
                    }

                    public String getDay() {
                        return day;
                    }

                    public double getMax() {
                        return max;
                    }

                    public double getMin() {
                        return min;
                    }
                }

                /**
                 * The four subclasses add nothing to DayBean; they only give each list its own
                 * element type.
                 */
                public static class O3BeanX extends DayBean {
                }

                public static class Pm10BeanX extends DayBean {
                }

                public static class Pm25BeanX extends DayBean {
                }

                public static class UviBean extends DayBean {
                }
            }
        }
    }
}
