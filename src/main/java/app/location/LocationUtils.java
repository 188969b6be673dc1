package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for location state, settings screens and reverse geocoding.
 */
public class LocationUtils {

    /**
     * Returns true when either GPS or network location is enabled, and false when there is no
     * location service.
     */
    public static boolean isLocationEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean bGps = false;
        boolean bNetwork = false;

        if (locationManager != null) {
            bGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            bNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        //GPS或网络定位任一开启就返回true
        return !(!bGps && !bNetwork);
    }

    public static void openLocationSettings(Context context) {

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed so the settings screen can be started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Opens the Android Settings app, application details page for this application
     * so that users can manually enable location permissions if required for location access
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's own details page, built from the "package" scheme and the package name.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Perform reverse geocoding to populate location info object
     *
     * @param activity Calling Activity, used as a context within Geocoder
     * @param location Location of device
     * @return null if failure, an Address populated with location info if location info found
     */
    public static Address reverseGeocode(Activity activity, Location location) {
        // Stays null when geocoding throws, so both failure paths fall through to return null.
        List<Address> nearbyLocations = null;

        // A null activity or location skips geocoding and returns null.
        if (location != null && activity != null) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

            try {
                // Query the Geocoder for nearby locations in the surrounding vicinity
                nearbyLocations = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (IOException e1) {
                // Geocoder does not guarantee that it will always work.
            } catch (IllegalArgumentException e2) {
                // Catch invalid latitude or longitude values.
                String errorString = ". " +
                        "Latitude = " + location.getLatitude() +
                        ", Longitude = " +
                        location.getLongitude();
                Log.e("LocationTool", errorString, e2);
            }

            // Return the address from the first nearby location (if one is returned).
            if (nearbyLocations != null && !nearbyLocations.isEmpty()) {
                Address address = nearbyLocations.get(0);

                return address;
            }
        }

        return null;
    }

}
