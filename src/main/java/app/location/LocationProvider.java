/*
 * Obtains one fix from the Android LocationManager through a network listener and, when GPS is
 * enabled, a GPS listener, then reverse-geocodes it on the shared background pool and passes a
 * LocationInfo to the registered ProviderCallback. Each request method first tears everything down
 * through stopUpdates, then fetches the manager again and registers fresh listeners. Manager,
 * listeners, callback and usingGps are shared between the requesting thread, the listener
 * callbacks and the pool threads. The first fix claimed under the instance lock stops both
 * providers and clears the callback, so later fixes find no target.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationProvider {

    public LocationManager locationManager;
    public ProviderListener gpsListener;
    public ProviderListener networkListener;

    /**
     * Set by the request methods and cleared by stopUpdates; a null value means no request is
     * waiting for a result.
     */
    public ProviderCallback callback;
    /**
     * Records the request mode (true after requestAllUpdates registered GPS, false after
     * requestNetworkUpdates), not which provider produced a given fix.
     */
    public boolean usingGps = false;

    public static boolean isGpsEnabled(Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns the first match from the platform Geocoder, or null when the lookup throws
     * IOException or finds nothing.
     */
    public Address geocode(WeakReference<Context> contextRef, double latitude, double longitude) {

        Address address = null;

        Geocoder geocoder = new Geocoder(contextRef.get(), Locale.getDefault());
        List<Address> results = null;

        try {
            // Asks for at most one result, so only the nearest address is considered.
            results = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0) {
            address = results.get(0);
        }
        return address;
    }

    /**
     * Runs on a pool thread because the geocoding lookup blocks. The location fields are always
     * set, and the address fields only when an address is found.
     */
    public final LocationInfo buildLocationInfo(WeakReference<Context> contextRef, Location location) {

        final LocationInfo locationInfo = new LocationInfo(location);

        Address address = geocode(contextRef, location.getLatitude(), location.getLongitude());

        if (address != null) {
            locationInfo.setAddress(address);

            // Locality is set first, then replaced by a non-empty sub-locality: sub-locality "A"
            // and locality "B" give "A", an empty sub-locality gives "B", and both empty leave it
            // null.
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

            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            locationInfo.setAddressText(TextUtils.join(System.getProperty("line.separator"), addressFragments));
        }

        return locationInfo;
    }

    /**
     * No permission check happens here. Without permission, the manager's SecurityException is
     * caught and printed, so no listener is active and the callback never fires.
     */
    @SuppressLint("MissingPermission")
    public void requestAllUpdates(WeakReference<Context> contextRef, long minTime, long minDistance, ProviderCallback callback) {
        // Returns silently when there is no one to notify or when both GPS and network providers
        // are disabled.
        if (callback == null) {
            return;
        }
        if (!LocationUtils.isLocationEnabled(contextRef.get())) {
            return;
        }

        // Must run before the manager is fetched and the callback assigned, because stopUpdates
        // nulls both.
        stopUpdates();

        if (locationManager == null) {
            locationManager = (LocationManager) contextRef.get().getSystemService(Context.LOCATION_SERVICE);
        }
        this.callback = callback;

        if (locationManager != null) {
            //如果网络监听者不存在,就创建监听者对象
            if (networkListener == null) {
                networkListener = new ProviderListener(contextRef);
            } else {
                //将对象从管理者中移除,发现不移除,还是在请求的,开启新的请求
                locationManager.removeUpdates(networkListener);
            }
            try {
                // minTime is in milliseconds and minDistance in meters, as LocationManager defines
                // them; the long distance is widened to float.
                locationManager.requestLocationUpdates
                        (LocationManager.NETWORK_PROVIDER, minTime, minDistance, networkListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GPS is added alongside network only when its provider is enabled, and both listeners
            // report to the same callback, so whichever fix is claimed first wins.
            if (isGpsEnabled(contextRef.get())) {
                usingGps = true;
                if (gpsListener == null) {
                    gpsListener = new ProviderListener(contextRef);
                } else {
                    locationManager.removeUpdates(gpsListener);
                }

                try {
                    locationManager.requestLocationUpdates
                            (LocationManager.GPS_PROVIDER, minTime, minDistance, gpsListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like requestAllUpdates, but only the network provider is registered and usingGps is reported
     * as false.
     */
    @SuppressLint("MissingPermission")
    public void requestNetworkUpdates(WeakReference<Context> contextRef, long minTime, long minDistance, ProviderCallback callback) {
        if (callback == null) {
            return;
        }
        if (!LocationUtils.isLocationEnabled(contextRef.get())) {
            return;
        }

        stopUpdates();

        if (locationManager == null) {
            locationManager = (LocationManager) contextRef.
                    get().getSystemService(Context.LOCATION_SERVICE);
        }
        this.callback = callback;

        if (locationManager != null) {
            if (networkListener == null) {
                networkListener = new ProviderListener(contextRef);
            } else {
                locationManager.removeUpdates(networkListener);
            }
            try {
                usingGps = false;
                locationManager.requestLocationUpdates
                        (LocationManager.NETWORK_PROVIDER, minTime, minDistance, networkListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized with the claim in ProviderListener, and safe to re-enter from inside it. It
     * does nothing when the manager is already null, so repeated calls are harmless.
     */
    @SuppressLint("MissingPermission")
    public synchronized void stopUpdates() {
        if (locationManager != null) {
            //判断两个监听对象是否存在,存在就注销
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
                networkListener = null;
            }
            if (gpsListener != null) {
                if (locationManager != null) {
                    locationManager.removeUpdates(gpsListener);
                }

                gpsListener = null;
            }
            // Clearing the manager forces the next request to fetch it again, and clearing the
            // callback makes any fix still being geocoded skip delivery.
            locationManager = null;
            callback = null;
        }
    }

    public interface ProviderCallback {
        /**
         * Called on a background pool thread, not the main thread, so UI work must be posted back
         * by the receiver.
         */
        void onLocation(LocationInfo locationInfo, boolean usingGps);

        void onLocationFailed();

        /**
         * Forwarded for every provider's status change, network as well as GPS, before the status
         * is logged.
         */
        void onProviderStatus(String provider, int status, Bundle extras);
    }

    /**
     * Inner (non-static) class so that each fix can reach the enclosing buildLocationInfo,
     * callback and stopUpdates; the context is held only weakly.
     */
    public class ProviderListener implements LocationListener {

        public WeakReference<Context> contextRef;

        public ProviderListener(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                // The callback is claimed under the provider's lock, so only the first of two
                // near-simultaneous fixes reaches it.
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Geocoding happens before the claim, so two close fixes may both be
                            // geocoded even though only one is delivered.
                            LocationInfo resolvedInfo = buildLocationInfo(contextRef, location);
                            ProviderCallback target;
                            boolean gps;
                            synchronized (LocationProvider.this) {
                                target = callback;
                                gps = usingGps;
                                if (target != null) {
                                    // Removes both providers when the first result is claimed.
                                    stopUpdates();
                                }
                            }
                            if (target != null) {
                                target.onLocation(resolvedInfo, gps);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A null fix is reported as a failure on the listener's own thread, and then
                // updates are stopped.
                if (callback != null) {
                    callback.onLocationFailed();
                    stopUpdates();
                }
            }
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (callback != null) {
                callback.onProviderStatus(provider, status, extras);
            }
            // Only the three known status constants are logged; any other value is forwarded
            // without logging.
            switch (status) {
                // GPS状态为可见时
                case android.location.LocationProvider.AVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为可见状态");
                    break;
                // GPS状态为服务区外时
                case android.location.LocationProvider.OUT_OF_SERVICE:
                    Log.d("onStatusChanged", "当前GPS状态为服务区外状态");
                    break;
                // GPS状暂停服务时
                case android.location.LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
