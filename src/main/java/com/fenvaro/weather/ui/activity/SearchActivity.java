/*
 * Lets the user pick a city to add. The cached top-city list is shown first, with cities of the
 * device's country placed first. A keyword search runs on a background executor, and both lists
 * reach the RecyclerView through setNewCitiesData, which switches back to the UI thread. Tapping a
 * row checks the network, the saved-city limit and duplicate keys, then saves the city, sets the
 * result intent and registers for weather-update callbacks, which close the screen. A touch
 * outside the focused EditText hides the soft keyboard, and clearing the text brings the top-city
 * list back.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.CityEntity;

import app.weather.city.CityCache;
import app.weather.city.CityWeatherManager;
import app.weather.dialog.LoadingDialog;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.util2.AqiColorMapper;
import app.weather.ui.CityViewModel;

import com.fenvaro.app.base.ui.activity.BaseActivity;
import com.fenvaro.app.base.widget.view.MeasuredLayout;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.SearchCitiesAdapter;
import com.fenvaro.weather.widget.view.SimpleDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Receives weather update outcomes for the chosen city and keyboard-hide notices from
 * MeasuredLayout.
 */
public class SearchActivity extends BaseActivity implements CityWeatherManager.WeatherUpdateListener, MeasuredLayout.OnKeyboardHideListener {

    private EditText mEditText;
    private View mClearTextBtn;
    /**
     * mTopCityEntities is assigned on the executor thread in onLoadingData and shown again on the
     * UI thread whenever the search text becomes empty; mSearchCityEntities holds the latest
     * search result.
     */
    private List<CityEntity> mSearchCityEntities, mTopCityEntities;
    private SearchCitiesAdapter mAdapter;
    private View mProgressView;
    private TextView mProgressTextView;
    private View mResultEmptyView;

    /**
     * Request code of SearchActivity, also used as its result code.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Open the SearchActivity.
     *
     * @param context The context to use.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hide the soft keyboard when clicking elsewhere except EditText.
     *
     * @param view The clicked view.
     * @param ev   The dispatched event.
     * @return True to hide the soft keyboard, false otherwise.
     */
    private boolean isShouldHideKeyboard(View view, MotionEvent ev) {
        // getCurrentFocus can return null, and instanceof is false for null, so with no focused
        // view the keyboard state is left alone.
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            //Obtain the (x, y) coordinates(at the top left of window) of this edit text.
            view.getLocationInWindow(leftTop);
            // Bounds are in window coordinates, matching the event coordinates seen at activity
            // dispatch. For an EditText at (40, 200) sized 600x120, right is 640 and bottom 320,
            // so a touch at (700, 250) falls outside and returns true. Points exactly on an edge
            // also count as outside because the comparisons are strict.
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            //Compare the coordinates and then judge whether to hide the soft keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
//                 clearFocus->cursorPosPrepared->requestFocus->cursorPosAchieved
                mEditText.clearFocus();
                mEditText.requestFocus();
                return false;
            } else {
                return true;
            }
        }
        // If view is not an EditText, keep the current inputting state.
        return false;
    }
    /**
     * Get called when every touch motion event occurs.
     *
     * @param ev The motion event.
     * @return Super class's {@code dispatchTouchEvent()} always.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture decides once rather than on every move
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //Obtain the current focused view.
            View view = getCurrentFocus();
            //Judge whether to hide the soft keyboard.
            if (isShouldHideKeyboard(view, ev)) {
                //Hide the soft keyboard.
                CollectionUtils.hideKeyboard(this);
            }
        }
        // The event is always passed on, so views still receive the touch after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        // Clearing the text fires onTextChanged with length 0, which restores the top-city list.
        mClearTextBtn.setOnClickListener(view -> {
            if (mEditText.getText() == null)
                return;
            mEditText.getText().clear();
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                mClearTextBtn.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
                // Non-empty text does not search by itself; a search only starts from the editor
                // action or the search icon.
                if (text.length() == 0) {
                    mResultEmptyView.setVisibility(View.GONE);
                    SearchActivity.this.setNewCitiesData(mTopCityEntities);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Only IME_ACTION_SEARCH is handled, and returning false in every case leaves the action
        // unconsumed for default editor handling.
        mEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                //Hides soft keyboard.
                CollectionUtils.hideKeyboard(SearchActivity.this);

                String text = textView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    startSearching(text);
                } else {
                    Toast.makeText(SearchActivity.this, getString(R.string.co_city_no_found),
                            Toast.LENGTH_SHORT).show();
                }

                return false;
            }
            return false;
        });

        // Mirrors the editor search action but leaves the keyboard as it is.
        findViewById(R.id.iv_search).setOnClickListener(view -> {
            if (mEditText.getText() == null) {
                return;
            }

            String text = mEditText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                startSearching(text);
            } else {
                Toast.makeText(SearchActivity.this, getString(R.string.co_city_no_found),
                        Toast.LENGTH_SHORT).show();
            }

        });

        // The checks run in order: network, saved-city limit, then duplicate key, and each failure
        // shows a toast and returns before any dialog appears.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!AqiColorMapper.isNetworkConnected(this)) {
                Toast.makeText(this, getString(R.string.network_connection_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // With a default city, 10 saved cities is the refusal point; without one the next
            // check refuses at 9. For example, 9 saved cities are refused when there is no default
            // and allowed when there is one.
            if (CityViewModel.findDefaultCity() != null && CityWeatherManager.getCities().size() >= 10) {
                Toast.makeText(this, getString(R.string.location_limit),
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (CityViewModel.findDefaultCity() == null && CityWeatherManager.getCities().size() >= 9) {
                Toast.makeText(this, getString(R.string.location_limit),
                        Toast.LENGTH_LONG).show();
                return;
            }

            CityEntity cityEntity = (CityEntity) adapter.getData().get(position);

            // Duplicates are matched on city key with equals, so the tapped entity's key must be
            // non-null.
            for (CityWeatherManager weatherData : CityWeatherManager.getCities()) {
                if (cityEntity.getCityKey().equals(weatherData.getCityEntity().getCityKey())) {
                    Toast.makeText(this, getString(R.string.city_exists),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The dialog stays up until requestWeatherData fails to save, an update callback
            // arrives, or onDestroy runs.
            LoadingDialog.showDialog(new WeakReference<>(this), getString(R.string.updating));
            requestWeatherData(cityEntity);
        });
    }

    @Override
    public void initViews() {
        //Initialize StatusBar.
        initStatusBar(this, false);

        mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.add_location));
        mClearTextBtn = findViewById(R.id.iv_clear);
        mEditText = findViewById(R.id.et_search);
        mResultEmptyView = findViewById(R.id.view_result_empty);
        mProgressView = findViewById(R.id.progress_circular_view);
        mProgressTextView = findViewById(R.id.progress_text);
        RecyclerView rvCities = findViewById(R.id.rv_cities);
        rvCities.setHasFixedSize(true);
        rvCities.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));
        // The adapter starts empty and is filled only through setNewCitiesData.
        mAdapter = new SearchCitiesAdapter(new ArrayList<>());
        mAdapter.setHasStableIds(true);
        rvCities.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(3);
        rvCities.addItemDecoration(new SimpleDividerDecoration().setDividerColorAndHeight(Color.parseColor("#20E5E5E5"), 1));

        // Registers this activity for onKeyboardHide callbacks.
        new MeasuredLayout(this, null, R.layout.activity_search)
                .setOnKeyboardHideListener(this);
        observeDetailBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity as an update listener and dismisses any open dialog so the dialog
        // does not outlive the screen.
        if (mWeatherData != null) mWeatherData.removeUpdateListener(this);
        LoadingDialog.dismissDialog();
    }

    @Override
    public void onKeyboardHide(boolean hide) {
        if (hide && null != mEditText) {
            mEditText.clearFocus();
        }
    }

    @Override
    public void onLoadingData() {
        // Without a network connection the top list is not loaded, and the progress view stays
        // hidden.
        if (!AqiColorMapper.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.network_connection_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);
        mProgressTextView.setText(getString(R.string.loading));
        // Reading the cache and sorting happen off the UI thread. If the cache is empty this
        // returns without calling setNewCitiesData, leaving the progress view and text as set
        // above.
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            mTopCityEntities = CityCache.getCities();
            if (CollectionUtils.isEmpty(mTopCityEntities)) {
                return;
            }

            //Sort the top city list that domestic city is upside.
            Collections.sort(mTopCityEntities, new Comparator<CityEntity>() {
                // The country is read once, when the comparator is created, not per comparison.
                public final String locale = Locale.getDefault().getCountry();

                @Override
                public int compare(CityEntity cityEntity1, CityEntity cityEntity2) {
                    // With device country "DE", cities whose country code is "DE" sort before all
                    // others. Pairs in the same group compare as 0, and Collections.sort is
                    // stable, so cache order is kept within each group.
                    boolean b1 = locale.equals(cityEntity1.getCountryCode());
                    boolean b2 = locale.equals(cityEntity2.getCountryCode());
                    if (b1 && b2) return 0;
                    if (b1) return -1;
                    if (b2) return 1;
                    return 0;
                }
            });
            setNewCitiesData(mTopCityEntities);
        });
    }

    @Override
    public void updateDataError(int cityId) {
        // Both outcomes close the screen; success uses finishAfterTransition so an exit transition
        // can play.
        LoadingDialog.dismissDialog();
        finish();
    }

    @Override
    public void updateDataSuccess(int cityId) {
        LoadingDialog.dismissDialog();
        finishAfterTransition();
    }

    /**
     * Request the weather data of the specified city that user had selected.
     * If the city is saved, load its weather data, else hide the loading dialog.
     *
     * @param cityEntity The city that request its weather data.
     */
    private void requestWeatherData(CityEntity cityEntity) {
        // A null return means the city could not be saved, so no result is set and no listener is
        // added.
        CityWeatherManager cityWeatherManager = CityWeatherManager.saveCity(cityEntity,
                false, 76);
        //Unable to save the city.
        if (cityWeatherManager == null) {
            //Just hide the loading dialog.
            LoadingDialog.dismissDialog();
            return;
        }

        // Stamps the current time as the UI update time for this city key.
        AppSettings.setDataUiUpdateTime(
                cityWeatherManager.getCityEntity().getCityKey(), System.currentTimeMillis());

        CityViewModel.refreshCityList();

        Intent data = new Intent();
        // The caller reads the saved city's id from the "city_id" extra.
        data.putExtra("city_id", cityWeatherManager.getCityEntity().getCityId());
        setResult(REQUEST_CODE, data);

        //Load the weather data of selected city.
        cityWeatherManager.addUpdateListener(this);
    }

    /**
     * Set the obtained cities list to RecyclerView.
     *
     * @param cityList The city list that need to be displayed.
     */
    private void setNewCitiesData(List<CityEntity> cityList) {
        // Called from the executor and from onTextChanged on the UI thread; runOnUiThread runs at
        // once when already on the UI thread.
        SearchActivity.this.runOnUiThread(() -> {
            // A null or empty list shows the empty-result view, but it is still passed to the
            // adapter, so old rows are replaced.
            if (CollectionUtils.isEmpty(cityList)) {
                mResultEmptyView.setVisibility(View.VISIBLE);
            } else {
                mResultEmptyView.setVisibility(View.GONE);
            }
            mAdapter.setNewData(cityList);
            // Dismisses the dialog opened by startSearching or the row click and resets the
            // progress text to its loading label.
            LoadingDialog.dismissDialog();
            mProgressView.setVisibility(View.GONE);
            mProgressTextView.setText(getString(R.string.loading));
        });
    }

    /**
     * Start to search the designation city.
     */
    private void startSearching(String keyword) {
        // The network is checked before the dialog is shown, so an offline search leaves the
        // screen unchanged.
        if (!AqiColorMapper.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.network_connection_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialog.showDialog(new WeakReference<>(this),
                getString(R.string.co_searching));
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            // The result is stored in the field and then shown; a later search overwrites both.
            mSearchCityEntities = CityCache.getSearchCity(keyword);
            setNewCitiesData(mSearchCityEntities);
        });
    }

}
