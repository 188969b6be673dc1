/*
 * Drives WidgetActivity's theme list under Robolectric, from tapping a theme through pinning it as
 * a new home-screen widget, with the theme host property set from ThemeServer. setUp resets the
 * static caches and the tech5x2 download status that tests would otherwise share, then builds the
 * activity. tapTheme clicks a theme row, and the tests click any confirm dialog themselves.
 * launcherPinsWidget plays the launcher's part by firing the app's own pin callback. Posted
 * main-looper work runs only when idle() is called, so each step that posts work is followed by
 * it.
 */
package app.widget.theme.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.fenvaro.weather.base.data.appwidget.WeatherWidget5x2;
import com.fenvaro.weather.ui.widget.WidgetActivity;

import app.weather.city.CityWeatherManager;
import app.weather.widget.TestCallback;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetPinFragmentTest {
    Application app;
    ShadowAppWidgetManager widgets;
    WidgetActivity activity;
    RecyclerView list;

    /**
     * Runs once before any test, so every test and the activity read the same widget.theme.host
     * value, the one returned by ThemeServer.start().
     */
    @BeforeClass
    public static void startThemeHost() throws Exception {
        System.setProperty("widget.theme.host", ThemeServer.start());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the static DIR_ANDROID_DATA at the app's data directory through reflection, so
        // paths Environment derives from that field resolve under the app's own data.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", app.getDataDir());
        // These caches and the download status are static, so without the reset a theme, city id
        // or download state left by an earlier test would carry into this one.
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Makes the shadow manager report pin requests as supported, which the pin flow under test
        // needs.
        widgets.setRequestPinAppWidgetSupported(true);
        WidgetTheme.tech5x2.download.status = 0;
        activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        // Runs the work the activity posted during setup before the list is looked up, then runs
        // again so the adapter's rows are laid out before a test reads them.
        idle();
        list = activity.findViewById(R.id.wrv_theme_recycler_view);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the theme's adapter position by a linear search from 0, so the theme must be in the
     * list. It scrolls there first because findViewHolderForAdapterPosition returns null for a row
     * with no bound view.
     */
    void tapTheme(WidgetTheme theme) throws InterruptedException {
        Thread.sleep(300); // the list ignores a second tap within 250 ms
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int position = 0;
        while (!theme.equals(((weather.remote.theme.ui.ThemeListAdapter) adapter).getItem(position))) position++;
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The launcher places the widget and answers the pin request with the new widget's id. */
    int launcherPinsWidget() throws Exception {
        int id = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        String action = app.getPackageName() + ".ACTION_WIDGET_CREATED";
        // FLAG_NO_CREATE returns only a PendingIntent the app already made with this request code
        // and intent, so the test fails here on null unless the app asked to pin. The fill-in
        // intent then adds the new widget's id, as a launcher's answer would.
        PendingIntent callback = PendingIntent.getBroadcast(app, action.hashCode(), new Intent(action).setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE);
        callback.send(app, 0, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        return id;
    }

    @Test
    public void aDownloadedThemeIsPinnedAsANewWidgetAndTheTutorialShows() throws Exception {
        CityWeatherManager london = TestCallback.addCity("London");
        // A theme to download asks first, then downloads and checks its MD5.
        tapTheme(WidgetTheme.tech5x2);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(); // the dialog hands the click on through the main thread
        // Polls every 20 ms for up to 60 s, because the download and MD5 check run off the main
        // thread. If the status never reaches 2, the assert below fails.
        long end = System.currentTimeMillis() + 60000;
        while (WidgetTheme.tech5x2.download.status != 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        idle();
        assertEquals(2, WidgetTheme.tech5x2.download.status);

        // A second tap on the now-downloaded theme must open the fragment tagged TutorialDialog,
        // showing step one's title.
        tapTheme(WidgetTheme.tech5x2);
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TutorialDialog");
        assertTrue(tutorial.getDialog().isShowing());
        TextView title = tutorial.getDialog().findViewById(R.id.wrv_tutorial_title);
        assertEquals(app.getString(R.string.wrv_tutorial_step_1_title), title.getText().toString());

        int id = launcherPinsWidget();
        // Answering the pin callback stores the tapped theme for the new widget id.
        assertEquals(WidgetTheme.tech5x2, WidgetHelper.getTheme(id));
        // The new widget shows the city in the downloaded theme's layout, with its clock.
        ViewGroup clocks = widgets.getViewFor(id).findViewById(R.id.wrv_clock_container);
        // The clock is the first child of the container's first child. Its zone must equal the
        // added city's time zone ID.
        TextClock clock = (TextClock) ((ViewGroup) clocks.getChildAt(0)).getChildAt(0);
        assertEquals(london.getCityEntity().getTimeZone().getID(), clock.getTimeZone());
    }

    @Test
    public void aPremiumThemeStaysLockedForAnUnpaidUser() throws Exception {
        // The app reports VIP state 0, which leaves the gate off; a host with the gate on and an
        // unpaid user reports 1.
        TestCallback.install().vipState = 1;
        tapTheme(WidgetTheme.tech5x2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming sends the unpaid user to an activity started with action "vip", and status 0
        // shows the download never began.
        assertEquals("vip", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, WidgetTheme.tech5x2.download.status);
    }
}
