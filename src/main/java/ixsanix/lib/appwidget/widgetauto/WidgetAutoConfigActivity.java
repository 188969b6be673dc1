/*
 * Configuration screen for WidgetAuto: gives the base activity the style-picker fragment for a
 * widget id and the component name that keys its stored rows.
 */
package ixsanix.lib.appwidget.widgetauto;

import androidx.fragment.app.Fragment;

import ixsanix.lib.appwidget.baseclass.BaseAppWidgetConfigActivity;

public class WidgetAutoConfigActivity extends BaseAppWidgetConfigActivity {
    @Override
    public Fragment getStyleFragment(int appWidgetId) {
        return WidgetAutoConfigFragment.getWidgetAutoStyleFragment(appWidgetId);
    }

    @Override
    public String getWidgetComponentName() {
        return WidgetAuto.getWidgetComponentName();
    }
}
