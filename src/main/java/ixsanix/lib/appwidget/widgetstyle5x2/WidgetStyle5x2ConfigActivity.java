/*
 * Configuration screen for the 5x2 widget: gives the base activity the 5x2 style fragment, built
 * by getWidgetAutoStyleFragment, and the WidgetStyle5x2 component key.
 */
package ixsanix.lib.appwidget.widgetstyle5x2;

import androidx.fragment.app.Fragment;

import ixsanix.lib.appwidget.baseclass.BaseAppWidgetConfigActivity;

public class WidgetStyle5x2ConfigActivity extends BaseAppWidgetConfigActivity {
    @Override
    public Fragment getStyleFragment(int appWidgetId) {
        return WidgetStyle5x2ConfigFragment.getWidgetAutoStyleFragment(appWidgetId);
    }

    @Override
    public String getWidgetComponentName() {
        return WidgetStyle5x2.getWidgetComponentName();
    }
}
