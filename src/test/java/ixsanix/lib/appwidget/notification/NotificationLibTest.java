/*
 * Checks NotificationLib against weather fetched for a real city search. With a channel registered
 * and STYLE_SYS_THEME_3 saved, the posted notification's title, text, subtext and both RemoteViews
 * are compared with the app's own hourly and daily bridge data. Without a city it posts a
 * no-cities text. With a city but no channel it posts nothing.
 */
package ixsanix.lib.appwidget.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaro.weather.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.weather.city.CityWeatherManager;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.OldLibCities;
import ixsanix.lib.appwidget.R;

/** The older library's weather notification, built from the city's stored weather. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLibTest {
    App app;
    NotificationManager manager;

    @Before
    public void init() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OldLibCities.startServer();
    }

    @Test
    public void notificationShowsTheCitysWeatherInTheChosenStyle() throws Exception {
        CityWeatherManager tokyo = OldLibCities.fetched("Tokyo");
        int cityId = tokyo.getCityEntity().getCityId();
        // The channel id matches the "weather" argument passed to createNotificationRemoteViews
        // below; the second test leaves the channel out on purpose.
        manager.createNotificationChannel(new NotificationChannel("weather", "Weather", NotificationManager.IMPORTANCE_LOW));
        NotificationLib.saveStyle(NotificationLib.STYLE_SYS_THEME_3);
        assertEquals(app.getString(R.string.co_daily_weather), NotificationLib.getCurrentStyleName());

        // 7 is the notification id, the same one getNotification reads back.
        new NotificationLib().createNotificationRemoteViews(R.string.co_notification, R.drawable.weather_icon01, cityId, "weather", 7);
        Notification posted = shadowOf(manager).getNotification(7);
        List<CowWeatherAppWidgetLib.CowBridgeHourlyWeather> hours = app.getHourlyData(cityId);
        assertEquals(app.getString(R.string.co_notification), posted.extras.getString(Notification.EXTRA_TITLE));
        // Expected values come from app.getHourlyData, so no weather value is written into the
        // test.
        assertEquals(hours.get(0).mainDes, posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tokyo", posted.extras.getString(Notification.EXTRA_SUB_TEXT));

        // Applying the RemoteViews into a throwaway FrameLayout gives real views that can be
        // looked up by id.
        View big = posted.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Tokyo", ((TextView) big.findViewById(R.id.cow_location)).getText().toString());
        assertEquals(Math.round((double) hours.get(0).mainTempC) + "°", ((TextView) big.findViewById(R.id.cow_main_temp)).getText().toString());
        // Four days on this narrow screen, with a spacer between each two.
        ViewGroup days = big.findViewById(R.id.cow_weather_list);
        // 4 day cells plus 3 spacers make 7 children; child 0 is the first day cell.
        assertEquals(7, days.getChildCount());
        long today = app.getDailyData(cityId).get(0).unixTimestamp;
        SimpleDateFormat weekday = new SimpleDateFormat("E", Locale.getDefault());
        // The weekday is formatted in the city's time zone, with unixTimestamp used as
        // milliseconds, so a time near midnight falls on Tokyo's day.
        weekday.setTimeZone(tokyo.getCityEntity().getTimeZone());
        assertEquals(weekday.format(new Date(today)), ((TextView) days.getChildAt(0).findViewById(R.id.co_tv_time1)).getText().toString());
        View small = posted.contentView.apply(app, new FrameLayout(app));
        // The collapsed view hides the day list that the expanded view shows.
        assertEquals(View.GONE, small.findViewById(R.id.cow_weather_list).getVisibility());
    }

    @Test
    public void withoutACityOrAChannelItSaysSoOrPostsNothing() throws Exception {
        // City id 1 is asked for before any city is saved, so no city is found.
        new NotificationLib().createNotificationRemoteViews(R.string.co_notification, R.drawable.weather_icon01, 1, "weather", 7);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals(app.getString(R.string.co_no_cities), posted.extras.getString(Notification.EXTRA_TEXT));
        // With no city there is no custom content view, only the plain text.
        assertNull(posted.contentView);

        // A city with weather but no channel for it yet: nothing new is posted.
        NotificationLib.cancelNotification(7);
        int cityId = OldLibCities.fetched("Tokyo").getCityEntity().getCityId();
        new NotificationLib().createNotificationRemoteViews(R.string.co_notification, R.drawable.weather_icon01, cityId, "weather", 7);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
