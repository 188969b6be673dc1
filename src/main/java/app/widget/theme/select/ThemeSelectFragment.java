/*
 * Theme picker for a widget that already exists, used inside a widget configuration activity. The
 * widget id comes from the fragment arguments, and the activity is finished if the id is missing.
 * The themes shown come from the host activity's widget style. A click saves the theme for that
 * id, redraws the widget, returns RESULT_OK and finishes.
 */
package app.widget.theme.select;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.weather.widget.ApiState;
import app.weather.widget.WidgetTheme;
import app.widget.base.WidgetHelper;

import fenvaro.app.weather.remote_view.ui.configuration._BaseWidgetConfigurationActivity;

import weather.remote.theme.ui.ThemePickerFragment;

import java.util.ArrayList;

public class ThemeSelectFragment extends ThemePickerFragment {
    /**
     * -1 means no widget. It is set from the arguments in onCreate and checked before any save.
     */
    public int widgetId = -1;

    @Override
    public WidgetTheme getCurrentTheme() {
        return WidgetHelper.getTheme(widgetId);
    }

    /**
     * Returns one list, the themes for the host activity's widget style, or an empty array when
     * the host is not a widget configuration activity.
     */
    @Override
    public ArrayList<WidgetTheme>[] getThemeLists() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof _BaseWidgetConfigurationActivity) {
            final int widgetStyle = ((_BaseWidgetConfigurationActivity) activity).getWidgetStyle();
            final ArrayList<WidgetTheme> themes = WidgetTheme.findByCategory(widgetStyle);
            return new ArrayList[]{themes};
        }
        //noinspection unchecked
        return new ArrayList[0];
    }

    /**
     * Returns one title, matching the single list from getThemeLists.
     */
    @Override
    public String[] getTitles() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof _BaseWidgetConfigurationActivity) {
            final int widgetStyle = ((_BaseWidgetConfigurationActivity) activity).getWidgetStyle();
            return new String[]{WidgetTheme.getLabel(widgetStyle)};
        }
        return new String[0];
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            widgetId = arguments.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        }
        if (arguments == null || widgetId == -1) {
            // missing or bad widgetId
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onThemeClick(WidgetTheme theme) {
        final int widgetId = this.widgetId;
        if (widgetId == -1) {
            return;
        }
        WidgetHelper.saveThemeName(widgetId, theme);
        WidgetHelper.updateWidget(widgetId);
        final Activity activity = getActivity();
        if (activity != null) {
            // The activity's own intent is returned with RESULT_OK; for an app widget
            // configuration activity, that intent carries the widget id the launcher expects back.
            Intent intent = activity.getIntent();
            if (intent != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

        ApiState.callback.onRecordEvent("AppWidgetTheme", "ThemeSelect", theme.name);
    }
}
