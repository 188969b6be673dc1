/*
 * Hosts the widget-styles screen. It inflates the widgets layout and sets the title. The gift
 * entry and a banner ad are shown only to non-VIP users. It then puts a WidgetStyleFragment into
 * the widget_fragment container, and the back button runs the normal back handling.
 */
package com.fenvaro.weather.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.weather.R;

import app.settings.AppSettings;

import promotion.GiftUtils;

import weather.remote.theme.ui.ThemeUiHelper;

import app.widget.theme.pin.WidgetPinFragment;

public class WidgetActivity extends BaseActivity {

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK, which Android requires when the given context is not an
     * Activity, such as an application or service context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WidgetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widgets;
    }

    @Override
    public void initViews() {
        // These views go into fields of the base activity, so other base-class code can reach them
        // after this method runs.
        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.widgets));
        mGiftViewRoot = findViewById(R.id.ad_switch_view);
        mGiftSwitchView = findViewById(R.id.iv_gift_cover);
        mBannerAdLayout = findViewById(R.id.view_banner_ad);
        // The VIP check runs each time initViews is called. VIP users get both the gift area and
        // the banner container set to GONE, and everyone else sees the gift view and a banner
        // request.
        if (!AppSettings.isVip()) {
            mGiftViewRoot.setVisibility(View.VISIBLE);
            GiftUtils.showGift(this, mGiftSwitchView);
            showBannerAdView();
        } else {
            mGiftViewRoot.setVisibility(View.GONE);
            mBannerAdLayout.setVisibility(View.GONE);
        }
        // replace rather than add removes any fragment already in the container, so only one style
        // fragment is shown. commit is asynchronous, so the fragment is not yet attached when the
        // next line runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.widget_fragment, new WidgetStyleFragment()).commit();
        observeDetailBackground();
    }

    @Override
    public void onLoadingData() {

    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    public static class WidgetStyleFragment extends WidgetPinFragment {
        @Override
        public void setAppWidgetThemeFragmentUiHelper(ThemeUiHelper uiHelper) {
            super.setAppWidgetThemeFragmentUiHelper(uiHelper);
        }
    }

}
