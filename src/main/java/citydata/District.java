/*
 * Plain data holder whose fields stay null and 0 until filled.
 */
package citydata;

/** A district of the Japanese city list, with the coordinates the city lookup takes. */
public class District {
    public String name;
    public double lat;
    public double lon;
}
