/*
 * Covers the older library's 5x2 widget. On its configure screen, a tap on a VIP style opens
 * WidgetVipActivity for an unpaid user, and a long press on the built-in style offers one apply
 * option. Its provider WidgetStyle5x2Imp is driven with update and download broadcasts through
 * onReceive. Expected texts come from the fetched city's daily bridge data. A remote style record
 * without VIP access must show a reminder and leave its theme download idle.
 */
package ixsanix.lib.appwidget.widgetstyle5x2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.App;
import com.fenvaro.weather.ui.activity.WidgetVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import app.weather.city.CityWeatherManager;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.OldLibCities;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.WidgetUtils;
import ixsanix.lib.appwidget.baseclass.BaseWidgetStyleFragment;
import ixsanix.lib.appwidget.online.WidgetOnlineManager;

/** The 5x2 widget of the older library: its configure screen, the built-in style and the VIP gate. */
@RunWith(RobolectricTestRunner.class)
public class WidgetStyle5x2ImpTest {
    App app;
    ShadowAppWidgetManager widgets;

    @Before
    public void init() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        OldLibCities.startServer();
    }

    /**
     * Null both when the view is absent and when it isn't a TextView, so polling works before the
     * weather layout appears.
     */
    String text(int widgetId, int viewId) {
        View view = widgets.getViewFor(widgetId).findViewById(viewId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    void update(int widgetId) {
        new WidgetStyle5x2Imp().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
    }

    @Test
    public void configureScreenPlacesTheMetalStyleWithTheCitysDays() throws Exception {
        CityWeatherManager paris = OldLibCities.fetched("Paris");
        int id = widgets.createWidget(WidgetStyle5x2Imp.class, R.layout.co_widget_updating);
        WidgetStyle5x2ConfigActivity screen = Robolectric.buildActivity(WidgetStyle5x2ConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        RecyclerView cards = screen.findViewById(R.id.co_recycler);
        // Waits until the third card has a view holder; positions 1 and 2 are both used below.
        OldLibCities.idleUntil(() -> cards.findViewHolderForAdapterPosition(2) != null);
        // The summer style is for VIP members: an unpaid user is sent to the VIP page instead.
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The refused tap leaves the screen open.
        assertFalse(screen.isFinishing());
        assertEquals(WidgetVipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A long press on the built-in style offers to apply it.
        cards.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // listPopupWindow is a field of the style adapter, read directly to reach the long-press
        // menu.
        ListPopupWindow menu = ((BaseWidgetStyleFragment.RecyclerViewAdapter) cards.getAdapter()).listPopupWindow;
        assertTrue(menu.isShowing());
        assertEquals(1, menu.getListView().getAdapter().getCount());
        // The single option is compared by its string resource id, textId, not by the text shown.
        assertEquals(R.string.co_add_to_apply, ((BaseWidgetStyleFragment.RecyclerViewAdapter.PopOption) menu.getListView().getAdapter().getItem(0)).textId);
        // Choosing it saves STYLE_METAL and finishes with RESULT_OK, so position 1 is the metal
        // style.
        menu.performItemClick(0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(WidgetStyle5x2.STYLE_METAL, WidgetStyle5x2.getAppWidgetConfig().style);

        update(id);
        // Polls on cow_location until the metal layout has replaced the updating layout.
        OldLibCities.idleUntil(() -> text(id, R.id.cow_location) != null);
        assertEquals("Paris", text(id, R.id.cow_location));
        List<CowWeatherAppWidgetLib.CowBridgeDailyWeather> days = app.getDailyData(paris.getCityEntity().getCityId());
        // Today shows only its maximum; the next two days show min/max, so a day with min 12 and
        // max 19 reads "12°/19°".
        assertEquals(days.get(0).maxTempC + "°", text(id, R.id.cow_max_temp));
        assertEquals(days.get(1).minTempC + "°/" + days.get(1).maxTempC + "°", text(id, R.id.cow_temp_nx));
        assertEquals(days.get(2).minTempC + "°/" + days.get(2).maxTempC + "°", text(id, R.id.cow_temp_nx2));
    }

    @Test
    public void vipStyleStaysLockedForAnUnpaidUser() throws Exception {
        OldLibCities.fetched("Paris");
        int id = widgets.createWidget(WidgetStyle5x2Imp.class, R.layout.co_widget_updating);
        // The record has city -1 and the remote stamp style; only the style's locked state is
        // checked.
        OldLibCities.saveRecord(WidgetStyle5x2.getWidgetComponentName(), id, -1, WidgetStyle5x2.STYLE_REMOTE_STAMP);
        update(id);
        // Without VIP access the widget shows the co_widget_no_resource views, the title naming
        // the style.
        OldLibCities.idleUntil(() -> text(id, R.id.co_widget_no_resource) != null);
        assertEquals(app.getString(R.string.co_widget_update_to_vip_remind), text(id, R.id.co_widget_no_resource));
        assertEquals(app.getString(R.string.co_stamp_style), text(id, R.id.co_widget_no_resource_title));

        // The widget's download button is refused too: no theme download starts.
        new WidgetStyle5x2Imp().onReceive(app, new Intent(WidgetUtils.ACTION_DOWNLOAD_RESOURCE(WidgetStyle5x2Imp.class))
                .putExtra("nameOfCowtheme", WidgetStyle5x2.NAME_STYLE_REMOTE_STAMP)
                .putExtra("md5OfCowtheme", WidgetStyle5x2.MD5_STYLE_REMOTE_STAMP)
                .putExtra("sizeOfCowtheme", WidgetStyle5x2.SIZE_STYLE_REMOTE_STAMP));
        // A short fixed pause gives any started download time to register, since there is no
        // condition to poll for when nothing is meant to happen.
        Thread.sleep(200);
        // The style is looked up by the same name, md5 and size the broadcast carried.
        WidgetOnlineManager.RemoteWidgetStyle stamp = WidgetOnlineManager.getRemoteWidgetStyle(WidgetStyle5x2.NAME_STYLE_REMOTE_STAMP,
                WidgetStyle5x2.MD5_STYLE_REMOTE_STAMP, WidgetStyle5x2.SIZE_STYLE_REMOTE_STAMP);
        assertFalse(stamp.isRunning());
        // Not running with progress 0 means no download began.
        assertEquals(0, stamp.getProgress());
    }
}
