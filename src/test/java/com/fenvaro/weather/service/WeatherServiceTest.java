/*
 * Tests the weather service as its alarms start it, and the weather and summary notifications,
 * against a local WeatherServer. setUp points the API at that server and saves London with its
 * weather. It then makes London the current city, turns the weather notification off and creates
 * the service. fire() hands the service an ACTION_WEATHER_CLOCK Intent with an alarmId and drains
 * the main looper; scheduled() counts the pending alarms carrying that id, to check that an alarm
 * is re-armed exactly once. The instrumented package lets the popup test move the clock the
 * service reads through SystemClock.
 */
package com.fenvaro.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.NotificationActivity;
import com.fenvaro.weather.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.settings.AlarmHelper;
import app.settings.AppSettings;
import app.weather.api.WeatherApi;
import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.database.WeatherAlertDao;
import app.weather.database.WeatherDatabase;
import app.weather.widget.ApiState;
import app.widget.db.WidgetDatabaseHelper;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import ixsanix.lib.appwidget.notification.NotificationLib;
import com.fenvaro.weather.listener.OverallObserver;

import notification.NotificationHelper;
import stubs.server.WeatherServer;

/**
 * The weather service as its alarms start it: it shows the push of the alarm that fired from the
 * current city's stored weather, and re-arms that alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenvaro.weather.service")
public class WeatherServiceTest {

    /**
     * Robolectric's application; all system services are taken from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created fresh in each setUp and destroyed in tearDown, so no test sees another's service.
     */
    private ServiceController<WeatherService> controller;
    /**
     * The saved London city, the current city in every test, whose weather the alarms and
     * notifications show.
     */
    private CityWeatherManager city;

    @Before
    public void setUp() throws Exception {
        // The property holds the local server's base address and is set before WeatherApi.init and
        // the first city search, so requests go to that server.
        System.setProperty("weather.api.base", WeatherServer.start());
        CityCache.clear();
        WeatherApi.init(RuntimeEnvironment.getApplication());
        // The same flags go to saveCity and await, so the wait ends only when each requested part
        // has reported success.
        city = CityWeatherManager.saveCity(CityCache.getSearchCity("London").get(0), false, 4 | 8 | 0x40);
        await(city, 4 | 8 | 0x40);
        AppSettings.setCurrentCityId(city.getCityEntity().getCityId());
        // The weather notification itself is tested on its own; these alarms leave it off.
        AppSettings.setNotifyEnabled(false);
        // The service is created after the settings are in place, so it reads them on creation.
        controller = Robolectric.buildService(WeatherService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * seen is a one-element array because the anonymous listener can only change state it doesn't
     * reassign.
     */
    private static void await(CityWeatherManager manager, int flags) throws Exception {
        int[] seen = new int[1];
        CityWeatherManager.WeatherUpdateListener listener = new CityWeatherManager.WeatherUpdateListener() {
            @Override public void updateDataSuccess(int dataFlag) {
                seen[0] |= dataFlag;
            }

            @Override public void updateDataError(int dataFlag) {
            }
        };
        manager.addUpdateListener(listener);
        manager.fetchData(flags);
        // Waits up to 1200 rounds of draining and a 50 ms sleep, about 60 s. Errors are ignored,
        // so a failing fetch just runs the full time.
        for (int i = 0; i < 1200 && (seen[0] & flags) != flags; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        manager.removeUpdateListener(listener);
        CountDownLatch latch = new CountDownLatch(1);
        // A no-op queued on the database executor; waiting for it means the test goes on only
        // after that executor has run a task submitted after the fetch. More than 60 s fails the
        // test.
        WeatherDatabase.getExecutor().execute(latch::countDown);
        assertTrue(latch.await(60, TimeUnit.SECONDS));
    }

    private void fire(int alarmId) {
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand with this Intent.
        controller.withIntent(new Intent(AlarmHelper.ACTION_WEATHER_CLOCK).putExtra("alarmId", alarmId)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int scheduled(int alarmId) {
        int count = 0;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms whose Intent has no alarmId read as -1 and are never counted.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarmId", -1) == alarmId) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theDailyAlarmShowsTheCityPopupAndIsArmedAgain() {
        // A set daily push time is what lets the daily alarm show its popup.
        AppSettings.setDailyPushTime("8:00");
        fire(256);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertEquals("London", ((TextView) popup.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.tv_temp)).getText().toString().endsWith("°"));
        // Exactly one alarm with this id afterwards means the service re-armed it without adding a
        // duplicate.
        assertEquals(1, scheduled(256));
        popup.dismiss();

        // With the daily push off the alarm shows nothing and is not armed again.
        AppSettings.setDailyPushTime("");
        fire(256);
        assertNull(ShadowDialog.getLatestDialog() == popup ? null : ShadowDialog.getLatestDialog());
        assertEquals(0, scheduled(256));
    }

    @Test
    public void theHourlyAlarmNotifiesANewAlertOnce() throws Exception {
        WeatherAlertEntity alert = new WeatherAlertEntity();
        alert.cityId = city.getCityEntity().getCityId();
        alert.weatherAlertServerId = 7;
        alert.classText = "Wind";
        alert.levelText = "Yellow";
        alert.summaryTextLocalized = "Strong wind in London";
        alert.lastUpdateTime = System.currentTimeMillis();
        List<WeatherAlertEntity> alerts = new ArrayList<>();
        alerts.add(alert);
        WeatherAlertDao.saveWeatherAlerts(alert.cityId, alerts);
        // loadCities reloads the managers, so the lookup returns a manager that sees the saved
        // alert, and the wait refreshes its alert data.
        CityWeatherManager.loadCities();
        CityWeatherManager reloaded = CityWeatherManager.findByCityId(alert.cityId);
        await(reloaded, 0x40);
        AppSettings.setWarningEnabled(true);
        // With the type switch on, a new alert is posted as a notification; the popup test sets it
        // off.
        AppSettings.setWarningTypeSwitch(true);

        fire(768);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(NotificationHelper.ALERT_ID);
        assertNotNull(posted);
        // The title joins the alert's class and level texts with a space, "Wind" and "Yellow".
        assertEquals("Wind Yellow", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Strong wind in London", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, scheduled(768));

        // The notified alert is marked posted, so the next hour posts nothing new.
        manager.cancelAll();
        fire(768);
        assertNull(shadowOf(manager).getNotification(NotificationHelper.ALERT_ID));
    }

    @Test
    public void theHourlyPopupShowsTheAlertItMarksRead() throws Exception {
        List<WeatherAlertEntity> alerts = new ArrayList<>();
        for (String summary : new String[]{"Fog in London, already shown", "Strong wind in London"}) {
            WeatherAlertEntity alert = new WeatherAlertEntity();
            alert.cityId = city.getCityEntity().getCityId();
            alert.summaryTextLocalized = summary;
            // Only the first alert has post set, so it counts as already shown and the popup may
            // show only the second.
            alert.post = alerts.isEmpty();
            alerts.add(alert);
        }
        WeatherAlertDao.saveWeatherAlerts(city.getCityEntity().getCityId(), alerts);
        CityWeatherManager.loadCities();
        await(CityWeatherManager.findByCityId(city.getCityEntity().getCityId()), 0x40);
        // The popup mode, on the next hour of the clock the instrumented service reads.
        AppSettings.setWarningEnabled(true);
        AppSettings.setWarningTypeSwitch(false);
        // Moves the clock to the next whole hour in the city's time zone, keeping the seconds,
        // e.g. 14:37:12 becomes 15:00:12.
        Calendar hour = Calendar.getInstance(city.getCityEntity().getTimeZone());
        hour.add(Calendar.HOUR_OF_DAY, 1);
        hour.set(Calendar.MINUTE, 0);
        SystemClock.setCurrentTimeMillis(hour.getTimeInMillis());
        fire(768);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Strong wind in London", ((TextView) popup.findViewById(R.id.tv_alert)).getText().toString());
        popup.dismiss();
    }

    /** Turns the weather notification on for the city, as the settings do, and returns what is posted. */
    private Notification notificationOf(CityWeatherManager shown) {
        // The chosen city and the enabled flag are written before the change is spread, and the
        // looper is drained so the post has been made before it is read.
        AppSettings.setNotifyCityId(shown.getCityEntity().getCityId());
        AppSettings.setNotifyEnabled(true);
        OverallObserver.spreadNotificationChange();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
    }

    @Test
    public void theWeatherNotificationShowsTheChosenCity() throws Exception {
        CityWeatherManager tokyo = CityWeatherManager.saveCity(CityCache.getSearchCity("Tokyo").get(0), false, 4 | 8);
        await(tokyo, 4 | 8);
        // The sub text names the city, and asking again for London replaces Tokyo in the same
        // notification id.
        assertEquals("Tokyo", notificationOf(tokyo).extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("London", notificationOf(city).extras.getString(Notification.EXTRA_SUB_TEXT));

        // Turned off in the settings, it goes away.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppSettings.setNotifyEnabled(false);
        OverallObserver.spreadNotificationChange();
        shadowOf(Looper.getMainLooper()).idle();
        // Once it is turned off and the change is spread, no notification remains under that id.
        assertNull(shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID));
    }

    @Test
    public void theChosenNotificationStyleOutlivesARestart() throws Exception {
        NotificationActivity styles = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = styles.findViewById(R.id.rv_notification_style);
        // Measuring with unspecified specs (0) and laying out at 1080 × 1920 makes the
        // RecyclerView create its rows, so child 3, the fourth style, exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(3).performClick();
        // A restart: the start moves the old widget database away, and no style is cached yet.
        WidgetDatabaseHelper.updated = false;
        ApiState.refreshWidgets();
        // currentStyle is a private static field; setting it to -1 through reflection empties the
        // cache, so the posted style must come from what was stored.
        Field cached = NotificationLib.class.getDeclaredField("currentStyle");
        cached.setAccessible(true);
        cached.setInt(null, -1);

        // The fourth style row gives the notification_style4_large big view.
        assertEquals(R.layout.notification_style4_large, notificationOf(city).bigContentView.getLayoutId());
    }

    @Test
    public void theSummarySwitchPostsTheCurrentCitysHeadline() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        settings.findViewById(R.id.setting_view_19).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click leaves no summary posted and the second posts one, so the switch toggles
        // between the two.
        assertNull(shadowOf(manager).getNotification(NotificationHelper.SUMMARY_ID));

        settings.findViewById(R.id.setting_view_19).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(manager).getNotification(NotificationHelper.SUMMARY_ID);
        // The summary shows the current city's name as its title and the city's first daily
        // headline as its text.
        assertEquals("London", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(city.getDailyHeadlineList().get(0).getHeadlineTextLocalized(),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
