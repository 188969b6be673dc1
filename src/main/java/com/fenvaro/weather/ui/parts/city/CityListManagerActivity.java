/*
 * Drives the screen where saved cities are listed and managed. The layout is inflated and checked
 * in createBinding, and every other method reaches views by casting the inherited binding to
 * CityListManagerBinding. The presenter refreshes the list on resume, after a successful locate,
 * and when a launched screen returns RESULT_OK. A layout listener on the city list picks a large
 * or small banner from the city count and the free space. Edit mode is shared with the controller.
 * Pressing back while no cities are saved shows a dialog instead of finishing.
 */
package com.fenvaro.weather.ui.parts.city;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultRegistry$a;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cities.CityManager;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.weather.base.ads.LargeBannerAdView;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.base.application.BaseApplication;

import contract.StartForResultContract;

import notifier.CityChangeNotifier;

import forecast.weather.R;

import mvp.BasePresenter;

import viewbinding.ViewBinding;

import databinding.CityListManagerBinding;

import locating.BaseBindingActivity;

import citylist.AlphaUpdateListener;
import citylist.BackClickListener;
import citylist.CityListPresenter;
import citylist.DismissListener;
import citylist.EditClickListener;
import citylist.IndexedClickListener;
import citylist.LocateClickListener;
import citylist.NegativeClickListener;
import citylist.PositiveClickListener;
import citylist.TempUnitClickListener;

import display.LayoutDirectionUtil;

import util.DensityUtil;

import weatherdata.CityWeather;

import java.util.Objects;

/**
 * Every method casts the inherited binding to CityListManagerBinding, which only works because
 * createBinding returns that type.
 */
public class CityListManagerActivity extends BaseBindingActivity {

    /**
     * The empty view's click listener gets this index (0) and the search view's gets the next one
     * (1).
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * setEditMode dereferences this without a null check, so it must be assigned before edit mode
     * is toggled. The result callback does check it for null before refreshing.
     */
    public CityListController mCityListController;
    /**
     * Set to true when onBackPressed opens the no-cities dialog.
     */
    public boolean emptyDialog;


    @Override
    public final ViewBinding createBinding() {
        // Inflating with a null parent and attachToRoot false makes the inflated root the layout's
        // own top view, which the next line casts to ConstraintLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_city_list_manager, null, false);
        ConstraintLayout root = (ConstraintLayout) view;
        // id always holds the view currently being looked up and moves forward after each success,
        // so a failure leaves it naming the first missing view. For example, if edit_btn is
        // absent, id stays R.id.edit_btn and the exception shows that resource name.
        int id = R.id.back_btn;
        AppCompatImageButton backButton = ViewBindings.findChildViewById(view, R.id.back_btn);
        if (backButton != null) {
            id = R.id.btn_search;
            // btn_search, title_tv, title_view and view_search_tv only have to exist; none of them
            // is passed to the binding.
            if (ViewBindings.findChildViewById(view, R.id.btn_search) != null) {
                id = R.id.div_temp_change;
                ConstraintLayout tempChangeLayout = ViewBindings.findChildViewById(view, R.id.div_temp_change);
                if (tempChangeLayout != null) {
                    id = R.id.edit_btn;
                    AppCompatImageButton editButton = ViewBindings.findChildViewById(view, R.id.edit_btn);
                    if (editButton != null) {
                        id = R.id.layout_banner;
                        FrameLayout bannerLayout = ViewBindings.findChildViewById(view, R.id.layout_banner);
                        if (bannerLayout != null) {
                            id = R.id.locate_btn;
                            AppCompatImageButton locateButton = ViewBindings.findChildViewById(view, R.id.locate_btn);
                            if (locateButton != null) {
                                id = R.id.location_empty_view;
                                LinearLayout emptyView = ViewBindings.findChildViewById(view, R.id.location_empty_view);
                                if (emptyView != null) {
                                    id = R.id.location_list_view;
                                    FrameLayout locationListView = ViewBindings.findChildViewById(view, R.id.location_list_view);
                                    if (locationListView != null) {
                                        id = R.id.rv_city_list;
                                        RecyclerView cityRecyclerView = ViewBindings.findChildViewById(view, R.id.rv_city_list);
                                        if (cityRecyclerView != null) {
                                            id = R.id.search_view;
                                            ConstraintLayout searchView = ViewBindings.findChildViewById(view,
                                                    R.id.search_view);
                                            if (searchView != null) {
                                                id = R.id.title_tv;
                                                if (ViewBindings.findChildViewById(view, R.id.title_tv) != null) {
                                                    id = R.id.title_view;
                                                    if (ViewBindings.findChildViewById(view, R.id.title_view) != null) {
                                                        id = R.id.tv_temp_unit_c;
                                                        TextView tempUnitCView = ViewBindings.findChildViewById(view, R.id.tv_temp_unit_c);
                                                        if (tempUnitCView != null) {
                                                            id = R.id.tv_temp_unit_F;
                                                            TextView tempUnitFView = ViewBindings.findChildViewById(view,
                                                                    R.id.tv_temp_unit_F);
                                                            if (tempUnitFView != null) {
                                                                id = R.id.view_search_tv;
                                                                if (ViewBindings.findChildViewById(view,
                                                                        R.id.view_search_tv) != null) {
                                                                    // Reached only when all fifteen lookups succeed.
                                                                    // Twelve views, counting the root, go to the
                                                                    // binding.
                                                                    return new CityListManagerBinding(root, backButton,
                                                                            tempChangeLayout, editButton, bannerLayout,
                                                                            locateButton, emptyView, locationListView,
                                                                            cityRecyclerView, searchView, tempUnitCView,
                                                                            tempUnitFView);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The layout listener added here drives the banner choice on every relayout of the list, and
     * onDestroy removes it.
     */
    @Override
    public final void bindData() {
        // 第一次注册监听，获取实时城市数量
        ((CityListManagerBinding) binding).cityRecyclerView.addOnLayoutChangeListener(layoutChangeListener);
        // Fades the unit that is not selected once the views are bound.
        updateTempUnitAlphaAnim();
    }

    /**
     * Location setup runs first, then each control gets its own listener, all built with this
     * activity.
     */
    @Override
    public final void setListeners() {
        setupLocation();

        ((CityListManagerBinding) binding).emptyView.setOnClickListener(new IndexedClickListener(this, DEFAULT_INDEX));

        ((CityListManagerBinding) binding).searchView.setOnClickListener(new IndexedClickListener(this, DEFAULT_INDEX + 1));

        ((CityListManagerBinding) binding).locateButton.setOnClickListener(new LocateClickListener(this));

        ((CityListManagerBinding) binding).backButton.setOnClickListener(new BackClickListener(this));

        ((CityListManagerBinding) binding).editButton.setOnClickListener(new EditClickListener(this));

        ((CityListManagerBinding) binding).tempChangeLayout.setOnClickListener(new TempUnitClickListener(this));
    }

    @Override
    public final BasePresenter createPresenter() {
        return new CityListPresenter(this);
    }

    /**
     * In RTL the Celsius label stays fully opaque and Fahrenheit fades. In LTR it is the other way
     * round.
     */
    public final void updateTempUnitAlphaAnim() {
        if (LayoutDirectionUtil.isRtl()) {
            ((CityListManagerBinding) binding).tempUnitCView.setAlpha(1f);
            animateAlpha(((CityListManagerBinding) binding).tempUnitFView);
        } else {
            ((CityListManagerBinding) binding).tempUnitFView.setAlpha(1f);
            animateAlpha(((CityListManagerBinding) binding).tempUnitCView);
        }
    }

    public final void animateAlpha(View view) {
        // Despite its name, the animator lowers the value from 1 to 0.6 over 200 ms. The view is
        // handed to AlphaUpdateListener, which receives the frame updates.
        ValueAnimator alphaUp = ValueAnimator.ofFloat(1f, 0.6f);
        alphaUp.setDuration(200);
        alphaUp.addUpdateListener(new AlphaUpdateListener(view));
        alphaUp.start();
    }


    // 控制器相关 ---------------------------------------------------------------------------------------------------------------
    public CityListController.Listener listener = new CityListController.Listener() {
        @Override
        public void onRemoveLocation(CityWeather location) {

        }

        @Override
        public void onBringTop(CityWeather location) {

        }

        @Override
        public void onEditFinish() {
        }
    };


    // 广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告广告
    public int adType = -1;

    /**
     * Cities 0 or more than 4 get the small banner, and 1 to 2 get the large one. For 3 to 4, the
     * free height below the list decides: screen height minus the list's bottom minus the list
     * container's y.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int size = CityManager.getCities().size();
            // A count of 0 is handled here, so the size <= 2 branch only sees 1 or 2.
            if (size == 0 || size > 4) {
                switchAd(false);
            } else if (size <= 2) {
                switchAd(true);
            } else {
                // Example: screen height 2000 px, bottom 900 and y 200 give h = 900. At 2.625 px
                // per dp, 320 dp is 840 px, so the large banner is chosen.
                float h = DensityUtil.getScreenHeight(BaseApplication.instance) - bottom;
                h -= ((CityListManagerBinding) binding).locationListView.getY();
                Log.d("datasource", "h = " + h + ",bottom =" + bottom);
                if (h >= DensityUtil.dpToPx(320.0F)) {
                    switchAd(true);
                } else {
                    switchAd(false);
                }
            }
        }
    };

    /**
     * Maps the choice to adType 0 (large) or 1 (small). Because adType starts at -1, the first
     * call always builds a banner. Later layout passes with the same choice return early, so the
     * ad is not rebuilt or reloaded.
     */
    public final void switchAd(boolean needSwitch) {
        int type = needSwitch ? 0 : 1;
        if (adType == type) return;
        adType = type;
        ((CityListManagerBinding) binding).bannerLayout.removeAllViews();
        if (needSwitch) {
            LargeBannerAdView bannerAdView = new LargeBannerAdView(this);
            bannerAdView.loadAd(false);
            ((CityListManagerBinding) binding).bannerLayout.addView(bannerAdView);
        } else {
            SmallHorizonBannerAdView bannerAdView = new SmallHorizonBannerAdView(this);
            bannerAdView.loadAd();
            ((CityListManagerBinding) binding).bannerLayout.addView(bannerAdView);
        }
    }

    // 编辑模式
    public boolean mEditMode;

    /**
     * Keeps the activity and controller edit flags in step and scrolls the list back to the top.
     * It then swaps the top-bar controls: edit mode shows a close icon and hides locate, search
     * and edit, and leaving edit mode restores them.
     */
    public final void setEditMode(boolean editMode) {
        mEditMode = editMode;
        CityListController controller = mCityListController;
        controller.editMode = editMode;
        RecyclerView recyclerView = controller.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // Removing before posting leaves only one pending update on the handler, even when the
        // mode is toggled twice quickly.
        controller.handler.removeCallbacks(controller.updateRunnable);
        controller.handler.post(controller.updateRunnable);
        if (editMode) {
            ((CityListManagerBinding) binding).backButton.setImageResource(R.drawable._base_radar_settings_close);
            ((CityListManagerBinding) binding).locateButton.setVisibility(View.GONE);
            ((CityListManagerBinding) binding).searchView.setVisibility(View.GONE);
            ((CityListManagerBinding) binding).editButton.setVisibility(View.GONE);
        } else {
            ((CityListManagerBinding) binding).backButton.setImageResource(R.drawable.ic_baseline_arrow_back_24);
            ((CityListManagerBinding) binding).editButton.setVisibility(View.VISIBLE);
            ((CityListManagerBinding) binding).locateButton.setVisibility(View.VISIBLE);
            ((CityListManagerBinding) binding).searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLocateSuccess() {
        // The location callback can arrive after the screen is closing, so no toast or refresh is
        // done then.
        if (isDestroyed() || isFinishing()) return;
        // After telling the user, the list is refreshed and the spinning locate icon is stopped.
        showToast(R.string.co_locating_success);
        ((CityListPresenter) presenter).refresh();
        ((CityListManagerBinding) binding).locateButton.clearAnimation();
    }

    @Override
    public final void onLocating() {
        View locateButton = ((CityListManagerBinding) binding).locateButton;
        Log.d("CityListManagerAc", "location showImageAnim = " + locateButton);
        // The icon rotates around its own centre, one linear turn every 2 s, repeating without
        // end. It stops only where clearAnimation is called: on success, cancellation and failure.
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
        animation.setStartOffset(10L);
        locateButton.startAnimation(animation);
    }

    @Override
    public final void onLocatePermissionDenied(boolean forbidden) {
        // The settings screen opens only when forbidden is false and canShowSettings agrees.
        // Otherwise the toast is the only feedback.
        dismissDialog();
        showToast(R.string.co_open_app_settings);

        if (!forbidden && canShowSettings()) {
            startActivity(getSettingsIntent());
        }
    }

    @Override
    public final void onLocateCancelled() {
        // The base class handles the cancellation first, then the rotation is stopped.
        super.onLocateCancelled();
        ((CityListManagerBinding) binding).locateButton.clearAnimation();
    }

    @Override
    public final void onLocateFailed() {
        // Lack of network connectivity gets its own message; every other failure gets the generic
        // locating-failure toast.
        if (!DensityUtil.isNetworkConnected(this)) {
            showToast(R.string.network_connection_error);
        } else {
            showToast(R.string.co_locating_failure);
        }
        ((CityListManagerBinding) binding).locateButton.clearAnimation();
    }

    @Override
    public final void onBackPressed() {
        // In edit mode, back only leaves edit mode. Otherwise, an empty city list opens a confirm
        // dialog whose buttons and dismissal are handled by the listener classes, and the activity
        // does not finish here.
        if (mEditMode) {
            setEditMode(false);
        } else {
            if (DensityUtil.isEmpty(CityManager.getCities())) {
                emptyDialog = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.co_no_cities))
                        .setPositiveButton(R.string.co_ok, new PositiveClickListener(this))
                        .setNegativeButton(R.string.co_cancel, new NegativeClickListener(this));
                builder.setOnDismissListener(new DismissListener(this));

                Dialog dialog = builder.create();
                // A tap outside does not close the dialog, but the back key can still cancel it,
                // since the builder is left cancelable.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                Objects.requireNonNull((CityListPresenter) presenter);
                // The only path that runs the default back handling, and it needs at least one
                // saved city.
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Removes the listener added in bindData so the banner logic no longer runs for a
        // destroyed screen.
        super.onDestroy();
        ((CityListManagerBinding) binding).cityRecyclerView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Refreshing on every resume shows city changes made on other screens.
        super.onResume();
        ((CityListPresenter) presenter).refresh();
    }

    /**
     * Created as a field initializer, so the launcher exists from construction, before the
     * activity starts.
     */
    public final ActivityResultRegistry$a resultLauncher = (ActivityResultRegistry$a) p(
            new StartForResultContract(),
            new androidx.activity.result.a_2() {
                @Override
                public final void a(Object result) {
                    // Only RESULT_OK counts. Any other result, or a null controller, leaves the
                    // list and the change notifier untouched.
                    if (((ActivityResult) result).a_5 == RESULT_OK) {
                        if (mCityListController != null) {
                            ((CityListPresenter) presenter).refresh();
                            CityChangeNotifier.notifyChanged();
                        }
                    }
                }
            });
}
