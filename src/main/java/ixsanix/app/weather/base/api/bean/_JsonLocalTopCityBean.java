/*
 * Holds a city as one flat set of public fields rather than the nested objects of _JsonCityBean.
 * Key, names and coordinates carry a1_ to a5_ prefixes, and they are followed by time zone,
 * region, country and admin fields named as in CityEntity.
 */
package ixsanix.app.weather.base.api.bean;

public class _JsonLocalTopCityBean {

    public String a1_cityKey;
    public String a2_cityLocalizedName;
    public String a3_cityEnglishName;
    public double a4_cityLatitude;
    public double a5_cityLongitude;

    public String timezoneCode;
    public String timezoneName;
    public double timezoneGmtOffset;
    public boolean timezoneIsDaylightSaving;
    public String timezoneNextOffsetChange;

    public String regionId;
    public String regionLocalizedName;
    public String regionEnglishName;

    public String countryId;
    public String countryLocalizedName;
    public String countryEnglishName;

    public String adminId;
    public String adminLocalizedName;
    public String adminEnglishName;

    public String dataLang;

}
