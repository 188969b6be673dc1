/*
 * Holds one earthquake entry as Gson fills it from the list JSON, each field named after its JSON
 * key; area() picks which epicentre name to show.
 */
package volcanodata;

import java.util.Locale;

/** One entry of the weather agency's earthquake list (quake/data/list.json), under its field names. */
public class Quake {
    /** Title, and its English form. */
    public String ttl;
    public String en_ttl;
    /** Time of the quake, ISO 8601 with offset. */
    public String at;
    /** Epicentre area, and its English form. */
    public String anm;
    public String en_anm;
    /** Epicentre, ISO 6709: latitude, longitude, then the depth in metres, e.g. "+37.5+137.2-10000/". */
    public String cod;
    /** Magnitude. */
    public String mag;
    /** Highest seismic intensity observed. */
    public String maxi;

    /** The epicentre area, in Japanese only where the device is. */
    public String area() {
        // Falls back to the Japanese name when en_anm is missing, so a list without English names
        // still shows a place: an English device with en_anm null gets anm.
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage()) || en_anm == null ? anm : en_anm;
    }
}
