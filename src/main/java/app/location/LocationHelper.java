package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;

/**
 * Helper for location permission handling and location fetching.
 */
public class LocationHelper {
    /**
     * Dialog type codes passed to showRationaleDialog: 1 routes the dialog's buttons to the
     * permission handling, 2 to the location-service handling.
     */
    public final int rationaleTypePermission = 1;
    public final int rationaleTypeService = 2;
    /**
     * Held weakly so the helper does not keep the activity alive; only startLocatingSafely checks
     * get() for null before using it.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Cleared by release; the posted notifications re-check it, so callback calls queued before
     * release do nothing afterwards.
     */
    public LocationCallbackAdapter callback;

    public AlertDialog loadingDialog;
    /**
     * Built with the no-arg constructor, so it is bound to the looper of the thread that
     * constructs the helper; it carries only the delayed dialog dismissals and the post-dismiss
     * stop, all of which showLoadingDialog removes at once.
     */
    public Handler handler = new Handler();

    /**
     * Created lazily on the main looper by ensureMainHandler, so results reach the host on the
     * main thread whichever thread a source calls back on.
     */
    public Handler mainHandler;
    /**
     * Set by the public start methods before a run; when true, the run shows the loading dialog.
     */
    public boolean useLoadingDialog;
    /**
     * Cached grant: once true, checkLocationPermission returns true without asking the system
     * again; handlePermissionResult recomputes it from each result.
     */
    public boolean permissionGranted;
    /**
     * Only 0 and 1 are ever assigned here; the decline button of the permission rationale sets 1.
     * As a result, in handlePermissionResult a denial leads to the rationale dialog in both cases.
     */
    public int deniedCount;
    /**
     * Set when a rationale button sends the user to app settings; onReturnFromSettings re-requests
     * permissions and clears it.
     */
    public boolean openedAppSettings;
    /**
     * Set when the service rationale opens location settings; handled by onReturnFromSettings the
     * same way as openedAppSettings.
     */
    public boolean openedLocationSettings;
    public boolean pendingRequest;
    /**
     * True from the moment sources are started until the next stopLocating.
     */
    public boolean locating = false;
    /**
     * Set when the timeout fires and cleared at each run start; while it is true, any native fix
     * that still arrives is forwarded again as a success.
     */
    public boolean timerFinished = false;

    /**
     * Most recent fix from either source in this run, reset to null at run start; the timeout
     * delivers it, or reports failure while it is still null.
     */
    public Location lastLocation;
    /**
     * True once the Google fetcher has answered this run, whether or not it produced a location or
     * an address.
     */
    public boolean googleCallbackDone = false;
    /**
     * Set when the native provider gives a final answer, either a fix with an address or a network
     * fix without one; the Google callback reads it to decide whether its own address-less fix
     * should be delivered now.
     */
    public boolean locationWithoutAddress = false;
    /**
     * Guards against a second delivery; it is set before or inside each success post and cleared
     * only at run start.
     */
    public boolean resultDelivered = false;

    /**
     * Created on the first Google start from the fused location client and reused by later runs.
     */
    public LocationFetcher googleLocator;
    /**
     * onLocation receives a bare fix, or null, from the Google fetcher; onAddressResolved receives
     * a fix that already carries an address.
     */
    public final LocationFetcher.LocationFetcherCallback googleCallback =
            new LocationFetcher.LocationFetcherCallback() {
                @Override
                public void onLocation(Location location) {
                    lastLocation = location;
                    // Marks Google as done whatever the outcome, which lets a later address-less
                    // native fix be delivered at once.
                    googleCallbackDone = true;
                    if (location == null) {
                        if (callback != null) {
                            callback.onFailure("Google定位失败");
                        }
                    } else {
                        // Native has not finished yet, so this fix is only stored; a later native
                        // fix or the timeout delivers lastLocation.
                        if (!locationWithoutAddress) {
                            if (callback != null) {
                                callback.onFailure("Google定位完成，返回Location，没有Address，等待Native定位结果");
                            }
                        }
                        if (!resultDelivered) {
                            // Native already answered without an address (with one it would have
                            // set resultDelivered), so Google's bare fix becomes the result.
                            // Example: a native network fix arrives first, then this fix is
                            // delivered.
                            if (locationWithoutAddress) {
                                ensureMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onFailure("Google定位完成:两个定位都没返回Address");
                                            // Built from the bare Location, so the delivered info
                                            // carries no address.
                                            LocationInfo info = new LocationInfo(location);
                                            callback.onSuccess(info);
                                        }
                                    }
                                });
                                // Marked on the calling thread before the posted runnable runs, so
                                // a native callback racing with it sees the delivery.
                                resultDelivered = true;
                                // stopLocating leaves resultDelivered set, so the delivery stays
                                // recorded until the next run starts.
                                stopLocating();
                            }
                        }
                    }

                }

                @Override
                public void onAddressResolved(final LocationInfo info) {
                    // Set before posting, so the native address-less path does not deliver a
                    // second result in the meantime.
                    resultDelivered = true;
                    googleCallbackDone = true;
                    ensureMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure("Google定位完成，返回Location和Address，关闭Native定位");
                                callback.onSuccess(info);
                            }
                        }
                    });
                    stopLocating();
                }
            };

    /**
     * Created on the first start and reused; stopLocating stops its updates.
     */
    public LocationProvider nativeLocator;
    /**
     * isGps tells whether a native fix came from GPS; the provider status and failure hooks do
     * nothing.
     */
    public final LocationProvider.ProviderCallback nativeCallback = new LocationProvider.ProviderCallback() {
        @Override
        public void onLocation(final LocationInfo info, boolean isGps) {
            Location location = info.getLocation();
            if (location != null) {
                lastLocation = location;
                // A native fix with an address wins at once, whatever Google has done, and the
                // stop that follows also ends the Google request.
                if (info.getAddress() != null) {
                    resultDelivered = true;
                    locationWithoutAddress = true;
                    ensureMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure("Native定位完成，返回Location，并携带Address，那么关闭Google定位");
                                callback.onSuccess(info);
                            }
                        }
                    });
                    stopLocating();
                } else {
                    // Google has not answered yet. A GPS fix without an address switches the
                    // native side to network updates with the same 15000 and 100 arguments; a
                    // network fix marks native as finished so that Google's later fix can be
                    // delivered. Both steps run only while a callback is set.
                    if (!googleCallbackDone) {
                        if (callback != null) {
                            if (isGps) {
                                callback.onFailure("Native的Gps定位完成，返回Location，没有Address，开启Native的Network定位");
                                nativeLocator.requestNetworkUpdates(new WeakReference<Context>(activityRef.get()), 15 * 1000, 100, nativeCallback);
                                locating = true;
                            } else {
                                locationWithoutAddress = true;
                                callback.onFailure("Native定位完成，返回Location，没有Address");
                            }
                        }
                    }
                    // Google answered first and gave no address, so this address-less native fix,
                    // GPS or network, is delivered; resultDelivered is set only when the posted
                    // runnable runs.
                    if (!resultDelivered) {
                        if (googleCallbackDone) {
                            ensureMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure("Native定位完成:两个定位都没返回Address");
                                        resultDelivered = true;
                                        callback.onSuccess(info);
                                    }
                                }
                            });
                            stopLocating();
                        }
                    }
                }
                // After the timeout has fired, any native fix that still arrives produces another
                // success built from lastLocation.
                if (timerFinished) {
                    ensureMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(new LocationInfo(lastLocation));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onProviderStatus(String provider, int status, Bundle extras) {

        }

        @Override
        public void onLocationFailed() {
        }
    };


    /**
     * 12500 ms countdown with 1000 ms ticks; onTick does nothing. Each delivery stops the run
     * through stopLocating, which cancels the timer, so onFinish runs only when no source has
     * delivered within 12.5 s of the start.
     */
    public final CountDownTimer timeoutTimer = new CountDownTimer(12 * 1000 + 500, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Stops both sources and queues the dialog dismissal before the outcome is chosen from
            // lastLocation.
            stopLocating();
            if (callback != null) {
                callback.onFailure("定位计时结束");
            }
            Log.d("Fenvaro_Location", "定位计时结束");
            // Set after stopLocating so that a native fix still arriving is forwarded through the
            // native callback's timerFinished branch.
            timerFinished = true;
            // No fix from either source: the host gets onLocationDisabled and then onStart, which
            // this helper also calls when a run ends without a result in other paths.
            if (lastLocation == null) {
                ensureMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Fenvaro_Location", "定位计时结束，定位失败");
                        if (callback != null) {
                            callback.onFailure("定位计时结束，超时意为定位失败");
                            callback.onLocationDisabled();
                            callback.onStart();
                        }
                        dismissLoadingDialog();
                    }
                });

            } else {
                // Otherwise the best fix so far is delivered without an address, for example a
                // Google bare fix that native never matched.
                ensureMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(new LocationInfo(lastLocation));
                        }
                        dismissLoadingDialog();
                    }
                });
            }
        }
    };

    /**
     * Create helper bound to an activity.
     *
     * @param activity Host activity.
     * @param callback Callback for results and dialogs.
     */
    public LocationHelper(Activity activity, LocationCallbackAdapter callback) {
        // Initialises LocationPrefs with the application, so that the prefs read by the permission
        // and service checks are ready before any run.
        LocationPrefs.init(activity.getApplication());
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * Start notice used by tryStartLocating: a status message, then onFinish, which this helper
     * calls when a run begins.
     */
    private void notifyLocatingStarted() {
        if (callback != null) {
            callback.onFailure("开始定位...");
            callback.onFinish();
        }
    }

    /**
     * Posted by tryStartLocating when permission is missing, before the user is prompted.
     */
    private void notifyPermissionMissing() {
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }

    /**
     * Same as notifyLocatingStarted plus a log line; used by startLocatingSafely.
     */
    private void notifyLocatingStartedLogged() {
        if (callback != null) {
            callback.onFailure("开始定位...");
            Log.d("Fenvaro_Location", "开始定位: ");
            callback.onFinish();
        }
    }

    public final void cancelTimer() {
        timeoutTimer.cancel();
    }

    /**
     * Release resources and stop callbacks/timers.
     */
    public void release() {
        // Stopping first cancels the timer and both sources; clearing the callback then turns
        // already-posted notifications into no-ops, while delayed dialog dismissals still run.
        stopLocating();
        callback = null;
    }

    /**
     * Dismiss the loading dialog if shown, after a short delay.
     */
    public void dismissLoadingDialog() {
        // The dismissal is delayed by one second. A show that follows within that second drops
        // it (showLoadingDialog clears this handler), so a new run keeps its dialog.
        ensureHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Recreates the handler if it was cleared; a new one binds to the calling thread's looper.
     */
    public final Handler ensureHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public final Handler ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Both fine and coarse location must be granted; only tryStartLocating uses this, and it
     * bypasses the cached flags that checkLocationPermission consults.
     */
    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request the permissions again after returning from the settings screens.
     */
    public void onReturnFromSettings() {
        // Re-requests permissions after either settings screen, including location settings, then
        // clears both flags so a later resume does nothing.
        if (openedAppSettings || openedLocationSettings) {
            if (callback != null) {
                callback.onFailure("从设置界面回来，则再次询问权限");
            }
            requestLocationPermissions();
            openedLocationSettings = false;
            openedAppSettings = false;
        }
    }

    /**
     * Handle permission result from Activity.
     *
     * @param requestCode  Permission request code.
     * @param permissions  Requested permissions.
     * @param grantResults Permission results.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Recomputed from each result; a grant needs request code 1, the code
        // requestLocationPermissions uses, and a granted first entry, which is fine location.
        permissionGranted = false;
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }
        // A denial shows the permission rationale; deniedCount only decides whether the status
        // message is also sent.
        if (!permissionGranted && deniedCount == 0) {
            callback.onFailure("用户拒绝权限，提示弹框，告诉用户权限的用处");
            showRationaleDialog(activityRef.get().getString(StringIds.firstStringId), rationaleTypePermission);
        } else if (!permissionGranted && deniedCount == 1) {
            showRationaleDialog(activityRef.get().getString(StringIds.firstStringId), rationaleTypePermission);
        } else {
            // Grant: the prefs refusal flag is cleared so that checkLocationPermission does not
            // stop early, and a run starts with permissionGranted already true.
            LocationPrefs.setLocationPermissionAllowed(false);
            startLocating();
        }
    }

    /**
     * Used by startLocatingWithDialog(false). A disabled service shows the service rationale; a
     * missing permission only posts onPermissionDenied, though checkLocationPermission may already
     * have launched the system request.
     */
    public final void startLocating() {
        if (checkLocationPermission()) {
            // With location services off, the service rationale uses the prefs tips when they are
            // non-empty, otherwise a bundled string, and no run starts.
            if (!LocationUtils.isLocationEnabled(activityRef.get())) {
                if (callback != null) {
                    callback.onFailure("提示开启定位服务");
                }
                if (!TextUtils.isEmpty(LocationPrefs.getServiceTips())) {
                    showRationaleDialog(LocationPrefs.getServiceTips(), rationaleTypeService);
                } else {
                    showRationaleDialog(activityRef.get().getString(StringIds.secondStringId), rationaleTypeService);
                }
                return;
            }
            // Ends any previous run before the shared state is reset; when the dialog is used,
            // showLoadingDialog removes the dismissal that this stop queues.
            stopLocating();
            lastLocation = null;
            googleCallbackDone = false;
            locationWithoutAddress = false;
            resultDelivered = false;

            // onFinish is posted to the main thread, while the timer status below is sent
            // synchronously, so the host may see the timer message first.
            ensureMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure("开始定位...");
                        callback.onFinish();
                    }
                }
            });

            if (callback != null) {
                callback.onFailure("开始计时...");
            }
            timerFinished = false;
            // Started after the reset, so a timeout in this run only sees lastLocation from this
            // run.
            timeoutTimer.start();

            if (useLoadingDialog) {
                if (callback != null) {
                    callback.onFailure("弹出定位加载框");
                }
                showLoadingDialog();
            }

            // The Google fetch runs only when Play services report SUCCESS; it starts on a
            // background executor, so it may answer before or after the native provider.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activityRef.get()) == ConnectionResult.SUCCESS) {
                if (callback != null) {
                    callback.onFailure("支持GoogleService并可用，开始Google定位更新当前最新的Location");
                }
                if (googleLocator == null) {
                    googleLocator = new LocationFetcher(LocationServices.getFusedLocationProviderClient(activityRef.get()));
                }
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        googleLocator.startLocating(activityRef, googleCallback);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFailure("不支持GoogleService或不可用，则不开始Google定位");
                }
            }

            if (callback != null) {
                callback.onFailure("开始Native定位");
            }
            if (nativeLocator == null) {
                nativeLocator = new LocationProvider();
            }
            // Native updates start in every run, with 15000 and 100 passed through, whether or not
            // Google is used.
            nativeLocator.requestAllUpdates(new WeakReference<Context>(activityRef.get()), 15 * 1000, 100, nativeCallback);
            locating = true;
        } else {
            ensureMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                }
            });

        }
    }

    /**
     * Used by startLocatingNow and startLocatingWithDialog(true): it checks permission directly
     * rather than through checkLocationPermission, and on denial offers the rationale or the
     * system request.
     */
    public final void tryStartLocating() {
        if (hasLocationPermission()) {
            if (!LocationUtils.isLocationEnabled(activityRef.get())) {
                if (callback != null) {
                    callback.onFailure("提示开启定位服务");
                }
                Log.d("Fenvaro_Location", "提示开启定位服务");
                if (!TextUtils.isEmpty(LocationPrefs.getServiceTips())) {
                    showRationaleDialog(LocationPrefs.getServiceTips(), rationaleTypeService);
                } else {
                    showRationaleDialog(activityRef.get().getString(StringIds.secondStringId), rationaleTypeService);
                }
                return;
            }
            // From here on, the run setup matches startLocating.
            stopLocating();
            lastLocation = null;
            googleCallbackDone = false;
            locationWithoutAddress = false;
            resultDelivered = false;

            ensureMainHandler().post(() -> notifyLocatingStarted());
            if (callback != null) {
                callback.onFailure("开始计时...");
            }
            timerFinished = false;
            timeoutTimer.start();
            if (useLoadingDialog) {
                if (callback != null) {
                    callback.onFailure("弹出定位加载框");
                }
                showLoadingDialog();
            }

            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activityRef.get()) == ConnectionResult.SUCCESS) {
                if (callback != null) {
                    callback.onFailure("支持GoogleService并可用，开始Google定位更新当前最新的Location");
                }
                if (googleLocator == null) {
                    googleLocator = new LocationFetcher(LocationServices.getFusedLocationProviderClient(activityRef.get()));
                }
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        googleLocator.startLocating(activityRef, googleCallback);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFailure("不支持GoogleService或不可用，则不开始Google定位");
                }
            }

            if (callback != null) {
                callback.onFailure("开始Native定位");
            }
            if (nativeLocator == null) {
                nativeLocator = new LocationProvider();
            }
            nativeLocator.requestAllUpdates(new WeakReference<Context>(activityRef.get()), 15 * 1000, 100, nativeCallback);
            locating = true;
        } else {
            // The host is told first, then the user is prompted: the rationale only when the prefs
            // refusal flag is set and the prefs hold tips text, otherwise a direct system request
            // whose answer arrives in handlePermissionResult.
            ensureMainHandler().post(() -> notifyPermissionMissing());
            if (LocationPrefs.isLocationPermissionAllowed()
                    && !TextUtils.isEmpty(LocationPrefs.getPermissionTips())) {
                //弹框提示权限
                showRationaleDialog(LocationPrefs.getPermissionTips(), rationaleTypePermission);
            } else {
                requestLocationPermissions();
            }
        }
    }

    /**
     * Request code 1 is the value that handlePermissionResult checks for.
     */
    public final void requestLocationPermissions() {
        ActivityCompat.requestPermissions(activityRef.get(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }

    /**
     * Builds the loading dialog once and reuses it across runs; each call clears pending handler
     * work and shows the dialog if it is hidden.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            View view = LayoutInflater.from(activityRef.get()).inflate(LayoutIds.firstLayoutId, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), MiscIds.miscId);
            builder.setView(view);
            builder.setCancelable(true);
            loadingDialog = builder.create();
            Window window = loadingDialog.getWindow();
            // From Lollipop on, the dialog window draws behind transparent system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
            }

            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 85% of the display width; for example, a 1080 px screen gives 918 px.
            params.width = (int) (display.getWidth() * 0.85);
            window.setAttributes(params);
            // Fires on any dismissal. 1.5 s later, if no result was delivered and Google had not
            // answered, the host gets onStart; then everything is stopped. Example: a timeout at
            // 12.5 s dismisses the dialog at 13.5 s, and this check runs at 15 s.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ensureHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!resultDelivered) {
                                if (!googleCallbackDone) {
                                    ensureMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onStart();
                                            }
                                        }
                                    });
                                }
                            }
                            stopLocating();
                        }
                    }, 1500);
                }
            });
        }
        // A dismiss, or a dismissed dialog's stop, that an earlier stop left pending would end
        // this run.
        ensureHandler().removeCallbacksAndMessages(null);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // Outside touches and the back key are disabled after showing, so only
            // dismissLoadingDialog closes it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call to show content; type routes the two buttons
     * to the permission or the service handling.
     */
    public final void showRationaleDialog(String content, final int type) {
        View view = LayoutInflater.from(activityRef.get()).inflate(LayoutIds.secondLayoutId, null, false);
        TextView textView = view.findViewById(ViewIds.thirdViewId);
        textView.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), MiscIds.miscId);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // The firstViewId button declines: it reports the refusal, stops the run, and posts
        // onStart to the host.
        view.findViewById(ViewIds.firstViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (type == rationaleTypePermission) {
                        callback.onFailure("告诉用户权限的用处后，用户仍然拒绝权限，那么返回定位失败处理");
                    } else {
                        callback.onFailure("告诉用户定位服务的用处后，用户仍然拒绝开启服务，那么返回定位失败处理");
                    }
                }
                dialog.dismiss();
                // Declining the permission prompt records the refusal both in memory and in prefs;
                // checkLocationPermission then returns false without asking again.
                if (type == rationaleTypePermission) {
                    deniedCount = 1;
                    LocationPrefs.setLocationPermissionAllowed(true);
                }
                ensureMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
                stopLocating();
            }
        });
        // The secondViewId button accepts and moves on to settings or the system request.
        view.findViewById(ViewIds.secondViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == rationaleTypePermission) {
                    // A false rationale result for coarse location means the system will not show
                    // its own prompt now, so app settings are opened instead; onReturnFromSettings
                    // re-requests permissions on return.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (callback != null) {
                            callback.onFailure("用户曾经拒绝过权限，那么跳转到系统设置里开启");
                        }
                        openedAppSettings = true;
                        LocationUtils.openAppSettings(activityRef.get());
                    } else {
                        if (callback != null) {
                            callback.onFailure("用户看了提示后，想开启权限，则弹出申请开启系统弹框");
                        }
                        // Clearing the refusal flag lets checkLocationPermission query and request
                        // again.
                        LocationPrefs.setLocationPermissionAllowed(false);
                        requestLocationPermissions();
                    }
                } else if (type == rationaleTypeService) {
                    // Location settings are opened only if services are still off; the flag makes
                    // the return re-request permissions.
                    if (!LocationUtils.isLocationEnabled(activityRef.get())) {
                        openedLocationSettings = true;
                        LocationUtils.openLocationSettings(activityRef.get());
                        if (callback != null) {
                            callback.onFailure("定位服务还未打开，跳到系统详情里开启");
                        }
                    }
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Stop all location requests and timers.
     */
    public void stopLocating() {
        // resultDelivered is left as is, so a delivery marked before stopping stays recorded; each
        // new run clears it when it starts.
        locating = false;
        // The dismissal is delayed by one second and, through the dialog's dismiss listener,
        // triggers another stop 1.5 s after that.
        dismissLoadingDialog();
        cancelTimer();
        stopGoogleLocating();
        if (nativeLocator != null) {
            nativeLocator.stopUpdates();
        }
    }

    /**
     * Start locating without the loading dialog.
     */
    public void startLocatingNow() {
        // Runs without the loading dialog; a missing permission leads to tryStartLocating's
        // prompts.
        useLoadingDialog = false;
        pendingRequest = false;
        tryStartLocating();
    }

    /**
     * Start locating with the loading dialog.
     *
     * @param showDialog Whether to show the permission rationale dialog when permission is missing.
     */
    public void startLocatingWithDialog(boolean showDialog) {
        // The flag takes effect only once a run passes the permission and service checks.
        useLoadingDialog = true;
        pendingRequest = false;
        if (showDialog) {
            tryStartLocating();
        } else {
            startLocating();
        }
    }

    /**
     * Start locating without the loading dialog or rationale dialogs; failures are reported to the callback.
     */
    public void startLocatingQuietly() {
        // Runs without the loading dialog through the path that reports failures instead of
        // opening a rationale dialog.
        useLoadingDialog = false;
        pendingRequest = false;
        startLocatingSafely();
    }

    /**
     * Missing activity, disabled service and missing permission each end with onStart, and no
     * rationale dialog is opened; checkLocationPermission may still launch the system request.
     */
    public final void startLocatingSafely() {
        // Without a callback nothing could be reported, so no run starts.
        if (callback == null) {
            return;
        }

        // A missing activity is reported with onStart and ends the attempt.
        if (activityRef == null || activityRef.get() == null) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }

        if (checkLocationPermission()) {
            if (!LocationUtils.isLocationEnabled(activityRef.get())) {
                if (callback != null) {
                    callback.onFailure("未开启定位服务");
                    Log.d("Fenvaro_Location", "未开启定位服务: ");
                    callback.onStart();
                }
                return;
            }
            stopLocating();
            lastLocation = null;
            googleCallbackDone = false;
            locationWithoutAddress = false;
            resultDelivered = false;

            ensureMainHandler().post(() -> notifyLocatingStartedLogged());

            if (callback != null) {
                callback.onFailure("开始计时...");
            }
            Log.d("Fenvaro_Location", "开始计时: ");
            timerFinished = false;
            timeoutTimer.start();
            if (useLoadingDialog) {
                if (callback != null) {
                    callback.onFailure("弹出定位加载框");
                }
                Log.d("Fenvaro_Location", "弹出定位加载框: ");
                showLoadingDialog();
            }

            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activityRef.get()) == ConnectionResult.SUCCESS) {
                if (callback != null) {
                    callback.onFailure("支持GoogleService并可用，开始Google定位更新当前最新的Location");
                }
                Log.d("Fenvaro_Location", "支持GoogleService并可用，开始Google定位更新当前最新的Location: ");
                if (googleLocator == null) {
                    googleLocator = new LocationFetcher(LocationServices.getFusedLocationProviderClient(activityRef.get()));
                }
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        googleLocator.startLocating(activityRef, googleCallback);
                    }
                });
            } else {
                if (callback != null) {
                    callback.onFailure("不支持GoogleService或不可用，则不开始Google定位");
                }
                Log.d("Fenvaro_Location", "不支持GoogleService或不可用，则不开始Google定位 ");
            }

            if (callback != null) {
                callback.onFailure("开始Native定位");
            }
            Log.d("Fenvaro_Location", "开始Native定位");
            if (nativeLocator == null) {
                nativeLocator = new LocationProvider();
            }
            nativeLocator.requestAllUpdates(new WeakReference<Context>(activityRef.get()), 15 * 1000, 100, nativeCallback);
            locating = true;
        } else {
            ensureMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPermissionDenied();
                        callback.onStart();
                    }
                }
            });

        }
    }

    /**
     * Check whether location permission is available, requesting it when it was never denied.
     *
     * @return True when permission is granted; false otherwise.
     */
    public boolean checkLocationPermission() {
        // Order matters: the cached grant first, then the prefs refusal flag (true after a
        // declined rationale), then the system check. Only the last case launches a request, whose
        // answer comes later through handlePermissionResult, so this call returns false meanwhile.
        if (callback != null) {
            callback.onFailure("检查是否已开启定位权限");
        }
        if (permissionGranted) {
            return true;
        }
        if (LocationPrefs.isLocationPermissionAllowed()) {
            if (callback != null) {
                callback.onFailure("用户已拒绝过定位权限，需要主动去系统设置里开启定位权限");
            }
            return false;
        }
        if (ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onFailure("定位权限已开启");
            }
            // Cached so that later runs skip the system check.
            permissionGranted = true;
            return true;
        }
        if (callback != null) {
            callback.onFailure("定位权限未开启，现在申请开启定位权限");
        }
        requestLocationPermissions();
        return false;
    }

    /**
     * Stop Google location updates.
     */
    public void stopGoogleLocating() {
        // Nothing to stop before the first Google start has created the locator.
        if (googleLocator != null) {
            googleLocator.removeLocationUpdates();
        }
    }

}
