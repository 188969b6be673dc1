/*
 * Array resource ids. Any pairing of indices between these arrays depends on how the resource
 * files order them.
 */
package app.resources;

import com.fenvaro.weather.R;

/**
 * Country lists that DeviceInfo matches the device locale against.
 */
public final class StringArrays {
    public static final int countryCodes = R.array.country_codes;
    public static final int regionCodes = R.array.region_codes;
    public static final int regions = R.array.regions;
}
