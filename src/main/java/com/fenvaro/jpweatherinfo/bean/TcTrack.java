/*
 * Data holder for one track point; each value is exposed through a getter, and toString prints all
 * thirteen fields. Every value is kept as text, including coordinates, pressure and speeds, so
 * units and number formats are whatever the source supplied, and callers must parse them. The
 * class has no setters and no constructor arguments, so the fields can only be filled from outside
 * the class's own code, for example by reflection.
 */
package com.fenvaro.jpweatherinfo.bean;

public class TcTrack {

    // 时间
    private String analysis_time;

    // 强度
    private String intensity;

    // 名字
    private String tc_name;

    // ID
    private String tc_id;

    // 纬度
    private String lat;

    // 经度
    private String lng;

    // 移速
    private String speed_of_movement;

    // 移向
    private String movement_direction;

    // 中心气压
    private String pressure;

    // 中心附近最大平均风速
    private String max_wind_speed;

    // 中心附近最大风力
    private String gust;

    // 风圈半径
    private String wind_radii;

    // 预报中心ID
    private String center_id;


    public String getAnalysis_time() {
        return analysis_time;
    }

    public String getCenter_id() {
        return center_id;
    }

    public String getGust() {
        return gust;
    }

    public String getIntensity() {
        return intensity;
    }

    /**
     * Returned as text; a caller that needs a number must parse it and handle null or non-numeric
     * values itself.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMax_wind_speed() {
        return max_wind_speed;
    }

    public String getMovement_direction() {
        return movement_direction;
    }

    public String getPressure() {
        return pressure;
    }

    public String getSpeed_of_movement() {
        return speed_of_movement;
    }

    public String getTc_id() {
        return tc_id;
    }

    public String getTc_name() {
        return tc_name;
    }

    public String getWind_radii() {
        return wind_radii;
    }

    /**
     * Every value is wrapped in single quotes, so a missing field prints as 'null'.
     */
    @Override
    public String toString() {
        return "TcTrack{" +
                "analysis_time='" + analysis_time + '\'' +
                ", intensity='" + intensity + '\'' +
                ", tc_name='" + tc_name + '\'' +
                ", tc_id='" + tc_id + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", speed_of_movement='" + speed_of_movement + '\'' +
                ", movement_direction='" + movement_direction + '\'' +
                ", pressure='" + pressure + '\'' +
                ", max_wind_speed='" + max_wind_speed + '\'' +
                ", gust='" + gust + '\'' +
                ", wind_radii='" + wind_radii + '\'' +
                ", center_id='" + center_id + '\'' +
                '}';
    }
}
