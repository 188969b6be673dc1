/*
 * Acts as the application object and as the data and navigation provider for two widget libraries,
 * which both read from CityWeatherManager's per-city caches and AppSettings. Both libraries get
 * launch intents that point at IntentStationActivity, with boolean extras telling it where to
 * route. onCreate binds settings, both widget libraries, the weather API and the AQI helper to
 * this context, then starts a data migration that retries on failure. A widget request to refresh
 * a city goes through onUpdateWeather, which fetches only what is missing and enables or disables
 * that city's theme by the outcome. Many methods after getNewCityId reuse the earlier intent
 * builders and update entry points instead of repeating them.
 */
package com.fenvaro.weather;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.util.Log;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.WidgetUtils;

import com.fenvaro.weather.service.WeatherService;
import com.fenvaro.weather.ui.activity.IntentStationActivity;
import com.fenvaro.weather.ui.activity.WidgetVipActivity;
import com.google.ads.consent.DebugGeography;
import com.umeng.analytics.MobclickAgent;

import app.weather.api.WeatherApi;
import app.weather.city.CityWeatherManager;
import app.weather.migration.AccuV1Migrator;
import app.net.AqiDataHelper;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import lib.weather.billing.config.PurchasesConfig;

import app.weather.widget.WeatherRemoteApi;
import app.weather.model2.CityInfo;
import app.weather.model2.DailyForecast;
import app.weather.model2.HourlyForecast;
import app.weather.model2.WeatherAlert;
import app.weather.model2.WeatherData;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class App extends AbstractApplication implements WeatherRemoteApi.Callback, CowWeatherAppWidgetLib.CowDataStreamCallback {

    /**
     * Builds the purchase screen config: four localized perks as free items, four ascending price
     * tiers from 0.99 to 6.99, a free trial switched on and the lifetime option off. It is static
     * so any Context can build it, not only this application.
     */
    public static PurchasesConfig getVipConfig(Context context) {
        ArrayList<String> freeItems = new ArrayList<>();
        freeItems.add(context.getString(R.string.fenvaro_remove_all_ads));
        freeItems.add(context.getString(R.string.co_3_days_free_trial));
        freeItems.add(context.getString(R.string.co_unlock_hourly_weather_72));
        freeItems.add(context.getString(R.string.co_unlock_daily_weather));
        return new PurchasesConfig.Builder()
                .setTitle(context.getString(R.string.purchases_title))
                .setPublicKey("YOUR_BILLING_PUBLIC_KEY")
                .setProductId("annually_purchase")
                .setFirstPrice(0.99f)
                .setSecondPrice(1.99f)
                .setThirdPrice(4.99f)
                .setFourthPrice(6.99f)
                .setFeatures(context.getString(R.string.purchases_features))
                .setFreeItems(freeItems)
                .setFreeTrial(true)
                .setLifetimeEnabled(false)
                .build();
    }

    @Override
    public String updateParams() {
        return "weather8";
    }

    @Override
    public DebugGeography consentDebugGeography() {
        // Debug builds make the consent SDK act as if the device were in the EEA; release builds
        // switch that override off.
        return isDebug() ? DebugGeography.DEBUG_GEOGRAPHY_EEA : DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    }

    @Override
    public String[] publisherIds() {
        return new String[0];
    }

    @Override
    public Intent[] getMainActivityIntents(int cityId) {
        Intent intent = new Intent(this, IntentStationActivity.class);
        // Each station intent adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
        // is started from a non-activity context such as the application, a widget or a
        // notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Marks the launch as coming from a widget and carries the city to open; the daily, hourly
        // and launcher intents reuse this intent and add to it.
        intent.putExtra("widget_come", true);
        intent.putExtra("city_id", cityId);
        return new Intent[]{intent};
    }

    @Override
    public Intent[] getCityManagementIntents() {
        Intent intent = new Intent(this, IntentStationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widget_come", true);
        intent.putExtra("to_manager_activity", true);
        return new Intent[]{intent};
    }

    /**
     * This is not an override. Notifications and getAlarmPageIntents build on it, and it differs
     * from getMainActivityIntents only in setting notification_come instead of widget_come.
     */
    public Intent[] getNotificationIntents(int cityId) {
        Intent intent = new Intent(this, IntentStationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_come", true);
        intent.putExtra("city_id", cityId);
        return new Intent[]{intent};
    }

    @Override
    public Intent[] getWidgetSettingsIntents() {
        Intent intent = new Intent(this, IntentStationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("to_widget_activity", true);
        return new Intent[]{intent};
    }

    @Override
    public int getDataSourceType() {
        return 0;
    }

    @Override
    public Intent[] getVipBuyingPageIntents() {
        return new Intent[]{new Intent(this, WidgetVipActivity.class)};
    }

    @Override
    public int overrideNotificationIcon(int index, boolean large) {
        return 0;
    }

    @Override
    public int getHourFormat() {
        // Encodes the hour format for the widget side as 1 for 24-hour and 2 for 12-hour,
        // following the app setting rather than the system one.
        return AppSettings.is24HourFormat() ? 1 : 2;
    }

    @Override
    public String getDateFormat() {
        // Strips the year so widgets show only day and month: yyyy/MM/dd becomes MM/dd, dd/MM/yyyy
        // becomes dd/MM and yyyy-MM-dd becomes MM-dd.
        return AppSettings.getDateFormat().replace("yyyy/", "").replace("/yyyy", "").replace("yyyy-", "");
    }

    @Override
    public WeatherData getWeatherData(int cityId) {
        // Returns null, not an empty WeatherData, for a city id that no manager knows, so callers
        // must check for null.
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        if (weatherData == null) {
            return null;
        }
        CityEntity cityEntity = weatherData.getCityEntity();
        CityInfo cityInfo = new CityInfo(cityEntity.getCityId(), cityEntity.getCityDisplayName(), cityEntity.getTimeZone());
        // Daily entries pass through filterTodayDaily first, and every entry that remains is
        // converted with no count limit.
        List<DailyWeatherEntity> dailyWeatherEntityList = WeatherUtils.filterTodayDaily(weatherData.getDailyWeatherList());
        ArrayList<DailyForecast> dailyForecastList = new ArrayList<>();
        for (int i = 0; i < dailyWeatherEntityList.size(); ++i) {
            DailyWeatherEntity daily = dailyWeatherEntityList.get(i);
            dailyForecastList.add(new DailyForecast(
                    daily.getDailyWeatherId(),
                    daily.getCityId(),
                    daily.getDaytimeIcon(),
                    daily.getNighttimeIcon(),
                    daily.getDaytimeIconPhraseLocalized(),
                    daily.getNighttimeIconPhraseLocalized(),
                    daily.getMaxTemperatureC(),
                    daily.getMinTemperatureC(),
                    daily.getDaytimeRainProbability(),
                    daily.getUnixTimestamp(),
                    daily.getSunRiseTimestamp(),
                    daily.getSunSetTimestamp()));
        }
        List<HourlyWeatherEntity> hourlyWeatherEntityList = WeatherUtils.filterUpcomingHourly(weatherData.getHourlyWeatherList());
        ArrayList<HourlyForecast> hourlyForecastList = new ArrayList<>();
        // Caps the hourly list at 13 entries, indices 0 through 12: 20 upcoming hours give 13
        // forecasts, and 5 give 5.
        for (int i = 0; i <= 12 && i < hourlyWeatherEntityList.size(); ++i) {
            HourlyWeatherEntity hourly = hourlyWeatherEntityList.get(i);
            // The wind field is a single string: the direction text, a space, then the speed that
            // WeatherUtils formats from km/h.
            hourlyForecastList.add(new HourlyForecast(
                    hourly.getHourlyWeatherId(),
                    hourly.getCityId(),
                    hourly.isDaylight(),
                    hourly.getWeatherIcon(),
                    hourly.getIconPhraseLocalized(),
                    hourly.getTemperatureC(),
                    hourly.getRainProbability(),
                    hourly.getWindDirectionText() + " " + WeatherUtils.formatWindSpeed(hourly.getWindSpeedKmh()),
                    hourly.getUnixTimestamp()));
        }
        List<WeatherAlertEntity> weatherAlertEntityList = weatherData.getAlertList();
        ArrayList<WeatherAlert> weatherAlertList = new ArrayList<>();
        for (WeatherAlertEntity alert : weatherAlertEntityList) {
            // Color.parseColor turns each alert's hex string into an ARGB int and throws
            // IllegalArgumentException on a malformed string, which propagates to the caller.
            weatherAlertList.add(new WeatherAlert(
                    alert.getWeatherAlertId(),
                    alert.getCityId(),
                    Color.parseColor(alert.getColorHex()),
                    alert.getDescriptionText(),
                    alert.getSummaryTextLocalized(),
                    alert.getPriority(),
                    alert.isRead(),
                    alert.isPost()));
        }
        return new WeatherData(cityInfo, dailyForecastList, hourlyForecastList, weatherAlertList);
    }

    @Override
    public boolean isTempC() {
        // A unit setting of 0 means Celsius; any other value counts as not Celsius.
        return AppSettings.getTemperatureUnit() == 0;
    }

    @Override
    public void onRecordEvent(String key, String value, String info) {
        // Sends one analytics event whose attribute map has a single entry, with value as the key
        // and info as its value.
        Map<String, String> map = new HashMap<>();
        map.put(value, info);
        MobclickAgent.onEvent(this, key, map);
    }

    @Override
    public Class<? extends Service> getMainServiceClass() {
        return WeatherService.class;
    }

    @Override
    public int store() {
        return 0;
    }

    @Override
    public int getVipState() {
        return 0;
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void onReportError(Throwable t) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppSettings is bound to this application before any other setup, and the stored last
        // location position is reset to 0 on every process start.
        AppSettings.setApplication(this);
        AppSettings.setLastLocationPosition(0);

        // This object is passed as the callback, so the library pulls city data and intents from
        // the methods of this class.
        WeatherRemoteApi.init(this, BuildConfig.DEBUG, this);
        // The older widget library: the drawer's new-widget dot, its configure screens, widgets and
        // the weather notification, fed with this class's cities and settings.
        CowWeatherAppWidgetLib.init(this, BuildConfig.DEBUG, this);

        WeatherApi.init(this);
        AqiDataHelper.setAppContext(this);
        // Migration starts here at attempt 0 and runs asynchronously; onCreate does not wait for
        // it to finish.
        migrateData(0);
    }

    /**
     * A one-shot refresh helper: it checks what a city is missing, fetches it, and enables the
     * city's theme on success or disables it on error. onUpdateWeather keeps no reference to it.
     */
    public static class UpdateListener {
        public int cityId;
        public CityWeatherManager mWeatherData;

        /**
         * This field is initialized before the constructor body runs, so the listener already
         * exists when the constructor registers it. Each callback unregisters it after the first
         * result, so a later fetch does not fire it again.
         */
        public CityWeatherManager.WeatherUpdateListener updateDataListener = new CityWeatherManager.WeatherUpdateListener() {
            @Override
            public void updateDataError(int i) {
                WeatherRemoteApi.disableTheme(cityId);
                mWeatherData.removeUpdateListener(updateDataListener);
            }

            @Override
            public void updateDataSuccess(int i) {
                WeatherRemoteApi.enableTheme(cityId);
                mWeatherData.removeUpdateListener(updateDataListener);
            }
        };

        public UpdateListener(int cityId, CityWeatherManager weatherData) {
            this.cityId = cityId;
            this.mWeatherData = weatherData;
            // A city with no manager gets neither a fetch nor a theme change.
            if (mWeatherData == null) {
                return;
            }
            // non-zero when some of the requested data still has to be fetched
            int flags = mWeatherData.getMissingFlags(76);
            if (flags != 0) {
                // Registering before fetchData means that even a result delivered during the call
                // reaches the listener.
                mWeatherData.addUpdateListener(updateDataListener);
                mWeatherData.fetchData(flags);
            } else {
                // Nothing is missing, so the theme is enabled at once without a fetch.
                WeatherRemoteApi.enableTheme(cityId);
                mWeatherData.removeUpdateListener(updateDataListener);
            }
        }
    }

    @Override
    public void onUpdateWeather(int cityId) {
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        // The helper is created only for the side effects of its constructor.
        new UpdateListener(cityId, weatherData);
    }

    /**
     * Returns the id of the city after currentCityId in list order, wrapping to the first city
     * when it is last or not found; -1 when there are no cities or the chosen city has no entity.
     */
    @Override
    public int getNewCityId(int currentCityId) {
        if (CollectionUtils.isEmpty(CityWeatherManager.getCities())) {
            return -1;
        }
        List<CityWeatherManager> datas = CityWeatherManager.getCities();
        // With cities holding ids 5, 8 and 9 in that order: current 8 returns 9, current 9 wraps
        // to 5, and an unknown id such as 42 also falls through to 5.
        for (int i = 0; i < datas.size(); i++) {
            CityEntity oldCity = datas.get(i).getCityEntity();
            if (oldCity != null && oldCity.getCityId() == currentCityId) {
                if (i < datas.size() - 1) {
                    CityEntity nextCity = datas.get(i + 1).getCityEntity();
                    return nextCity != null ? nextCity.getCityId() : -1;
                }
                break;
            }
        }
        CityEntity newCity = datas.get(0).getCityEntity();
        if (newCity != null) {
            return newCity.getCityId();
        }
        return -1;
    }

    // The older widget and notification library (ixsanix.lib.appwidget) reads the same cities,
    // settings and pages through CowDataStreamCallback.

    @Override
    public String dateFormat() {
        return getDateFormat();
    }

    /** The cities' icons are the weather server's codes; the library maps them to its own set. */
    @Override
    public int weatherIconTranslateToSummer(int oldIconId, boolean isDayTime) {
        return WidgetUtils.PIC.getSummerIconIdWithAccu(oldIconId);
    }

    @Override
    public CowWeatherAppWidgetLib.CowBridgeCity getCityData(int cityId) {
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        if (weatherData == null) {
            return null;
        }
        CityEntity city = weatherData.getCityEntity();
        return new CowWeatherAppWidgetLib.CowBridgeCity(city.getCityId(), city.getCityDisplayName(), city.getTimeZone());
    }

    @Override
    public List<CowWeatherAppWidgetLib.CowBridgeHourlyWeather> getHourlyData(int cityId) {
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        if (weatherData == null) {
            return null;
        }
        List<CowWeatherAppWidgetLib.CowBridgeHourlyWeather> hourlyList = new ArrayList<>();
        // Unlike getWeatherData, every upcoming hour is passed with no 13-entry cap. Temperature,
        // humidity and rain chance are rounded to ints by Math.round, so 21.5 becomes 22 and -0.6
        // becomes -1.
        for (HourlyWeatherEntity hourly : WeatherUtils.filterUpcomingHourly(weatherData.getHourlyWeatherList())) {
            hourlyList.add(new CowWeatherAppWidgetLib.CowBridgeHourlyWeather(hourly.getHourlyWeatherId(),
                    (int) Math.round(hourly.getTemperatureC()), (int) Math.round(hourly.getRelativeHumidity()),
                    (int) Math.round(hourly.getRainProbability()), hourly.getIconPhraseLocalized(),
                    hourly.getUnixTimestamp(), hourly.getLocalTimeText(), hourly.getWeatherIcon(), hourly.isDaylight()));
        }
        return hourlyList;
    }

    @Override
    public List<CowWeatherAppWidgetLib.CowBridgeDailyWeather> getDailyData(int cityId) {
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        if (weatherData == null) {
            return null;
        }
        List<CowWeatherAppWidgetLib.CowBridgeDailyWeather> dailyList = new ArrayList<>();
        // Daily values are rounded the same way, and each day carries its localized date text plus
        // only its daytime icon and phrase.
        for (DailyWeatherEntity daily : WeatherUtils.filterTodayDaily(weatherData.getDailyWeatherList())) {
            dailyList.add(new CowWeatherAppWidgetLib.CowBridgeDailyWeather(daily.getDailyWeatherId(),
                    (int) Math.round(daily.getMaxTemperatureC()), (int) Math.round(daily.getMinTemperatureC()),
                    (int) Math.round(daily.getDaytimeRainProbability()), daily.getUnixTimestamp(),
                    daily.getLocalDateText(), daily.getDaytimeIconPhraseLocalized(), daily.getDaytimeIcon()));
        }
        return dailyList;
    }

    @Override
    public List<CowWeatherAppWidgetLib.CowBridgeWeatherAlarm> getAlarmData(int cityId) {
        CityWeatherManager weatherData = CityWeatherManager.findByCityId(cityId);
        if (weatherData == null) {
            return null;
        }
        List<CowWeatherAppWidgetLib.CowBridgeWeatherAlarm> alarmList = new ArrayList<>();
        // Alerts are passed unfiltered, and each hex colour is parsed as in getWeatherData.
        for (WeatherAlertEntity alert : weatherData.getAlertList()) {
            alarmList.add(new CowWeatherAppWidgetLib.CowBridgeWeatherAlarm(alert.getWeatherAlertId(),
                    Color.parseColor(alert.getColorHex()), alert.getDescriptionText(), alert.getSummaryTextLocalized(),
                    alert.getPriority(), alert.isRead(), alert.isPost()));
        }
        return alarmList;
    }

    @Override
    public Intent[] getAlarmPageIntents(int cityId, int alarmId) {
        // Reuses the notification intent, so the station receives notification_come together with
        // click_for_alarm for this city.
        Intent[] intents = getNotificationIntents(cityId);
        intents[0].putExtra("click_for_alarm", true);
        return intents;
    }

    /** MainActivity opens the daily page at this day for a widget tap that carries these extras. */
    @Override
    public Intent[] getDailyPageIntents(int cityId, int dayIndex) {
        Intent[] intents = getMainActivityIntents(cityId);
        intents[0].putExtra("widget_click_for_daily", true);
        intents[0].putExtra("dailyId", dayIndex);
        return intents;
    }

    @Override
    public Intent[] getHourlyPageIntents(int cityId, int hourIndex) {
        // Works like the daily page, but with the hourly flag and the hour index stored under
        // hourlyId.
        Intent[] intents = getMainActivityIntents(cityId);
        intents[0].putExtra("widget_click_for_hourly", true);
        intents[0].putExtra("hourlyId", hourIndex);
        return intents;
    }

    @Override
    public Intent[] getCityManagerPageIntents() {
        return getCityManagementIntents();
    }

    @Override
    public Intent[] getCityManagerPageIntentsNoCity() {
        return getCityManagementIntents();
    }

    @Override
    public Intent[] getVipPurchasePageIntents() {
        return getVipBuyingPageIntents();
    }

    @Override
    public Intent[] getWidgetSettingsPageIntents() {
        return getWidgetSettingsIntents();
    }

    @Override
    public Intent getNotificationIntent(int cityId) {
        return getNotificationIntents(cityId)[0];
    }

    @Override
    public Intent[] getLauncherIntents(int cityId) {
        return getMainActivityIntents(cityId);
    }

    @Override
    public boolean is24H() {
        return AppSettings.is24HourFormat();
    }

    @Override
    public boolean isHasCity() {
        // True when the manager list has at least one entry.
        return !CollectionUtils.isEmpty(CityWeatherManager.getCities());
    }

    @Override
    public int newWidgetCityId(int widgetId) {
        return getNewCityId(widgetId);
    }

    @Override
    public int getVipLevel() {
        return getVipState();
    }

    @Override
    public void onUpdateHourly(int cityId) {
        // Hourly and daily refreshes are not told apart; both run the full onUpdateWeather path.
        onUpdateWeather(cityId);
    }

    @Override
    public void onUpdateDaily(int cityId) {
        onUpdateWeather(cityId);
    }

    @Override
    public void onClickUnlockVipWidget() {
        Intent[] intents = getVipBuyingPageIntents();
        // startActivities from the application context needs FLAG_ACTIVITY_NEW_TASK on the first
        // intent. The VIP intent lacks it by default, unlike the station intents.
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivities(intents);
    }

    @Override
    public void onRecordEvent(String eventName) {
        MobclickAgent.onEvent(this, eventName);
    }

    @Override
    public void setImageViewUrl(ImageView imageView, String url, int defaultId) {
        // Glide ties the load to the view's lifecycle and shows defaultId both while the image
        // loads and when the load fails.
        Glide.with(imageView).load(url).placeholder(defaultId).error(defaultId).into(imageView);
    }

    @Override
    public void onReportException(Exception e) {
        // Exceptions from the widget library go down the same reporting path as onReportError.
        onReportError(e);
    }

    /**
     * Runs at most three attempts, index 0 to 2: each failure calls back with index + 1, and index
     * 3 stops the chain. needsMigration is checked again on every attempt, so a retry does nothing
     * once migration is no longer needed. Success ends the chain with only a debug log.
     */
    private void migrateData(int index) {
        if (index >= 3) {
            return;
        }
        if (AccuV1Migrator.needsMigration()) {
            AccuV1Migrator.migrateAsync(new AccuV1Migrator.MigrationCallback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onSuccess() {
                    Log.d("loadingData:Migrate onSuccess ", "");
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onFailure() {
                    Log.d("loadingData:Migrate onFailure ", "");
                    migrateData(index + 1);
                }
            });
        }
    }
}
