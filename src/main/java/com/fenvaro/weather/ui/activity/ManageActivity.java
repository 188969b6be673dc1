/*
 * Manages the list of saved cities: the user can select one, reorder by dragging, add one through
 * search or locating, and delete several in a delete mode. onLoadingData observes
 * CityViewModel.getCityList and drives the adapter, title, edit button and cities-exist flag. User
 * actions write to AppSettings or CityWeatherManager and then call CityViewModel.refreshCityList,
 * which sends the new list back through that same observer. Back first leaves delete mode. If the
 * list is empty, it shows a dialog that closes every activity unless the user agrees to add a
 * city. Location callbacks come from BaseLocationActivity, and isHandleToLocation marks a locate
 * started by the user.
 */
package com.fenvaro.weather.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.CityEntity;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.fenvaro.app.base.ui.activity.BaseLocationActivity;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.CitiesManageAdapter;
import com.fenvaro.weather.listener.OverallObserver;
import com.fenvaro.weather.widget.view.SimpleDividerDecoration;

import app.net.AqiDataHelper;
import app.weather.ui.CityViewModel;
import app.weather.appbar.DragSortCallback;
import app.settings.ActivityStack;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.weather.dialog.LoadingDialog;
import app.weather.city.CityWeatherManager;
import app.weather.widget.WeatherRemoteApi;

import java.util.ArrayList;
import java.util.List;

public class ManageActivity extends BaseLocationActivity {
    private AppCompatImageButton mBackBtn;
    private View mDeleteBtn;
    private View mEditBtn;
    private View mEmptyCitiesView;
    private View mSearchView;
    private View mLocationBtn;
    private Animation mSwingAnim;

    private CitiesManageAdapter mManagerAdapter;
    /**
     * Set by the dialog's buttons and read in its dismiss listener. A cancel by Back or an outside
     * tap sets neither button, so the last value stands, which is false on first use.
     */
    private boolean wantAdd;
    /**
     * Recorded when a drag starts and compared with the drop position, so a drag that ends where
     * it began writes nothing.
     */
    private int mDragStartPosition;
    private DragSortCallback mItemDragCallback;
    /**
     * Receives selection-count and tap events from the adapter.
     */
    private final CitiesManageAdapter.IOnCitySelectListener mSelectListener = new CitiesManageAdapter.IOnCitySelectListener() {
        @Override
        public void onReadyRemove(int count) {
            mDeleteBtn.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            if (count > 0) {
                // The denominator leaves out the pinned location city when one is set. For
                // example, with 5 rows including a location city and 2 checked, the title ends
                // with "(2/4)".
                String title = getString(R.string.Accu_LocationManagement) + " （" + count + "/" + (mManagerAdapter.getItemCount() - (AppSettings.getLocationCityId() == -1 ? 0 : 1)) + ")";
                mTitleView.setText(title);
            } else {
                mTitleView.setText(getString(R.string.Accu_LocationManagement));
            }
        }

        @Override
        public void onSelect(int position, CityEntity cityEntity) {
            // A row without a city entity starts a user-triggered location request instead of
            // selecting a city.
            if (cityEntity == null) {
                requestLocation(true);
            } else {
                // Saves the position and city id, tells observers of the new selection through
                // OverallObserver, then leaves through onBackPressed.
                AppSettings.setLastLocationPosition(position);
                int cityId = cityEntity.getCityId();
                AppSettings.setCurrentCityId(cityId);
                OverallObserver.spreadSelectLocation(position);
                onBackPressed();
            }

        }
    };


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_manage;
    }

    @Override
    public void initEvent() {
        mBackBtn.setOnClickListener(view -> onBackPressed());
        // Flips delete state. When entering delete mode, removeMode also hides the location,
        // search and edit controls and changes the back icon to a close icon.
        mEditBtn.setOnClickListener(view -> {
            if (mManagerAdapter != null) {
                boolean deleteState = mManagerAdapter.isDeleteState();
                mManagerAdapter.setDeleteState(!deleteState);
                if (!deleteState) {
                    removeMode();
                }
            }
        });
        mDeleteBtn.setOnClickListener(view -> confirmToRemove());
        mLocationBtn.setOnClickListener(view -> {
            if (mLocationUtils != null) {
                // Marks this locate as user-triggered, so onLocationStart animates the button and
                // the success and failure callbacks show toasts.
                setHandleToLocation(true);
                mLocationUtils.startLocating();
            }
        });

        mSearchView.setOnClickListener(view -> SearchActivity.actionStart(this));
        mManagerAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Ignores a start position beyond the list, which leaves the previous
                // mDragStartPosition in place.
                if (pos >= mManagerAdapter.getItemCount()) {
                    return;
                }
                mDragStartPosition = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                if (mManagerAdapter == null) {
                    return;
                }
                List<CityWeatherManager> cities = mManagerAdapter.getData();
                // Persists only when the item really moved and both positions are in range; -1 is
                // RecyclerView's "no position". Each entry's sort is rewritten to its new index.
                // For example, dragging the current city from index 3 to 1 also sets the last
                // location position to 1.
                if (mDragStartPosition != pos && pos != -1 && (cities.size()) > pos && cities.size() > mDragStartPosition) {
                    for (int i = 0; i < cities.size(); i++) {
                        // Null entries are skipped but still use up an index, so their slot is
                        // missing from the sort values.
                        if (cities.get(i) != null) {
                            CityEntity cityEntity = cities.get(i).getCityEntity();
                            cityEntity.setSort(i);
                            if (AppSettings.getCurrentCityId() == cityEntity.getCityId()) {
                                AppSettings.setLastLocationPosition(i);
                            }
                        }
                    }
                    // Saves the new order, then refresh sends the list back through onLoadingData.
                    CityWeatherManager.persistCities();
                    CityViewModel.refreshCityList();
                }
            }

        });
    }

    @Override
    public void initViews() {

        initStatusBar(this, false);

        mBackBtn = findViewById(R.id.btn_back);
        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.manage_location));
        mDeleteBtn = findViewById(R.id.btn_remove);
        mEditBtn = findViewById(R.id.btn_edit);
        mLocationBtn = findViewById(R.id.btn_location);
        mSearchView = findViewById(R.id.view_search);
        mEmptyCitiesView = findViewById(R.id.view_empty_data);

        RecyclerView rvCities = findViewById(R.id.rv_cities);
        rvCities.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCities.addItemDecoration(new SimpleDividerDecoration().setDividerColorAndHeight(Color.parseColor("#20E5E5E5"), 2));
        mManagerAdapter = new CitiesManageAdapter(R.layout.item_cities_manage, new ArrayList<>(), mSelectListener);
        rvCities.setAdapter(mManagerAdapter);
        mItemDragCallback = new DragSortCallback(mManagerAdapter);
        // Pins row 0 when a location city id is set, and -1 means no row is pinned. onLoadingData
        // applies this again, because a location city may appear later.
        mItemDragCallback.setPinnedPosition(AppSettings.getLocationCityId() == -1 ? -1 : 0);
        ItemTouchHelper touchHelper = new ItemTouchHelper(mItemDragCallback);
        touchHelper.attachToRecyclerView(rvCities);
        // Dragging is started from the item_manage_city view inside each row.
        mManagerAdapter.enableDragItem(touchHelper, R.id.item_manage_city, true);

        observeDetailBackground();
    }


    @Override
    public void onBackPressed() {
        // The checks run in order: leave delete mode first, block leaving with no cities, and only
        // then finish normally.
        if (mManagerAdapter != null && mManagerAdapter.isDeleteState()) {
            unRemoveMode();
        } else if (CollectionUtils.isEmpty(CityWeatherManager.getCities())) {
            //发现没有城市时，提醒，强制添加一个
            showEmptyCityDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLocationStart() {
        if (isHandleToLocation) {
            startLocationAnim();
        }
    }

    @Override
    public void onLocationSuccess() {
        if (isHandleToLocation) {
            if (mManagerAdapter != null) {
                // If row 0 holds no city manager yet, that row is rebound so it can pick up the
                // new location.
                CityWeatherManager cityManager = mManagerAdapter.getItem(0);
                if (cityManager == null) {
                    mManagerAdapter.notifyItemChanged(0);
                }
            }
            CityViewModel.refreshCityList();
            setHandleToLocation(false);
            Toast.makeText(ManageActivity.this, getString(R.string.co_locating_success), Toast.LENGTH_SHORT).show();
        }
        // Runs on every success, user-triggered or not, so the button animation and loading dialog
        // never stay on screen.
        cancelLocationAnim();
        LoadingDialog.dismissDialog();
    }

    @Override
    public void onLocationFailed() {
        // The failure toast also shows when no cities exist, even for a locate the user did not
        // start.
        if (isHandleToLocation || !AppSettings.isCitiesExist()) {
            Toast.makeText(ManageActivity.this, getString(R.string.co_locating_failure), Toast.LENGTH_SHORT).show();
            LoadingDialog.dismissDialog();
        }
        cancelLocationAnim();
    }

    @Override
    public void onUpdateWeatherFailed() {

    }

    @Override
    public void onLoadingData() {
        CityViewModel.getCityList().observe(this, cities -> {
            // With an empty list, the flag is cleared and the empty view shown. The method returns
            // before the adapter update, so the adapter keeps its previous rows.
            if (CollectionUtils.isEmpty(cities)) {
                AppSettings.setCitiesExist(false);
                isNeedEditMode(cities);
                return;
            }
            isNeedEditMode(cities);
            AppSettings.setCitiesExist(true);
            mWeatherViewModel.updateSelection(cities);
            // Pins again, because the location city id may have changed since initViews.
            mItemDragCallback.setPinnedPosition(AppSettings.getLocationCityId() == -1 ? -1 : 0);
            mManagerAdapter.setNewData(cities);
            //更新通知数据
            OverallObserver.spreadNotificationChange();
            mEmptyCitiesView.setVisibility(View.GONE);
            if (cities.size() == 1) {
                WeatherRemoteApi.release();
            }
            updateTitle();

        });
    }

    private void showEmptyCityDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setMessage(getString(R.string.co_no_cities))
                .setCancelable(true);
        builder.setPositiveButton(R.string.co_ok, (dialog, which) -> {
            wantAdd = true;
            dialog.dismiss();
        }).setNegativeButton(R.string.co_cancel, (dialog, which) -> {
            wantAdd = false;
            dialog.dismiss();
        }).setOnDismissListener(dialog -> {
            if (!wantAdd) {
                ActivityStack.getInstance().finishAll();
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then removes the checked cities from the adapter at once. The stored
     * cities, their AQI stations and the delete-mode UI are updated 500 ms later on the handler.
     */
    private void confirmToRemove() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(R.string.co_remove_city)
                .setMessage(R.string.co_remove_city_msg)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    List<CityEntity> readyDeletes = mManagerAdapter.getReadyDeletes();
                    for (CityEntity cityEntity : readyDeletes) {
                        mManagerAdapter.removeItem(cityEntity);
                    }
                    getHandler().postDelayed(() -> {
                        for (CityEntity entity : readyDeletes) {
                            CityWeatherManager.removeCity(entity.getCityId());
                            AqiDataHelper.getInstance().removeStation(entity.getCityId());
                        }
                        // Clears the pending selection so the next delete session starts empty.
                        mManagerAdapter.getReadyDeletes().clear();
                        mBackBtn.setImageResource(R.drawable.ic_baseline_arrow_back_24);
                        mLocationBtn.setVisibility(View.VISIBLE);
                        mDeleteBtn.setVisibility(View.GONE);
                        mEditBtn.setVisibility(View.VISIBLE);
                        mSearchView.setVisibility(View.VISIBLE);
                        mManagerAdapter.setDeleteState(false);
                        updateTitle();
                        WeatherRemoteApi.release();
                        // Reloads from storage, so the observer shows the list with the cities
                        // removed.
                        CityViewModel.refreshCityList();
                    }, 500);
                })
                .show();
        // getButton returns the buttons only after show(), so the colors are set after the dialog
        // is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * 是否需要编辑模式，当城市列表为空或仅有一个定位城市时不需要出现编辑模式
     */
    private void isNeedEditMode(List<CityWeatherManager> cityList) {
        if (CollectionUtils.isEmpty(cityList)) {
            mEmptyCitiesView.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
        } else {
            // A list holding only one located city hides the edit button and returns before the
            // empty view is hidden.
            if (cityList.size() == 1) {
                CityWeatherManager cityManager = cityList.get(0);
                if (cityManager != null && cityManager.getCityEntity() != null && cityManager.getCityEntity().isLocatedCity()) {
                    mEditBtn.setVisibility(View.GONE);
                    return;
                }
            }
            mEmptyCitiesView.setVisibility(View.GONE);
            // While delete mode is on, the edit button stays hidden.
            if (!mManagerAdapter.isDeleteState()) {
                mEditBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Cancels any locate animation, hides the location, search and edit controls, and sets delete
     * state without a count in the title. onReadyRemove adds the count once cities are checked.
     */
    private void removeMode() {
        cancelLocationAnim();
        mLocationBtn.setVisibility(View.GONE);
        mBackBtn.setImageResource(R.drawable.ic_close_black_24dp);
        mSearchView.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.GONE);
        mManagerAdapter.setDeleteState(true);
        mTitleView.setText(getString(R.string.Accu_LocationManagement));
    }

    /**
     * Restores the normal toolbar and clears delete state. updateTitle then sets the count and the
     * edit button for the current list.
     */
    private void unRemoveMode() {
        mBackBtn.setImageResource(R.drawable.ic_baseline_arrow_back_24);
        mLocationBtn.setVisibility(View.VISIBLE);
        mDeleteBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        mManagerAdapter.setDeleteState(false);
        updateTitle();
    }

    /**
     * Outside delete mode, a count such as "(3/10)" is shown for 3 cities. When a default city
     * exists, a single row shows no count and hides edit. In delete mode, the title is plain and
     * edit is hidden.
     */
    private void updateTitle() {
        if (!mManagerAdapter.isDeleteState()) {
            if (CityViewModel.findDefaultCity() != null) {
                if (mManagerAdapter.getItemCount() == 1) {
                    mTitleView.setText(getString(R.string.Accu_LocationManagement));
                    mEditBtn.setVisibility(View.GONE);
                } else {
                    String title = getString(R.string.Accu_LocationManagement) + " (" + mManagerAdapter.getData().size() + "/10)";
                    mTitleView.setText(title);
                    mEditBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (mManagerAdapter.getItemCount() > 0) {
                    String title = getString(R.string.Accu_LocationManagement) + " (" + mManagerAdapter.getItemCount() + "/10)";
                    mTitleView.setText(title);
                } else {
                    mTitleView.setText(getString(R.string.Accu_LocationManagement));
                }
                mEditBtn.setVisibility(View.VISIBLE);
            }

        } else {
            mTitleView.setText(getString(R.string.Accu_LocationManagement));
            mEditBtn.setVisibility(View.GONE);
        }
    }

    private void startLocationAnim() {
        // Cancels a run in progress. The animation is loaded once and reused on later calls.
        if (mSwingAnim != null) {
            mSwingAnim.cancel();
        }
        if (mSwingAnim == null) {
            mSwingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_swing_anim);
        }
        mLocationBtn.startAnimation(mSwingAnim);
    }

    private void cancelLocationAnim() {
        if (mSwingAnim != null) {
            mSwingAnim.cancel();
        }
        // clearAnimation detaches the animation from the button, which resets its drawn state.
        mLocationBtn.clearAnimation();
    }

}
