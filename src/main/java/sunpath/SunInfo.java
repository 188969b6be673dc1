/*
 * A plain holder with public fields and no logic: the longs start at 0, the booleans at false and
 * cityInfo at null until some other code fills them.
 */
package sunpath;

import com.fenvaro.jpweatherinfo.bean.CityInfo;

/**
 * One day of the sun for a place: the event times in epoch milliseconds (0 or -1 when the event
 * does not happen), the current local hour, and whether the sun never sets or never rises.
 */
public class SunInfo {
    public CityInfo cityInfo;
    public float currentTime;
    public boolean polarDay;
    public boolean polarNight;
    public long sunrise;
    public long noon;
    public long sunset;
    public long blueHourStart, blueHourEnd;
    public long goldenHourStart, goldenHourEnd;
    public long nightHourStart, nightHourEnd;
    public long civilStart, civilEnd;
    public long astronomicalEnd;
}
