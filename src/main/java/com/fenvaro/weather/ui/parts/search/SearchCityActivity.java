/*
 * Lets the user search for a city. Typed text is filtered locally against the presenter's
 * allCities list, while empty input and the keyboard's search action go through
 * SearchCityPresenter.searchCity. Matches appear in a RecyclerView whose adapter is created on the
 * first result and reused afterwards. The static currentLanguage is shared by every instance and
 * remembers the last UI language, so the repository's district cache is cleared when that language
 * changes. When the default locale is Japanese, an underlined title link is wired to a Japan city
 * picker whose result comes back through JapanCityResultCallback.
 */
package com.fenvaro.weather.ui.parts.search;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.b_2;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BasePresenterActivity;

import citydata.CityWeatherRepository;
import citydata.District;

import clicklistener.BackClickListener;

import databinding.ActivityCitySearchBinding;

import forecast.weather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import presenter.BasePresenter;

import searchadapter.IconSetHelper;

import searchui.BackButtonClickListener;
import searchui.JapanCityClickListener;
import searchui.JapanCityResultCallback;
import searchui.ResultItemClickListener;
import searchui.ResultScrollListener;
import searchui.SearchButtonClickListener;
import searchui.SearchCityPresenter;

import util.DensityUtil;

public class SearchCityActivity extends BasePresenterActivity {
    public IconSetHelper resultAdapter;

    /**
     * Static, so it outlives each instance; it holds the language recorded by the most recent
     * initView.
     */
    public static String currentLanguage;

    @Override
    public final m1.a_2 createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_city_search, null, false);
        // id always holds the id of the latest lookup, so when a lookup returns null the exception
        // names that view. For example, a layout lacking only iv_clear gives a message ending in
        // iv_clear's resource name.
        int id = R.id.btn_back;
        ImageView btnBack = ViewBindings.findChildViewById(view, R.id.btn_back);
        if (btnBack != null) {
            id = R.id.et_input_search;
            EditText etInputSearch = ViewBindings.findChildViewById(view, R.id.et_input_search);
            if (etInputSearch != null) {
                id = R.id.iv_clear;
                ImageView ivClear = ViewBindings.findChildViewById(view, R.id.iv_clear);
                if (ivClear != null) {
                    id = R.id.iv_search;
                    ImageView ivSearch = ViewBindings.findChildViewById(view, R.id.iv_search);
                    if (ivSearch != null) {
                        id = R.id.rv_search_result;
                        RecyclerView rvSearchResult = ViewBindings.findChildViewById(view, R.id.rv_search_result);
                        if (rvSearchResult != null) {
                            id = R.id.tv_click_tips;
                            TextView tvClickTips = ViewBindings.findChildViewById(view, R.id.tv_click_tips);
                            if (tvClickTips != null) {
                                id = R.id.tv_no_found;
                                TextView tvNoFound = ViewBindings.findChildViewById(view, R.id.tv_no_found);
                                if (tvNoFound != null) {
                                    id = R.id.tv_top_city;
                                    TextView tvTopCity = ViewBindings.findChildViewById(view, R.id.tv_top_city);
                                    if (tvTopCity != null) {
                                        return new ActivityCitySearchBinding((LinearLayout) view, btnBack, etInputSearch,
                                                ivClear, ivSearch, rvSearchResult, tvClickTips, tvNoFound, tvTopCity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The first load passes null, the same call afterTextChanged makes when the box is emptied.
     */
    @Override
    public final void prepareData() {
        ((SearchCityPresenter) presenter).searchCity(null);
    }

    @Override
    public final void initView() {
        // The cache is cleared only when an earlier instance recorded a different language, for
        // example "en" and then "ja". On the first launch currentLanguage is null, so nothing is
        // cleared. Locking on the map keeps clear() from overlapping other code that synchronizes
        // on the same map.
        if (currentLanguage != null
                && !currentLanguage.equals(getResources().getConfiguration().locale.getLanguage())) {
            HashMap<String, ArrayList<District>> cache = CityWeatherRepository.instance.cache;
            synchronized (cache) {
                cache.clear();
            }
        }
        currentLanguage = getResources().getConfiguration().locale.getLanguage();
        ((ActivityCitySearchBinding) binding).etInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the Done and Search actions start a presenter search with the current text
                // and consume the event. Returning false leaves every other action to the default
                // handling.
                if (keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    ((SearchCityPresenter) presenter).searchCity(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        ((ActivityCitySearchBinding) binding).btnBack.setOnClickListener(new BackButtonClickListener(this));
        ((ActivityCitySearchBinding) binding).ivSearch.setOnClickListener(new SearchButtonClickListener(this));
        ((ActivityCitySearchBinding) binding).ivClear.setOnClickListener(new BackClickListener(this, 8));
        ((ActivityCitySearchBinding) binding).rvSearchResult.addOnScrollListener(new ResultScrollListener(this));
        ((ActivityCitySearchBinding) binding).etInputSearch.addTextChangedListener(textWatcher);
        // This reads the process default locale, not the resources configuration used above, so
        // the two can differ, for example after JapanCitySelectActivity has set the default to
        // Japan.
        Locale locale = Locale.getDefault();
        if(locale.getLanguage() != null && locale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
            ((ActivityCitySearchBinding) binding).tvTopCity.setText(R.string.lc_custom_japan_city_select_title);
            ((ActivityCitySearchBinding) binding).tvClickTips.setText(R.string.lc_replace_TapToAddLocation);
            ((ActivityCitySearchBinding) binding).tvTopCity.setVisibility(View.VISIBLE);
            ((ActivityCitySearchBinding) binding).tvTopCity.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // p is called here, while the view is being set up, and its result is handed to
            // JapanCityClickListener instead of being created on each click.
            b_2 startActivityForResult = p(new b.d_2(), new JapanCityResultCallback(this));
            ((ActivityCitySearchBinding) binding).tvTopCity.setOnClickListener(new JapanCityClickListener(this, startActivityForResult));
        } else {
            ((ActivityCitySearchBinding) binding).tvClickTips.setText(R.string.Accu_TapToAddLocation);
        }
    }

    /**
     * Every (SearchCityPresenter) cast in this class depends on the presenter being created here.
     */
    @Override
    public final BasePresenter populateOptions() {
        return new SearchCityPresenter(this);
    }

    /**
     * The watcher is created with the instance, so it exists before initView attaches it, and
     * onDestroy removes this same object.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text is matched locally. Cleared or null text asks the presenter again
            // with null.
            if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                showSearchResult(editable.toString());
            } else {
                ((SearchCityPresenter) presenter).searchCity(null);
            }
        }
    };

    /**
     * 显示搜索结果
     */
    private void showSearchResult(String query) {
        if (query != null) {
            List<District> searchList = new ArrayList<>();
            // Lowercasing and removing every whitespace character turns " To kyo" into "tokyo".
            // searchName is compared as stored, while displayName is only lowercased. So for a
            // displayName such as "New York", the query "new york" becomes "newyork" and can match
            // only through searchName.
            String searchString = query.toLowerCase().replaceAll("\\s", "");
            List<District> allCity = ((SearchCityPresenter) presenter).allCities;
            if (allCity != null) {
                for (District cityData : allCity) {
                    if ((cityData.searchName != null && cityData.searchName.contains(searchString))
                            || (cityData.displayName != null && cityData.displayName.toLowerCase().contains(searchString))) {
                        searchList.add(cityData);
                    }
                }
                // When nothing matches, showResults is not called, so the list keeps its earlier
                // contents and tvNoFound stays hidden. A null allCities also leaves the screen
                // unchanged.
                if (!searchList.isEmpty()) {
                    showResults(searchList);
                }
            }
        }
    }

    public final void showResults(List<District> results) {
        // The first call creates the adapter, its layout manager and its item click listener.
        // Later calls only swap items and notify, so the same listener stays attached.
        if (resultAdapter == null) {
            resultAdapter = new IconSetHelper(2);
            resultAdapter.items = results;
            ((ActivityCitySearchBinding) binding).rvSearchResult.setLayoutManager(new LinearLayoutManager(SearchCityActivity.this));
            ((ActivityCitySearchBinding) binding).rvSearchResult.setAdapter(resultAdapter);
            if (resultAdapter != null) {
                resultAdapter.onItemClickListener = new ResultItemClickListener(this);
            }
        } else {
            resultAdapter.items = results;
            resultAdapter.notifyDataSetChanged();
        }
        // tvNoFound and the result list trade visibility, with one shown and the other gone,
        // depending on whether DensityUtil.isEmpty reports the new results empty.
        if (DensityUtil.isEmpty(results)) {
            ((ActivityCitySearchBinding) binding).tvNoFound.setVisibility(View.VISIBLE);
            ((ActivityCitySearchBinding) binding).rvSearchResult.setVisibility(View.GONE);
        } else {
            ((ActivityCitySearchBinding) binding).tvNoFound.setVisibility(View.GONE);
            ((ActivityCitySearchBinding) binding).rvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Removing the watcher means text changes during teardown no longer reach showSearchResult or
     * the presenter.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((ActivityCitySearchBinding) binding).etInputSearch.removeTextChangedListener(textWatcher);
    }

}
