package app.widget.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;

import com.fenvaro.weather.R;
import com.fenvaro.weather.base.data.appwidget.WeatherWidget5x2;
import com.weather.widget.ui.WeatherWidget;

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
        callback = TestCallback.install();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The time zone of the widget's first live clock: the zone of the city it shows. */
    String zoneOf(int widgetId) {
        ViewGroup clocks = widgets.getViewFor(widgetId).findViewById(R.id.wrv_clock_container);
        return ((TextClock) ((ViewGroup) clocks.getChildAt(0)).getChildAt(0)).getTimeZone();
    }

    /** Taps one of the widget's buttons (0 location, 1 refresh, 2 theme) and returns what it sent. */
    Intent tap(int widgetId, int button) {
        ViewGroup actions = widgets.getViewFor(widgetId).findViewById(R.id.wrv_action_container);
        ((ViewGroup) actions.getChildAt(button)).getChildAt(0).performClick();
        return shadowOf(app).getNextStartedService();
    }

    /** The service that the button's intent names runs it, in the foreground. */
    void run(Intent intent) {
        WeatherWidgetService service = Robolectric.buildService(WeatherWidgetService.class, intent).create().startCommand(0, 1).get();
        assertEquals(10003, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void bothWidgetsShowTheCityAndTheirButtonsChangeCityAndRefresh() {
        int fiveByTwo = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        int auto = widgets.createWidget(WeatherWidget.class, R.layout.wrv_widget_root);
        for (int id : new int[]{fiveByTwo, auto}) {
            ImageView image = widgets.getViewFor(id).findViewById(R.id.wrv_widget_image);
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
            assertEquals("Asia/Tokyo", zoneOf(id));
        }
        assertEquals(WidgetTheme.metal5x2, WidgetHelper.getTheme(fiveByTwo));
        assertEquals(WidgetTheme.autoBackground, WidgetHelper.getTheme(auto));

        Intent location = tap(fiveByTwo, 0);
        assertEquals(WidgetHelper.ACTION_CHANGE_LOCATION, location.getAction());
        run(location);
        assertEquals("Europe/Paris", zoneOf(fiveByTwo));
        assertEquals("Asia/Tokyo", zoneOf(auto));

        callback.weatherAsked.clear();
        Intent refresh = tap(auto, 1);
        assertEquals(WidgetHelper.ACTION_REFRESH_DATA, refresh.getAction());
        run(refresh);
        assertEquals(1, (int) callback.updatesAsked.get(0));
        // Only the widget of the refreshed city is drawn again.
        assertEquals(1, callback.weatherAsked.size());
        assertEquals(1, (int) callback.weatherAsked.get(0));
    }

    @Test
    public void theLocationButtonOpensTheCityListWhenThereIsNoOtherCity() {
        callback.cities = 1;
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        WeatherRemoteApi.handleIntent(tap(id, 0));
        assertEquals("cities", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Asia/Tokyo", zoneOf(id));
    }

    @Test
    public void aWidgetKeepsItsThemeAndCityAndLosesThemWhenDeleted() {
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        WidgetHelper.saveThemeName(id, WidgetTheme.summer5x2);
        WidgetHelper.saveCityId(id, 2);
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        assertEquals(WidgetTheme.summer5x2, WidgetHelper.getTheme(id));
        assertEquals(2, WidgetHelper.getCityId(id));

        // Removing a theme sends its widgets back to the default theme.
        WidgetHelper.updateWidgetsForTheme(WidgetTheme.summer5x2);
        assertEquals(WidgetTheme.metal5x2, WidgetHelper.getTheme(id));

        new WeatherWidget5x2().onDeleted(app, new int[]{id});
        assertEquals(1, WidgetHelper.getCityId(id));
    }

    @Test
    public void aWidgetWithoutWeatherKeepsWhatItShows() {
        callback.cities = 1;
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        View shown = widgets.getViewFor(id);
        WidgetHelper.saveCityId(id, 99);
        WidgetHelper.updateWidget(id);
        assertEquals(shown, widgets.getViewFor(id));
    }
}
