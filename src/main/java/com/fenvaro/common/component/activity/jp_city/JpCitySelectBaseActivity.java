/*
 * Builds the picker's binding by hand from the inflated layout and passes BaseActivity's setup
 * hooks on to the subclass. setupWindow calls initWindow, and initView wires the title bar's back
 * button before calling initCityList.
 */
package com.fenvaro.common.component.activity.jp_city;

import android.view.View;
import android.widget.LinearLayout;

import com.fenvaro.weather.R;

import base.BaseActivity;
import jpcity.CitySelectBinding;
import m2.ToolbarBinding;

/**
 * Base of the Japanese city picker: a title bar over a JpCityListSelectView. The subclass sets up
 * the window, fills the picker, and shows a loading dialog while a picked city is added.
 */
public abstract class JpCitySelectBaseActivity extends BaseActivity<CitySelectBinding> {

    public abstract void initWindow();

    public abstract void initCityList();

    public abstract void showLoadingDialog(int titleResId);

    public abstract void dismissLoadingDialog();

    @Override
    public CitySelectBinding createBinding() {
        // Inflated without a parent, so no parent layout parameters are generated for the root
        // here.
        View view = getLayoutInflater().inflate(R.layout.activity_jp_city_select, null, false);
        View titleBar = view.findViewById(R.id.title_bar);
        JpCityListSelectView cityListView = view.findViewById(R.id.city_list_view);
        // Both child views are required; if either is absent the binding fails at once, naming the
        // missing id's resource, with the title bar checked first.
        if (titleBar == null || cityListView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(titleBar == null ? R.id.title_bar : R.id.city_list_view)));
        }
        return new CitySelectBinding((LinearLayout) view, ToolbarBinding.bind(titleBar), cityListView);
    }

    @Override
    public void setupWindow() {
        initWindow();
    }

    @Override
    public void initView() {
        // The title bar's back goes through the back dispatcher too, so it also steps up a level.
        binding.titleBar.back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // Called after the back button is wired, so the list is filled with the title bar already
        // working.
        initCityList();
    }
}
