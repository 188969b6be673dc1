/*
 * Builds the main weather screen once city weather data is ready, then keeps it in step with
 * changes to that data. The layout is inflated and every required view is checked into a binding.
 * afterBinding subscribes displayObserver to the repository change stream and opens the city
 * manager when there is no data. The first usable change event runs setupMainPage, which wires the
 * weather page and drawer header, sets `initialized`, and posts one-time startup work 300 ms
 * later. Later change events call showCityAt(-1), and that call paints the current city through a
 * one-shot observer. Process-wide AppState statics decide which startup, promotion and back-press
 * steps run once per process.
 */
package com.fenvaro.weather.ui.parts.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.i_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import delayed.TimeWheelInitTask;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.view.TextureVideoView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.weather.Weather8Application;
import com.fenvaro.weather.base.ads.PromotionManager;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.base.application.BaseApplication;
import com.fenvaro.weather.ui.parts.city.CityListManagerActivity;
import com.fenvaro.weather.ui.parts.launch.LaunchQuickSettingActivity;
import com.fenvaro.weather.ui.parts.main.impl.MainBgImpl;
import com.fenvaro.weather.widget.HRecyclerViewAtCoordinator;
import com.fenvaro.weather.widget.JsonImageView;
import com.fenvaro.weather.widget.background.BackgroundDynamicAnimView;
import com.fenvaro.weather.widget.scrollpage.ScrollViewParent;
import com.fenvaro.weather.widget.scrollpage.TopBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cache.AutoRefresh;
import cache.CityCache;

import forecast.weather.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import data.CityWeather;
import data.CityWeatherRepository;

import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.dialog.ExitDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import databinding.MainBinding;
import databinding.NavHeaderBinding;
import databinding.WeatherPageBinding;

import mainpage.BackgroundLoadTask;
import mainpage.CityClickListener;
import mainpage.DataSourceClickListener;
import mainpage.HeaderScrollListener;
import mainpage.ListScrollListener;
import mainpage.MainPresenter;
import mainpage.ManageClickListener;
import mainpage.NavHeaderState;
import mainpage.PageChangeObserver;
import mainpage.PageRefreshListener;
import mainpage.PageUpdateTask;
import mainpage.RefreshTimeUpdater;
import mainpage.StopCleanupTask;
import mainpage.TitleClickListener;
import mainpage.TopClickListener;

import app.AppCallbacks;
import apps.AppState;
import apps.PromotedApp;
import base.BaseActivity;
import binding.ViewBinding;
import config.AppConfig;
import events.PageListeners;
import locate.LocationUpdater;
import location.LocationHelper;
import model.CityInfo;
import mvp.Presenter;
import prefs.PreferenceUtils;
import promo.PromoConfig;
import promo.PromoUtils;
import promores.PromoArrays;
import startup.ActivityInit;
import tasks.BackgroundTasks;
import theme.BackgroundState;
import toolbar.ToolbarBinding;
import util.DensityUtil;
import util.ErrorReporter;

/**
 * Overrides the hooks of BaseActivity. The inherited `binding` and `presenter` fields are cast to
 * MainBinding and MainPresenter throughout, so inflateBinding and createPresenter must keep
 * returning those types.
 */
public class MainActivity extends BaseActivity {

    // 1. 逻辑操作对象
    public final LocationHelper locationHelper = new LocationHelper();
    // 2. 模块
    public final PromotionManager promotionManager = new PromotionManager();
    /**
     * setupMainPage fills in this object's activity, binding and headerBinding. Its drawerListener
     * is then added to the drawer layout.
     */
    public final NavHeaderState navHeaderState = new NavHeaderState();
    /**
     * This is registered as a lifecycle observer only inside the deferred startup block, about 300
     * ms after setup, not when the activity is built.
     */
    public final MainBgImpl mainBg = new MainBgImpl();
    /**
     * setupMainPage fills in the page's activityRef, binding, refreshTimeUpdater and
     * titleBarHeight. Until then page.binding is null, and showCityAt checks for that before it
     * touches the page views.
     */
    public final SingleWeatherLayoutPage weatherPage = new SingleWeatherLayoutPage();
    /**
     * This is the fallback list position in showCityAt when a city id cannot be found or a
     * requested position is out of range.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Despite its name, this holds a city id (cityInfo.id), not a list position. showCityAt(-1)
     * matches it against ids and pageData.load receives it. It starts at 0, so before any city is
     * shown a -1 lookup matches only a city whose id is 0 and otherwise falls back to position 0.
     */
    public int currentCityIndex;
    /**
     * Works in two phases. Before init, any event whose type is not -1 starts setup and nothing
     * else; a type -1 event is ignored. After init, only types 2, 3, 4 and 5 refresh the shown
     * city. For example, a type 2 event arriving before init runs setup and does not redraw the
     * city.
     */
    public final Observer<CityWeatherRepository.ChangeEvent> displayObserver = new Observer<CityWeatherRepository.ChangeEvent>() {
        @Override
        public void onChanged(CityWeatherRepository.ChangeEvent event) {
            Log.d("Displayed", event.toString());
            int type = event.type;
            // triggerInit can leave `initialized` false when the data is not ready or there are no
            // cities, so the next event that is not -1 tries setup again.
            if (type != -1 && !initialized) {
                //   ①数据第一次来，初始化一次
                triggerInit(MainActivity.this);
                // The return stops the same event from also reaching showCityAt.
                return;
            }
            if (initialized && //② 下面，已经初始化了，才来处理
                    (type == 2 ||
                    type == 4 ||
                    type == 3 ||
                    type == 5)) {
                // -1 asks showCityAt to keep showing the city whose id is in currentCityIndex. If
                // the list is reordered the page follows that city, and if the city is gone it
                // falls back to position 0.
                showCityAt(-1);
            }
        }
    };
    /**
     * 初始化
     */
    public boolean initialized;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It
     * carries the 300 ms deferred startup, the background load posts and the delayed stop cleanup.
     */
    public final Handler handler = new Handler();


    /**
     * Each required view is looked up in a fixed order. A missing view breaks out of the labeled
     * block that owns its id variable. Each of the three levels (root, title include, weather page
     * include) keeps its own id variable, so the thrown message names the missing resource using
     * that level's view.
     */
    @Override
    public final ViewBinding inflateBinding() {
        // The view is inflated with no parent and is not attached. The binding returned below
        // supplies the root view to the base class.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id;
        // 缺少必需的视图时抛出异常
        missingId: {
            // `id` is reassigned before every lookup, so when a break fires it still names the
            // view that was missing.
            id = R.id.cb_content_root;
            FrameLayout cbContentRoot = ViewBindings.findChildViewById(view, id);
            if (cbContentRoot == null) {
                break missingId;
            }
            id = R.id.div_anim_element;
            BackgroundDynamicAnimView divAnimElement = ViewBindings.findChildViewById(view, id);
            if (divAnimElement == null) {
                break missingId;
            }
            // The layout root must be a DrawerLayout; any other root throws ClassCastException
            // here, after the first two checks pass.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            id = R.id.include_title;
            View includeTitle = ViewBindings.findChildViewById(view, id);
            if (includeTitle == null) {
                break missingId;
            }
            int titleId;
            // Lookups in this block search only inside the title include, and they record their
            // ids in titleId.
            missingTitleId: {
                titleId = R.id.btn_manage;
                AppCompatImageView btnManage = ViewBindings.findChildViewById(includeTitle, titleId);
                if (btnManage == null) {
                    break missingTitleId;
                }
                // The include root must be a ConstraintLayout. It fills two slots of
                // ToolbarBinding.
                ConstraintLayout titleRoot = (ConstraintLayout) includeTitle;
                titleId = R.id.main_city_btn;
                AppCompatImageView mainCityBtn = ViewBindings.findChildViewById(includeTitle, titleId);
                if (mainCityBtn == null) {
                    break missingTitleId;
                }
                titleId = R.id.weather_city_name_tv;
                MyMarqueeText cityNameText = ViewBindings.findChildViewById(includeTitle, titleId);
                if (cityNameText == null) {
                    break missingTitleId;
                }
                ToolbarBinding toolbarBinding = new ToolbarBinding(titleRoot, btnManage, titleRoot, mainCityBtn, cityNameText, 5);
                // These lookups sit inside the title block but use `id` and break missingId, so a
                // missing view here is reported through the root-level error path.
                id = R.id.iv_static_bg_pic;
                AppCompatImageView ivStaticBgPic = ViewBindings.findChildViewById(view, id);
                if (ivStaticBgPic == null) {
                    break missingId;
                }
                id = R.id.ll_content_layout;
                // Some views, such as this one, are only checked for presence and are not kept. A
                // missing one still aborts inflation.
                if (ViewBindings.findChildViewById(view, id) == null) {
                    break missingId;
                }
                id = R.id.navigationView_main;
                NavigationView navigationViewMain = ViewBindings.findChildViewById(view, id);
                if (navigationViewMain == null) {
                    break missingId;
                }
                id = R.id.small_horizon_banner_ad;
                SmallHorizonBannerAdView smallHorizonBannerAd = ViewBindings.findChildViewById(view, id);
                if (smallHorizonBannerAd == null) {
                    break missingId;
                }
                id = R.id.video_bg;
                TextureVideoView videoBg = ViewBindings.findChildViewById(view, id);
                if (videoBg == null) {
                    break missingId;
                }
                id = R.id.view_gradient_black_top;
                View viewGradientBlackTop = ViewBindings.findChildViewById(view, id);
                if (viewGradientBlackTop == null) {
                    break missingId;
                }
                id = R.id.weather_page;
                View weatherPageView = ViewBindings.findChildViewById(view, id);
                if (weatherPageView == null) {
                    break missingId;
                }
                int pageId;
                // Page-level lookups search inside the weather page include and record their ids
                // in pageId.
                missingPageId: {
                    pageId = R.id.div_main_scroll;
                    ScrollViewParent divMainScroll = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divMainScroll == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_scroll_title;
                    // This view is checked for presence only and is not passed to the binding.
                    if (ViewBindings.findChildViewById(weatherPageView, pageId) == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_scroll_title2;
                    LinearLayout divScrollTitle2 = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divScrollTitle2 == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_scroll_title_bg;
                    LinearLayout divScrollTitleBg = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divScrollTitleBg == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_top_abstract_layout;
                    LinearLayout divTopAbstractLayout = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divTopAbstractLayout == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_top_root;
                    TopBarLayout divTopRoot = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divTopRoot == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_top_weather_sunmary;
                    LinearLayout divTopWeatherSunmary = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divTopWeatherSunmary == null) {
                        break missingPageId;
                    }
                    pageId = R.id.div_weather_desc;
                    LinearLayout divWeatherDesc = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (divWeatherDesc == null) {
                        break missingPageId;
                    }
                    pageId = R.id.iv_datasource_edit;
                    ImageView ivDatasourceEdit = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (ivDatasourceEdit == null) {
                        break missingPageId;
                    }
                    pageId = R.id.iv_weather_icon;
                    JsonImageView ivWeatherIcon = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (ivWeatherIcon == null) {
                        break missingPageId;
                    }
                    pageId = R.id.ll_data_expired_tips;
                    LinearLayout llDataExpiredTips = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (llDataExpiredTips == null) {
                        break missingPageId;
                    }
                    pageId = R.id.ll_weather_abstract_layout;
                    if (ViewBindings.findChildViewById(weatherPageView, pageId) == null) {
                        break missingPageId;
                    }
                    pageId = R.id.rv_list;
                    HRecyclerViewAtCoordinator rvList = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (rvList == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_location_state;
                    TextView tvLocationState = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvLocationState == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_max_tamp;
                    AppCompatTextView tvMaxTamp = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvMaxTamp == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_min_tamp;
                    AppCompatTextView tvMinTamp = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvMinTamp == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_refresh;
                    TextView tvRefresh = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvRefresh == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_temp;
                    TextView tvTemp = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvTemp == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_weather_desc;
                    TextView tvWeatherDesc = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvWeatherDesc == null) {
                        break missingPageId;
                    }
                    pageId = R.id.tv_wind;
                    AppCompatTextView tvWind = ViewBindings.findChildViewById(weatherPageView, pageId);
                    if (tvWind == null) {
                        break missingPageId;
                    }
                    // The weather page include root must be a LinearLayout for this cast.
                    WeatherPageBinding pageBinding = new WeatherPageBinding((LinearLayout) weatherPageView,
                            divMainScroll, divScrollTitle2, divScrollTitleBg, divTopAbstractLayout,
                            divTopRoot, divTopWeatherSunmary, divWeatherDesc, ivDatasourceEdit,
                            ivWeatherIcon, llDataExpiredTips, rvList, tvLocationState,
                            tvMaxTamp, tvMinTamp, tvRefresh, tvTemp, tvWeatherDesc,
                            tvWind);
                    // The drawer layout fills two slots: the binding root and the drawerLayout
                    // field.
                    return new MainBinding(drawerLayout, cbContentRoot, divAnimElement, drawerLayout,
                            toolbarBinding, ivStaticBgPic, navigationViewMain, smallHorizonBannerAd, videoBg,
                            viewGradientBlackTop, pageBinding);
                }
                // This is reached only by a break out of missingPageId, so pageId names the
                // missing view inside the weather page.
                String resourceName = weatherPageView.getResources().getResourceName(pageId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // This is reached only by a break out of missingTitleId, so titleId names the missing
            // view inside the title include.
            String resourceName = includeTitle.getResources().getResourceName(titleId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // This is reached by any break out of missingId, including the root-level lookups that sit
        // inside the title block.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Subscribes to data changes before checking for data, so events that arrive while the city
     * manager is open can still start setup here. The redirect does not finish this activity.
     */
    @Override
    public final void afterBinding() {
        // The activity is passed as the lifecycle owner, so the subscription is tied to this
        // activity's lifecycle.
        CityWeatherRepository.changes.observe(this, this.displayObserver);
        // 判断如果没有城市数据，则跳转到添加城市页面
        if (!AppConfig.isDataReady() || CityWeatherRepository.getCityCount() == 0) {
            // 跳转
            Intent intent = new Intent(MainActivity.this, com.fenvaro.weather.ui.parts.city.CityListManagerActivity.class);
            // This activity stays in the back stack underneath the city manager.
            startActivity(intent);
        }
        // The application flag is set on both paths, whether or not a redirect happened.
        Weather8Application.initialized = true;
    }

    /**
     * The drawer fits system windows and does not clip to its padding, so children can draw into
     * the padded inset area.
     */
    @Override
    public final void setupWindowInsets() {
        ((MainBinding) binding).drawerLayout.setFitsSystemWindows(true);
        ((MainBinding) binding).drawerLayout.setClipToPadding(false);
    }


    /**
     * A static entry point used by displayObserver to run the private setup.
     */
    public static void triggerInit(MainActivity mainActivity) {
            mainActivity.setupMainPage();

    }

    /**
     * 初始化
     */
    private void setupMainPage() {

        // This is the same condition afterBinding uses for its redirect, negated. When it fails,
        // only the count at the end is logged and `initialized` stays false, so displayObserver
        // and onResume can try again later.
        if (AppConfig.isDataReady() && CityWeatherRepository.getCityCount() != 0) {

            Log.d("Displayed", "init" );
            // 1. 页面的初始化
            SingleWeatherLayoutPage page = weatherPage;
            MainBinding mainBinding = (MainBinding) binding;
            // A weak reference keeps the page from holding the activity alive after it is
            // destroyed.
            page.activityRef = new WeakReference<>(this);
            // The page reuses the weather page sub-binding built in inflateBinding and does not
            // inflate views of its own.
            WeatherPageBinding pageBinding = page.binding = mainBinding.weatherPage;
            page.refreshTimeUpdater = new RefreshTimeUpdater(pageBinding.tvRefresh);
            // addObserver accepts only a LifecycleObserver, so SingleWeatherLayoutPage must
            // implement one.
            getLifecycle().addObserver(page);
            WeatherPageBinding pageViews = page.binding;
            pageViews.divMainScroll.setScrollListener(new HeaderScrollListener(pageViews));
            pageViews.divTopRoot.setOnClickListener(new TopClickListener());
            pageViews.divScrollTitleBg.setOnClickListener(new TitleClickListener());
            pageViews.ivDatasourceEdit.setOnClickListener(new DataSourceClickListener());
            page.titleBarHeight = BaseApplication.instance.getResources().getDimension(R.dimen.main_item_title_bar_height);
            // Existing scroll listeners are cleared first, so only one ListScrollListener stays
            // attached to the list.
            page.binding.rvList.clearOnScrollListeners();
            page.binding.rvList.addOnScrollListener(new ListScrollListener(page));
            // The observer is bound to this activity's lifecycle and receives string events posted
            // under this LiveEventBus key.
            LiveEventBus.get("notifi_weather_fragment_change_not_ads", String.class).observe(this, new PageChangeObserver(page));
            page.binding.divMainScroll.setIOnRefreshListener(new PageRefreshListener(page));
            // The content root is set visible only here, after setup has run with data available.
            mainBinding.cbContentRoot.setVisibility(View.VISIBLE);
            ((AppCompatImageView) mainBinding.includeTitle.btnManage).setOnClickListener(new ManageClickListener(this));

            //2. 导航条的功能:
            // NavHeaderBinding,  DrawerLayout,drawerListener
            navHeaderState.activity = this;
            navHeaderState.binding = mainBinding;
            // The navigation view must have at least one header view. Index 0 is the view searched
            // below.
            View headerView = mainBinding.navigationViewMain.getHeaderView(0);
            // Same pattern as inflateBinding: `id` names the last header view looked up, so a
            // break reports the missing view.
            int id;
            // 缺少必需的视图时抛出异常
            missingId: {
                // Many of the following header views are only checked for presence. The binding
                // keeps only the layouts, the promotion views and the badge.
                id = R.id.action_recommend;
                LinearLayout actionRecommend = ViewBindings.findChildViewById(headerView, id);
                if (actionRecommend == null) {
                    break missingId;
                }
                id = R.id.action_recommend_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.iv_earth_quake;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.iv_radar;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.iv_weather_icon;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.iv_widget;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_cities;
                LinearLayout navCities = ViewBindings.findChildViewById(headerView, id);
                if (navCities == null) {
                    break missingId;
                }
                id = R.id.nav_cities_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_current;
                LinearLayout navCurrent = ViewBindings.findChildViewById(headerView, id);
                if (navCurrent == null) {
                    break missingId;
                }
                id = R.id.nav_current_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_daily;
                LinearLayout navDaily = ViewBindings.findChildViewById(headerView, id);
                if (navDaily == null) {
                    break missingId;
                }
                id = R.id.nav_daily_iv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_daily_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_earth_quake;
                LinearLayout navEarthQuake = ViewBindings.findChildViewById(headerView, id);
                if (navEarthQuake == null) {
                    break missingId;
                }
                id = R.id.nav_earth_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_hourly;
                LinearLayout navHourly = ViewBindings.findChildViewById(headerView, id);
                if (navHourly == null) {
                    break missingId;
                }
                id = R.id.nav_hourly_iv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_hourly_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_mars_weather;
                LinearLayout navMarsWeather = ViewBindings.findChildViewById(headerView, id);
                if (navMarsWeather == null) {
                    break missingId;
                }
                id = R.id.nav_radar;
                LinearLayout navRadar = ViewBindings.findChildViewById(headerView, id);
                if (navRadar == null) {
                    break missingId;
                }
                id = R.id.nav_radar_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_rate;
                LinearLayout navRate = ViewBindings.findChildViewById(headerView, id);
                if (navRate == null) {
                    break missingId;
                }
                id = R.id.nav_rate_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_settings;
                LinearLayout navSettings = ViewBindings.findChildViewById(headerView, id);
                if (navSettings == null) {
                    break missingId;
                }
                id = R.id.nav_settings_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_share;
                LinearLayout navShare = ViewBindings.findChildViewById(headerView, id);
                if (navShare == null) {
                    break missingId;
                }
                id = R.id.nav_share_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_vip_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.nav_widget;
                LinearLayout navWidget = ViewBindings.findChildViewById(headerView, id);
                if (navWidget == null) {
                    break missingId;
                }
                id = R.id.nav_widget_tv;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                id = R.id.promotion_play_icon_layout;
                RelativeLayout promotionPlayIconLayout = ViewBindings.findChildViewById(headerView, id);
                if (promotionPlayIconLayout == null) {
                    break missingId;
                }
                id = R.id.promotion_play_icon_layout_app_info;
                MyMarqueeText promotionAppInfo = ViewBindings.findChildViewById(headerView, id);
                if (promotionAppInfo == null) {
                    break missingId;
                }
                id = R.id.promotion_play_icon_layout_icon;
                AppCompatImageView promotionIcon = ViewBindings.findChildViewById(headerView, id);
                if (promotionIcon == null) {
                    break missingId;
                }
                id = R.id.tv_badge;
                TextView tvBadge = ViewBindings.findChildViewById(headerView, id);
                if (tvBadge == null) {
                    break missingId;
                }
                id = R.id.view_menu_item;
                if (ViewBindings.findChildViewById(headerView, id) == null) {
                    break missingId;
                }
                // The header root must be a LinearLayout for this cast.
                navHeaderState.headerBinding = new NavHeaderBinding((LinearLayout) headerView,
                        actionRecommend, navCities, navCurrent, navDaily,
                        navEarthQuake, navHourly, navMarsWeather, navRadar,
                        navRate, navSettings, navShare, navWidget,
                        promotionPlayIconLayout, promotionAppInfo, promotionIcon, tvBadge);
                // The drawer listener is added only once the header binding exists, so the
                // listener can rely on it.
                mainBinding.drawerLayout.addDrawerListener(navHeaderState.drawerListener);
                ((AppCompatImageView) ((MainBinding) binding).includeTitle.mainCityBtn).setOnClickListener(new CityClickListener(this));

                // 3. 处理启动的 Intent
                ((MainPresenter) presenter).handleIntent(getIntent());
                //4. 初始化结束，打开一次标志
                initialized = true;
                // `initialized` is already true before this runs, so a second setup call in the
                // 300 ms gap is blocked by the callers' checks. The block runs later on this
                // handler's looper.
                handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity can be destroyed within 300 ms, for example by a recreate
                    // event, so the block does nothing in that case.
                    if (isDestroyed()) return;
                    // Setting this turns on the custom back-press flow in onBackPressed.
                    promotionManager.activity = MainActivity.this;
                    MainActivity mainActivity = MainActivity.this;
                    // AppState fields are static, so this block runs once per process even if the
                    // activity is recreated.
                    if (!AppState.initialized) {
                        AppState.preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                        // onBackPressed uses this as the position of the promoted app. If the app
                        // list has two entries or fewer, it falls back to the first app.
                        AppState.exitAppIndex = 2;
                        AppState.appOpenTimes = AppState.preferences.getInt("app_open_times", 0);
                        // Example with device country "FR". If target_country contains "fr", the
                        // path becomes "/fr" and the app list path "V3/fr/ToolAppList.xml".
                        // Otherwise, if the EU list contains "FR", the path becomes "/eu". If
                        // neither list has it, the app list path is "V3/ToolAppList.xml".
                        if (PromoUtils.isEnabled(mainActivity)) {
                            List<String> targetCountryList = PromoConfig.getEuCountries(mainActivity);
                            String currentCountry = Locale.getDefault().getCountry();
                            List<String> targetCountryArray = new ArrayList<>(Arrays.asList(mainActivity.getResources().getStringArray(PromoArrays.target_country)));
                            // The target array is compared in lower case and the EU list in upper
                            // case.
                            if (targetCountryArray.contains(currentCountry.toLowerCase())) {
                                currentCountry = currentCountry.toLowerCase();
                            } else if (targetCountryList.contains(currentCountry.toUpperCase())) {
                                currentCountry = "eu";
                            } else {
                                currentCountry = "";
                            }
                            AppState.countryPath = currentCountry;
                            if (!TextUtils.isEmpty(AppState.countryPath)) {
                                AppState.countryPath = "/" + AppState.countryPath;
                                AppState.appListPath = "V3" + AppState.countryPath + "/ToolAppList.xml";
                            } else {
                                AppState.countryPath = "";
                                AppState.appListPath = "V3/ToolAppList.xml";
                            }
                            // Both directories sit under the app's files directory and are created
                            // only if absent. The result of mkdirs is not checked.
                            AppState.iconDir = mainActivity.getFilesDir() + "/icon/";
                            AppState.flashImageDir = mainActivity.getFilesDir() + "/flashimg/";
                            File file = new File(AppState.iconDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File file2 = new File(AppState.flashImageDir);
                            if (!file2.exists()) {
                                file2.mkdirs();
                            }
                            // These counters are read from default shared preferences only when
                            // promotion is enabled.
                            AppState.startDialogTimes = AppState.preferences.getInt("start_dialog_times", 0);
                            AppState.playIconIndex = AppState.preferences.getInt("PLAY_ICON_INDEX", 0);
                            AppState.exitDialogShowedCount = AppState.preferences.getInt("exit_dialog_showed_count", 0);
                        }
                        // The flag is set whether or not promotion was enabled, so this block is
                        // not run again in the process.
                        AppState.initialized = true;
                    }
                    // The flag is set before the update check starts, so the check, the timer task
                    // and the app list load happen once per process. The timer task runs 300 ms
                    // after this, about 600 ms after setup.
                    if (!AppState.updateChecked) {
                        AppState.updateChecked = true;
                        AppState.updateManager = new UpdateManager();
                        AppState.updateManager.checkForUpdate(mainActivity);
                        new Handler(Looper.getMainLooper()).postDelayed(new TimeWheelInitTask(mainActivity, 9), 300);
                        AppState.loadAppList(mainActivity.getApplication(), mainActivity.getFilesDir().getPath(), promotionManager);
                    }
                    MainActivity mainActivity2 = MainActivity.this;
                    // On the first run the flag is cleared and the quick setting screen opens. On
                    // later runs the notification request repeats while the counter is at most 1.
                    // Reads of 0 and then 1 each request and increment, so runs two and three ask,
                    // and from run four on the counter reads 2 and nothing is asked.
                    if (PreferenceUtils.getBoolean(androidx.preference.a_2.a_5, "first_open_setting", true)) {
                        PreferenceUtils.putBoolean(androidx.preference.a_2.a_5, "first_open_setting", false);
                        PreferenceUtils.launch(mainActivity2, LaunchQuickSettingActivity.class);
                    } else if (PreferenceUtils.getInt(androidx.preference.a_2.a_5, "request_count_of_notification", 0) <= 1) {
                        PreferenceUtils.putInt(androidx.preference.a_2.a_5, "request_count_of_notification", PreferenceUtils.getInt(androidx.preference.a_2.a_5, "request_count_of_notification", 0) + 1);
                        mainActivity2.requestNotification(false, 4113);
                    }
                    // The location helper is attached before startLocation is called. The
                    // promotion manager and the background module start receiving lifecycle events
                    // only from this point.
                    mainActivity2.locationHelper.attach(mainActivity2);
                    mainActivity2.getLifecycle().addObserver(mainActivity2.promotionManager);
                    mainActivity2.getLifecycle().addObserver(mainActivity2.mainBg);
                    ActivityInit.init(mainActivity2);
                    BackgroundTasks.start();
                    mainActivity2.startLocation();
                    try {
                        boolean z = false;
                        // 1200000 ms is 20 minutes; the static lastCheckTime limits the check to
                        // once per 20 minutes. Math.abs makes a clock set backwards also count as
                        // elapsed. An update starts only when the first cached city is
                        // auto-located and canRefresh passes at both checks.
                        if (java.lang.Math.abs(System.currentTimeMillis() - AutoRefresh.lastCheckTime) > 1200000) {
                            AutoRefresh.lastCheckTime = System.currentTimeMillis();
                            if (AutoRefresh.canRefresh(mainActivity2)) {
                                ArrayList<CityWeather> arrayList = CityCache.getCities();
                                if (arrayList.size() > 0 && arrayList.get(0).cityInfo.autoLocation) {
                                    z = true;
                                }
                            }
                        }
                        boolean z2 = z;
                        if (z2 && AutoRefresh.canRefresh(mainActivity2)) {
                            LocationUpdater.start();
                        }
                    } catch (Throwable th) {
                        ErrorReporter.report(th);
                        th.printStackTrace();
                    }
                    // Runs once per process. The Application is notified only if it implements
                    // AppCallbacks, then the launch is recorded and the banner ad loaded.
                    if (!AppState.startupDone) {
                        Application application2 = mainActivity.getApplication();
                        if (application2 instanceof AppCallbacks) {
                            ((AppCallbacks) application2).onMainReady();
                        }
                        AppState.startupDone = true;
                        AppState.recordLaunch(mainActivity);
                        ((MainBinding) mainActivity.binding).smallHorizonBannerAd.loadAd();
                    }

                }
                }, 300L);
                // Returning here skips the missing-view exception and the count log below.
                return;
            }
            // This is reached only by a break out of missingId, naming the missing header view.
            String resourceName = headerView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // This is reached when the data is not ready or there are no cities. Nothing is wired, and
        // `initialized` stays false.
        Log.d("Displayed", "count = " + CityWeatherRepository.getCityCount());
    }


    @Override
    public final void observeRecreate() {
        // The event payload is ignored. recreate builds a new instance, which starts with
        // `initialized` false and goes through setup again.
        LiveEventBus.get("recreate_activity").observe(this, event -> {
            recreate();
        });
    }

    @Override
    public final void observeBackground() {
        // Every background resource pushed into BackgroundState, including those set by
        // showCityAt, is also applied to the navigation view.
        BackgroundState.backgroundRes.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer backgroundRes) {
                ((MainBinding) MainActivity.this.binding).navigationViewMain.setBackgroundResource(backgroundRes);
            }
        });
    }

    @Override
    public final Presenter createPresenter() {
        // Other methods cast `presenter` to MainPresenter, so this must stay that type.
        return new MainPresenter(this);
    }

    /**
     * Picks a list position now and defers the drawing to a new observer that acts on the next
     * event whose type is not -1. With index -1, cities with ids [7, 42, 9] and currentCityIndex
     * 42 give position 1, and an unknown id gives 0. Any other index outside 0..size-1, such as 5
     * with three cities or -2, gives 0.
     */
    public final void showCityAt(int index) {
        int defaultIndex = DEFAULT_INDEX;
        ArrayList<CityWeather> cityWeathers = CityCache.getCities();
        if (index == -1) {
            for (int i = 0; i < cityWeathers.size(); i++) {
                if (cityWeathers.get(i).cityInfo.id == currentCityIndex) {
                    defaultIndex = i;
                    break;
                }
            }
        } else {
            if (index < 0 || index > cityWeathers.size() - 1) {
                defaultIndex = 0;
            } else {
                defaultIndex = index;
            }
        }
        // The position is captured at call time. The list may change before the observer fires,
        // which is why the size is checked again below.
        final int targetIndex = defaultIndex;
        // Each call registers a new observer. It removes itself only after handling an event whose
        // type is not -1, so type -1 events leave it registered.
        CityWeatherRepository.changes.observe(this, new Observer<CityWeatherRepository.ChangeEvent>() {
            @Override
            public void onChanged(CityWeatherRepository.ChangeEvent change) {
                Log.d("MainActivity", "change = " + change);
                if (change.type != -1) {
                    MainActivity activity = MainActivity.this;
                    Log.d("MainActivity", "initMainBg = " + targetIndex);
                    // An empty list, or a captured position beyond the current list, gets the
                    // default background and keeps the previous city id.
                    if (!DensityUtil.isEmpty(CityCache.getCities()) && targetIndex < CityCache.getCities().size()) {
                        CityWeather city = CityCache.getCities().get(targetIndex);
                        CityInfo cityInfo = city.cityInfo;
                        // The static application field and currentCityIndex both receive the
                        // city's id.
                        Weather8Application.currentCityId = activity.currentCityIndex = cityInfo.id;
                        ((MyMarqueeText) ((MainBinding) activity.binding).includeTitle.cityNameText).setText(cityInfo.name);
                        // With no selected weather the default background is set at once.
                        // Otherwise a BackgroundLoadTask is posted and runs later on the handler's
                        // looper.
                        List weatherList = PreferenceUtils.selectWeather(city.getWeatherList(), 0);
                        if (DensityUtil.isEmpty(weatherList)) {
                            // The resource goes both to BackgroundState, which observeBackground
                            // passes on to the navigation view, and to the root view.
                            int backgroundRes = PreferenceUtils.getBackgroundRes(-1, true);
                            BackgroundState.setBackgroundRes(backgroundRes);
                            ((MainBinding) activity.binding).rootView.setBackgroundResource(backgroundRes);
                        } else {
                            activity.handler.post(new BackgroundLoadTask(activity, city, weatherList));
                        }
                    } else {
                        int backgroundRes = PreferenceUtils.getBackgroundRes(-1, true);
                        BackgroundState.setBackgroundRes(backgroundRes);
                        ((MainBinding) activity.binding).rootView.setBackgroundResource(backgroundRes);
                    }
                    //①显示当前城市的天气(需要先初始化)
                    SingleWeatherLayoutPage page = activity.weatherPage;
                    // The load uses currentCityIndex, so when no city was found above it reloads
                    // the previously shown city id.
                    page.pageData.load(activity.currentCityIndex);
                    WeatherPageBinding pageBinding = page.binding;
                    // page.binding is null until setupMainPage runs. In that case only the title
                    // and background are updated.
                    if (pageBinding != null) {
                        // The list is scrolled back to the top before the header and list are
                        // rebound for the new city.
                        pageBinding.rvList.scrollToPosition(0);
                        page.headerBinder.bind(page.binding, page.pageData.cityWeather);
                        page.refreshList();
                        page.refreshTimeUpdater.update();
                        // Each handled call adds another PageUpdateTask to the static listener
                        // list.
                        PageListeners.listeners.add(new PageUpdateTask(page));
                    }
                    //②移除观察者
                    CityWeatherRepository.changes.removeObserver(this);
                }
            }
        });
    }

    /**
     * Location callbacks write their state into tvLocationState through the activity binding, so
     * they work even before setupMainPage.
     */
    @Override
    public final void onLocatingFailure() {
        ((MainBinding) this.binding).weatherPage.tvLocationState.setText(R.string.co_locating_failure);
    }

    /**
     * The base handling runs first, then the state label is hidden.
     */
    @Override
    public final void onLocatingHidden() {
        super.onLocatingHidden();
        ((MainBinding) this.binding).weatherPage.tvLocationState.setVisibility(View.GONE);
    }

    /**
     * Failure and success change only the text. The label stays visible from onStartLocating until
     * onLocatingHidden.
     */
    @Override
    public final void onLocatingSuccess() {
        ((MainBinding) this.binding).weatherPage.tvLocationState.setText(R.string.co_locating_success);
    }

    /**
     * The label is made visible before its text is set. It stays visible until onLocatingHidden.
     */
    @Override
    public final void onStartLocating() {
        ((MainBinding) this.binding).weatherPage.tvLocationState.setVisibility(View.VISIBLE);
        ((MainBinding) this.binding).weatherPage.tvLocationState.setText(R.string.co_locating);
        Log.d("MainActivity", "onStartLocatingCallBack");

    }


    /**
     * Decision order: an open drawer is closed, then the orientation check, the promotion setting,
     * the activity type, the rate flag and the skip rule run in turn. Only after those does the
     * exit ad or promoted app decide between finishing and showing a dialog.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = ((MainBinding) binding).drawerLayout;
        // When the drawer is open, the press only closes it.
        boolean m = drawerLayout.isDrawerOpen(8388611);
        if (m) {
            ((MainBinding) binding).drawerLayout.closeDrawers();
            return;
        }
        // This is set only by the deferred startup block. Until that block has run it is null, and
        // back presses fall through to the default handling.
        Activity activity = promotionManager.activity;
        if (activity != null) {
            // With orientation value 2, or with promotion disabled, the activity finishes with no
            // dialog.
            if (activity.getResources().getConfiguration().orientation == 2) {
                activity.finish();
            } else if (!PromoConfig.isPromotionEnabled(activity.getApplication())) {
                activity.finish();
            } else if (activity instanceof androidx.fragment.app.n_2) {
                if (!activity.isFinishing()) {
                    // Preferences are fetched here if the startup block has not set them yet.
                    if (AppState.preferences == null) {
                        AppState.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    }
                    // Until APP_RATE is true, every back press shows the rate dialog instead of
                    // the exit flow.
                    if (AppState.preferences.getBoolean("APP_RATE", false)) {
                        if (AppState.shouldSkipExit(activity)) {
                            activity.finish();
                        } else {
                            ViewGroup viewGroup = AdsHelper.getInstance(activity.getApplication()).exitAdLayout;
                            // z is true when the exit ad container holds at least one child view.
                            boolean z = viewGroup != null && viewGroup.getChildCount() > 0;
                            ArrayList<PromotedApp> apps = AppState.apps;
                            if (apps != null && !apps.isEmpty()) {
                                int appIndex = AppState.exitAppIndex;
                                // With exitAppIndex 2, a list of two apps uses apps.get(0) and a
                                // list of three uses apps.get(2).
                                PromotedApp appInfo = apps.size() <= appIndex ? apps.get(0) : apps.get(appIndex);
                                // The activity finishes when the promoted app is installed and
                                // there is either no loaded exit ad or the user is ad-free.
                                // Otherwise the exit dialog is shown.
                                if (PromoUtils.isInstalled(activity, appInfo.packageName) && (!z || AppState.isAdFree(activity))) {
                                    activity.finish();
                                } else {
                                    new ExitDialog().show(((i_2) activity).q(), ExitDialog.TAG);
                                }
                            } else if (z && !AppState.isAdFree(activity)) {
                                new ExitDialog().show(((i_2) activity).q(), ExitDialog.TAG);
                            } else {
                                activity.finish();
                            }
                        }
                    } else {
                        new RateDialog().show(((i_2) activity).q(), RateDialog.TAG);
                    }
                }
            } else {
                activity.finish();
            }
        } else {
            // This is reached before the deferred startup block has run.
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // After the base teardown the list adapter is detached and its child views removed, so the
        // recycler drops its references to them.
        super.onDestroy();
        ((MainBinding) this.binding).weatherPage.rvList.setAdapter(null);
        ((MainBinding) this.binding).weatherPage.rvList.removeAllViews();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent must run before handleIntent, because the presenter reads the intent through
        // getIntent.
        super.onNewIntent(intent);
        setIntent(intent); // this updated intent
        // Unlike afterBinding, this checks only the city count, not AppConfig. With no cities the
        // new intent is not handled.
        if (CityWeatherRepository.getCityCount() == 0) {
            // 跳转
            Intent intent2 = new Intent(MainActivity.this, CityListManagerActivity.class);
            startActivity(intent2);
            return;
        }
        ((MainPresenter) this.presenter).handleIntent(getIntent());
    }

    /**
     * Retries setup when the city cache has entries but no change event has completed setup yet.
     * setupMainPage still applies its own readiness and count check.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (initialized == false) {
            if (!DensityUtil.isEmpty(CityCache.getCities())) {
                setupMainPage();
            }
        }
    }

    /**
     * The cleanup task runs 200 ms after the stop, on the activity's handler.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.handler.postDelayed(new StopCleanupTask(this), 200);
    }
}
