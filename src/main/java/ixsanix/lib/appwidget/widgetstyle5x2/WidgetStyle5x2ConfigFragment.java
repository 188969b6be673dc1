/*
 * Lets the user pick a look for a 5x2 home-screen widget from a list of cards and hands the choice
 * back to the widget host. A caller creates the fragment through getWidgetAutoStyleFragment, which
 * stores the widget id in its arguments, and getCards builds the list through the static
 * getWidgetStyle5x2Cards with this fragment as every card's click listener. A click reaches
 * onClick, which reads the id back, records it and the chosen style through WidgetStyle5x2, asks
 * all widgets to refresh, then returns RESULT_OK with the id and finishes the hosting activity.
 */
package ixsanix.lib.appwidget.widgetstyle5x2;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;
import ixsanix.lib.appwidget.R;
import ixsanix.lib.appwidget.baseclass.BaseWidgetStyleFragment;
import ixsanix.lib.appwidget.online.WidgetOnlineManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetStyle5x2ConfigFragment extends BaseWidgetStyleFragment implements BaseWidgetStyleFragment.Cards.OnClickListener{

    /**
     * The id travels in the argument Bundle under "AppWidgetId", the same key onClick reads, so
     * the two must change together.
     */
    public static WidgetStyle5x2ConfigFragment getWidgetAutoStyleFragment(int appWidgetId) {
        WidgetStyle5x2ConfigFragment fragment = new WidgetStyle5x2ConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AppWidgetId", appWidgetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public List<Cards> getCards() {
        // Passing -1 as the selected style matches no card, so on this screen every card starts
        // out unselected.
        return getWidgetStyle5x2Cards(getResources(), -1, this);
    }

    @Override
    public void onClick(String widgetCode, int style) {
        // A fragment made with the plain constructor has no arguments; the click is then ignored
        // and the activity stays open.
        if (getArguments() == null) {
            return;
        }
        // -1 is the fallback when the key is absent and is treated as no widget, so nothing is
        // saved and no result is set.
        int appWidgetId = getArguments().getInt("AppWidgetId", -1);
        if (appWidgetId == -1) {
            return;
        }
        // Both saves come before notifyAllWidget, so any redraw it starts can read the new record
        // and style; saveStyle takes only the style, not the id.
        WidgetStyle5x2.saveAppWidgetRecord(appWidgetId);
        WidgetStyle5x2.saveStyle(style);
        CowWeatherAppWidgetLib.notifyAllWidget();
        //更新appWidgetId到桌面;
        Intent resultValue = new Intent();
        // A widget configuration activity must return RESULT_OK carrying EXTRA_APPWIDGET_ID for
        // the host to keep the widget; finishing right after hands control back to the host.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
    }

    @Override
    public RecyclerView.ItemAnimator getItemAnimators() {
        return null;
    }

    /**
     * Builds eleven cards in list order: a cardType 0 header with style -1 and only a title, then
     * ten cardType 1 cards with styles 0, 1 and 102 through 109. Each selectable card gets the
     * same listener and is selected only when its style equals selectStyle, so 108 selects just
     * the earth card and -1 selects none. A new ArrayList is built on every call.
     */
    public static List<Cards> getWidgetStyle5x2Cards(Resources resources, int selectStyle, Cards.OnClickListener onClickListener) {
        List<Cards> list = new ArrayList<>();
        Cards cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), -1);
        cards.cardType = 0;
        cards.titleSrc = R.string.co_widget_style;
        list.add(cards);

        // Style 0 is the only selectable card with no remoteWidgetStyle and with isVipOnly left
        // unset.
        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 0);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget05_icon;
        cards.imageUrl = "widget05_icon.webp";
        cards.text = resources.getString(R.string.co_metal_style);
        cards.selected = (selectStyle == 0);
        cards.onClickListener = onClickListener;
        cards.version = 0;
        list.add(cards);

        // Style 1 sets no version, unlike every other selectable card; styles then jump from 1 to
        // 102, so a style number is not a list position.
        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 1);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget02_icon;
        // Each card carries both a bundled drawable in imageSrc and a file name in imageUrl; this
        // card's name ends in .png where the others end in .webp.
        cards.imageUrl = "widget02_icon.png";
        cards.text = resources.getString(R.string.co_summer_style);
        cards.selected = (selectStyle == 1);
        cards.onClickListener = onClickListener;
        // Each remote style is fetched by a key name, a hex string and a long, all passed
        // unchanged to WidgetOnlineManager.getRemoteWidgetStyle and differing per card.
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("summer2",
                "B3A4D3AD421FD6BFDF141E2310E57BEF", 329137L);
        cards.isVipOnly = true;
        list.add(cards);

        // From here each card repeats the same pattern with the next style number and a version
        // rising from 1 to 7, with 102 and 103 both at version 1.
        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 102);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget06_icon;
        cards.imageUrl = "widget06_icon.webp";
        cards.text = resources.getString(R.string.co_warm_cabin_style);
        cards.selected = (selectStyle == 102);
        cards.onClickListener = onClickListener;
        cards.version = 1;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("warmcabin",
                "0B611E453A9686EF38EC2FBBB6902653", 309713L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 103);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget07_icon;
        cards.imageUrl = "widget07_icon.webp";
        cards.text = resources.getString(R.string.co_green_city_style);
        cards.selected = (selectStyle == 103);
        cards.onClickListener = onClickListener;
        cards.version = 1;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("greencity",
                "19C1206E74C7997A08B2E8D3DF5437C0", 664355L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 104);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget08_icon;
        cards.imageUrl = "widget08_icon.webp";
        cards.text = resources.getString(R.string.co_technological_style);
        cards.selected = (selectStyle == 104);
        cards.onClickListener = onClickListener;
        cards.version = 2;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("tech",
                "776745BE3D790934CE800EF66FC925BD", 434814L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 105);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget09_icon;
        cards.imageUrl = "widget09_icon.webp";
        cards.text = resources.getString(R.string.co_illustration_style);
        cards.selected = (selectStyle == 105);
        cards.onClickListener = onClickListener;
        cards.version = 3;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("illustration",
                "707CD88CF28135FA2877BDA55D08AB59", 1144300L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 106);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget10_icon;
        cards.imageUrl = "widget10_icon.webp";
        cards.text = resources.getString(R.string.co_japanese_style);
        cards.selected = (selectStyle == 106);
        cards.onClickListener = onClickListener;
        cards.version = 4;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("wafuu",
                "D3DB5932B372956FF96162A6F22C2420", 255625L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 107);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget11_icon;
        cards.imageUrl = "widget11_icon.webp";
        cards.text = resources.getString(R.string.co_black_style);
        cards.selected = (selectStyle == 107);
        cards.onClickListener = onClickListener;
        cards.version = 5;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("black",
                "CB5DF44615B188E9E5A990C480D09E2A", 438888L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 108);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget12_icon;
        cards.imageUrl = "widget12_icon.webp";
        cards.text = resources.getString(R.string.co_earth_style);
        cards.selected = (selectStyle == 108);
        cards.onClickListener = onClickListener;
        cards.version = 6;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("earth",
                "AD088CEBC625F632A09521C896C7776B", 457768L);
        cards.isVipOnly = true;
        list.add(cards);

        cards = new Cards(WidgetStyle5x2.getWidgetComponentName(), 109);
        cards.cardType = 1;
        cards.imageSrc = R.drawable.widget13_icon;
        cards.imageUrl = "widget13_icon.webp";
        cards.text = resources.getString(R.string.co_stamp_style);
        cards.selected = (selectStyle == 109);
        cards.onClickListener = onClickListener;
        cards.version = 7;
        cards.remoteWidgetStyle = WidgetOnlineManager.getRemoteWidgetStyle("stamp",
                "D8B4A9AF7735EB0373FD98DB783725C4", 203824L);
        cards.isVipOnly = true;
        list.add(cards);

        return list;
    }

}
