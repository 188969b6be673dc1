package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Obtains one fix through the fused provider, resolves it to an address on a background thread,
 * then stops updates after the first result.
 */
public class LocationFetcher {

    public WeakReference<Activity> activityRef;
    public LocationFetcherCallback callback;

    /**
     * Provides access to the Fused Location Provider API.
     */
    public FusedLocationProviderClient locationClient;


    /**
     * Provides access to the Location Settings API.
     */
    public SettingsClient settingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    public LocationRequest locationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    public LocationSettingsRequest settingsRequest;

    /**
     * Callback for Location events.
     */
    public LocationCallback locationCallback;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public final long intervalMillis = 20000;
    public final long fastestIntervalMillis = 20000;


    /**
     * A null client makes startLocating do nothing, so no settings check or request is ever made.
     */
    public LocationFetcher(FusedLocationProviderClient locationClient) {
        this.locationClient = locationClient;
    }


    /**
     * Builds a {@link LocationSettingsRequest} using the provided request.
     */
    public final void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /**
     * Stop listening for location updates
     */
    public void removeLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Creates a callback for receiving location events.
     */
    public final void createLocationCallback() {
        // Every outcome ends with removeLocationUpdates, so at most one usable result reaches the
        // callback per start.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                final Location location = locationResult.getLastLocation();

                if (location != null) {
                    // Location received!
                    // Do processing here to get the address asynchronously.
                    BackgroundExecutor.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Do Reverse geocoding (address resolving)
                            final Address address = LocationUtils.reverseGeocode(activityRef.get(), location);

                            if (address != null) {
                                // Create the Location Info object that contains the device location and nearest address.
                                final LocationInfo locationInfo = new LocationInfo(location);

                                locationInfo.setAddress(address);

                                if (!TextUtils.isEmpty(address.getLocality())) {
                                    locationInfo.setLocality(address.getLocality());
                                }

                                // Prioritize sub-locality then fall back to locality
                                if (!TextUtils.isEmpty(address.getSubLocality())) {
                                    locationInfo.setLocality(address.getSubLocality());
                                } else if (!TextUtils.isEmpty(address.getLocality())) {
                                    locationInfo.setLocality(address.getLocality());
                                }

                                ArrayList<String> addressFragments = new ArrayList<>();

                                // The bound is inclusive because getMaxAddressLineIndex is an
                                // index; it is -1 when there are no lines, so the loop is skipped
                                // and the text is empty.
                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                    addressFragments.add(address.getAddressLine(i));
                                }

                                locationInfo.setAddressText(TextUtils.join(System.getProperty("line.separator"), addressFragments));

                                // callback is invoked on a pool thread, not the main thread, so
                                // implementations must switch threads before touching views.
                                callback.onAddressResolved(locationInfo);

                                removeLocationUpdates();
                            } else {
                                // address couldn't be resolved => only return location coordinates

                                callback.onLocation(location);

                                removeLocationUpdates();
                            }
                        }
                    });
                } else {
                    // Location not received => stop updates
                    removeLocationUpdates();
                }
            }
        };
    }

    public final void createLocationRequest() {
        locationRequest = new LocationRequest();

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(intervalMillis);
        locationRequest.setFastestInterval(fastestIntervalMillis);
        // The last setter gets three quarters of the interval: 20000 * 45 / 60 = 15000 ms.
        locationRequest.setMaxWaitTime(intervalMillis * 45 / 60);
    }

    /**
     * Start requesting location updates.
     */
    public void startLocating(WeakReference<Activity> activityRef, LocationFetcherCallback callback) {
        // Both fields are read later from asynchronous callbacks, so they must be set before the
        // request starts.
        this.activityRef = activityRef;
        this.callback = callback;

        // Make sure our location client is instantiated before we begin location requests.
        Activity activity = activityRef.get();
        if (locationClient != null && activity != null) {
            settingsClient = LocationServices.getSettingsClient(activity);

            // The order matters: the settings request wraps locationRequest, so it must be built
            // after it.
            createLocationRequest();
            createLocationCallback();
            buildSettingsRequest();
            checkSettingsAndRequestUpdates();
        }
    }

    /**
     * Updates start only if the settings task succeeds and either fine or coarse permission is
     * granted; otherwise nothing is reported to the callback.
     */
    public final void checkSettingsAndRequestUpdates() {
        Task<LocationSettingsResponse> locationSettingsResponse =
                settingsClient.checkLocationSettings(settingsRequest);
        locationSettingsResponse.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                if (task.isSuccessful()) {

                    // Make sure permissions are granted.
                    // No popup is shown if location permissions are not granted.
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Looper.myLooper() is the looper of the thread running this completion
                    // listener, which is where location results will arrive.
                    locationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());
                }
            }
        });
    }

    public interface LocationFetcherCallback {
        void onLocation(Location location);

        void onAddressResolved(LocationInfo locationInfo);
    }
}
