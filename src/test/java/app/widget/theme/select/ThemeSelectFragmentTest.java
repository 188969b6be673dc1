/*
 * Follows a weather widget from its rendered theme button to the configure activity and back. The
 * test registers provider info naming _BaseWidgetConfigurationActivity as the configure screen and
 * renders the widget with WidgetHelper.updateWidget. It then clicks the button in the inflated
 * view and builds the configure activity from the intent that click started. Picking a row in its
 * theme list must store that theme for the widget id, set RESULT_OK and finish the activity.
 */
package app.widget.theme.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.R;
import com.weather.widget.ui.WeatherWidget;

import app.weather.widget.TestCallback;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import fenvaro.app.weather.remote_view.ui.configuration._BaseWidgetConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import weather.remote.theme.ui.ThemeListAdapter;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectFragmentTest {

    @Test
    public void theWidgetsThemeButtonOpensItsThemesAndTheChosenOneIsApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The caches are static, so clearing them keeps a theme or city id cached by another test
        // from deciding what this widget shows.
        WidgetHelper.themeCache.clear();
        WidgetHelper.cityIdCache.clear();
        TestCallback.addCity("London");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeatherWidget.class, R.layout.wrv_widget_root);
        // What the system knows of the widget from its provider's xml: its configure screen.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, WeatherWidget.class);
        info.configure = new ComponentName(app, _BaseWidgetConfigurationActivity.class);
        widgets.putWidgetInfo(id, info);
        // updateWidget renders into the shadow manager, whose getViewFor returns the inflated
        // view, so its buttons can be clicked as on a launcher.
        WidgetHelper.updateWidget(id);
        View shown = widgets.getViewFor(id);

        // The theme button opens the provider's configure screen for this widget.
        ImageView themeButton = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) shown.findViewById(R.id.wrv_action_container)).getChildAt(2)).getChildAt(0);
        themeButton.performClick();
        Intent configure = shadowOf(app).getNextStartedActivity();
        // The -1 default makes a missing extra fail instead of matching an id.
        assertEquals(id, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        _BaseWidgetConfigurationActivity activity = Robolectric.buildActivity(_BaseWidgetConfigurationActivity.class, configure).setup().get();
        // Runs what the activity posted during setup, so the theme list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.wrv_theme_recycler_view);
        ThemeListAdapter adapter = (ThemeListAdapter) list.getAdapter();
        // The auto-size widget is offered the auto-size themes only: a header and two themes.
        assertEquals(3, adapter.getItemCount());
        assertEquals(WidgetTheme.autoTransparent, adapter.getItem(2));

        // No idle follows the click, so the stored theme, the result and the finish must already
        // be in place when performClick returns.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(WidgetTheme.autoTransparent, WidgetHelper.getTheme(id));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
