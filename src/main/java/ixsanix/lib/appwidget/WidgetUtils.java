/*
 * Builds RemoteViews for home-screen widgets, binds their taps, and maps weather codes to drawable
 * ids or resource-name strings. The RemoteViews builders get the application Context, package name
 * and a data-stream callback from static accessors on CowWeatherAppWidgetLib. For each tap they
 * ask the callback for the Intent array to launch, and leave the view unbound when it returns null
 * or an empty array. Callback arrays get FLAG_ACTIVITY_CLEAR_TASK on their first Intent and,
 * except in newCityIdOrStartManager, are wrapped by PendingIntent.getActivities with
 * FLAG_UPDATE_CURRENT. The nested PIC class passes a raw weather id through the callback's
 * weatherIconTranslateToSummer and switches on the code that comes back.
 */
package ixsanix.lib.appwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import ixsanix.lib.appwidget.database.AppWidgetConfig;

import java.text.DecimalFormat;

/**
 * Holds only static helpers and no instance state. The builders reach resources through
 * CowWeatherAppWidgetLib.getApplication(), so that must return a live application before any of
 * them runs.
 */
public class WidgetUtils {
    public static final String TAG="WidgetUtils";
    /**
     * Divides the byte count by powers of 1024 and formats the result with "#.0", which always
     * shows one decimal and drops a zero integer part. For example, 1536 gives "1.5K", 500 gives
     * "500.0B" and 0 gives ".0B".
     */
    private static String formatSize(long size) {
        // DecimalFormat rounds half-even by default, so 1075 bytes (1.0498 K) prints as "1.0K".
        DecimalFormat df = new DecimalFormat("#.0");
        // The thresholds compare raw bytes, so 1023 stays "1023.0B" while 1024 becomes "1.0K". A
        // negative size also takes this first branch.
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / 1024 / 1024) + "M";
        } else {
            // G is the largest unit, so larger sizes keep growing here. For example, 2^40 bytes
            // prints as "1024.0G".
            return df.format((double) size / 1024 / 1024 / 1024) + "G";
        }
    }

    /**
     * Joins the package name, the literal "widget.", the class's simple name and
     * ".action.ACTION_DOWNLOAD_RESOURCE" with no other separator. For a class Foo the result is
     * "<package>widget.Foo.action.ACTION_DOWNLOAD_RESOURCE". Code that matches this action must
     * build the string through this same method with the same class.
     */
    public static String ACTION_DOWNLOAD_RESOURCE(Class clazz){
        return CowWeatherAppWidgetLib.getApplication().getPackageName()+"widget." + clazz.getSimpleName() +".action.ACTION_DOWNLOAD_RESOURCE";
    }

    /**
     * Fills the co_widget_no_resource2 layout with an upgrade prompt. It sets the title from the
     * string resource id `title`, then adds a settings button and a purchase button, and hides the
     * progress area. Each button is bound only when its callback lookup returns at least one
     * Intent; otherwise the button shows but does nothing on tap.
     */
    public static RemoteViews noVipRemindRemoteViews(int title) {
        RemoteViews remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_widget_no_resource2);

        // `title` is a string resource id, not text. An id that does not exist makes getString
        // throw Resources.NotFoundException.
        remoteViews.setTextViewText(R.id.co_widget_no_resource_title, CowWeatherAppWidgetLib.getApplication().getString(title));
        remoteViews.setTextViewText(R.id.co_widget_settings, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_settings));

        remoteViews.setTextViewText(R.id.co_widget_no_resource, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_update_to_vip_remind));
        // The array variable is reused: this first lookup feeds the settings button, and it is
        // reassigned further down for the purchase button.
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getWidgetSettingsPageIntents();
        if (appIntents != null && appIntents.length > 0) {
            // Only the first Intent of the stack gets FLAG_ACTIVITY_CLEAR_TASK. The rest of the
            // array is launched as-is on top of it.
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The view id doubles as the PendingIntent request code. Different request codes keep
            // PendingIntents for different buttons apart even when their Intents compare equal, so
            // FLAG_UPDATE_CURRENT cannot overwrite one button's extras with another's.
            int id = R.id.co_widget_settings;
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(), id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.co_widget_settings, pi);
        }

        // This is the same container that shouldUpdateResourceRemoteViews uses for its download
        // button. Here it is made visible and relabelled as the upgrade button.
        remoteViews.setViewVisibility(R.id.co_widget_download_now_div, View.VISIBLE);
        remoteViews.setTextViewText(R.id.co_widget_download_now, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_update_to_vip));
        // Second lookup, this time for the purchase page. A null or empty result leaves the
        // visible upgrade button without a click binding in these views.
        appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getVipPurchasePageIntents();
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int id = R.id.co_widget_download_now;
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(), id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.co_widget_download_now, pi);
        }

        // Hides the progress container so that only the prompt text and the two buttons show.
        remoteViews.setViewVisibility(R.id.co_widget_download_progressbar_div, View.GONE);

        return remoteViews;
    }

    /**
     * Inflates the no-city layout. Tapping the co_tv_no_city text opens the stack returned by
     * getCityManagerPageIntentsNoCity, and a null or empty result leaves the tap unbound.
     */
    public static RemoteViews noCityRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_widget_no_city);
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityManagerPageIntentsNoCity();
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The same id serves as both the request code and the click target.
            int id = R.id.co_tv_no_city;
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(), id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
        return remoteViews;
    }

    /**
     * Placeholder views for the updating state. The only binding is a tap on co_tv_updating that
     * opens the launcher stack.
     */
    public static RemoteViews updatingRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_widget_updating);
        // -1 is passed as the city id. newCityIdOrStartManager also uses -1 when it has no config.
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getLauncherIntents(-1);
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int id = R.id.co_tv_updating;
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(), id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
        return remoteViews;
    }

    /**
     * Builds a download offer on the shared no_resource2 layout. It shows the body text with the
     * formatted size and binds a settings button that opens activities. It also binds a download
     * button that sends a broadcast straight to `clazz` in this package, carrying name, md5 and
     * size as extras. updatingResourceRemoteViews starts from this result, so whatever it does not
     * overwrite stays as set here.
     */
    public static RemoteViews shouldUpdateResourceRemoteViews(Class clazz, int title, String name, String md5, long size) {
        RemoteViews remoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_widget_no_resource2);
        remoteViews.setViewVisibility(R.id.co_widget_download_now_div, View.VISIBLE);
        // The progress container is hidden and emptied. removeAllViews drops any progress child,
        // so none from an earlier update survives when these views are applied to the widget.
        int id = R.id.co_widget_download_progressbar_div;
        remoteViews.setViewVisibility(id, View.GONE);
        remoteViews.removeAllViews(id);
        remoteViews.setTextViewText(R.id.co_widget_no_resource_title, CowWeatherAppWidgetLib.getApplication().getString(title));

        // The size is appended in brackets. For example, size 2621440 gives the no_resource string
        // followed by "(2.5M)".
        remoteViews.setTextViewText(R.id.co_widget_no_resource, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_no_resource) + "(" + formatSize(size) + ")");
        remoteViews.setTextViewText(R.id.co_widget_download_now, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_download_now));
        // `id` is reused as both the settings button's view id and its request code.
        id = R.id.co_widget_settings;
        remoteViews.setTextViewText(id, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_settings));
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getWidgetSettingsPageIntents();
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                    id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }

        // The action comes from ACTION_DOWNLOAD_RESOURCE(clazz), so it is derived from the same
        // class that the component targets.
        Intent updateIntent = new Intent(WidgetUtils.ACTION_DOWNLOAD_RESOURCE(clazz));
        // The extra keys are the literal strings "nameOfCowtheme", "md5OfCowtheme" and
        // "sizeOfCowtheme". Size is stored as a long, so the receiving side must read it with
        // getLongExtra.
        updateIntent.putExtra("nameOfCowtheme", name);
        updateIntent.putExtra("md5OfCowtheme", md5);
        updateIntent.putExtra("sizeOfCowtheme", size);
        // The explicit ComponentName names clazz by its fully qualified name in this app's
        // package. The broadcast is therefore delivered to that receiver class rather than
        // resolved by action.
        updateIntent.setComponent(new ComponentName(CowWeatherAppWidgetLib.getApplication().getPackageName(), clazz.getName()));
        // The request code is the download button's id. FLAG_UPDATE_CURRENT replaces the extras of
        // an existing matching PendingIntent, so for the same class the last name, md5 and size
        // built are the ones sent.
        PendingIntent ppdateIntent = PendingIntent.getBroadcast(CowWeatherAppWidgetLib.getApplication(), R.id.co_widget_download_now,
                updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.co_widget_download_now, ppdateIntent);
        return remoteViews;
    }

    // progress -1 means the download failed, -2 means there is not enough storage
    public static RemoteViews updatingResourceRemoteViews(Class clazz, int title, String name, String md5, long size, int progress) {
        // Starts from the download offer so the settings and download bindings are already
        // present. `progress` then selects one of three layouts. -1 shows the failure text with
        // the size plus a retry label; -2 shows the storage text plus a retry label; any other
        // value hides the button and shows a bar.
        RemoteViews remoteViews = shouldUpdateResourceRemoteViews(clazz, title, name, md5, size);
        // Only the labels change. The download PendingIntent from the base views is kept, so
        // tapping retry sends the same broadcast with the same extras.
        if (progress == -1) {
            int id = R.id.co_widget_no_resource;
            remoteViews.setTextViewText(id, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_download_fail_retry) + "(" + formatSize(size) + ")");
            id = R.id.co_widget_download_now;
            remoteViews.setTextViewText(id, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_retry_download));

        } else if (progress == -2) {
            // Unlike the -1 branch, this text gets no size suffix.
            int id = R.id.co_widget_no_resource;
            remoteViews.setTextViewText(id, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_no_storage));
            id = R.id.co_widget_download_now;
            remoteViews.setTextViewText(id, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_widget_retry_download));
        } else {
            // Every other value, including 0, other negatives and values above 100, is drawn as a
            // live percentage. The download button's container is hidden so it cannot be tapped
            // while this state shows.
            remoteViews.setViewVisibility(R.id.co_widget_download_now_div, View.GONE);
            remoteViews.setTextViewText(R.id.co_widget_no_resource, CowWeatherAppWidgetLib.getApplication().getString(R.string.co_downloading));

            // The container is shown and cleared before a fresh progress child is added, so
            // repeated updates never stack more than one bar.
            int id = R.id.co_widget_download_progressbar_div;
            remoteViews.setViewVisibility(id, View.VISIBLE);
            remoteViews.removeAllViews(id);
            // The bar layout is inflated as a nested RemoteViews and attached to the container by
            // addView.
            RemoteViews progressRemoteViews = new RemoteViews(CowWeatherAppWidgetLib.getApplication().getPackageName(), R.layout.co_progress_bar);
            // The bar is never drawn below 10. For example, progress 3 or -5 draws the bar at 10,
            // while any value from 10 up passes through unchanged.
            int progressForShow = progress < 10 ? 10 : progress;
            // setInt makes the host call setProgress on the ProgressBar by reflection, with the
            // clamped value.
            progressRemoteViews.setInt(R.id.co_widget_download_progressbar, "setProgress", progressForShow);
            // The label uses the unclamped progress followed by a space. For example, progress 3
            // shows "3% " even though the bar sits at 10.
            progressRemoteViews.setTextViewText(R.id.co_widget_download_progressbar_text, progress + "% ");
            // The weight sum is 100 divided by the clamped value, so 25 gives 4.0, 50 gives 2.0
            // and 10 gives 10.0. The floor of 10 caps this at 10 and avoids the Infinity that
            // progress 0 would give. Values above 100 give a sum below 1, for example 200 gives
            // 0.5.
            progressRemoteViews.setFloat(R.id.co_widget_download_progressbar_text_div, "setWeightSum", 100F / progressForShow);
            remoteViews.addView(id, progressRemoteViews);
        }

        return remoteViews;
    }

    /**
     * Asks the callback which city id this widget should use, passing the config's cityId or -1
     * when config is null. Any result other than -1 is returned unchanged. On -1 the city-manager
     * stack is started at once from the application context, and -1 is returned to the caller.
     */
    public static int newCityIdOrStartManager(AppWidgetConfig config) {
        int cityId = -1;
        if (config != null) {
            cityId = config.cityId;
        }
        // Only the callback decides the id. Nothing here checks it against the value passed in.
        int id = CowWeatherAppWidgetLib.getCowDataStreamCallback().newWidgetCityId(cityId);
        if (id == -1) {
            Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getCityManagerPageIntents();
            // A null or empty city-manager array skips the launch, but -1 is still returned.
            if (appIntents != null && appIntents.length > 0) {
                appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Any exception from starting the activities is caught and dropped. The method
                // therefore returns -1 whether or not the page actually opened.
                try {
                    CowWeatherAppWidgetLib.getApplication().startActivities(appIntents);
                } catch (Exception e) {
                }
            }
            return -1;
        }
        return id;
    }

    /**
     * Binds view `id` to the launcher stack for `cityId`, using `id` as the request code as well.
     * A null or empty result leaves the view's click untouched in these RemoteViews.
     */
    public static void onClickMainWeather(RemoteViews remoteViews, int id, int cityId) {
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getLauncherIntents(cityId);
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                    id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
    }

    /**
     * The request code is requestId + id. For example, requestId 5 and view id 100 give 105.
     * Distinct requestId values for the same view therefore get separate PendingIntents, so
     * FLAG_UPDATE_CURRENT does not fold them into one.
     */
    public static void onClickAlarmWeather(RemoteViews remoteViews, int id, int cityId, int requestId) {
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getAlarmPageIntents(cityId, requestId);
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                    requestId + id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
    }

    /**
     * Uses the same request-code and flag scheme as onClickAlarmWeather, with the callback's
     * hourly page Intents for cityId and requestId.
     */
    public static void onClickHourlyWeather(RemoteViews remoteViews, int id, int cityId, int requestId) {
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getHourlyPageIntents(cityId, requestId);
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                    requestId + id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
    }

    /**
     * Uses the same scheme again, with the callback's daily page Intents.
     */
    public static void onClickDailyWeather(RemoteViews remoteViews, int id, int cityId, int requestId) {
        Intent[] appIntents = CowWeatherAppWidgetLib.getCowDataStreamCallback().getDailyPageIntents(cityId, requestId);
        if (appIntents != null && appIntents.length > 0) {
            appIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                    requestId + id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(id, pi);
        }
    }

    /**
     * Binds the clock view to the system alarm app directly, without the callback. Unlike the
     * other activity bindings, it adds no FLAG_ACTIVITY_CLEAR_TASK.
     */
    public static void onClickTime(RemoteViews remoteViews, int id) {
        Intent[] appIntents = null;
        // API level 19 is where AlarmClock.ACTION_SHOW_ALARMS first exists. Older releases get
        // ACTION_SET_ALARM instead.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
            appIntents = new Intent[]{intent};
        } else {
            Intent intent = new Intent(android.provider.AlarmClock.ACTION_SET_ALARM);
            appIntents = new Intent[]{intent};
        }
        // The view id is the request code, so two calls for the same view share one PendingIntent.
        PendingIntent pi = PendingIntent.getActivities(CowWeatherAppWidgetLib.getApplication(),
                id, appIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(id, pi);
    }

    /**
     * Binds the view to an explicit broadcast of `action` sent to clazz in this package. The
     * request code is the view id, so calls with the same id, action and class share and update
     * one PendingIntent.
     */
    public static void onClickLocationIntents(RemoteViews remoteViews, int id, String action, Class clazz) {
        Intent updateIntent = new Intent(action);
        updateIntent.setComponent(new ComponentName(CowWeatherAppWidgetLib.getApplication().getPackageName(), clazz.getName()));
        PendingIntent pi = PendingIntent.getBroadcast(CowWeatherAppWidgetLib.getApplication(), id, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(id, pi);
    }

    /**
     * Sets the drawable directly on the given ImageView. The context parameter is not read.
     */
    public static void setViewImageResource(Context context, ImageView view, int resource) {
        view.setImageResource(resource);
    }

    /**
     * Holds the weather-code lookup tables. Most methods first translate the raw id through the
     * callback's weatherIconTranslateToSummer and then switch on that code, so their answers
     * depend on the callback's translation. getSummerIconIdWithAccu and
     * getSummerIconIdWithWorldWeatherOnline instead map raw ids into the code range themselves.
     */
    public static final class PIC {
        /**
         * This is the code getSummerIconIdWithAccu returns while test is true. next() advances it.
         */
        public static int debugId = 1;
        /**
         * Copied from CowWeatherAppWidgetLib.useDebug once, when PIC is initialised. Later changes
         * to useDebug are not seen here.
         */
        public static boolean test = CowWeatherAppWidgetLib.useDebug;

        public static void next() {
            debugId++;
            // 27 is the highest code in the icon tables. Stepping therefore visits 1 to 27 once
            // each, and 27 goes to 28, which resets to 1.
            if (debugId > 27)
                debugId = 1;
        }

        /**
         * Builds a resource name rather than an id: "widget" + subDir + "_icon_weather_icon" + a
         * numbered suffix. For example, subDir "02" with code 14 gives
         * "widget02_icon_weather_icon14_moderate_rain". Codes outside 1 to 27, including -1 and 0,
         * fall to the 24 suffix.
         */
        private static String getIconName(int id, boolean isDay, String subDir) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            // The prefix comes first; the switch then appends only the two-digit code and its
            // label.
            String icon = "widget" + subDir + "_icon_weather_icon";
            switch (newId) {
                case 1:
                    icon += "01_sunny";
                    break;
                case 2:
                    icon += "02_sunny_cloudy";
                    break;
                case 3:
                    icon += "03_fog";
                    break;
                case 4:
                    icon += "04_shower";
                    break;
                case 5:
                    icon += "05_snow_shower";
                    break;
                case 6:
                    icon += "06_night_fine";
                    break;
                case 7:
                    icon += "07_cloudy_night";
                    break;
                case 8:
                    icon += "08_night_fog";
                    break;
                case 9:
                    icon += "09_night_shower";
                    break;
                case 10:
                    icon += "10_night_snow_shower";
                    break;
                case 11:
                    icon += "11_cloudy_sky";
                    break;
                case 12:
                    icon += "12_haze";
                    break;
                case 13:
                    icon += "13_sprinkle";
                    break;
                case 14:
                    icon += "14_moderate_rain";
                    break;
                case 15:
                    icon += "15_heavy_rain";
                    break;
                case 16:
                    icon += "16_thundershower";
                    break;
                case 17:
                    icon += "17_snow";
                    break;
                case 18:
                    icon += "18_thunder_snow_shower";
                    break;
                case 19:
                    icon += "19_ray_array";
                    break;
                case 20:
                    icon += "20_sleet";
                    break;
                case 21:
                    icon += "21_hail";
                    break;
                case 22:
                    icon += "22_rain_clip_hail";
                    break;
                case 23:
                    icon += "23_cloudy";
                    break;
                case 24:
                    icon += "24_no_data";
                    break;
                case 25:
                    icon += "25_hot";
                    break;
                case 26:
                    icon += "26_cold";
                    break;
                case 27:
                    icon += "27_windy";
                    break;
                default:
                    icon += "24_no_data";
                    break;
            }
            return icon;
        }

        /**
         * Returns a drawable id. Codes 1 to 11 map to drawables with the same number, but from 12
         * onward the numbers differ: 12 goes to icon15, 17 to icon21 and 23 to icon28. Codes 24,
         * -1 and unknown values give icon30, and 25 to 27 reuse the widget02 drawables.
         */
        public static int getNormalIconId(int id, boolean isDay) {
            int res = -1;
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId){
                case -1:
                    res = R.drawable.weather_icon30;
                    break;
                case 1:
                    res = R.drawable.weather_icon01;
                    break;
                case 2:
                    res = R.drawable.weather_icon02;
                    break;
                case 3:
                    res = R.drawable.weather_icon03;
                    break;
                case 4:
                    res = R.drawable.weather_icon04;
                    break;
                case 5:
                    res = R.drawable.weather_icon05;
                    break;
                case 6:
                    res = R.drawable.weather_icon06;
                    break;
                case 7:
                    res = R.drawable.weather_icon07;
                    break;
                case 8:
                    res = R.drawable.weather_icon08;
                    break;
                case 9:
                    res = R.drawable.weather_icon09;
                    break;
                case 10:
                    res = R.drawable.weather_icon10;
                    break;
                case 11:
                    res = R.drawable.weather_icon11;
                    break;
                case 12:
                    res = R.drawable.weather_icon15;
                    break;
                case 13:
                    res = R.drawable.weather_icon16;
                    break;
                case 14:
                    res = R.drawable.weather_icon17;
                    break;
                case 15:
                    res = R.drawable.weather_icon18;
                    break;
                case 16:
                    res = R.drawable.weather_icon19;
                    break;
                case 17:
                    res = R.drawable.weather_icon21;
                    break;
                case 18:
                    res = R.drawable.weather_icon22;
                    break;
                case 19:
                    res = R.drawable.weather_icon23;
                    break;
                case 20:
                    res = R.drawable.weather_icon24;
                    break;
                case 21:
                    res = R.drawable.weather_icon25;
                    break;
                case 22:
                    res = R.drawable.weather_icon26;
                    break;
                case 23:
                    res = R.drawable.weather_icon28;
                    break;
                case 24:
                    res = R.drawable.weather_icon30;
                    break;
                case 25:
                    res = R.drawable.widget02_icon_weather_icon25_hot;
                    break;
                case 26:
                    res = R.drawable.widget02_icon_weather_icon26_cold;
                    break;
                case 27:
                    res = R.drawable.widget02_icon_weather_icon27_windy;
                    break;
                default:
                    res = R.drawable.weather_icon30;
                    break;
            }
            return res;
        }

        /**
         * A non-zero override from the callback wins outright. Because 0 signals no override, a
         * drawable id of 0 can never be forced this way.
         */
        public static int getNotificationIconId(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().overrideNotificationIcon(id, isDay);
            if (newId != 0) {
                return newId;
            }

            // newId is reused: it first holds the translated code and then the chosen drawable id.
            // The table mirrors getNormalIconId with notification drawables; 25 and 26 use the
            // same widget02 drawables, but 27 maps to notification_daily_icon12.
            newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId){
                case -1:
                    newId = R.drawable.notification_daily_icon30;
                    break;
                case 1:
                    newId = R.drawable.notification_daily_icon01;
                    break;
                case 2:
                    newId = R.drawable.notification_daily_icon02;
                    break;
                case 3:
                    newId = R.drawable.notification_daily_icon03;
                    break;
                case 4:
                    newId = R.drawable.notification_daily_icon04;
                    break;
                case 5:
                    newId = R.drawable.notification_daily_icon05;
                    break;
                case 6:
                    newId = R.drawable.notification_daily_icon06;
                    break;
                case 7:
                    newId = R.drawable.notification_daily_icon07;
                    break;
                case 8:
                    newId = R.drawable.notification_daily_icon08;
                    break;
                case 9:
                    newId = R.drawable.notification_daily_icon09;
                    break;
                case 10:
                    newId = R.drawable.notification_daily_icon10;
                    break;
                case 11:
                    newId = R.drawable.notification_daily_icon11;
                    break;
                case 12:
                    newId = R.drawable.notification_daily_icon15;
                    break;
                case 13:
                    newId = R.drawable.notification_daily_icon16;
                    break;
                case 14:
                    newId = R.drawable.notification_daily_icon17;
                    break;
                case 15:
                    newId = R.drawable.notification_daily_icon18;
                    break;
                case 16:
                    newId = R.drawable.notification_daily_icon19;
                    break;
                case 17:
                    newId = R.drawable.notification_daily_icon21;
                    break;
                case 18:
                    newId = R.drawable.notification_daily_icon22;
                    break;
                case 19:
                    newId = R.drawable.notification_daily_icon23;
                    break;
                case 20:
                    newId = R.drawable.notification_daily_icon24;
                    break;
                case 21:
                    newId = R.drawable.notification_daily_icon25;
                    break;
                case 22:
                    newId = R.drawable.notification_daily_icon26;
                    break;
                case 23:
                    newId = R.drawable.notification_daily_icon28;
                    break;
                case 24:
                    newId = R.drawable.notification_daily_icon30;
                    break;
                case 25:
                    newId = R.drawable.widget02_icon_weather_icon25_hot;
                    break;
                case 26:
                    newId = R.drawable.widget02_icon_weather_icon26_cold;
                    break;
                case 27:
                    newId = R.drawable.notification_daily_icon12;
                    break;
                default:
                    newId = R.drawable.notification_daily_icon30;
                    break;
            }
            return newId;
        }

        /**
         * Several codes share one background drawable. For example, 4, 13, 14, 15, 19 and 22 give
         * the rain background, while 16 gives the snowing one. Codes -1, 1, 24, 25, 27 and unknown
         * values give the sunny background.
         */
        public static int getNormalBgId(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);

            switch (newId){
                case -1:
                    return R.drawable.bg_widget_weather01_sunny;
                case 1:
                    return R.drawable.bg_widget_weather01_sunny;
                case 2:
                    return R.drawable.bg_widget_weather03_partly_cloudy;
                case 3:
                    return R.drawable.bg_widget_weather07_fog;
                case 4:
                    return R.drawable.bg_widget_weather09_rain;
                case 5:
                    return R.drawable.bg_widget_weather11_snowing;
                case 6:
                    return R.drawable.bg_widget_weather02_night_sunny;
                case 7:
                    return R.drawable.bg_widget_weather06_night_cloudy;
                case 8:
                    return R.drawable.bg_widget_weather07_fog;
                case 9:
                    return R.drawable.bg_widget_weather10_night_rain;
                case 10:
                    return R.drawable.bg_widget_weather12_night_snowing;
                case 11:
                    return R.drawable.bg_widget_weather03_partly_cloudy;
                case 12:
                    return R.drawable.bg_widget_weather07_fog;
                case 13:
                    return R.drawable.bg_widget_weather09_rain;
                case 14:
                    return R.drawable.bg_widget_weather09_rain;
                case 15:
                    return R.drawable.bg_widget_weather09_rain;
                case 16:
                    return R.drawable.bg_widget_weather11_snowing;
                case 17:
                    return R.drawable.bg_widget_weather11_snowing;
                case 18:
                    return R.drawable.bg_widget_weather11_snowing;
                case 19:
                    return R.drawable.bg_widget_weather09_rain;
                case 20:
                    return R.drawable.bg_widget_weather11_snowing;
                case 21:
                    return R.drawable.bg_widget_weather11_snowing;
                case 22:
                    return R.drawable.bg_widget_weather09_rain;
                case 23:
                    return R.drawable.bg_widget_weather05_cloudy;
                case 24:
                    return R.drawable.bg_widget_weather01_sunny;
                case 25:
                    return R.drawable.bg_widget_weather01_sunny;
                case 26:
                    return R.drawable.bg_widget_weather11_snowing;
                case 27:
                    return R.drawable.bg_widget_weather01_sunny;
                default:
                    return R.drawable.bg_widget_weather01_sunny;
            }
        }

        /**
         * Maps a raw id straight into the 1 to 27 range without the callback translation. For
         * example, 7 and 8 give 23, 39 and 40 give 9, and 6 and 38 give 11. Ids with no case, such
         * as 0, 9, 10, 27, 28 or anything above 44, fall to the default.
         */
        public static int getSummerIconIdWithAccu(int id) {
            // While test is on, the real id is ignored and debugId comes back, so next() can step
            // the widgets through every icon.
            if (test) {
                return debugId;
            }
            int newId = 0;
            switch (id) {
                case 1:
                    newId = 1;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    newId = 2;
                    break;
                case 6:
                case 38:
                    newId = 11;
                    break;
                case 7:
                case 8:
                    newId = 23;
                    break;
                case 11:
                    newId = 3;
                    break;
                case 12:
                    newId = 13;
                    break;
                case 13:
                case 14:
                    newId = 4;
                    break;
                case 15:
                case 16:
                case 17:
                case 41:
                case 42:
                    newId = 16;
                    break;
                case 18:
                    newId = 15;
                    break;
                case 19:
                case 22:
                case 23:
                    newId = 17;
                    break;
                case 20:
                case 21:
                    newId = 5;
                    break;
                case 24:
                    newId = 21;
                    break;
                case 25:
                case 29:
                    newId = 20;
                    break;
                case 26:
                    newId = 22;
                    break;
                case 30:
                    newId = 25;
                    break;
                case 31:
                    newId = 26;
                    break;
                case 32:
                    newId = 27;
                    break;
                case 33:
                    newId = 6;
                    break;
                case 34:
                case 35:
                case 36:
                    newId = 7;
                    break;
                case 37:
                    newId = 10;
                    break;
                case 39:
                case 40:
                    newId = 9;
                    break;
                case 43:
                case 44:
                    newId = 10;
                    break;
                default:
                    // The exception is only passed to onReportException and is never thrown, so
                    // the caller still receives 24.
                    IllegalStateException illegalStateException = new IllegalStateException("Unidentified weather id=" + id);
                    CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(illegalStateException);
                    newId = 24;
                    break;
            }
            return newId;
        }

        /**
         * Maps ids of a second scheme into the same range, with `day` choosing between paired
         * codes. For example, 113 gives 1 by day and 6 by night, and 248 gives 3 or 8. Grouped ids
         * ignore `day`, so 305 always gives 15 and 368 always gives 17. Unlisted ids are reported
         * and become 24, and test and debugId are not consulted.
         */
        public static int getSummerIconIdWithWorldWeatherOnline(int id, boolean day) {
            int newId = 0;
            switch (id) {
                case 113:
                    newId = day ? 1 : 6;
                    break;
                case 116:
                case 119:
                    newId = day ? 2 : 7;
                    break;
                case 122:
                    newId = 23;
                    break;
                case 143:
                    newId = 12;
                    break;
                case 176:
                    newId = day ? 4 : 9;
                    break;
                case 179:
                    newId = day ? 5 : 10;
                    break;
                case 182:
                case 311:
                case 314:
                case 317:
                case 320:
                case 362:
                case 365:
                    newId = 20;
                    break;
                case 185:
                case 263:
                case 266:
                case 281:
                case 284:
                case 293:
                case 296:
                case 353:
                    newId = 13;
                    break;
                case 200:
                    newId = 19;
                    break;
                case 227:
                case 230:
                case 323:
                case 326:
                case 329:
                case 332:
                case 335:
                case 338:
                case 368:
                case 371:
                    newId = 17;
                    break;
                case 248:
                case 260:
                    newId = day ? 3 : 8;
                    break;
                case 299:
                case 302:
                case 356:
                    newId = 14;
                    break;
                case 305:
                case 308:
                case 359:
                    newId = 15;
                    break;
                case 350:
                    newId = 21;
                    break;
                case 374:
                case 377:
                    newId = 22;
                    break;
                case 386:
                case 389:
                    newId = 16;
                    break;
                case 392:
                case 395:
                    newId = 18;
                    break;
                default:
                    // As in the other mapper, the exception is reported but not thrown, so 24 is
                    // returned.
                    IllegalStateException illegalStateException = new IllegalStateException("Unidentified weather id=" + id);
                    CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(illegalStateException);
                    newId = 24;
                    break;
            }
            return newId;
        }

        /**
         * Wraps getIconName with subDir "02". For example, code 6 gives
         * "widget02_icon_weather_icon06_night_fine".
         */
        public static String getSummerIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "02");
        }

        /**
         * Builds "widget02_" plus one of six background suffixes. Some pairings: 12 gives
         * "widget02_bg05_smog", 7 and 11 give bg06_cloudy, and 2, 6, 24 and unknown codes give
         * bg01_sunny.
         */
        public static String getSummerBgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            String bg = "widget02_";
            switch (newId) {
                case 1:
                    bg += "bg01_sunny";
                    break;
                case 2:
                    bg += "bg01_sunny";
                    break;
                case 3:
                    bg += "bg04_fog";
                    break;
                case 4:
                    bg += "bg02_rain";
                    break;
                case 5:
                    bg += "bg03_snow";
                    break;
                case 6:
                    bg += "bg01_sunny";
                    break;
                case 7:
                    bg += "bg06_cloudy";
                    break;
                case 8:
                    bg += "bg04_fog";
                    break;
                case 9:
                    bg += "bg02_rain";
                    break;
                case 10:
                    bg += "bg03_snow";
                    break;
                case 11:
                    bg += "bg06_cloudy";
                    break;
                case 12:
                    bg += "bg05_smog";
                    break;
                case 13:
                    bg += "bg02_rain";
                    break;
                case 14:
                    bg += "bg02_rain";
                    break;
                case 15:
                    bg += "bg02_rain";
                    break;
                case 16:
                    bg += "bg02_rain";
                    break;
                case 17:
                    bg += "bg03_snow";
                    break;
                case 18:
                    bg += "bg03_snow";
                    break;
                case 19:
                    bg += "bg02_rain";
                    break;
                case 20:
                    bg += "bg03_snow";
                    break;
                case 21:
                    bg += "bg03_snow";
                    break;
                case 22:
                    bg += "bg03_snow";
                    break;
                case 23:
                    bg += "bg06_cloudy";
                    break;
                case 24:
                    bg += "bg01_sunny";
                    break;
                case 25:
                    bg += "bg01_sunny";
                    break;
                case 26:
                    bg += "bg03_snow";
                    break;
                case 27:
                    bg += "bg01_sunny";
                    break;
                default:
                    bg += "bg01_sunny";
                    break;

            }
            return bg;
        }

        /**
         * Returns a drawable id from the widget05 set, not a string. Each code from 1 to 27 has
         * its own drawable, and every other code uses the 24 no_data drawable.
         */
        public static int getMetalIconName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);

            switch (newId) {
                case 1:
                    return R.drawable.widget05_icon_weather_icon01_sunny;
                case 2:
                    return R.drawable.widget05_icon_weather_icon02_sunny_cloudy;
                case 3:
                    return R.drawable.widget05_icon_weather_icon03_fog;
                case 4:
                    return R.drawable.widget05_icon_weather_icon04_shower;
                case 5:
                    return R.drawable.widget05_icon_weather_icon05_snow_shower;
                case 6:
                    return R.drawable.widget05_icon_weather_icon06_night_fine;
                case 7:
                    return R.drawable.widget05_icon_weather_icon07_cloudy_night;
                case 8:
                    return R.drawable.widget05_icon_weather_icon08_night_fog;
                case 9:
                    return R.drawable.widget05_icon_weather_icon09_night_shower;
                case 10:
                    return R.drawable.widget05_icon_weather_icon10_night_snow_shower;
                case 11:
                    return R.drawable.widget05_icon_weather_icon11_cloudy_sky;
                case 12:
                    return R.drawable.widget05_icon_weather_icon12_haze;
                case 13:
                    return R.drawable.widget05_icon_weather_icon13_sprinkle;
                case 14:
                    return R.drawable.widget05_icon_weather_icon14_moderate_rain;
                case 15:
                    return R.drawable.widget05_icon_weather_icon15_heavy_rain;
                case 16:
                    return R.drawable.widget05_icon_weather_icon16_thundershower;
                case 17:
                    return R.drawable.widget05_icon_weather_icon17_snow;
                case 18:
                    return R.drawable.widget05_icon_weather_icon18_thunder_snow_shower;
                case 19:
                    return R.drawable.widget05_icon_weather_icon19_ray_array;
                case 20:
                    return R.drawable.widget05_icon_weather_icon20_sleet;
                case 21:
                    return R.drawable.widget05_icon_weather_icon21_hail;
                case 22:
                    return R.drawable.widget05_icon_weather_icon22_rain_clip_hail;
                case 23:
                    return R.drawable.widget05_icon_weather_icon23_cloudy;
                case 24:
                    return R.drawable.widget05_icon_weather_icon24_no_data;
                case 25:
                    return R.drawable.widget05_icon_weather_icon25_hot;
                case 26:
                    return R.drawable.widget05_icon_weather_icon26_cold;
                case 27:
                    return R.drawable.widget05_icon_weather_icon27_windy;
                default:
                    return R.drawable.widget05_icon_weather_icon24_no_data;
            }
        }

        /**
         * Wraps getIconName with subDir "08". For example, code 1 gives
         * "widget08_icon_weather_icon01_sunny".
         */
        public static String getTechIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "08");
        }

        /**
         * Wraps getIconName with subDir "06".
         */
        public static String getCabinIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "06");
        }

        /**
         * Has only four outcomes: 5, 10, 17 and 18 give the snow name, 3 and 8 the fog name, and
         * 12 the smog name. Everything else, including 20 to 22 and 26, gives the plain
         * "widget06_bg".
         */
        public static String getCabinBgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);

            String newBgName = null;
            switch (newId) {
                case 5:
                case 10:
                case 17:
                case 18:
                    newBgName = "widget06_bg03_snow";
                    break;
                case 3:
                case 8:
                    newBgName = "widget06_bg04_fog";
                    break;
                case 12:
                    newBgName = "widget06_bg05_smog";
                    break;
                default:
                    newBgName = "widget06_bg";
                    break;
            }
            return newBgName;
        }

        /**
         * Wraps getIconName with subDir "10".
         */
        public static String getWafuuIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "10");
        }

        /**
         * Always translates with isDay true, so the result does not depend on time of day. Exactly
         * eight codes count: 5, 10, 17, 18, 20, 21, 22 and 26.
         */
        public static boolean isWeatherSnow(int weatherId) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(weatherId, true);
            switch (newId) {
                case 5:
                case 10:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 26:
                    return true;
            }
            // Any code without a case, including -1 and unknown values, is not treated as snow.
            return false;
        }

        /**
         * Also translates as daytime. Seven codes count: 4, 9, 13, 14, 15, 16 and 19. None of them
         * is in the snow set.
         */
        public static boolean isWeatherRain(int weatherId) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(weatherId, true);
            switch (newId) {
                case 4:
                case 9:
                case 13:
                case 14:
                case 15:
                case 16:
                case 19:
                    return true;
            }
            return false;
        }

        /**
         * Translates the id up to twice, once per check. Snow is tested first, and a true result
         * skips the rain check.
         */
        public static boolean isWeatherRainOrSnow(int weatherId) {
            return isWeatherSnow(weatherId) || isWeatherRain(weatherId);
        }

        /**
         * Wraps getIconName with subDir "07".
         */
        public static String getCityIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "07");
        }

        /**
         * Rain codes (4, 9, 13 to 16, 19) give the rain name, snow codes (5, 10, 17, 18, 20 to 22,
         * 26) the snow name, 3 and 8 fog, and 12 smog. All other codes, including -1, give
         * "widget07_bg_01_06".
         */
        public static String getCityBgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 3: /*fog*/
                    return "widget07_bg04_fog";
                case 4: /*shower*/
                    return "widget07_bg02_rain";
                case 5: /*snow shower*/
                    return "widget07_bg03_snow";
                case 8: /*night Fog*/
                    return "widget07_bg04_fog";
                case 9: /*night shower*/
                    return "widget07_bg02_rain";
                case 10: /*night snow shower*/
                    return "widget07_bg03_snow";
                case 12:
                    return "widget07_bg05_smog";
                case 13:
                case 14:
                case 15:
                case 16:
                case 19:
                    return "widget07_bg02_rain";
                case 17:
                case 18:
                    return "widget07_bg03_snow";
                case 20:
                case 21:
                case 22:
                case 26:
                    return "widget07_bg03_snow";
                default:
                    return "widget07_bg_01_06";
            }
        }

        /**
         * Uses the same fog, snow and smog groups as getCityBgName but has no rain group. Rain
         * codes therefore fall to "widget07_bg": 9 gives "widget07_bg" while 20 gives
         * "widget07_bg03".
         */
        public static String getCityFgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 3: /*fog*/
                case 8: /*night Fog*/
                    return "widget07_bg04";
                case 5: /*snow shower*/
                case 10: /*night snow shower*/
                case 17:
                case 18:
                case 26:
                case 20:
                case 21:
                case 22:
                    return "widget07_bg03";
                case 12:
                    return "widget07_bg05";
                default:
                    return "widget07_bg";
            }
        }

        /**
         * For example, '7' gives "widget08_digital01_7".
         */
        public static String getTechNumName(char num) {
            return getNumName(num, "08");
        }

        /**
         * Returns a widget05 drawable id for a digit char. Any non-digit, such as '-', ':' or ' ',
         * shows the 0 drawable.
         */
        public static int getMetalNumName(char num) {
            switch (num) {
                case '0':
                    return R.drawable.widget05_digital01_0;
                case '1':
                    return R.drawable.widget05_digital01_1;
                case '2':
                    return R.drawable.widget05_digital01_2;
                case '3':
                    return R.drawable.widget05_digital01_3;
                case '4':
                    return R.drawable.widget05_digital01_4;
                case '5':
                    return R.drawable.widget05_digital01_5;
                case '6':
                    return R.drawable.widget05_digital01_6;
                case '7':
                    return R.drawable.widget05_digital01_7;
                case '8':
                    return R.drawable.widget05_digital01_8;
                case '9':
                    return R.drawable.widget05_digital01_9;
                default:
                    return R.drawable.widget05_digital01_0;
            }
        }

        /**
         * Wraps getIconName with subDir "11".
         */
        public static String getBlackIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "11");
        }

        /**
         * Sorts codes into gradient drawables. 1, 19, 24 and 27 share gradient_1, and 25, having
         * no case, reaches the same fallback as unknown codes. 4, 5 and 13 to 16 share gradient_9,
         * while 9 and 10 go to gradient_10.
         */
        public static int getGradientBackground(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 24:
                case 19:
                case 1:
                    return R.drawable.gradient_1;
                case 6:
                case 26:
                    return R.drawable.gradient_2;
                case 11:
                case 23:
                case 2:
                    return R.drawable.gradient_3;
                case 7:
                    return R.drawable.gradient_4;
                case 8:
                case 12:
                case 3:
                    return R.drawable.gradient_7;
                case 4:
                case 13:
                case 14:
                case 15:
                case 16:
                case 5:
                    return R.drawable.gradient_9;
                case 9:
                case 10:
                    return R.drawable.gradient_10;
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                    return R.drawable.gradient_11;
                case 27:
                    return R.drawable.gradient_1;
            }
            return R.drawable.gradient_1;
        }

        /**
         * Uses the digit names with subDir "11". For example, '3' gives "widget11_digital01_3".
         */
        public static String getBlackNumName(char num) {
            return getNumName(num, "11");
        }

        /**
         * Tests groups in order: snow, rain, partly cloudy, windy, smog, sunny. Every group except
         * windy picks a day or night name from isDay; for example, 23 at night gives
         * "widget12_bg_night_partlycloudy".
         */
        public static String getEarthFgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 5:
                case 10:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 26:
                    return isDay ? "widget12_bg_day_snow" : "widget12_bg_night_snow";
                case 13:
                case 14:
                case 15:
                case 16:
                case 4:
                case 9:
                case 19:
                    return isDay ? "widget12_bg_day_rain" : "widget12_bg_night_rain";
                case 11:
                case 23:
                    return isDay ? "widget12_bg_day_partlycloudy" : "widget12_bg_night_partlycloudy";
            }
            // Code 27 always returns the day windy name, whatever isDay is.
            switch (newId) {
                case 27:
                    return "widget12_bg_day_windy";
            }

            switch (newId) {
                case 3:
                case 8:
                case 12:
                    return isDay ? "widget12_bg_day_smog" : "widget12_bg_night_smog";
            }

            switch (newId) {
                case 25:
                case 1:
                case 2:
                case 24:
                case 7:
                case 6:
                    return isDay ? "widget12_bg_day_sunny" : "widget12_bg_night_sunny";
            }
            // Reached only for codes outside every group, such as -1 or unknown values. It returns
            // the day sunny name even at night.
            return "widget12_bg_day_sunny";
        }

        /**
         * Maps '0' to '9' to the digit name under subDir. Any other char maps to the 0 name; for
         * example, ' ' with "11" gives "widget11_digital01_0".
         */
        private static String getNumName(char num, String subDir) {
            switch (num) {
                case '0':
                    return "widget" + subDir + "_digital01_0";
                case '1':
                    return "widget" + subDir + "_digital01_1";
                case '2':
                    return "widget" + subDir + "_digital01_2";
                case '3':
                    return "widget" + subDir + "_digital01_3";
                case '4':
                    return "widget" + subDir + "_digital01_4";
                case '5':
                    return "widget" + subDir + "_digital01_5";
                case '6':
                    return "widget" + subDir + "_digital01_6";
                case '7':
                    return "widget" + subDir + "_digital01_7";
                case '8':
                    return "widget" + subDir + "_digital01_8";
                case '9':
                    return "widget" + subDir + "_digital01_9";
                default:
                    return "widget" + subDir + "_digital01_0";
            }
        }

        /**
         * Returns one of six names, and isDay matters only through the translation. Codes outside
         * every group give "ic_sunny": 1, 2, 6, 7, 24, 25 and unknown codes.
         */
        public static String getStampFgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 4: /*shower*/
                case 9: /*night shower*/
                case 19:
                case 13:
                case 14:
                case 15:
                case 16:
                    return "ic_rain";
                case 5:
                case 10: /*night snow shower*/
                case 17: /*snow*/
                case 18: /*thunder snow shower*/
                case 20: /*sleet*/
                case 21: /*hail*/
                case 22: /*rain with hail*/
                case 26: /*cold*/
                    return "ic_snow";
                case 11:
                case 23:
                    return "ic_cloudy";
            }
            switch (newId) {
                case 27:
                    return "ic_windy";
            }
            switch (newId) {
                case 3: /*fog*/
                case 8: /*night Fog*/
                case 12:
                    return "ic_smog";
            }
            return "ic_sunny";
        }

        /**
         * Wraps getIconName with subDir "13".
         */
        public static String getStampIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "13");
        }

        /**
         * Uses the same grouping as getStampFgName with widget10 names. 27 gives
         * "widget10_bg04_wind", and the sunny default covers 1, 2, 6, 7, 24, 25 and unknown codes.
         */
        public static String getWafuuFgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 4:
                case 9: /*night shower*/
                case 19:
                case 13:
                case 14:
                case 15:
                case 16:
                    return "widget10_bg02_rain";
            }
            switch (newId) {
                case 5:
                case 10: /*night snow shower*/
                case 17: /*snow*/
                case 18: /*thunder snow shower*/
                case 20: /*sleet*/
                case 21: /*hail*/
                case 22: /*rain with hail*/
                case 26: /*cold*/
                    return "widget10_bg03_snow";
            }
            switch (newId) {
                case 11:
                case 23:
                    return "widget10_bg05_partlycloudy";
            }
            switch (newId) {
                case 27:
                    return "widget10_bg04_wind";
            }
            switch (newId) {
                case 3:
                case 8:
                case 12:
                    return "widget10_bg06_smog";
            }
            return "widget10_bg01_sunny";
        }

        /**
         * Uses the same grouping again with widget09 names. For example, 27 gives
         * "widget09_bg_windy", 8 gives "widget09_bg_smog" and 7 gives "widget09_bg_sunny".
         */
        public static String getIllustrationFgName(int id, boolean isDay) {
            int newId = CowWeatherAppWidgetLib.getCowDataStreamCallback().weatherIconTranslateToSummer(id, isDay);
            switch (newId) {
                case 4:
                case 9: /*night shower*/
                case 19:
                case 13:
                case 14:
                case 15:
                case 16:
                    return "widget09_bg_rain";
            }
            switch (newId) {
                case 5:
                case 10: /*night snow shower*/
                case 17: /*snow*/
                case 18: /*thunder snow shower*/
                case 20: /*sleet*/
                case 21: /*hail*/
                case 22: /*rain with hail*/
                case 26: /*cold*/
                    return "widget09_bg_snow";
            }
            switch (newId) {
                case 11:
                case 23:
                    return "widget09_bg_partlycloudy";
            }
            switch (newId) {
                case 27:
                    return "widget09_bg_windy";
            }
            switch (newId) {
                case 3:
                case 8:
                case 12:
                    return "widget09_bg_smog";
            }
            return "widget09_bg_sunny";
        }

        /**
         * Wraps getIconName with subDir "09".
         */
        public static String getIllustrationIconName(int id, boolean isDay) {
            return getIconName(id, isDay, "09");
        }

    }

}
