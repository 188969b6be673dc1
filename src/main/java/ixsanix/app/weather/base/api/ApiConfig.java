/*
 * Declares static native entry points that each take a city code, coordinates or search text plus
 * a dataLang string and return an InputStream, covering city lookup, current conditions,
 * forecasts, alerts, life indices and cloud maps. Their bodies live in a native library, and the
 * static block loads that library when the class is initialized, so the load always happens before
 * any of these methods can run.
 */
package ixsanix.app.weather.base.api;

import java.io.InputStream;

public class ApiConfig {


    /**
     * 城市关键字搜索
     *
     * @return 城市列表搜索
     */
    public static native InputStream getUrlKeywordCity(String srcString,
                                                       String dataLang);


    /**
     * 根据经纬度定位城市
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 反向地理编码
     */
    public static native InputStream getUrlLocateCity(double latitude,
                                                      double longitude,
                                                      String dataLang);


    /**
     * 当前天气状况
     *
     * @return 当前城市的相关信息
     */
    public static native InputStream getUrlCurrentConditions(String cityCode,
                                                             String dataLang);



    /**
     * 地区逐小时天气预报
     */
    public static native InputStream getUrl72HourForecasts(String cityCode,
                                                    String dataLang);



    /**
     * 地区10天天气预报
     */
    public static native InputStream getUrl10DayForecasts(String cityCode,
                                                          String dataLang);


    /**
     * 天气预警
     */
    public static native InputStream getUrlAlerts(String cityCode,
                                                  String dataLang);


    /**
     * 生活指数
     */
    public static native InputStream getUrlIndices(String cityCode,
                                                   String dataLang);


    /**
     * get Maps Info
     */
    public static native InputStream getUrlCloudMaps(String cityCode,
                                                     String dataLang);

    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError during
        // class initialization, and none of the methods above can then be called.
        System.loadLibrary("ACCUMETA");
    }
}
