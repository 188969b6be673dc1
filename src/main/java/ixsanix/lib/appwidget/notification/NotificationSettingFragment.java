/*
 * Offers four notification styles as selectable cards, applies a tapped style through
 * NotificationLib, and tracks the stored choice by observing the app-widget config records.
 * selectedNotificationStyle is the shared state: getCards reads it to mark the selected card,
 * onClick compares against it to skip a repeat tap, and only the database observer writes it,
 * calling setNewData when it changes. Subclasses supply onNotifyNotificationChange to react after
 * a style is saved.
 */
package ixsanix.lib.appwidget.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.baseclass.BaseWidgetStyleFragment;
import ixsanix.lib.appwidget.database.AppWidgetConfig;
import ixsanix.lib.appwidget.database.newimp.AppWidgetConfigDataBaseImp;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationSettingFragment extends BaseWidgetStyleFragment implements BaseWidgetStyleFragment.Cards.OnClickListener {
    /**
     * Starts at style 0, so the first card shows as selected until a matching config record
     * arrives.
     */
    private int selectedNotificationStyle = 0;

    /**
     * Builds the cards in a fixed order where each card's style id (0 to 3) matches the argument
     * onClick later receives, and binds each card to this fragment as its click listener.
     */
    @Override
    public List<Cards> getCards() {
        List<Cards> list = new ArrayList<>();

        Cards c1 = new Cards("WEATHER_NOTIFICATION_STYLE", 0);
        c1.cardType = 1;
        c1.imageSrc = R.drawable.ic_notification_01;
        c1.text = NotificationLib.getStyleName(0);
        c1.selected = selectedNotificationStyle == 0;
        c1.version = 0;
        c1.onClickListener = this;
        list.add(c1);

        Cards c2 = new Cards("WEATHER_NOTIFICATION_STYLE", 1);
        c2.cardType = 1;
        c2.imageSrc = R.drawable.ic_notification_02;
        c2.text = NotificationLib.getStyleName(1);
        c2.selected = selectedNotificationStyle == 1;
        c2.version = 0;
        c2.onClickListener = this;
        list.add(c2);

        Cards c3 = new Cards("WEATHER_NOTIFICATION_STYLE", 2);
        c3.cardType = 1;
        c3.imageSrc = R.drawable.ic_notification_03;
        c3.text = NotificationLib.getStyleName(2);
        c3.selected = selectedNotificationStyle == 2;
        c3.version = 0;
        c3.onClickListener = this;
        list.add(c3);

        Cards c4 = new Cards("WEATHER_NOTIFICATION_STYLE", 3);
        c4.cardType = 1;
        c4.imageSrc = R.drawable.ic_notification_04;
        c4.text = NotificationLib.getStyleName(3);
        c4.selected = selectedNotificationStyle == 3;
        c4.version = 0;
        c4.onClickListener = this;
        list.add(c4);

        return list;
    }

    @Override
    public void onClick(String componentName, int style) {
        // Clicks from any other component name are ignored.
        if ("WEATHER_NOTIFICATION_STYLE".equals(componentName)) {
            // Tapping the card that is already selected does nothing: no save, no callback, no
            // toast.
            if (style == selectedNotificationStyle) {
                return;
            }
            // The field is not updated here; a new value reaches selectedNotificationStyle only
            // when the observed config list reports it.
            NotificationLib.saveStyle(style);
            onNotifyNotificationChange();
            Toast.makeText(getActivity(), R.string.co_apply_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppWidgetConfigDataBaseImp.queryAppWidgetConfig().observe(this, new Observer<List<AppWidgetConfig>>() {
            @Override
            public void onChanged(List<AppWidgetConfig> configList) {
                if (configList == null) {
                    return;
                }
                int oldStyle = selectedNotificationStyle;
                // Takes the style of the first record with the notification component name; if
                // there is none, the field keeps its previous value. For example, old 0 and a
                // record with style 2 give 2, which triggers setNewData.
                for (AppWidgetConfig config : configList) {
                    if ("WEATHER_NOTIFICATION_STYLE".equals(config.componentName)) {
                        selectedNotificationStyle = config.style;
                        break;
                    }
                }
                // Refreshing only on a real change means repeated emissions with the same style
                // cause no redraw.
                if (selectedNotificationStyle != oldStyle) {
                    setNewData();
                }
            }
        });
    }

    public abstract void onNotifyNotificationChange();
}
