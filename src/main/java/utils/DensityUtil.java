/*
 * isGoogleMapDisabled returns true for any Play services result other than SUCCESS, such as
 * missing, disabled or needing an update, checked against the application context.
 */
package utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/** Display helpers of the weather library's pages. */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** Google maps show nothing without Google Play services, as the AQI map also checks. */
    public static boolean isGoogleMapDisabled() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AbstractApplication.getApplication())
                != ConnectionResult.SUCCESS;
    }
}
