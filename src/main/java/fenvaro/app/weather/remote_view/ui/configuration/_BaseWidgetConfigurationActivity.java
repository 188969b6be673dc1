/*
 * Shows ThemeSelectFragment full-screen for the widget whose id came in the launch intent, and
 * lets callers read the category of that widget's saved theme.
 */
package fenvaro.app.weather.remote_view.ui.configuration;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;
import app.widget.theme.select.ThemeSelectFragment;

/**
 * The configure screen of a widget, opened by the launcher when the widget is placed and by the
 * widget's theme button: the themes of the widget's kind, and the one tapped becomes its theme.
 */
public class _BaseWidgetConfigurationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving without a choice tells the launcher that a widget being placed is not wanted.
        setResult(RESULT_CANCELED);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            ThemeSelectFragment fragment = new ThemeSelectFragment();
            // Hands on the whole launch extras, including EXTRA_APPWIDGET_ID, so the fragment
            // knows which widget it configures.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The theme category of the widget being configured: 1 auto size, 2 5x2; -1 for no widget.
     */
    public int getWidgetStyle() {
        // A missing id extra reads as -1, which skips the theme lookup.
        int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        WidgetTheme theme = widgetId == -1 ? null : WidgetHelper.getTheme(widgetId);
        // A widget id with no stored theme also gives -1, so callers cannot tell it from a missing
        // id.
        return theme == null ? -1 : theme.category;
    }
}
