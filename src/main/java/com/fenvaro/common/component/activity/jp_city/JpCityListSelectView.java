/*
 * Drives a drill-down place picker inside one RecyclerView, with a single adapter reused at every
 * depth. showCityList fills level 1 from cityList, a tap calls showSecondLevel for level 2, and a
 * tap on an item that has a node builds level 3. Each step swaps adapter.items and replaces
 * adapter.clickListener, and the level field records the current depth. While enabled, the back
 * callback steps up one level. cityList must be set before showCityList, and the listener must be
 * a CitySelectedListener for titles to update.
 */
package com.fenvaro.common.component.activity.jp_city;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import citydata.CityNode;
import citydata.District;
import cityselect.CityItem;
import cityselect.CityScrollListener;
import cityselect.ThirdLevelClickListener;
import jpcity.CityListAdapter;
import resources.StringIds;

public class JpCityListSelectView extends LinearLayout {
    public static final int LEVEL_NONE = 0;
    public int level; // 1代表第一级，2代表第二级
    /**
     * Level-2 item whose contents are shown at level 3; set only when level 3 is built.
     */
    public CityItem selectedItem;
    /**
     * Level-1 item whose children are on screen; back from level 3 rebuilds level 2 from it.
     */
    public CityItem currentItem;
    /**
     * When false, back is never intercepted, so system back leaves the screen at any depth.
     */
    public boolean multiLevelEnabled;
    public CityNode cityList;
    /**
     * Single adapter for all levels; only its items and clickListener change between levels.
     */
    public CityListAdapter adapter = new CityListAdapter();
    public RecyclerView recyclerView;
    public CitySelectListener listener;

    /**
     * Starts disabled. Level 3 goes back to level 2 and level 2 goes back to level 1; at level 1
     * it does nothing, though showCityList disables it there anyway.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {

            if (level != 1) {
                if (level == 3) {
                    showSecondLevel(currentItem);
                } else {
                    showCityList();
                }
            }
        }
    };

    /**
     * The list is built in code and fills this view; it has no adapter until showCityList attaches
     * one.
     */
    public JpCityListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Sets level to 1 even when cityList is null, so back handling still sees level 1 and nothing
     * is drawn.
     */
    public final void showCityList() {
        level = 1;
        if (cityList == null) {
            return;
        }
        updateTitle(null);
        List<CityItem> items = toItems(cityList.getChildren());
        adapter.items = items;
        // The adapter is attached here only, so later levels just call notifyDataSetChanged on it.
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
        }
        // Replaced on every level change, so a tap is always handled by the current level's logic.
        adapter.clickListener = position -> {
            Log.d("kwb-tag", "initSecondListItem start");
            CityItem item = (CityItem) adapter.getItem(position);
            showSecondLevel(item);
            Log.d("kwb-tag", "initSecondListItem end");
        };
        // Disabled at the top level so back reaches the activity.
        backCallback.setEnabled(false);
    }

    /**
     * currentItem is saved so back from level 3 can rebuild this list; back is only intercepted
     * when multiLevelEnabled is set.
     */
    public final void showSecondLevel(CityItem item) {
        level = 2;
        currentItem = item;
        updateTitle(item);
        if (multiLevelEnabled) {
            backCallback.setEnabled(true);
        }
        //一级分类点击，显示二级分类
        List<CityItem> res = null;
        // An item without a node leaves res null, and the adapter gets null items.
        if (item.hasNode()) {
            res = toItems(item.node.getChildren());
        }

        adapter.items = res;
        adapter.notifyDataSetChanged();
        adapter.clickListener = position -> {
            CityItem item2 = (CityItem) adapter.getItem(position);

            if (item2.hasNode()) {

                CityItem resultItem = (CityItem) adapter.getItem(position);
                level = 3;
                selectedItem = resultItem;
                updateTitle(resultItem);
                //取出最里一层的items
                List<CityItem> items = toItems(resultItem.node.getChildren());
                ArrayList<CityItem> newItems = new ArrayList<>();
                for (CityItem p : items) {
                    // An entry whose node has sub-nodes stays as a single row; any other entry is
                    // expanded inline.
                    boolean b = p.hasNode() && !p.node.subNodes.isEmpty();
                    if (b) {
                        newItems.add(p);
                    } else {
                        // Header row, then one row per district; an entry named X with districts A
                        // and B gives "[X]", "A", "B".
                        CityItem tIO = new CityItem();
                        tIO.name = "[" + p.name + "]";
                        newItems.add(tIO);
                        ArrayList<District> districts = new ArrayList<>(p.node.districts);
                        for (int j = 0; j < districts.size(); j++) {
                            District district = districts.get(j);
                            CityItem districtItem = new CityItem();
                            districtItem.name = district.name;
                            districtItem.district = district;
                            newItems.add(districtItem);
                        }
                    }
                }
                adapter.items = newItems;
                adapter.notifyDataSetChanged();
                // Taps on the flattened level-3 rows go to ThirdLevelClickListener.
                adapter.clickListener = new ThirdLevelClickListener(this);
            } else if (listener != null) {
                // A level-2 leaf is reported to the listener only when it carries a district.
                if (item2.hasDistrict()) {
                    String provinceName = currentItem.name;
                    listener.onItemSelected((CityItem) adapter.getItem(position));
                }
            }
        };
    }

    /**
     * The listener is cast to CitySelectedListener, so any other listener type throws here. At
     * level 1 or with no item the default title string is used.
     */
    public final void updateTitle(CityItem item) {
        // Without a listener the title is left unchanged.
        if (listener != null) {
            CitySelectedListener callback = (CitySelectedListener) listener;
            if (item != null && level != 1) {
                ((TextView) callback.activity.binding.titleView).setText(item.name);
            } else {
                JpCitySelectBaseActivity activity = callback.activity;
                ((TextView) activity.binding.titleView)
                        .setText(activity.getString(StringIds.lc_custom_japan_city_select_title));
            }
        }
    }

    /**
     * Wraps each node in a CityItem that keeps both its name and the node, in the same order; an
     * empty list gives an empty result.
     */
    public final List<CityItem> toItems(ArrayList<CityNode> base) {
        ArrayList<CityItem> result = new ArrayList<>();
        for (CityNode folder : base) {
            CityItem item = new CityItem();
            item.name = folder.name;
            item.node = folder;
            result.add(item);
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {

            return;
        }
        if (getContext() != null) {
            // The context must be a FragmentActivity, or the cast throws.
            ComponentActivity activity = (FragmentActivity) getContext();
            // Registered with the activity as lifecycle owner, so the callback follows the
            // activity's lifecycle.
            activity.getOnBackPressedDispatcher().addCallback(activity, backCallback);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new CityScrollListener(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered on detach so a view that is off screen no longer takes back presses.
        backCallback.remove();
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    public static abstract class CitySelectListener {
        public abstract void onItemSelected(CityItem item);
    }
}
