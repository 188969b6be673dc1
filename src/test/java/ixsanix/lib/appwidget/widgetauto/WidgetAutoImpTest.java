/*
 * Exercises the older library's resizable widget end to end. ShadowAppWidgetManager creates a
 * widget id and WidgetAutoConfigActivity is launched for it. The provider WidgetAutoImp is driven
 * by sending update and change-city broadcasts straight into onReceive. Its views are read back
 * with getViewFor and compared with the app's hourly bridge data. Updates complete asynchronously,
 * so each check first waits in OldLibCities.idleUntil for the expected text.
 */
package ixsanix.lib.appwidget.widgetauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.App;
import com.fenvaro.weather.ui.activity.IntentStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.weather.city.CityWeatherManager;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.OldLibCities;
import ixsanix.lib.appwidget.R;

/** The resizable widget of the older library: its configure screen and its provider. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAutoImpTest {
    App app;
    ShadowAppWidgetManager widgets;

    @Before
    public void init() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        OldLibCities.startServer();
    }

    /**
     * Null when the current layout has no co_tv_city view, so idleUntil can poll before the
     * weather layout is applied.
     */
    String cityShown(int widgetId) {
        TextView city = widgets.getViewFor(widgetId).findViewById(R.id.co_tv_city);
        return city == null ? null : city.getText().toString();
    }

    /**
     * Delivers the launcher's APPWIDGET_UPDATE for one id to a new provider instance directly,
     * bypassing the broadcast queue.
     */
    void update(int widgetId) {
        new WidgetAutoImp().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
    }

    @Test
    public void configureScreenPlacesTheWidgetWhichShowsTheCitysWeather() throws Exception {
        CityWeatherManager london = OldLibCities.fetched("London");
        int id = widgets.createWidget(WidgetAutoImp.class, R.layout.co_widget_updating);
        WidgetAutoConfigActivity screen = Robolectric.buildActivity(WidgetAutoConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        RecyclerView cards = screen.findViewById(R.id.co_recycler);
        // Polls until the third card (adapter position 2) has a view holder; clicking sooner would
        // dereference null.
        OldLibCities.idleUntil(() -> cards.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Position 2 maps to style 2, as the record check below expects.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A configure activity must return RESULT_OK with the same widget id, or the launcher
        // discards the widget.
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // getAppWidgetConfig takes no id: it reads the single record this widget type keeps, and
        // the second test shows a second widget is refused.
        assertEquals(2, WidgetAuto.getAppWidgetConfig().style);

        // The launcher then asks the provider for the widget's views.
        update(id);
        OldLibCities.idleUntil(() -> "London".equals(cityShown(id)));
        assertEquals("London", cityShown(id));
        CowWeatherAppWidgetLib.CowBridgeHourlyWeather now = app.getHourlyData(london.getCityEntity().getCityId()).get(0);
        // The expected temperature is mainTempC joined to the degree sign as is, with no rounding
        // step.
        assertEquals(now.mainTempC + "°", ((TextView) widgets.getViewFor(id).findViewById(R.id.co_tv_temp)).getText().toString());
        assertEquals("NOW", ((TextView) widgets.getViewFor(id).findViewById(R.id.co_tv_time1)).getText().toString());
        // Style 2 is the fixed background.
        ImageView background = widgets.getViewFor(id).findViewById(R.id.co_iv_bg);
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.bg_widget03, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void configureScreenRefusesWithoutACityOrASecondWidget() throws Exception {
        // No city: the app is opened to add one and no widget is placed.
        WidgetAutoConfigActivity screen = Robolectric.buildActivity(WidgetAutoConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(IntentStationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // One such widget is already placed.
        OldLibCities.fetched("London");
        // A saved record for id 5 counts as a placed widget, so the screen for id 6 is refused
        // with a toast.
        WidgetAuto.saveAppWidgetRecord(5);
        screen = Robolectric.buildActivity(WidgetAutoConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.co_widget_only_be_one), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityTapMovesTheWidgetToTheNextCity() throws Exception {
        CityWeatherManager london = OldLibCities.fetched("London");
        CityWeatherManager tokyo = OldLibCities.fetched("Tokyo");
        int id = widgets.createWidget(WidgetAutoImp.class, R.layout.co_widget_updating);
        // Binds the widget to London with style 0 before the first update, giving the tap a known
        // starting city.
        OldLibCities.saveRecord(WidgetAuto.getWidgetComponentName(), id, london.getCityEntity().getCityId(), 0);
        update(id);
        OldLibCities.idleUntil(() -> "London".equals(cityShown(id)));

        // The intent carries no widget id or city; with London and Tokyo saved in that order, the
        // next city after London is expected to be Tokyo.
        new WidgetAutoImp().onReceive(app, new Intent(WidgetAutoImp.ACTION_CHANGE_CITY()));
        OldLibCities.idleUntil(() -> "Tokyo".equals(cityShown(id)));
        assertEquals("Tokyo", cityShown(id));
        // The switch is saved to the record, not only drawn.
        assertEquals(tokyo.getCityEntity().getCityId(), WidgetAuto.getAppWidgetConfig().cityId);
    }
}
