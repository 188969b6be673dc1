/*
 * Fetches a remote JSON notice for the running app, keeps it in a shared static field, and shows
 * it to the UI. init stores the Application, the debug flag and the installed version code, and
 * must run before any fetch, because crisisImp reads the package name from the stored Application.
 * getCrisis picks an endpoint by package name, downloads and parses the notice off the main
 * thread, and keeps it only when the installed version falls inside the notice's version range.
 * getCrisisAndBroadcastMsg runs that fetch on a thread pool and passes the result to registered
 * listeners on the main thread, while showDialog builds an alert from the stored notice.
 */
package fenvaro.app.weather.app_crisis;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class Crisis {
    private static Application app;
    private static boolean DEBUG;
    private static int buildConfigVersionCode;
    private static CrisisEventCallback mOnGetCrisisEventCallback;
    /**
     * Wall-clock time of the last fetch attempt, in milliseconds; it starts at 0, so the first
     * call always fetches.
     */
    private static long lastUpdateCrisisTime;
    /**
     * Written by getCrisis and read by showDialog and broadcastCrisisMsg on other threads;
     * volatile makes each thread see the latest reference.
     */
    public static volatile Crisis currentCrisis;
    /**
     * When false, getCrisis clears currentCrisis, showDialog returns null and broadcastCrisisMsg
     * does nothing.
     */
    private static boolean enabled = true;

    private static final String TAG = Crisis.class.getSimpleName();
    private static final String CRISIS_DEBUG_HOST = "https://crisis-debug.example/";
    private static final String CRISIS_CONFIG_HOST = "https://crisis-config.example/";
    private static final String CRISIS_DEBUG = CRISIS_DEBUG_HOST + "CRISIS/crisis2.json";
    private static final String CRISIS_HEADER = CRISIS_CONFIG_HOST + "WorldWeatherBugV2/";
    private static final String CRISIS_WEATHER1 = CRISIS_HEADER + "weather1.json";
    private static final String CRISIS_WEATHER2 = CRISIS_HEADER + "weather2.json";
    private static final String CRISIS_WEATHER3 = CRISIS_HEADER + "weather3.json";
    private static final String CRISIS_WEATHER4 = CRISIS_HEADER + "weather4.json";
    private static final String CRISIS_WEATHER5 = CRISIS_HEADER + "weather5.json";
    private static final String CRISIS_WEATHER6 = CRISIS_HEADER + "weather6.json";
    private static final String CRISIS_WEATHER6_PRO = CRISIS_HEADER + "weather6pro.json";
    private static final String CRISIS_WEATHER7 = CRISIS_HEADER + "weather7.json";
    private static final String CRISIS_WEATHER8 = CRISIS_HEADER + "weather8.json";
    private static final String CRISIS_WEATHER9 = CRISIS_HEADER + "weather9.json";
    private static final String CRISIS_WEATHER10 = CRISIS_HEADER + "weather10.json";
    private static final String CRISIS_WEATHER11 = CRISIS_HEADER + "weather11.json";
    private static final String CRISIS_WEATHER13 = CRISIS_HEADER + "weather13.json";
    private static final String CRISIS_WEATHER14 = CRISIS_HEADER + "weather14.json";
    private static final String CRISIS_WEATHER15 = CRISIS_HEADER + "weather15.json";
    private static final String CRISIS_WEATHER17 = CRISIS_HEADER + "weather17.json";

    /**
     * A cached pool creates threads as needed, so each getCrisisAndBroadcastMsg call runs off the
     * main thread even if another fetch is still running.
     */
    private static Executor executor = Executors.newCachedThreadPool();

    /**
     * These flags are matched exactly by a switch in getCrisisAndBroadcastMsg, so a combined value
     * such as 3 matches neither case and broadcasts nothing.
     */
    public static final int MSG_FLAG_FRAGMENT_SWIPE_UPDATE_DATA = 0x00000001;
    public static final int MSG_FLAG_MAIN_ACTIVITY_ON_CREATED   = 0x00000002;
    /**
     * Serialises the background fetch-and-broadcast runs, so a second run waits and usually hits
     * the three-minute cache.
     */
    private static final Object WORKER_THREAD_LOCK = new Object();

    /**
     * Bound to the main looper, so runnables posted here reach listeners on the UI thread.
     */
    private static Handler broadcastCrisisMsgHandler = new Handler(Looper.getMainLooper());


    public static void setEnabled(boolean enabled) {
        Crisis.enabled = enabled;
    }

    /**
     * Blocks on network I/O, so it refuses to run on the main thread and throws
     * IllegalStateException there.
     */
    public static void getCrisis(){
        if(!enabled) {
            currentCrisis = null;
            return;
        }

        if(Looper.getMainLooper() == Looper.myLooper()){
            throw new IllegalStateException("getCrisis() 方法不可以在主线程中调用");
        }
        long start = System.nanoTime();
        currentCrisis = crisisImp();

        long cost = System.nanoTime() - start;
        // Converts nanoseconds to milliseconds, e.g. 250,000,000 ns gives 250.0.
        float cost_Millis = cost / 1000_000f;
        Log.d(TAG, "getCrisis: " + currentCrisis + "," + cost_Millis);
    }

    /**
     * Returns the notice only when it parses to a non-null object and from_version_code <=
     * installed version <= to_version_code; any other outcome, including network or parse failure,
     * returns null.
     */
    private static Crisis crisisImp(){

        // Reuse the last result if it was fetched less than three minutes ago
        if(lastUpdateCrisisTime < System.currentTimeMillis() && lastUpdateCrisisTime + 3 * 60 * 1000 > System.currentTimeMillis()){
            return currentCrisis;
        }

        // The timestamp is set before the request, so a failed or out-of-range fetch also blocks
        // new attempts for 180,000 ms (3 × 60 × 1000), and during that window callers get whatever
        // currentCrisis already holds.
        lastUpdateCrisisTime = System.currentTimeMillis();

        String dugHttp = null;

        // Each known package name maps to its own config file; an unknown name leaves dugHttp
        // null.
        switch (app.getPackageName()) {
            case "weather.radar":
                dugHttp = CRISIS_WEATHER15;
                break;
            case "weather.radar.live":
                dugHttp = CRISIS_WEATHER14;
                break;
            case "weather.forecast.channel":
                dugHttp = CRISIS_WEATHER17;
                break;
            case "weather.radar.alert":
                dugHttp = CRISIS_WEATHER11;
                break;
            case "weather.forecast.alerts":
                dugHttp = CRISIS_WEATHER13;
                break;
            case "weather.forecast.alerts.widget":
                dugHttp = CRISIS_WEATHER6;
                break;
            case "weather.forecast.alerts.widget.pro":
                dugHttp = CRISIS_WEATHER6_PRO;
                break;
            case "tools.weather.forecast":
                dugHttp = CRISIS_WEATHER4;
                break;
            case "forecast.weather":
                dugHttp = CRISIS_WEATHER8;
                break;
            case "weather.alert.storm.radar":
                dugHttp = CRISIS_WEATHER7;
                break;
            case "weather.forecast.storm.radar.alert":
                dugHttp = CRISIS_WEATHER9;
                break;
            case "weather.forecast.alert.storm.radar":
                dugHttp = CRISIS_WEATHER1;
                break;
            case "weather.forecast.storm.radar":
                dugHttp = CRISIS_WEATHER2;
                break;
            case "weather.forecast.barometer.storm.radar":
                dugHttp = CRISIS_WEATHER3;
                break;
            case "weather.forecast.trend.alert":
                dugHttp = CRISIS_WEATHER10;
                break;
            case "yong.tools.life.weather":
                dugHttp = CRISIS_WEATHER5;
                break;
            // In debug builds an unmapped package is treated as a setup error and throws; in
            // release it falls through to the null check below.
            default:
                if(DEBUG){
                    throw new IllegalStateException("当前包名没有记录在Crisis中");
                }
                break;
        }

        // Debug builds always use the debug endpoint, overriding any package mapping.
        if(DEBUG) {
            dugHttp =  CRISIS_DEBUG;
        }

        if(dugHttp == null){
            Log.e(TAG, "crisisImp: dugHttp == null" );
            return null;
        }


        InputStream inputStream = null;
        JsonReader jsonReader = null;
        try {
            // A setting points each placeholder host at another server.
            URL url = new URL(dugHttp
                    .replace(CRISIS_DEBUG_HOST, System.getProperty("crisis.debug.base", CRISIS_DEBUG_HOST))
                    .replace(CRISIS_CONFIG_HOST, System.getProperty("crisis.config.base", CRISIS_CONFIG_HOST)));
            // Both timeouts are 5,000 ms, so a stalled server costs at most about five seconds
            // each for connecting and for reading.
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();

            if(inputStream == null){
                Log.e(TAG, "crisisImp: inputStream == null" );
                return null;
            }

            jsonReader = new JsonReader(new InputStreamReader(inputStream));
            Gson gson = new Gson();
            // Gson builds the object through the class's no-argument constructor, so fields
            // missing from the JSON keep their initial values (update_weather_data true,
            // removed_from_store false, ints 0).
            Crisis crisis = gson.fromJson(jsonReader, new TypeToken<Crisis>(){}.getType());
            if(crisis != null){
                // The callback fires for every non-null parse, even one whose version range is
                // rejected just below.
                if(mOnGetCrisisEventCallback != null){
                    mOnGetCrisisEventCallback.onGetCrisis();
                }
                int buildConfigVersionCode = Crisis.buildConfigVersionCode;
                // Bounds are inclusive: with range [40, 45], versions 40 and 45 match and 46
                // returns null; a version code of 0 from a failed lookup matches only ranges
                // starting at or below 0.
                if(buildConfigVersionCode >= crisis.from_version_code && buildConfigVersionCode <= crisis.to_version_code){
                    return crisis;
                }else {
                    if(DEBUG){
                        Log.e(TAG, "crisisImp: buildConfigVersionCode not fit["
                                + crisis.from_version_code
                                + ","
                                + crisis.to_version_code
                                + "]"
                        );
                    }
                    return null;
                }
            }else {
                if(DEBUG){
                    Log.e(TAG, "crisisImp: fromJson get null");
                }
                return null;
            }
        } catch (JsonParseException jsonParseException) {
            if(mOnGetCrisisEventCallback != null){
                mOnGetCrisisEventCallback.onError(jsonParseException);
            }
            Log.e(TAG, "crisisImp: ", jsonParseException);
            if(DEBUG) {
                throw jsonParseException;
            }
        } catch (Exception exception){
            Log.e(TAG, "crisisImp: ", exception);
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if(jsonReader != null){
                try {
                    jsonReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;

    }

    /**
     * Joins the stream's lines with no separator, so line breaks are dropped; a read error returns
     * whatever was read so far.
     */
    private static String get(InputStream is){
        if(is == null){
            return null;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String readLine;
        try {
            while ((readLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(readLine);
            }
        } catch (IOException ignore) {

        }

        try {
            bufferedReader.close();
        } catch (IOException ignore) {
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 0 if the package lookup throws, which then only matches notices whose range includes
     * 0.
     */
    private static int getVersionCode(Context ctx)
    {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;

        try
        {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionCode;
        }
        catch (Exception e)
        {
            Log.e(TAG, "getVersionCode: ", e);
        }

        return 0;
    }


    /**
     * Must be called before getCrisis or getCrisisAndBroadcastMsg; it reads the version code once,
     * so later calls to crisisImp compare against this value.
     */
    public static void init(Application app, boolean debug) {
        Crisis.app = app;
        Crisis.DEBUG = debug;
        Crisis.buildConfigVersionCode = getVersionCode(app);
        Log.d(TAG, "init: DEBUG=" + DEBUG + ", buildConfigVersionCode=" + buildConfigVersionCode);
    }

    public String message;
    /**
     * Gson sets these public fields from the JSON keys of the same names.
     */
    public boolean update_weather_data = true;
    public boolean removed_from_store = false;
    public String new_app;
    public int from_version_code;
    public int to_version_code;
    public int bug_id;

    /**
     * Shows a dialog only when a notice is stored, its message is non-empty, bug_id is non-zero,
     * and the activity is not finishing; in every other case it returns null.
     */
    public static AlertDialog showDialog(final AppCompatActivity activity) {
        if(!enabled) {
            return null;
        }

        final Crisis crisis = Crisis.currentCrisis;
        if(crisis != null && !TextUtils.isEmpty(crisis.message) && crisis.bug_id != 0){
            if(activity != null && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String original = crisis.message;
                // Debug builds append the notice's raw fields to the message text.
                if (DEBUG) {
                    original += "\n"
                            + "new_app=" + crisis.new_app + "\n"
                            + "update_weather_data=" + crisis.update_weather_data + "\n"
                            + "removed_from_store=" + crisis.removed_from_store + "\n"
                            + "from_version_code=" + crisis.from_version_code + "\n"
                            + "to_version_code=" + crisis.to_version_code
                    ;
                }

                builder.setTitle("Tips");
                builder.setMessage(original);
                builder.setCancelable(true);
                // A non-empty new_app adds an Update button that opens that package's store page;
                // otherwise the button only dismisses the dialog.
                if (!TextUtils.isEmpty(crisis.new_app)) {
                    builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity may have started finishing between showing the dialog
                            // and the tap.
                            if(activity.isFinishing()){
                                return;
                            }
                            Uri uri = Uri.parse("market://details?id=" + crisis.new_app);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            PackageManager packageManager = activity.getPackageManager();
                            try {
                                // getPackageInfo throws when the store app is absent; the
                                // exception is swallowed, and the intent then stays unbound so any
                                // app that handles market links can open it.
                                PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending", 0);
                                if(packageInfo != null) {
                                    intent.setPackage("com.android.vending");
                                }
                            } catch (Exception ignore) { }
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

                return builder.show();
            }
        }
        return null;
    }

    public interface CrisisEventCallback {
        void onGetCrisis();
        void onError(Throwable throwable);
    }

    public static void setOnGetCrisisEventCallback(Crisis.CrisisEventCallback mOnGetCrisisEventCallback) {
        Crisis.mOnGetCrisisEventCallback = mOnGetCrisisEventCallback;
    }

    /**
     * Runs on the executor so the main-thread check in getCrisis passes; unlike showDialog, the
     * check here does not require a non-zero bug_id.
     */
    public static void getCrisisAndBroadcastMsg(final int msgFlag){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (WORKER_THREAD_LOCK) {
                    Crisis.getCrisis();
                    Crisis crisis = Crisis.currentCrisis;
                    if (crisis != null && !TextUtils.isEmpty(crisis.message)) {
                        // On a swipe refresh the notice is broadcast only if it says to stop
                        // updating data or that the app was removed from the store; on main
                        // activity creation it is always broadcast.
                        switch (msgFlag) {
                            case MSG_FLAG_FRAGMENT_SWIPE_UPDATE_DATA:
                                if (!crisis.update_weather_data || crisis.removed_from_store) {
                                    Crisis.broadcastCrisisMsg();
                                }
                                break;
                            case MSG_FLAG_MAIN_ACTIVITY_ON_CREATED:
                                Crisis.broadcastCrisisMsg();
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears any pending post first, so several calls within 300 ms collapse into one delivery.
     */
    private static void broadcastCrisisMsg() {
        if(!enabled){
            return;
        }
        broadcastCrisisMsgHandler.removeCallbacksAndMessages(null);
        // Off the main thread it reposts itself to run on the main looper after 300 ms and
        // returns; the repost re-checks enabled and reads currentCrisis at delivery time.
        if(Looper.myLooper() != Looper.getMainLooper()){
            broadcastCrisisMsgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Crisis.broadcastCrisisMsg();
                }
            }, 300);
            return;
        }

        Crisis crisis = Crisis.currentCrisis;
        Log.d(TAG, "broadcastCrisisMsg: crisis=" + crisis);
        if(crisis != null && !TextUtils.isEmpty(crisis.message)) {
            // Runs on the main thread, so listeners may touch views directly.
            for (CrisisMessageCallback callback : mCrisisMessageCallbackHashSet) {
                callback.onCrisisMessage(crisis);
            }
        }
    }


    /**
     * A HashSet, so registering the same callback twice keeps a single entry and it is called once
     * per broadcast.
     */
    public static final HashSet<Crisis.CrisisMessageCallback> mCrisisMessageCallbackHashSet = new HashSet<>();

    /**
     * Null callbacks are ignored, so iteration in broadcastCrisisMsg never meets a null element.
     */
    public static void addCrisisMessageCallback(Crisis.CrisisMessageCallback callback){
        if(callback != null) {
            mCrisisMessageCallbackHashSet.add(callback);
        }
    }

    /**
     * Removing a callback that was never added does nothing.
     */
    public static void removeCrisisMessageCallback(Crisis.CrisisMessageCallback callback){
        mCrisisMessageCallbackHashSet.remove(callback);
    }

    /**
     * Implemented by UI components registered through addCrisisMessageCallback; called on the main
     * thread with the current notice.
     */
    public interface CrisisMessageCallback{
        void onCrisisMessage(Crisis crisis);
    }
}
