/*
 * Puts both widget kinds on a shadow AppWidgetManager and reads back what they draw: the clock's
 * time zone tells which city a widget shows. The bitmap object tells whether it was drawn again.
 * The test taps the location, refresh and theme buttons and runs the services their intents name.
 * One test uses the app's own App callback and real cities. The others use TestCallback with two
 * fixed cities, and check theme and city storage, deletion and a city without data.
 */
package app.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;

import com.fenvaro.weather.App;
import com.fenvaro.weather.R;
import com.fenvaro.weather.base.data.appwidget.WeatherWidget5x2;
import com.fenvaro.weather.service.WeatherService;
import com.weather.widget.ui.WeatherWidget;

import app.weather.city.CityWeatherManager;
import app.weather.widget.ApiState;
import app.weather.widget.TestCallback;
import app.weather.widget.WeatherRemoteApi;
import app.weather.widget.WidgetTheme;

import fenvaro.lib.weather.remote_view.services.WeatherWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetHelperTest {
    Application app;
    TestCallback callback;
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The theme and city caches are static and outlive a test, so they are emptied before each
        // one.
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The time zone of the widget's first live clock: the zone of the city it shows. */
    String zoneOf(int widgetId) {
        ViewGroup clocks = widgets.getViewFor(widgetId).findViewById(R.id.wrv_clock_container);
        // Reads the first clock of the first clock group.
        return ((TextClock) ((ViewGroup) clocks.getChildAt(0)).getChildAt(0)).getTimeZone();
    }

    /** Taps one of the widget's buttons (0 location, 1 refresh, 2 theme) and returns what it sent. */
    Intent tap(int widgetId, int button) {
        ViewGroup actions = widgets.getViewFor(widgetId).findViewById(R.id.wrv_action_container);
        ((ViewGroup) actions.getChildAt(button)).getChildAt(0).performClick();
        // Returns the intent the tap started, or null if it started no service.
        return shadowOf(app).getNextStartedService();
    }

    /** The service that the button's intent names runs it, in the foreground. */
    void run(Intent intent) {
        WeatherWidgetService service = Robolectric.buildService(WeatherWidgetService.class, intent).create().startCommand(0, 1).get();
        // The service is expected to enter the foreground with notification id 10003.
        assertEquals(10003, shadowOf(service).getLastForegroundNotificationId());
    }

    Bitmap imageOf(int widgetId) {
        ImageView image = widgets.getViewFor(widgetId).findViewById(R.id.wrv_widget_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void bothWidgetsShowTheCitysWeatherAndTheirButtonsChangeCityAndRefresh() throws Exception {
        // The program as it runs: App is the library's callback, its cities come from the weather
        // server, and the buttons' intents go to its WeatherService.
        ApiState.callback = (App) app;
        // London is added first, which is why both new widgets start on London.
        CityWeatherManager london = TestCallback.addCity("London");
        CityWeatherManager tokyo = TestCallback.addCity("tok");
        String londonZone = london.getCityEntity().getTimeZone().getID();
        String tokyoZone = tokyo.getCityEntity().getTimeZone().getID();

        int fiveByTwo = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        int auto = widgets.createWidget(WeatherWidget.class, R.layout.wrv_widget_root);
        for (int id : new int[]{fiveByTwo, auto}) {
            assertNotNull(imageOf(id));
            assertEquals(londonZone, zoneOf(id));
        }
        // Each widget class gets its own default theme.
        assertEquals(WidgetTheme.metal5x2, WidgetHelper.getTheme(fiveByTwo));
        assertEquals(WidgetTheme.autoBackground, WidgetHelper.getTheme(auto));

        Intent location = tap(fiveByTwo, 0);
        assertEquals(WidgetHelper.ACTION_CHANGE_LOCATION, location.getAction());
        assertEquals(WeatherService.class.getName(), location.getComponent().getClassName());
        // Only the tapped 5x2 widget moves on to Tokyo; the auto widget keeps London.
        Robolectric.buildService(WeatherService.class, location).create().startCommand(0, 1);
        assertEquals(tokyoZone, zoneOf(fiveByTwo));
        assertEquals(londonZone, zoneOf(auto));

        // Refresh fetches the city's stale hours again, then draws its widgets again.
        london.getCityEntity().setLastUpdateHourlyWeatherTime(0);
        Bitmap before = imageOf(auto);
        Bitmap tokyoBefore = imageOf(fiveByTwo);
        Intent refresh = tap(auto, 1);
        assertEquals(WidgetHelper.ACTION_REFRESH_DATA, refresh.getAction());
        Robolectric.buildService(WeatherService.class, refresh).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000;
        // A redraw installs a new bitmap, so object identity tells when the auto widget was drawn
        // again.
        while (imageOf(auto) == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotSame(before, imageOf(auto));
        // After the refresh London's three kinds of data are complete again.
        assertEquals(0, london.getMissingFlags(76));
        // The widget showing Tokyo was not redrawn, so refresh only touches the widgets of the
        // refreshed city.
        assertSame(tokyoBefore, imageOf(fiveByTwo));
    }

    @Test
    public void theButtonsRunInTheLibrarysOwnServiceInTheForeground() {
        callback = TestCallback.install();
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        // A new widget shows city 1 (Tokyo), and the location button moves it to city 2.
        run(tap(id, 0));
        assertEquals("Europe/Paris", zoneOf(id));
        // Cleared so that the first request recorded below is the one from the refresh.
        callback.weatherAsked.clear();
        run(tap(id, 1));
        // Refresh asks for an update and then weather data for the widget's current city, 2.
        assertEquals(2, (int) callback.updatesAsked.get(0));
        assertEquals(2, (int) callback.weatherAsked.get(0));
    }

    @Test
    public void theLocationButtonOpensTheCityListWhenThereIsNoOtherCity() {
        callback = TestCallback.install();
        callback.cities = 1;
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        // With one city getNewCityId answers 1, the widget's own city. The tap then opens the city
        // list instead, and the widget stays on Tokyo.
        WeatherRemoteApi.handleIntent(tap(id, 0));
        assertEquals("cities", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Asia/Tokyo", zoneOf(id));
    }

    @Test
    public void aWidgetKeepsItsThemeAndCityAndLosesThemWhenDeleted() {
        callback = TestCallback.install();
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        WidgetHelper.saveThemeName(id, WidgetTheme.summer5x2);
        WidgetHelper.saveCityId(id, 2);
        // Emptying the caches makes the reads below come from stored values, not memory.
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        assertEquals(WidgetTheme.summer5x2, WidgetHelper.getTheme(id));
        assertEquals(2, WidgetHelper.getCityId(id));

        // Removing a theme sends its widgets back to the default theme.
        WidgetHelper.updateWidgetsForTheme(WidgetTheme.summer5x2);
        assertEquals(WidgetTheme.metal5x2, WidgetHelper.getTheme(id));

        // Deleting the widget drops its saved city, and getCityId falls back to 1.
        new WeatherWidget5x2().onDeleted(app, new int[]{id});
        assertEquals(1, WidgetHelper.getCityId(id));
    }

    @Test
    public void aWidgetWithoutWeatherKeepsWhatItShows() {
        callback = TestCallback.install();
        callback.cities = 1;
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        View shown = widgets.getViewFor(id);
        // City 99 is saved for the widget, and after the update the widget still shows the same
        // view object.
        WidgetHelper.saveCityId(id, 99);
        WidgetHelper.updateWidget(id);
        assertEquals(shown, widgets.getViewFor(id));
    }
}
