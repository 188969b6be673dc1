/*
 * Holds a weather map response as public fields: a Satellite list of images, each pairing a Date
 * string with a Url, plus links.
 */
package ixsanix.app.weather.base.api.bean;

import java.util.List;

//Weather maps API
public class _JsonCloudMapBean {

    public OSatellite Satellite;
    public String Link;
    public String MobileLink;

    public static class OSatellite {
        public List<OImages> Images;
    }

    public static class OImages {
        public String Date;
        public String Url;
    }

    public String dataLang;
}
