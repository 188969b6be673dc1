/*
 * Static access to location-related settings kept in the default shared preferences of the
 * application passed to init, so init must run before any getter or setter. The permission flag is
 * written and read under the same key, defaulting to false, and the two tip strings default to "".
 */
package app.location;

import android.app.Application;

public class LocationPrefs {

    public static Application appContext;

    public static void init(Application application) {

        appContext = application;
    }


    public static void setLocationPermissionAllowed(boolean allow) {

        // If init was never called the context is null, so putBoolean returns false without
        // writing anything.
        PreferenceUtils.putBoolean(appContext, "setting_location_permission", allow);
    }

    public static boolean isLocationPermissionAllowed() {

        return PreferenceUtils.getBoolean3(appContext, "setting_location_permission", false);
    }

    public static String getServiceTips() {

        return PreferenceUtils.getString3(appContext, "SETTING_LOCATION_SERVICE_TIPS", "");
    }

    public static String getPermissionTips() {

        return PreferenceUtils.getString3(appContext, "setting_location_permission_tips", "");
    }
}
