/*
 * Holds one weather alert as public fields: descriptive text, source, level and priority, a
 * display color and a list of affected areas, each with its own start and end times.
 */
package ixsanix.app.weather.base.api.bean;

import java.util.List;

public class _JsonAlertBean {

    public ODescription Description;
    public long AlertID;
    public String Category;
    public String Class;
    public String Type;
    public int SourceId;
    public String Source;
    public String CountryCode;
    public String Level;
    public int Priority;
    public String Disclaimer;
    public String TypeID;
    public OColor Color;
    public boolean HaveReadyStatements;
    public List<OArea> Area;
    public String Link;
    public String MobileLink;


    /**
     * ODescription pairs English and Localized text, and OArea reuses it for LastAction.
     */
    public static class ODescription {
        public String English;
        public String Localized;
    }


    /**
     * The color is given both as separate Red, Green and Blue ints and as a Hex string.
     */
    public static class OColor {
        public int Red;
        public int Green;
        public int Blue;
        public String Hex;
        public String Name;
    }


    public static class OArea {
        public String Summary;
        public String Name;
        public String StartTime;
        public long EpochStartTime;
        public String EndTime;
        public long EpochEndTime;


        public String LanguageCode;
        public ODescription LastAction;
        public String Text;
    }

    public String dataLang;

}
