/*
 * Configuration screen for a widget being placed. It lets placement go on only when the host has a
 * city, no config for this widget component is saved yet and a positive widget id arrived. Then it
 * shows the subclass's style fragment edge to edge; in every other case it finishes at once.
 */
package ixsanix.lib.appwidget.baseclass;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;

public abstract class BaseAppWidgetConfigActivity extends AppCompatActivity {
    public static final String TAG = BaseAppWidgetConfigActivity.class.getSimpleName();
    /**
     * Assigned only when a saved config for this component is found, and then the activity
     * finishes; otherwise it stays null.
     */
    public AppWidgetConfig config;

    public abstract String getWidgetComponentName();

    public abstract Fragment getStyleFragment(int appWidgetId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set first so that any early finish reports cancellation and the launcher drops the
        // widget being placed; keeping the widget needs a later RESULT_OK.
        setResult(RESULT_CANCELED, getIntent());
        Fragment fragment = null;
        // With no city there is nothing to show, so the host's launcher pages open with city id
        // -1.
        if (!CowWeatherAppWidgetLib.getCowDataStreamCallback().isHasCity()) {
            startActivities(CowWeatherAppWidgetLib.getCowDataStreamCallback().getLauncherIntents(-1));
            finish();
        } else if ((config = AppWidgetConfigDataBaseImp.queryAppWidgetConfig(getWidgetComponentName())) != null) {
            Toast.makeText(this, R.string.co_widget_only_be_one, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId > 0) {
                    fragment = getStyleFragment(appWidgetId);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        // Called after the branches so a finishing activity still completes onCreate; only the
        // last branch leaves fragment non-null.
        super.onCreate(savedInstanceState);
        if (fragment != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // Content is laid out behind both system bars, with a translucent black status bar
                // and a transparent navigation bar drawn over it.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x40000000);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            setContentView(R.layout.co_activity_base_config);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.div_fragment, fragment);
            fragmentTransaction.commit();
        }
    }
}
