/*
 * Re-exports two colour resource ids as constants, under the resources' own names.
 */
package y3;

import forecast.weather.R;

/** Colour resource ids shared by the other version's pages. */
public final class CommonColors {
    public static final int white_FFFFFF = R.color.white_FFFFFF;
    public static final int white_B3FFFFFF = R.color.white_B3FFFFFF;
}
