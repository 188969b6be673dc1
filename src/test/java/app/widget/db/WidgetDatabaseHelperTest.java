/*
 * Writes the database file of the old widget library by hand, then lets ApiState.refreshWidgets
 * find and migrate it. The two widgets must come out with the themes and cities the old rows gave,
 * and the notification style must land in its own shared preferences. In every case, even a
 * database from a newer schema version, the old file must be deleted without a crash.
 */
package app.widget.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvaro.weather.R;
import com.fenvaro.weather.base.data.appwidget.WeatherWidget5x2;
import com.weather.widget.ui.WeatherWidget;

import app.weather.widget.ApiState;
import app.weather.widget.TestCallback;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WidgetDatabaseHelperTest {

    @Test
    public void theOldWidgetDatabaseIsFoundAndItsThemesAndCitiesMoved() {
        Application app = RuntimeEnvironment.getApplication();
        TestCallback.install();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int fiveByTwo = widgets.createWidget(WeatherWidget5x2.class, R.layout.wrv_widget_root);
        int auto = widgets.createWidget(WeatherWidget.class, R.layout.wrv_widget_root);

        // The database file that the old widget library wrote.
        File old = app.getDatabasePath("database.fenvaro.weather.widget.20190307");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        // The old AppWidgetConfig schema; only appWidgetId, componentName, style and cityId are
        // filled in.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppWidgetConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appWidgetId` INTEGER NOT NULL, `componentName` TEXT, `style` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `arg01` TEXT, `arg02` TEXT, `arg03` TEXT, `arg04` TEXT, `arg05` TEXT, `arg06` TEXT, `arg07` TEXT, `arg08` TEXT, `arg09` TEXT)");
        String insert = "INSERT INTO AppWidgetConfig (appWidgetId, componentName, style, cityId) VALUES (?, ?, ?, ?)";
        // The 5x2 row with style 104 and city 2 must come out as tech5x2 on city 2; the auto row
        // with style 0 must become autoTransparent.
        db.execSQL(insert, new Object[]{11, "WidgetStyle5x2", 104, 2});
        db.execSQL(insert, new Object[]{12, "WidgetAuto", 0, 1});
        // The row with id 0 holds the notification style, which must go to the NotificationWeather
        // preferences and not to a widget.
        db.execSQL(insert, new Object[]{0, "WEATHER_NOTIFICATION_STYLE", 3, 0});
        db.close();

        // updated is static, so it is reset to make refreshWidgets run the migration in this test.
        WidgetDatabaseHelper.updated = false;
        ApiState.refreshWidgets();

        assertEquals(WidgetTheme.tech5x2, WidgetHelper.getTheme(fiveByTwo));
        assertEquals(2, WidgetHelper.getCityId(fiveByTwo));
        assertEquals(WidgetTheme.autoTransparent, WidgetHelper.getTheme(auto));
        assertEquals(WidgetTheme.notificationBackgroundHourly.name,
                app.getSharedPreferences("NotificationWeather", Context.MODE_PRIVATE).getString("theme", null));
        assertFalse(old.exists());
    }

    @Test
    public void anOldDatabaseOfANewerVersionIsDroppedWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        TestCallback.install();
        File old = app.getDatabasePath("database.fenvaro.weather.widget.20190307");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        // A version above the one the helper knows; the migration must still drop the file rather
        // than fail.
        db.setVersion(2);
        db.close();

        WidgetDatabaseHelper.updated = false;
        ApiState.refreshWidgets();

        assertFalse(old.exists());
    }
}
