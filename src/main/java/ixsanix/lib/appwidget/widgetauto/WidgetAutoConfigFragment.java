/*
 * Shows the style choices for the WidgetAuto widget and commits the user's pick. The factory
 * stores the widget id in the fragment's arguments. getCards builds one title card and two
 * clickable image cards. On a tap, onClick creates the widget's row, saves the chosen style,
 * refreshes all widgets and returns RESULT_OK to the host activity.
 */
package ixsanix.lib.appwidget.widgetauto;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.baseclass.BaseWidgetStyleFragment;

import java.util.ArrayList;
import java.util.List;

public class WidgetAutoConfigFragment extends BaseWidgetStyleFragment implements BaseWidgetStyleFragment.Cards.OnClickListener {

    /**
     * The id is stored in the arguments under AppWidgetId; onClick reads it back, treating -1 as
     * missing.
     */
    public static WidgetAutoConfigFragment getWidgetAutoStyleFragment(int appWidgetId) {
        WidgetAutoConfigFragment fragment = new WidgetAutoConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AppWidgetId", appWidgetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title card (cardType 0, style -1) has no listener. Only the two image cards, styles 0
     * and 2, call back into onClick; no card offers style 1.
     */
    @Override
    public List<Cards> getCards() {
        List<Cards> cards = new ArrayList<>();

        Cards card = new Cards("WidgetAuto", -1);
        card.cardType = 0;
        card.titleSrc = R.string.co_widget_auto;
        cards.add(card);

        card = new Cards("WidgetAuto", 0);
        card.cardType = 1;
        card.imageSrc = R.drawable.co_widget_auto_01;
        card.text = getString(R.string.co_widget_auto);
        card.onClickListener = this;
        cards.add(card);

        card = new Cards("WidgetAuto", 2);
        card.cardType = 1;
        card.imageSrc = R.drawable.co_widget_auto_03;
        card.text = getString(R.string.co_widget_auto);
        card.onClickListener = this;
        cards.add(card);

        return cards;
    }

    /**
     * Does nothing when the arguments or the id are missing, and the activity stays open.
     * saveAppWidgetRecord must run before saveStyle, because saveStyle only updates an existing
     * row. The result Intent carries EXTRA_APPWIDGET_ID before finish closes the screen.
     */
    @Override
    public void onClick(String name, int style) {
        if (getArguments() != null) {
            int appWidgetId = getArguments().getInt("AppWidgetId", -1);
            if (appWidgetId != -1) {
                WidgetAuto.saveAppWidgetRecord(appWidgetId);
                WidgetAuto.saveStyle(style);
                CowWeatherAppWidgetLib.notifyAllWidget();
                Intent i = new Intent();
                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        }
    }

    /**
     * Returning null supplies no item animator for the card list.
     */
    @Override
    public RecyclerView.ItemAnimator getItemAnimators() {
        return null;
    }

}
