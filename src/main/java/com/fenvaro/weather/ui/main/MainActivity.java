/*
 * Runs the weather app's main screen: a swipeable pager of saved cities, a side drawer of
 * navigation rows, and a subscription check on each resume. The city list from CityViewModel fills
 * MainPagerAdapterWithViewPager2 in onWeatherListLoaded, which restores the last page; each page
 * change swaps the inherited mWeatherData field and calls updateCurrentCityData. That method
 * fetches any missing data with this activity as the update listener, then posts updateMainTitle
 * to draw the title, alert count and weather background. Purchase query results set the VIP flag,
 * which updateDrawerItems reads to redraw the drawer. Launch extras from shortcuts, widgets and
 * notifications are routed once in onCreate.
 */
package com.fenvaro.weather.ui.main;

import fenvaro.app.weather.app_crisis.Crisis;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;

import com.android.billingclient.api.Purchase;
import com.fenvaro.app.base.ui.activity.BaseLocationActivity;
import com.fenvaro.app.base.widget.indicator.ViewPager2Indicator;
import com.fenvaro.purchases.ui.PurchasesActivity;
import com.fenvaro.purchases.ui.VIPActivity;
import com.fenvaro.weather.App;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.MainPagerAdapterWithViewPager2;
import com.fenvaro.weather.listener.AnythingListener;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.service.WeatherService;
import com.fenvaro.weather.ui.activity.AlarmsActivity;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.ui.activity.DailyActivity;
import com.fenvaro.weather.ui.activity.DailyListActivity;
import com.fenvaro.weather.ui.activity.HourlyActivity;
import com.fenvaro.weather.ui.activity.HourlyListActivity;
import com.fenvaro.weather.ui.activity.IntentStationActivity;
import com.fenvaro.weather.ui.activity.ManageActivity;
import com.fenvaro.weather.ui.activity.SettingsActivity;
import com.fenvaro.weather.ui.widget.WidgetActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.settings.ActivityStack;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;
import app.weather.model.PositionHolder;
import app.weather.ui.CityViewModel;
import billing.BillingManager;
import billing.ListenerDispatch;
import lib.weather.billing.config.PurchasesConfig;
import shared.modules.weather.app.ui.intro.DataSyncHelper;
import shared.modules.weather.app.ui.intro.IntroductionFragment;

import promotion.core.app.tools.AppToolUtils;
import promotion.core.app.tools.store.AppStoreUtils;

import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.GiftActivity;

/**
 * Listens for weather updates of the city on screen and for purchase events from its own
 * BillingManager; at most the current mWeatherData is meant to hold this activity as a listener at
 * a time.
 */
public class MainActivity extends BaseLocationActivity implements CityWeatherManager.WeatherUpdateListener, BillingManager.PurchaseListener {
    private TextView mAlertCountTv;
    private View mAlertView;
    private NavigationView mNavigationView;
    private AppCompatImageButton mManageBtn;
    private ViewPager2 mViewPager;
    private ViewPager2Indicator mTabIndicator;
    private MainPagerAdapterWithViewPager2 mPagerAdapter;
    private View mLocationPositionIv;
    private View mDrawerHeaderView;
    private View mHotActionView;
    private TextView mBadgeCountTv;
    private View mNewRedPointView;
    private ImageView mWidgetIconIv;
    private BillingManager mBillingManager;
    private DrawerLayout mDrawerLayout;

    /**
     * Set true when the user opens subscription settings or the VIP screen, and false when the
     * payment dialog is cancelled; onQueryPurchasesFinished reads it to decide whether a pending
     * purchase reopens that dialog.
     */
    private boolean wantToBecomeVIP = false;

    private ViewGroup mHeaderAdView;
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    /**
     * Non-null only while the introduction is on screen, so a repeated city list emission does not
     * show a second copy; resetIntroduction clears it.
     */
    private IntroductionFragment mIntroductionFragment;

    /**
     * Saves the page so the next list load restores it, and moves the update listener from the old
     * city to the new one so only the visible city refreshes the screen.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            AppSettings.setLastLocationPosition(position);
            // Unregister before replacing the field, or the previous city would keep calling
            // updateDataSuccess on this activity.
            if (mWeatherData != null) {
                mWeatherData.removeUpdateListener(MainActivity.this);
            }
            mWeatherData = mPagerAdapter.getDataItem(position);
            updateCurrentCityData();
        }
    };

    @Override
    public void loadingData() {
        // The observer is attached before the refresh so the refreshed list reaches
        // onWeatherListLoaded; it is tied to this activity's lifecycle.
        CityViewModel.getCityList().observe(this, this::onWeatherListLoaded);
        CityViewModel.refreshCityList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // Loads the promotion tool list from a bundled XML path before the tool utilities are
        // initialised with this activity.
        AppToolUtils.initToolList(this, "/ToolAppList.xml");
        AppToolUtils.init(this, this);
        FirebaseAnalytics.getInstance(this);
        mContentView = findViewById(R.id.content_view);
        mTitleView = findViewById(R.id.tv_title);
        mAlertView = findViewById(R.id.view_alarm);
        mAlertCountTv = findViewById(R.id.tv_alarm_count);
        mLocationPositionIv = findViewById(R.id.iv_location_position);
        mNewRedPointView = findViewById(R.id.view_red_point);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTabIndicator = findViewById(R.id.tab_indicator);
        mNavigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each drawer icon in its own colours.
        mNavigationView.setItemIconTintList(null);
        // The adapter starts empty; pages appear only once onWeatherListLoaded passes the city
        // list in.
        mPagerAdapter = new MainPagerAdapterWithViewPager2(getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        // All drawer entries live in header view 0, so they are wired as plain click listeners
        // rather than menu items.
        mDrawerHeaderView = mNavigationView.getHeaderView(0);
        mWidgetIconIv = mDrawerHeaderView.findViewById(R.id.iv_widget);
        mHeaderAdView = mDrawerHeaderView.findViewById(R.id.promotion_play_icon_layout);
        mIconImageView = mDrawerHeaderView.findViewById(R.id.promotion_play_icon_layout_icon);
        mTitleTextView = mDrawerHeaderView.findViewById(R.id.promotion_play_icon_layout_app_info);
        mDrawerHeaderView.findViewById(R.id.nav_vip).setOnClickListener(this::onVipNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_cities).setOnClickListener(this::onCitiesNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_hourly).setOnClickListener(this::onHourlyNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_daily).setOnClickListener(this::onDailyNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_today).setOnClickListener(this::onTodayNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_widget).setOnClickListener(this::onWidgetNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_settings).setOnClickListener(this::onSettingsNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_share).setOnClickListener(this::onShareNavClick);
        mDrawerHeaderView.findViewById(R.id.nav_rate).setOnClickListener(this::onRateNavClick);
        mHotActionView = mDrawerHeaderView.findViewById(R.id.action_recommend);
        mHotActionView.setOnClickListener(this::onRecommendNavClick);
        // The callback reports whether the system navigation bar shows and its height, which
        // applyNavHeight turns into a bottom margin.
        CollectionUtils.setNavHeightListener(this, this::applyNavHeight);
        mBillingManager = new BillingManager(this, this);
        // Connects to the store once, so that the purchase query of each resume can run.
        mBillingManager.queryPurchasesWhenConnected();
        startService(new Intent(this, WeatherService.class));
    }

    private void onWidgetNavClick(View view) {
        onDrawItemClick(R.id.nav_widget);
    }

    private void onSettingsNavClick(View view) {
        onDrawItemClick(R.id.nav_settings);
    }

    private void onShareNavClick(View view) {
        onDrawItemClick(R.id.nav_share);
    }

    private void onRateNavClick(View view) {
        onDrawItemClick(R.id.nav_rate);
    }

    private void onRecommendNavClick(View view) {
        onDrawItemClick(R.id.action_recommend);
    }

    /**
     * Called from the manage button and its label, so one tap opens the drawer and the next closes
     * it.
     */
    public void toggleDrawer() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Gives the content a bottom margin equal to the navigation bar height, for example 0 when the
     * bar is hidden; the cast requires mContentView to sit directly in the DrawerLayout.
     */
    private void applyNavHeight(boolean showingNav, int showingNavHeight) {
        this.showingNav = showingNav;
        this.showingNavHeight = showingNavHeight;
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) mContentView.getLayoutParams();
        layoutParams.bottomMargin = this.showingNavHeight;
        mContentView.setLayoutParams(layoutParams);
    }

    /**
     * An empty or null list only records that no cities exist and leaves the pager as it was. For
     * a non-empty list the adapter gets its data before showCurrentCityDataByPosition reads its
     * count, and mManageBtn must already have been found by initEvent.
     */
    private void onWeatherListLoaded(@Nullable List<CityWeatherManager> weatherDataList) {
        if (CollectionUtils.isEmpty(weatherDataList)) {
            AppSettings.setCitiesExist(false);
        } else {
            mManageBtn.setVisibility(View.VISIBLE);
            AppSettings.setCitiesExist(true);
            mViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.setWeatherData(weatherDataList);
            mWeatherViewModel.updateSelection(weatherDataList);
            showCurrentCityDataByPosition();
            DataSyncHelper.syncData();
            OverallObserver.spreadNotificationChange();
            // The introduction is offered only after at least one city has loaded.
            showFirstIntroduction();
        }
    }

    /**
     * Restores the saved page, falling back to page 0 when it is out of range: a saved 3 with two
     * cities gives 0.
     */
    private void showCurrentCityDataByPosition() {
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            return;
        }
        int pageIndex = AppSettings.getLastLocationPosition();
        if (pageIndex >= mPagerAdapter.getItemCount()) {
            pageIndex = 0;
        }
        // Jumps without animation, and only when the page differs; the jump can also fire
        // onPageSelected, which sets the same city.
        if (pageIndex != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(pageIndex, false);
        }
        // Set up again on each load so the indicator's dot count follows the number of cities.
        mTabIndicator.setupWithViewPager(mViewPager, mPagerAdapter.getItemCount());
        mWeatherData = mPagerAdapter.getDataItem(pageIndex);
        updateCurrentCityData();
    }

    /**
     * Runs through the handler post in updateCurrentCityData. Besides the title, it selects the
     * city in CityViewModel and stores its id, which createAShortcut later reads.
     */
    private void updateMainTitle() {
        if (mWeatherData == null) {
            return;
        }
        CityEntity cityEntity = mWeatherData.getCityEntity();
        if (cityEntity != null) {
            mTitleView.setText(cityEntity.getCityDisplayName());
            CityViewModel.selectCity(cityEntity.getCityId());
            AppSettings.setCurrentCityId(cityEntity.getCityId());
        }
        List<WeatherAlertEntity> weatherAlertEntities = mWeatherData.getAlertList();
        // The badge shows the alert count as text, for example "3" for three alerts, and hides
        // when there are none.
        if (CollectionUtils.isEmpty(weatherAlertEntities)) {
            mAlertView.setVisibility(View.GONE);
        } else {
            mAlertView.setVisibility(View.VISIBLE);
            mAlertCountTv.setText(String.valueOf(weatherAlertEntities.size()));
        }
        // The background is picked from the first upcoming hourly entry, using its icon code and
        // its daylight flag.
        List<HourlyWeatherEntity> hourlyWeatherEntities = WeatherUtils.filterUpcomingHourly(mWeatherData.getHourlyWeatherList());
        if (!CollectionUtils.isEmpty(hourlyWeatherEntities)) {
            HourlyWeatherEntity hourlyWeatherEntity = hourlyWeatherEntities.get(0);
            if (hourlyWeatherEntity != null) {
                int bgResId = WeatherUtils.getWeatherIcon(hourlyWeatherEntity.getWeatherIcon(), hourlyWeatherEntity.isDaylight());
                // The detail screens take the same background through CityViewModel.getDetailLive.
                CityViewModel.setDetail(new PositionHolder(bgResId));
                Drawable drawableBefore = mContentView.getBackground();
                Drawable drawableLater = getResources().getDrawable(bgResId);
                // With a previous background, a 500 ms cross-fade from old to new; on the first
                // draw there is nothing to fade from, so the new drawable is set directly.
                if (drawableBefore != null) {
                    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{drawableBefore, drawableLater});
                    mContentView.setBackground(transitionDrawable);
                    transitionDrawable.startTransition(500);
                } else {
                    mContentView.setBackground(drawableLater);
                }
            }
        }
    }


    /**
     * Re-runs the check: while data is still missing it fetches again, and once nothing is missing
     * updateCurrentCityData unregisters this listener.
     */
    @Override
    public void updateDataSuccess(int updatePlanId) {
        updateCurrentCityData();
    }

    /**
     * On failure the listener is dropped and no retry happens here; the next page change or list
     * load calls updateCurrentCityData again.
     */
    @Override
    public void updateDataError(int updatePlanId) {
        if (mWeatherData != null) {
            mWeatherData.removeUpdateListener(MainActivity.this);
        }
    }

    private void closeNavDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }


    /**
     * Shown only while the first-open setting is true, and at most once at a time thanks to
     * mIntroductionFragment.
     */
    private void showFirstIntroduction() {
        if (AppSettings.isFirstOpenSetting()) {
            if (mIntroductionFragment != null) {
                return;
            }
            mIntroductionFragment = new IntroductionFragment();
            mIntroductionFragment.show(getSupportFragmentManager(), IntroductionFragment.TAG);
            mIntroductionFragment.setOnFinishListener(this::resetIntroduction);
        }

    }

    /**
     * Clears both first-open flags so the introduction never returns, then broadcasts unit and
     * notification changes so listeners pick up choices made during it.
     */
    private void resetIntroduction() {
        AppSettings.setFirstOpenApp(false);
        AppSettings.setFirstOpenSetting(false);
        OverallObserver.spreadUnitChanged();
        OverallObserver.spreadNotificationChange();
        mIntroductionFragment = null;
    }

    /**
     * Kept in a field so the same Runnable instance is posted on each refresh.
     */
    private final Runnable mMainTitleViewRunnable = this::updateMainTitle;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * The OverallObserver listener added here is removed in onDestroy. Shortcuts are rebuilt on
     * each creation, so they carry the current city id of that moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OverallObserver.addListener(mAnythingListener);
        initNavigationColor(getWindow(), Color.WHITE);
        createShortcuts();
        analyseIntent();
        // A remote crisis notice is shown over the main screen when the server has one.
        Crisis.addCrisisMessageCallback(mCrisisCallback);
        Crisis.getCrisisAndBroadcastMsg(Crisis.MSG_FLAG_MAIN_ACTIVITY_ON_CREATED);
    }

    /**
     * The callback captures this activity, which is why onDestroy removes it.
     */
    private final Crisis.CrisisMessageCallback mCrisisCallback = crisis -> Crisis.showDialog(this);

    /**
     * The extras are checked in a fixed order: shortcut, then widget, then notification, and only
     * the first one set is handled. A missing city id reads as -1.
     */
    private void analyseIntent() {
        boolean shortcutCome = getIntent().getBooleanExtra("shortcut_come", false);
        boolean forWidget = getIntent().getBooleanExtra("widget_come", false);
        boolean forNotify = getIntent().getBooleanExtra("notification_come", false);
        if (shortcutCome) {
            AppSettings.setFromShortcut(true);
            int shortcutId = getIntent().getIntExtra("shortcut_id", 0);
            // Ids 1 to 4 match the index passed by createShortcuts; 0 or any other value opens
            // nothing.
            switch (shortcutId) {
                case 1:
                    HourlyActivity.actionStart(MainActivity.this);
                    break;
                case 2:
                    DailyActivity.actionStart(MainActivity.this);
                    break;
                case 3:
                    CurrentActivity.actionStart(MainActivity.this);
                    break;
                case 4:
                    WidgetActivity.actionStart(MainActivity.this);
                    break;
                default:
                    break;
            }
        } else if (forWidget) {
            boolean widgetClickForDaily = getIntent().getBooleanExtra("widget_click_for_daily", false);
            boolean widgetClickForHourly = getIntent().getBooleanExtra("widget_click_for_hourly", false);
            // Daily wins over hourly when a widget sets both. Other screens are closed first so
            // the detail screen opens directly above the main one.
            if (widgetClickForDaily) {
                int cityId = getIntent().getIntExtra("city_id", -1);
                CityViewModel.selectCity(cityId);
                int indexDaily = getIntent().getIntExtra("dailyId", -1);
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                DailyActivity.actionStart(this, indexDaily);
            } else if (widgetClickForHourly) {
                int cityId = getIntent().getIntExtra("city_id", -1);
                CityViewModel.selectCity(cityId);
                int indexHourly = getIntent().getIntExtra("hourlyId", -1);
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                HourlyActivity.actionStart(this, indexHourly);
            } else {
                int cityId = getIntent().getIntExtra("city_id", -1);
                CityViewModel.selectCity(cityId);
            }
        } else if (forNotify) {
            boolean fromAlarm = getIntent().getBooleanExtra("click_for_alarm", false);
            int cityId = getIntent().getIntExtra("city_id", -1);
            CityViewModel.selectCity(cityId);
            // An alarm tap clears the other screens and opens the alarm list; otherwise only the
            // city is selected.
            if (fromAlarm) {
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                AlarmsActivity.actionStart(this);
            } else {
                CityViewModel.selectCity(cityId);
            }
        }
    }

    /**
     * Returns null below API 25, where app shortcuts do not exist; createShortcuts skips nulls.
     * The intent uses the same extra keys that analyseIntent reads.
     */
    private ShortcutInfo createAShortcut(int index, String shortcutId, String shortLabel, String longLabel, int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }
        Intent intent = new Intent(MainActivity.this, IntentStationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("shortcut_come", true);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("shortcut_id", index);
        // Uses the current city when one is stored (not -1), otherwise the location city.
        if (AppSettings.getCurrentCityId() != -1) {
            intent.putExtra("city_id", AppSettings.getCurrentCityId());
        } else {
            intent.putExtra("city_id", AppSettings.getLocationCityId());
        }
        return new ShortcutInfo.Builder(MainActivity.this, shortcutId)
                .setIntent(intent)
                .setLongLabel(longLabel)
                .setShortLabel(shortLabel)
                .setIcon(Icon.createWithResource(MainActivity.this, resId))
                .build();
    }

    /**
     * The four arrays are parallel: for i = 2, pos is 1, giving id "day_weather", the daily name
     * and icon, and shortcut id 2, which analyseIntent maps to DailyActivity. setDynamicShortcuts
     * replaces any earlier set.
     */
    private void createShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        String[] shortCutIds = new String[]{"hourly_weather", "day_weather", "today_detail", "widgets"};
        String[] shortCutNames = new String[4];
        shortCutNames[0] = getString(R.string.hourly_forecast);
        shortCutNames[1] = getString(R.string.daily_forecast);
        shortCutNames[2] = getString(R.string.current);
        shortCutNames[3] = getString(R.string.widgets);
        int[] resIds = new int[]{R.drawable.ic_desktop_icon_hourly, R.drawable.ic_desktop_icon_daily, R.drawable.ic_desktop_icon_today, R.drawable.ic_desktop_icon_widgets};
        // Shortcut ids are 1-based; the arrays are 0-based
        for (int i = 1; i < 5; i++) {
            int pos = i - 1;
            ShortcutInfo info = createAShortcut(i, shortCutIds[pos], shortCutNames[pos], shortCutNames[pos], resIds[pos]);
            if (info != null) {
                shortcutInfoList.add(info);
            }
        }
        if (shortcutManager != null) {
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
    }

    private boolean onTitleLongClick(View view) {
        return false;
    }

    /**
     * Purchases are queried on every resume so the VIP state follows changes made outside the app;
     * the result arrives in onQueryPurchasesFinished.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppSettings.isVip() && AppToolUtils.shouldShowPromotion()) {
            AppToolUtils.showPromotion(this);
        }
        mBillingManager.queryPurchases();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the promotion tools, which may have started activities from this
        // screen.
        AppToolUtils.handleActivityResult(this, requestCode, resultCode);
    }

    /**
     * Both buttons record the user's choice in wantToBecomeVIP before the dialog closes.
     */
    private void goToGooglePlayToPayVIP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.fenvaro_purchase_failed_tile));
        String message = "There is a problem with your subscription. Please go to the Google Play subscription settings to fix your payment method.";
        builder.setMessage(message);
        builder.setNegativeButton(getString(android.R.string.cancel), this::onCancelVipDialog);
        builder.setPositiveButton(getString(android.R.string.ok), this::onConfirmVipDialog);
        builder.create().show();
    }

    private void onCancelVipDialog(DialogInterface dialogInterface, int i) {
        wantToBecomeVIP = false;
        dialogInterface.dismiss();
    }

    /**
     * Keeping the flag true means that if the purchase is still pending on the next resume, the
     * dialog appears again.
     */
    private void onConfirmVipDialog(DialogInterface dialogInterface, int i) {
        wantToBecomeVIP = true;
        String vipUrl = "https://play.google.com/store/account/subscriptions";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
        startActivity(intent);
        dialogInterface.dismiss();
    }

    /**
     * VIP users leave normally; other users get the exit dialog instead of the default back
     * action.
     */
    @Override
    public void onBackPressed() {
        if (AppSettings.isVip()) {
            super.onBackPressed();
        } else {
            AppToolUtils.showExitDialog(this);
        }
    }

    /**
     * Undoes the registrations made in onCreate and the tool setup from initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppToolUtils.release();
        OverallObserver.removeListener(mAnythingListener);
        Crisis.removeCrisisMessageCallback(mCrisisCallback);
    }

    /**
     * Only a missing permission sends the user to city management to add a city by hand; a failure
     * with permission granted does nothing here.
     */
    @Override
    public void onLocationFailed() {
        if (!mLocationUtils.hasLocationPermission()) {
            ManageActivity.actionStart(this);
        }
    }

    private void onManageClick(View view) {
        toggleDrawer();
    }

    private void onAlarmClick(View view) {
        ActionStartUtil.actionStartWithAd(this, AlarmsActivity.class);
    }

    /**
     * Closes the drawer at once, then again after 200 ms. Switching on resource ids needs the lint
     * suppression, because those ids need not be compile-time constants.
     */
    @SuppressLint("NonConstantResourceId")
    private void onDrawItemClick(int id) {
        mDrawerLayout.closeDrawer(Gravity.START);
        switch (id) {
            case R.id.nav_cities:
                ActionStartUtil.actionStartWithAd(this, ManageActivity.class);
                break;
            case R.id.nav_hourly:
                ActionStartUtil.actionStartWithAd(this, HourlyListActivity.class);
                break;
            case R.id.nav_daily:
                ActionStartUtil.actionStartWithAd(this, DailyListActivity.class);
                break;
            case R.id.nav_today:
                ActionStartUtil.actionStartWithAd(this, CurrentActivity.class);
                break;
            // Marks new widgets as seen and clears the red dot and badge icon that initEvent
            // shows, before opening the widget screen; a failure updating the views is only
            // logged.
            case R.id.nav_widget:
                CowWeatherAppWidgetLib.setReadNewWidget();
                try {
                    mNewRedPointView.setVisibility(View.GONE);
                    mWidgetIconIv.setImageResource(R.mipmap.ic_skid07_widgets);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActionStartUtil.actionStartWithAd(this, WidgetActivity.class);
                break;
            case R.id.nav_share:
                // Shares a plain-text store page address built from this app's package name,
                // through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.co_share)));
                break;
            case R.id.action_recommend:
                startActivity(new Intent(this, GiftActivity.class));
                break;
            case R.id.nav_rate:
                AppStoreUtils.openStore(this, getPackageName());
                break;
            case R.id.nav_settings:
                ActionStartUtil.actionStartWithAd(this, SettingsActivity.class);
                break;
            // The drawer's VIP row, bound in initViews.
            case R.id.nav_vip:
                // Passes through the same listener that other screens reach via OverallObserver,
                // so the VIP flow has one entry point.
                if(mAnythingListener != null){
                    mAnythingListener.onBecomeVIP();
                }
                break;
            default:
                break;
        }
        mDrawerLayout.postDelayed(this::closeNavDrawer, 200);
    }

    private void onVipNavClick(View view) {
        onDrawItemClick(R.id.nav_vip);
    }

    private void onCitiesNavClick(View view) {
        onDrawItemClick(R.id.nav_cities);
    }

    private void onHourlyNavClick(View view) {
        onDrawItemClick(R.id.nav_hourly);
    }

    /**
     * The location marker shows only for the device-located city. getMissingFlags, given the mask,
     * returns the subset still missing; a non-zero result registers this listener and fetches
     * those parts, and zero unregisters it.
     */
    private void updateCurrentCityData() {
        if (mWeatherData == null) {
            return;
        }
        CityEntity cityEntity = mWeatherData.getCityEntity();
        if (cityEntity != null) {
            if (cityEntity.isLocatedCity()) {
                mLocationPositionIv.setVisibility(View.VISIBLE);
            } else {
                mLocationPositionIv.setVisibility(View.GONE);
            }
        } else {
            mLocationPositionIv.setVisibility(View.GONE);
        }
        int updateStates = mWeatherData.getMissingFlags(0x04 | 0x08 | 0x40);
        if (updateStates != 0) {
            mWeatherData.addUpdateListener(this);
            mWeatherData.fetchData(updateStates);
        } else {
            mWeatherData.removeUpdateListener(this);
        }
        // Posted to the handler instead of called, so the title and background refresh runs after
        // this call returns.
        getHandler().post(mMainTitleViewRunnable);
    }

    private void onDailyNavClick(View view) {
        onDrawItemClick(R.id.nav_daily);
    }

    private void onTodayNavClick(View view) {
        onDrawItemClick(R.id.nav_today);
    }

    /**
     * Switches the status bar style with the drawer state: the open style when the drawer opens
     * and the closed style when it closes.
     */
    private final DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            initStatusBar(MainActivity.this, false);
        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            initStatusBar(MainActivity.this, true);
        }
    };

    @Override
    public void onPurchasesFinished(List<? extends Purchase> purchases) {
        // Forwards new purchases to the shared dispatcher so other registered screens receive
        // them.
        ListenerDispatch.notifyPurchasesFinished(this, purchases);
    }

    /**
     * Reduces the purchase list to one state. For [PURCHASED, PENDING] the loop sets PURCHASED,
     * then meets PENDING and stops, so the user is not VIP; [PURCHASED] alone gives VIP; a null or
     * empty list stays UNSPECIFIED and gives non-VIP.
     */
    @Override
    public void onQueryPurchasesFinished(List<? extends Purchase> purchases) {
        int purchase_state = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (!CollectionUtils.isEmpty(purchases)) {
            // A pending purchase takes precedence over a completed one
            for (Purchase p : purchases) {
                if (p.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    purchase_state = Purchase.PurchaseState.PENDING;
                    break;
                }
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchase_state = Purchase.PurchaseState.PURCHASED;
                }
            }
        }
        if (purchase_state == Purchase.PurchaseState.PENDING && wantToBecomeVIP) {
            goToGooglePlayToPayVIP();
        }
        // Only a completed purchase grants VIP. The flag is saved before the drawer is redrawn,
        // because updateDrawerItems reads it back from AppSettings.
        boolean isVip = purchase_state == Purchase.PurchaseState.PURCHASED;
        AppSettings.setVip(isVip);
        AppToolUtils.notifyVipChanged(this, isVip);
        updateDrawerItems();
        OverallObserver.spreadUnitChanged();
    }

    @Override
    public void onServiceDisconnected() {
        ListenerDispatch.notifyServiceDisconnected(this);
    }

    @Override
    public void onServiceConnectFailed(int billingResponseCode) {
        ListenerDispatch.notifyServiceConnectFailed(this, billingResponseCode);
    }

    @Override
    public void onServiceConnected() {
        ListenerDispatch.notifyServiceConnected(this);
    }

    /**
     * Reads the stored VIP flag, so it must run after setVip. The VIP branch swaps the icons and
     * membership title and hides the promotion and recommend rows; the other branch shows and
     * binds the promotion.
     */
    private void updateDrawerItems() {
        if (AppSettings.isVip()) {
            ((AppCompatImageView) mDrawerHeaderView.findViewById(R.id.nav_daily_icon)).setImageResource(R.mipmap.ic_skid04_daily_10);
            ((AppCompatImageView) mDrawerHeaderView.findViewById(R.id.nav_hourly_icon)).setImageResource(R.mipmap.ic_skid03_hour_72);
            ((AppCompatTextView) mDrawerHeaderView.findViewById(R.id.nav_vip_title)).setText(getString(R.string.co_my_membership));
            mHeaderAdView.setVisibility(View.GONE);
            mHotActionView.setVisibility(View.GONE);
        } else {
            mHeaderAdView.setVisibility(View.VISIBLE);
            AppToolUtils.bindPromotionView(this, mHeaderAdView, mIconImageView, mTitleTextView);
            ((AppCompatImageView) mDrawerHeaderView.findViewById(R.id.nav_daily_icon)).setImageResource(R.mipmap.ic_skid04_daily_6);
            ((AppCompatImageView) mDrawerHeaderView.findViewById(R.id.nav_hourly_icon)).setImageResource(R.mipmap.ic_skid03_hour_24);
            ((AppCompatTextView) mDrawerHeaderView.findViewById(R.id.nav_vip_title)).setText(getString(R.string.co_update_to_vip));
            if (AppStoreUtils.hasHotApp(this)) {
                mHotActionView.setVisibility(View.VISIBLE);
            } else {
                mHotActionView.setVisibility(View.GONE);
            }
            // Bounds are set by hand because setCompoundDrawables uses them as given; the minimum
            // size keeps the icon at its natural size.
            Drawable drawable = getDrawable(R.drawable.ic_switch_ads);
            if (drawable != null) {
                drawable.setTint(getResources().getColor(android.R.color.holo_red_light));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTitleTextView.setCompoundDrawables(null, null, drawable, null);
            }
            // The badge view is looked up once and reused on later drawer openings.
            if (mBadgeCountTv == null) {
                mBadgeCountTv = mHotActionView.findViewById(R.id.tv_badge);
            }
            if (mBadgeCountTv != null) {
                mBadgeCountTv.setText(String.valueOf(AppToolUtils.getBadgeCount()));
                mBadgeCountTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registered with OverallObserver under this class name. Non-VIP users are sent to the
     * purchase screen; VIP users go to the VIP screen with wantToBecomeVIP set, so a later pending
     * purchase triggers the payment dialog.
     */
    private final AnythingListener mAnythingListener = new AnythingListener(MainActivity.class.getName()) {
        @Override
        public void onBecomeVIP() {
            PurchasesConfig vipConfig = App.getVipConfig(MainActivity.this);
            if (!AppSettings.isVip()) {
                PurchasesActivity.startPurchasesActivity(MainActivity.this, vipConfig);
            } else {
                wantToBecomeVIP = true;
                VIPActivity.startVIPActivity(MainActivity.this, vipConfig);
            }
        }

        @Override
        public void onSelectLocation(int position) {
            // Positions at or past the adapter's item count are ignored, so a stale index from
            // another screen cannot move the pager.
            if (mViewPager != null && mPagerAdapter != null && position < mPagerAdapter.getItemCount()) {
                mViewPager.setCurrentItem(position);
            }
        }
    };

    /**
     * Finds mManageBtn, which onWeatherListLoaded needs. It shows the new-widget dot when the
     * widget library reports one, and redraws the drawer on each opening so promotion and badge
     * count stay current.
     */
    @Override
    public void initEvent() {
        mManageBtn = findViewById(R.id.btn_manage);
        if (CowWeatherAppWidgetLib.hasNewWidget()) {
            mNewRedPointView.setVisibility(View.VISIBLE);
            mWidgetIconIv.setImageResource(R.mipmap.ic_skid07_widgets_point03);
        } else {
            mNewRedPointView.setVisibility(View.GONE);
            mWidgetIconIv.setImageResource(R.mipmap.ic_skid07_widgets);
        }
        mManageBtn.setOnClickListener(this::onManageClick);
        findViewById(R.id.tv_manage).setOnClickListener(this::onManageClick);
        findViewById(R.id.btn_alarm).setOnClickListener(this::onAlarmClick);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
                updateDrawerItems();
            }
        });
        mTitleView.setOnLongClickListener(this::onTitleLongClick);
        // Registered last, after the views it touches are wired; page changes drive all later city
        // switches.
        mViewPager.registerOnPageChangeCallback(onPageChangeCallback);
    }
}
