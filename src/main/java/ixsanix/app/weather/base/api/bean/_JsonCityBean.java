/*
 * Holds one city lookup result as public fields: a Key, localized and English names, and nested
 * objects for the administrative area, country, region, coordinates and time zone.
 */
package ixsanix.app.weather.base.api.bean;

public class _JsonCityBean {

    public String Key;
    public String LocalizedName;
    public String EnglishName;
    public OAdministrativeArea AdministrativeArea;
    public OCountry Country;
    public OGeoPosition GeoPosition;
    public ORegion Region;
    public OTimeZone TimeZone;

    public static class OAdministrativeArea {
        public String ID;
        public String LocalizedName;
        public String EnglishName;
    }

    public static class ORegion {
        public String ID;
        public String LocalizedName;
        public String EnglishName;
    }

    public static class OTimeZone {
        public String Code;
        public String Name;
        /**
         * GmtOffset is a double, so offsets that are not whole hours, such as 5.75, can be held.
         */
        public double GmtOffset;
        public boolean IsDaylightSaving;
        public String NextOffsetChange;
    }

    public static class OGeoPosition {
        public double Latitude;
        public double Longitude;

    }

    public static class OCountry {
        public String ID;
        public String LocalizedName;
        public String EnglishName;
    }

    public String dataLang;


}
