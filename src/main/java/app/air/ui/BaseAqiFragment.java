/*
 * Shows the air quality screen for one city at a time. It has a current AQI gauge, one row per
 * pollutant, a daily forecast chart with pollutant tabs, a map, an optional list of other cities
 * and a dialog holding an HTML air quality page. Subclasses supply colours, drawables, the city or
 * cities and ad loading, and everything else is built here. onCreateView wires the views in a
 * fixed order and then calls loadingData, which passes cached and fetched CityAqi results to
 * setupData and history lists to the daily adapter. Pull-to-refresh and picking a city both call
 * loadingData again, and several click handlers keep the city list, the refresh layout and the web
 * button visible or hidden in step.
 */
package app.air.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.air.adapter.CitiesAqiAdapter;
import com.fenvaro.air.adapter.DailyAqiAdapter;
import com.fenvaro.air.bean.BezierLinePoint;
import com.fenvaro.air.bean.CityBean;
import com.fenvaro.air.bean.DailyItemData;
import com.fenvaro.air.bean.MapBounds;
import com.fenvaro.air.widget.AqiArcView;
import com.fenvaro.air.widget.CirclePieView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.global.AqiLevel;
import app.global.BgRes;
import app.global.ErrorIds;
import app.global.IconRes;
import app.global.IdRes;
import app.global.LayoutRes;
import app.global.StringRes;
import app.aqi.model.CityAqi;
import app.aqi.model.ForecastItem;
import app.listener.ResultListener;
import app.net.AqiDataHelper;
import app.util2.AppSettings;
import app.util2.AqiColorMapper;
import app.util2.ExecutorManager;
import app.util2.VisibilityAnimator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base whose subclasses supply theme values, data and the two ad loaders. These getters
 * are read while the views are built and again later, for example whenever a pollutant row is
 * added, so they must work from onCreateView on.
 */
public abstract class BaseAqiFragment
extends Fragment {
    private static final String TAG = "BaseAqiFragment";
    /**
     * Dialog hosting the HTML page. initWebDialog creates it during onCreateView, and the web
     * button's click handler tries again if it is still null.
     */
    private androidx.appcompat.app.AlertDialog mWebDialog;
    private ViewGroup mBannerAdView;
    private View mRootView;
    public CitiesAqiAdapter mCitiesAqiAdapter;
    public FloatingActionButton mCitiesBtn;
    public CityBean mCityBean;
    private FloatingActionButton mAirWebBtn;
    private SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRvCities;
    private LinearLayout mLinearItemView;
    private TextView mAqiDesc;
    private TextView mAqiTitle;
    private TextView mUpdateTimeTv;
    private AqiArcView mAqiArcView;
    public View mDividerLineView;
    /**
     * The three divider views that receive getDividerLineColor; the third is also exposed on its
     * own as mDividerLineView.
     */
    private View[] mDividerLine;
    private CirclePieView mCirclePieView;
    private VisibilityAnimator mAnimatorUtils;
    private DailyAqiAdapter mDailyAqiAdapter;
    public TextView mTitleView;
    private ViewGroup mNativeAdView;
    private TabLayout mTabLayout;
    private TextView mAqiValueText;
    private View mAqiContentView;
    private View mDailyContentView;
    private TextView mDailyTitle;
    /**
     * WebView inside the dialog's layout; it stays null until initWebDialog has run, and
     * loadAirQualityToWebView writes into it.
     */
    private WebView mDialogWebView;
    /**
     * Set true 400 ms after a page is loaded, but only while the main content is visible, and
     * cleared when another city is picked; the list and return handlers show the web button only
     * when it is true.
     */
    public boolean isLoadedWeb = false;
    private AqiMapView mAirMapModel;
    private AppCompatImageView mBezierIcon;
    private AppCompatImageView mTipsView;
    /**
     * Last CityAqi from a successful fetch. The history observer hands it to the daily adapter, so
     * it may still be null or hold an earlier result when the history arrives first.
     */
    private CityAqi mLocationFeed;
    private boolean isRtl;
    /**
     * History LiveData currently observed, kept so the next loadingData call can detach its
     * observers.
     */
    private LiveData<?> mHistoryLive;
    /**
     * Observer on the helper's shared map-bounds LiveData, kept so a reload can remove it before
     * registering a new one.
     */
    private Observer<MapBounds> mMapBoundsObserver;

    /**
     * Removes every observer the view lifecycle owner holds on the previous history LiveData, then
     * remembers the new one. Repeated reloads therefore leave only the observer attached right
     * after this call. The argument is returned so the call can be chained into observe.
     */
    private <T> LiveData<T> keepHistory(LiveData<T> liveData) {
        if (this.mHistoryLive != null) {
            this.mHistoryLive.removeObservers(this.getViewLifecycleOwner());
        }
        this.mHistoryLive = liveData;
        return liveData;
    }

    /**
     * Adds one pollutant row. The value is truncated to int, so 35.8 is shown and coloured as 35.
     * The level text shows that number on a background chosen by AqiColorMapper from the int and
     * the type, while the separate value text is filled but hidden. The type is the row's position
     * in setupItemData, 0 for PM2.5 through 5 for CO.
     */
    private void addFeedItem(int type, LinearLayout layout, double value, String name, String subscript) {
        // -43180.0 marks a pollutant without a value
        if (value == -43180.0) {
            this.addFeedItem(layout, name, subscript);
            return;
        }
        View view = LayoutInflater.from(layout.getContext()).inflate(LayoutRes.aqiFeedItem, layout, false);
        layout.addView(view);
        TextView valueText = (TextView)view.findViewById(IdRes.feedValue);
        int intValue = (int)value;
        valueText.setText(String.valueOf(intValue));
        valueText.setVisibility(View.GONE);
        TextView nameText = (TextView)view.findViewById(IdRes.feedName);
        TextView subscriptText = (TextView)view.findViewById(IdRes.feedSubscript);
        nameText.setText(name);
        subscriptText.setText(subscript);
        nameText.setTextColor(this.getAqiDescColor());
        subscriptText.setTextColor(this.getAqiDescColor());
        TextView levelText = (TextView)view.findViewById(IdRes.feedLevel);
        levelText.setBackgroundResource(AqiColorMapper.getLevelColor(intValue, type));
        levelText.setText(String.valueOf(intValue));
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The dialog gets a weak reference to the context read at click time, not when the
                // row was built, along with the same truncated value.
                AqiColorMapper.showPollutantDialog(new WeakReference<>(BaseAqiFragment.this.getContext()), type, (int)value);
            }
        });
    }

    /**
     * Row for a missing value: the same layout and name colours as a valued row, but "-" on the
     * default background.
     */
    private void addFeedItem(LinearLayout layout, String name, String subscript) {
        View view = LayoutInflater.from(layout.getContext()).inflate(LayoutRes.aqiFeedItem, layout, false);
        layout.addView(view);
        TextView valueText = (TextView)view.findViewById(IdRes.feedValue);
        valueText.setText("-");
        valueText.setVisibility(View.GONE);
        TextView nameText = (TextView)view.findViewById(IdRes.feedName);
        TextView subscriptText = (TextView)view.findViewById(IdRes.feedSubscript);
        nameText.setText(name);
        subscriptText.setText(subscript);
        nameText.setTextColor(this.getAqiDescColor());
        subscriptText.setTextColor(this.getAqiDescColor());
        TextView levelText = (TextView)view.findViewById(IdRes.feedLevel);
        levelText.setBackgroundResource(BgRes.defaultBg);
        levelText.setText("-");
        // The empty listener still marks the row clickable, as setOnClickListener does, but a tap
        // opens nothing.
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Builds one DailyItemData per daily pollutant type, keyed 1 to 4. The keys match tab position
     * plus one, as the tab listener and the history observer use them, and key 4 backs the UV tab.
     */
    private SparseArray<DailyItemData> createDailyData(List<ForecastItem> list) {
        SparseArray<DailyItemData> sparseArray = new SparseArray<DailyItemData>();
        sparseArray.put(1, this.getAirElements(list, 1));
        sparseArray.put(2, this.getAirElements(list, 2));
        sparseArray.put(3, this.getAirElements(list, 3));
        sparseArray.put(4, this.getAirElements(list, 4));
        return sparseArray;
    }

    /**
     * Keeps the forecast items of one type in list order and takes the largest min or max among
     * them. It then adds headroom of 20 for type 4 and 50 for the others, so a highest value of 80
     * gives a scale maximum of 130, or 100 for type 4. Finally it picks a column width and builds
     * the curve with it.
     */
    private DailyItemData getAirElements(List<ForecastItem> list, int type) {
        ArrayList<ForecastItem> items = new ArrayList<ForecastItem>();
        double maxValue = Double.MIN_VALUE;
        for (ForecastItem forecastItem : list) {
            if (forecastItem.getPollutantType() != type) continue;
            if (maxValue < forecastItem.getMax()) {
                maxValue = forecastItem.getMax();
            }
            if (maxValue < forecastItem.getMin()) {
                maxValue = forecastItem.getMin();
            }
            items.add(forecastItem);
        }
        maxValue += (type == 4 ? 20.0 : 50.0);
        Log.d(TAG, "getAirElements: " + maxValue + " " + AqiColorMapper.dpToPxFloat(100.0f));
        int screenWidth = AqiColorMapper.getScreenWidth(this.getContext());
        // The content width is 60dp per item minus 30dp. At 3 px per dp on a 1080 px screen, four
        // items need 630 px, so each column widens to (1080 - 90) / 4 = 247.5 px; seven items need
        // 1170 px, so the columns stay at 180 px.
        float contentWidth = items.size() * AqiColorMapper.dpToPxFloat(60.0f) - AqiColorMapper.dpToPxFloat(30.0f);
        // Spread the items over the screen when they would not fill it
        float itemWidth = (float)screenWidth > contentWidth ? ((float)screenWidth * 1.0f - AqiColorMapper.dpToPxFloat(30.0f)) / items.size() * 1.0f : AqiColorMapper.dpToPxFloat(60.0f);
        // The curve uses the float width, but DailyItemData receives it truncated, so 247.5
        // becomes 247.
        BezierLinePoint bezierLinePoint = this.makeDailyBezierData(items, itemWidth, 0);
        return new DailyItemData(type, (int)maxValue, (int)itemWidth, items, bezierLinePoint);
    }

    /**
     * Reads the bundled HTML template line by line and joins the lines with no separator, so the
     * template must not depend on line breaks. Any failure, including a missing asset, yields an
     * empty string, and loadAirQualityToWebView stops when it gets one.
     */
    private String getFromAssets() {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(this.getResources().getAssets().open("city_current_air_quality.html"));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String content = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content = content + line;
            }
            return content;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the web dialog only when a context exists. Without one it returns with mWebDialog
     * still null, so the web button's click handler retries.
     */
    private void initWebDialog() {
        if (this.getContext() == null) {
            return;
        }
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutRes.webDialog, null, false);
        // Uses the style resource ErrorIds.networkErrorRes as the dialog theme, the same one
        // showUVLevelDialog uses.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getContext(), ErrorIds.networkErrorRes);
        builder.setView(view);
        builder.setCancelable(true);
        this.mWebDialog = builder.create();
        this.mDialogWebView = (WebView)view.findViewById(IdRes.webView);
        Window window = this.mWebDialog.getWindow();
        if (Build.VERSION.SDK_INT >= 21 && window != null) {
            // Draw behind a transparent status bar
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            window.setWindowAnimations(ErrorIds.timeoutErrorRes);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The width is set to 80% of the display width after the dialog is created, for example
        // 864 px on a 1080 px display.
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadAirQualityToWebView(String city, String language) {
        try {
            String template = this.getFromAssets();
            if (TextUtils.isEmpty(template)) {
                return;
            }
            String html = template.replace("CITY_KUXUN", TextUtils.htmlEncode(city)).replace("LANG_KUXUN", TextUtils.htmlEncode(language));
            WebSettings webSettings = this.mDialogWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            this.mDialogWebView.setVerticalScrollBarEnabled(false);
            this.mDialogWebView.setHorizontalScrollBarEnabled(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            this.mDialogWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            this.mDialogWebView.setBackgroundColor(0);
            this.mDialogWebView.setVisibility(View.VISIBLE);
            // The delayed block acts only if the main content is still visible. If the city list
            // is open by then, the web button and isLoadedWeb are left as they were.
            this.mAirWebBtn.postDelayed(() -> {
                if (this.mRefreshLayout.getVisibility() == View.VISIBLE) {
                    this.mRefreshLayout.setRefreshing(false);
                    this.mAirWebBtn.setClickable(true);
                    this.mAirWebBtn.setVisibility(View.VISIBLE);
                    this.isLoadedWeb = true;
                }
            }, 400L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes everything for mCityBean. It runs a cached load on a background executor, posting
     * to the main thread only if data was found. At the same time it starts a network fetch, and
     * it registers history and map-bounds observers tied to the view lifecycle. It is called again
     * on every refresh and every city change, so each call replaces the previous pair of observers.
     */
    private void loadingData() {
        // Resets the gauge to -1, the same value setupData treats as no data, before any result
        // arrives.
        this.mAqiArcView.setValue(0, 600, -1, 100L);
        // Show cached data first, then fetch fresh data
        ExecutorManager.getInstance().getSingleExecutor().execute(() -> {
            // The cached load runs off the main thread, and setupData is posted back to the main
            // executor because it updates views.
            CityAqi cityAqi = AqiDataHelper.getInstance().loadAqi(this.mCityBean.getCityId(), this.mCityBean.getName(), this.mCityBean.getLat(), this.mCityBean.getLng());
            if (cityAqi != null) {
                ExecutorManager.getInstance().getMainExecutor().execute(() -> this.setupData(cityAqi));
            }
        });
        // The network result may arrive before or after the cached one; each result that reaches
        // setupData overwrites the views, so whichever arrives last is shown.
        AqiDataHelper.getInstance().fetchAqi(this.mCityBean.getCityId(), this.mCityBean.getName(), this.mCityBean.getLat(), this.mCityBean.getLng(), new ResultListener(){

            @Override
            public void onSuccess(CityAqi cityAqi) {
                Log.d(TAG, "onChanged: Aqi Data");
                BaseAqiFragment.this.setupData(cityAqi);
                // Data older than 20 minutes is refreshed
                if (!AqiDataHelper.isFresh(cityAqi, 1200000L)) {
                    // With no connection, the spinner stops and a long toast is shown, but only
                    // while the fragment is attached. With a connection, the spinner stays on and
                    // requestLocation is called with the same city id, name and coordinates.
                    if (!AqiColorMapper.isNetworkConnected(BaseAqiFragment.this.getContext())) {
                        BaseAqiFragment.this.mRefreshLayout.setRefreshing(false);
                        if (BaseAqiFragment.this.isAdded() && AqiDataHelper.getApplication() != null) {
                            Toast.makeText(BaseAqiFragment.this.getContext(), AqiDataHelper.getApplication().getString(StringRes.networkError), 1).show();
                        }
                    } else {
                        BaseAqiFragment.this.mRefreshLayout.setRefreshing(true);
                        AqiDataHelper.getInstance().requestLocation(BaseAqiFragment.this.mCityBean.getCityId(), BaseAqiFragment.this.mCityBean.getName(), BaseAqiFragment.this.mCityBean.getLat(), BaseAqiFragment.this.mCityBean.getLng());
                    }
                }
                // From here on the result must be non-null, because the web page, the station
                // fetch and mLocationFeed all read it.
                if (cityAqi == null) {
                    return;
                }
                if (!TextUtils.isEmpty(cityAqi.getCityKey())) {
                    BaseAqiFragment.this.loadAirQualityToWebView(cityAqi.getCityKey(), AqiColorMapper.getLanguageCode());
                }
                // Station data is refreshed once a day
                if (System.currentTimeMillis() - (long) cityAqi.getExtraValue() >= 8.64E7) {
                    // extraValue is compared as a millisecond time: 86,400,000 ms is one day, so a
                    // value stored 25 hours ago triggers fetchStation with the city key as the
                    // station name.
                    String stationName = cityAqi.getCityKey();
                    AqiDataHelper.getInstance().fetchStation(BaseAqiFragment.this.mCityBean.getCityId(), BaseAqiFragment.this.mCityBean.getName(), stationName);
                    Log.d(TAG, "AirElement1: " + stationName);
                }
                // Stored last, so the history observer sees this result only on emissions that
                // come after this line.
                BaseAqiFragment.this.mLocationFeed = cityAqi;
            }

            @Override
            public void onFailure(CityAqi cityAqi) {
                BaseAqiFragment.this.mRefreshLayout.setRefreshing(false);
                if (cityAqi != null) {
                    String stationName = cityAqi.getCityKey();
                    Log.d(TAG, "AirElement: " + stationName);
                    if (!TextUtils.isEmpty(stationName)) {
                        BaseAqiFragment.this.loadAirQualityToWebView(stationName, AqiColorMapper.getLanguageCode());
                        AqiDataHelper.getInstance().fetchStation(BaseAqiFragment.this.mCityBean.getCityId(), BaseAqiFragment.this.mCityBean.getName(), stationName);
                    }
                    BaseAqiFragment.this.setupData(cityAqi);
                }
            }
        });
        // The history list must hold more than three entries for the daily section to appear; with
        // three or fewer, the daily section and the native ad container are hidden.
        this.keepHistory(AqiDataHelper.getInstance().getHistory(this.mCityBean.getCityId())).observe(this.getViewLifecycleOwner(), list -> {
            if (list != null && !list.isEmpty() && list.size() > 3) {
                // Logs every entry; this loop has no effect on the display.
                for (int j = 0; j < list.size(); ++j) {
                    ForecastItem forecastItem = list.get(j);
                    Log.d(TAG, "AirElement: " + forecastItem.getDate() + " " + forecastItem.getPollutantName() + " " + forecastItem.getAverage() + " " + forecastItem.getMin() + " " + forecastItem.getMax() + "\n");
                }
                this.mDailyContentView.setVisibility(View.VISIBLE);
                // A native ad is requested on every emission that passes the size check.
                this.loadNativeAd(this.mNativeAdView);
                int lineColor = this.getDailyBezierLineColor();
                // A getDailyBezierLineColor result of 0 means the default line colour resource is
                // used.
                int color = lineColor == 0 ? this.getResources().getColor(AqiLevel.defaultLineColor) : lineColor;
                try {
                    SparseArray<DailyItemData> sparseArray = this.createDailyData(list);
                    DailyItemData dailyItemData = sparseArray.get(4);
                    // The UV tab is only added when UV data exists
                    if (dailyItemData.getData() != null && !dailyItemData.getData().isEmpty() && this.mTabLayout.getTabCount() < 4) {
                        // The tab-count check stops later emissions from adding a second UV tab.
                        // The tab goes at the end, position 3, which the tab listener maps to type
                        // 4.
                        TabLayout tabLayout = this.mTabLayout;
                        tabLayout.addTab(tabLayout.newTab().setText("UV"), this.mTabLayout.getTabCount());
                    }
                    // The adapter receives the selected tab position plus one as the type to draw,
                    // and mLocationFeed as it stands at this moment.
                    this.mDailyAqiAdapter.updateData(color, this.getAqiDescColor(), this.mTabLayout.getSelectedTabPosition() + 1, this.mLocationFeed, sparseArray);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // If anything above throws, the data is rebuilt and passed again, skipping the
                    // UV tab step.
                    this.mDailyAqiAdapter.updateData(color, this.getAqiDescColor(), this.mTabLayout.getSelectedTabPosition() + 1, this.mLocationFeed, this.createDailyData(list));
                }
            } else {
                this.mDailyContentView.setVisibility(View.GONE);
                this.mNativeAdView.setVisibility(View.GONE);
            }
        });
        // The map-bounds LiveData comes from the shared helper, so the old observer is removed
        // explicitly; otherwise each reload would add another one that calls setBounds.
        if (this.mMapBoundsObserver != null) {
            AqiDataHelper.getInstance().getMapBoundsLive().removeObserver(this.mMapBoundsObserver);
        }
        this.mMapBoundsObserver = new Observer<MapBounds>(){

            @Override
            public void onChanged(MapBounds mapBounds) {
                BaseAqiFragment.this.mAirMapModel.setBounds(mapBounds);
            }
        };
        AqiDataHelper.getInstance().getMapBoundsLive().observe(this.getViewLifecycleOwner(), this.mMapBoundsObserver);
        this.mAirMapModel.setLocation(this.mCityBean.getLat(), this.mCityBean.getLng());
    }

    /**
     * Builds the forecast curve for one pollutant with one point per item. x is the column centre,
     * i × itemWidth + itemWidth/2 + offsetX, and y comes from the item's average truncated to int,
     * with higher values giving smaller y. The span from the minimum to the maximum average is
     * stretched to |chartHeight - halfWidth| pixels, halfWidth is added as a base, and the sum is
     * divided by 1.6. Example at 3 px per dp and itemWidth 180: chartHeight 210, halfWidth 90,
     * averages 20, 50 and 80 give range 60 and scale 2, so y is 153, 116, 78 at x 90, 270, 450.
     */
    private BezierLinePoint makeDailyBezierData(List<ForecastItem> list, float itemWidth, int offsetX) {
        int chartHeight = (int)AqiColorMapper.dpToPxFloat(70.0f);
        int halfWidth = (int)(itemWidth / 2.0f);
        int maxSeen = -Integer.MAX_VALUE;
        int minSeen = Integer.MAX_VALUE;
        int maxValue = 0;
        int minValue = 0;
        for (ForecastItem forecastItem : list) {
            int value = (int)forecastItem.getAverage();
            if (value > maxSeen) {
                maxValue = maxSeen = value;
            }
            if (value < minSeen) {
                minValue = minSeen = value;
            }
        }
        float range = 1.0f * (maxValue - minValue);
        // When all averages are equal the range would be zero, so 1 is used and every point gets
        // the same y.
        range = range != 0.0f ? range : 1.0f;
        float scale = Math.abs(chartHeight - halfWidth) / range;
        ArrayList<PointF> points = new ArrayList<PointF>();
        ArrayList midPoints = new ArrayList();
        ArrayList midMidPoints = new ArrayList();
        ArrayList controlPoints = new ArrayList();
        for (int i = 0; i < list.size(); ++i) {
            int offsetValue = (int)list.get(i).getAverage() - minValue;
            points.add(new PointF(i * itemWidth + halfWidth + offsetX, (int)(chartHeight - (halfWidth + offsetValue * scale) / 1.6f)));
        }
        // midPoints holds the n - 1 segment midpoints and midMidPoints the n - 2 midpoints between
        // those; a list with fewer than two points produces neither.
        for (int i = 0; i < points.size() && i != points.size() - 1; ++i) {
            midPoints.add(new PointF((points.get(i).x + points.get(i + 1).x) / 2.0f, (points.get(i).y + points.get(i + 1).y) / 2.0f));
        }
        for (int i = 0; i < midPoints.size() && i != midPoints.size() - 1; ++i) {
            midMidPoints.add(new PointF((((PointF)midPoints.get(i)).x + ((PointF)midPoints.get(i + 1)).x) / 2.0f, (((PointF)midPoints.get(i)).y + ((PointF)midPoints.get(i + 1)).y) / 2.0f));
        }
        // Two control points per inner point, shifted from the segment midpoints so the curve passes through it
        for (int i = 0; i < points.size(); ++i) {
            // For inner point i, the shift is point i minus midMidPoints[i - 1]. Adding it to
            // midPoints[i - 1] gives the control before the point, and adding it to midPoints[i]
            // gives the control after, so there are 2 × (n - 2) controls in order.
            if (i == 0 || i == points.size() - 1) continue;
            PointF before = new PointF();
            PointF after = new PointF();
            before.x = points.get(i).x - ((PointF)midMidPoints.get(i - 1)).x + ((PointF)midPoints.get(i - 1)).x;
            before.y = points.get(i).y - ((PointF)midMidPoints.get(i - 1)).y + ((PointF)midPoints.get(i - 1)).y;
            after.x = points.get(i).x - ((PointF)midMidPoints.get(i - 1)).x + ((PointF)midPoints.get(i)).x;
            after.y = points.get(i).y - ((PointF)midMidPoints.get(i - 1)).y + ((PointF)midPoints.get(i)).y;
            controlPoints.add(before);
            controlPoints.add(after);
        }
        Path path = new Path();
        // The first segment is a quadratic through controlPoints[0]. Each middle segment i is a
        // cubic using controls 2i - 1 and 2i. The last segment starts a new subpath at the
        // second-to-last point, with a quadratic through the final control. The loop is also
        // bounded by the control count, so with fewer than three points the path stays empty while
        // points still holds them.
        for (int i = 0; i < points.size() && i < controlPoints.size(); ++i) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
                path.quadTo(((PointF)controlPoints.get(i)).x, ((PointF)controlPoints.get(i)).y, points.get(i + 1).x, points.get(i + 1).y);
                continue;
            }
            if (i < points.size() - 2) {
                path.cubicTo(((PointF)controlPoints.get((i - 1) * 2 + 1)).x, ((PointF)controlPoints.get((i - 1) * 2 + 1)).y, ((PointF)controlPoints.get((i - 1) * 2 + 2)).x, ((PointF)controlPoints.get((i - 1) * 2 + 2)).y, points.get(i + 1).x, points.get(i + 1).y);
                continue;
            }
            if (i != points.size() - 2) continue;
            path.moveTo(points.get(i).x, points.get(i).y);
            path.quadTo(((PointF)controlPoints.get(controlPoints.size() - 1)).x, ((PointF)controlPoints.get(controlPoints.size() - 1)).y, points.get(i + 1).x, points.get(i + 1).y);
        }
        return new BezierLinePoint(path, points);
    }

    /**
     * Applies a colour and falls back to a fixed colour when the call throws.
     */
    private void setTextColor(TextView textView, int color) {
        try {
            textView.setTextColor(color);
        }
        catch (Exception e) {
            e.printStackTrace();
            textView.setTextColor(-7829368);
        }
    }

    /**
     * Must run after setupBaseView, which sets mDailyTitle and mBezierIcon, and after mCityBean is
     * set. Both gauges start at -1, the no-data value.
     */
    private void setupAqiArcView() {
        this.mAqiArcView = (AqiArcView)this.mRootView.findViewById(IdRes.aqiArcView);
        this.mAqiArcView.setColors(this.getAqiCircleRingColor(), this.getAqiValueColor(), true);
        this.mAqiArcView.setValue(0, 600, -1, 100L);
        this.mAqiValueText = (TextView)this.mRootView.findViewById(IdRes.aqiValueText);
        this.mCirclePieView = (CirclePieView)this.mRootView.findViewById(IdRes.circlePieView);
        this.mCirclePieView.setRingNormalColor(this.getAqiCircleRingColor());
        this.mCirclePieView.setData(this.mCityBean.isLight(), -1, 600, AqiLevel.defaultRingColor, this.mAqiValueText);
        this.mAqiDesc = (TextView)this.mRootView.findViewById(IdRes.aqiDesc);
        this.mAqiTitle = (TextView)this.mRootView.findViewById(IdRes.aqiTitle);
        this.mUpdateTimeTv = (TextView)this.mRootView.findViewById(IdRes.updateTime);
        this.mLinearItemView = (LinearLayout)this.mRootView.findViewById(IdRes.feedContainer);
        // Shows the arc or the pie according to the stored setting before any data arrives.
        this.switchAqiChartView();
        this.setTextColor(this.mAqiDesc, this.getAqiDescColor());
        this.setTextColor(this.mAqiValueText, this.getAqiDescColor());
        this.setTextColor(this.mDailyTitle, this.getAqiDescColor());
        this.setTextColor(this.mAqiTitle, this.getAqiTitleColor());
        this.setTextColor(this.mUpdateTimeTv, this.getAqiTitleColor());
        try {
            int color = this.getDailyBezierLineColor();
            if (color == 0) {
                color = this.getResources().getColor(AqiLevel.defaultLineColor);
            }
            this.mBezierIcon.setColorFilter(color);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A long press toggles between the arc and the pie chart
        this.mCirclePieView.setOnLongClickListener(view -> {
            AppSettings.setShowPieChart(!AppSettings.isShowPieChart());
            this.switchAqiChartView();
            // Returning false reports the long press as not consumed.
            return false;
        });
        this.mAqiArcView.setOnLongClickListener(view -> {
            AppSettings.setShowPieChart(!AppSettings.isShowPieChart());
            this.switchAqiChartView();
            return false;
        });
    }

    /**
     * Finds and wires the structural views of the screen. Several listeners set here use
     * mAirWebBtn and mTitleView, which are assigned further down; this works only because those
     * listeners run on later user actions.
     */
    private void setupBaseView() {
        View backgroundView = this.mRootView.findViewById(IdRes.rootBackground);
        this.mAqiContentView = this.mRootView.findViewById(IdRes.aqiContent);
        this.mDailyContentView = this.mRootView.findViewById(IdRes.dailyContent);
        TextView sectionTitleView = (TextView)this.mRootView.findViewById(IdRes.sectionTitle);
        this.mBannerAdView = (ViewGroup)this.mRootView.findViewById(IdRes.bannerAdContainer);
        this.mNativeAdView = (ViewGroup)this.mRootView.findViewById(IdRes.nativeAdContainer);
        this.mBezierIcon = (AppCompatImageView)this.mRootView.findViewById(IdRes.bezierIcon);
        this.mTipsView = (AppCompatImageView)this.mRootView.findViewById(IdRes.tipsIcon);
        this.mDividerLineView = this.mRootView.findViewById(IdRes.dividerLine3);
        this.mDailyTitle = (TextView)this.mRootView.findViewById(IdRes.dailyTitle);
        this.mDividerLine = new View[]{this.mRootView.findViewById(IdRes.dividerLine1), this.mRootView.findViewById(IdRes.dividerLine2), this.mDividerLineView};
        for (View dividerView : this.mDividerLine) {
            dividerView.setBackgroundColor(this.getDividerLineColor());
        }
        NestedScrollView nestedScrollView = (NestedScrollView)this.mRootView.findViewById(IdRes.scrollView);
        // mAirMapModel must already exist, so onCreateView creates it before calling this method.
        this.mAirMapModel.bindScrollView(nestedScrollView);
        this.mAnimatorUtils = new VisibilityAnimator();
        // Hide the banner while scrolled down, show it again at the top
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (BaseAqiFragment.this.mBannerAdView != null) {
                    if (scrollY > 0) {
                        BaseAqiFragment.this.mAnimatorUtils.hide(BaseAqiFragment.this.mBannerAdView, BaseAqiFragment.this.mBannerAdView.getHeight());
                    } else {
                        BaseAqiFragment.this.mAnimatorUtils.reset();
                        BaseAqiFragment.this.mAnimatorUtils.show(BaseAqiFragment.this.mBannerAdView, BaseAqiFragment.this.mBannerAdView.getHeight());
                    }
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.mRootView.findViewById(IdRes.dailyList);
        this.mDailyAqiAdapter = new DailyAqiAdapter(LayoutRes.dailyAqiItem, new ArrayList<>());
        // A horizontal, non-reversed list holds the daily columns, whose width getAirElements
        // computes.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), 0, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.mDailyAqiAdapter);
        this.mRefreshLayout = (SwipeRefreshLayout)this.mRootView.findViewById(IdRes.refreshLayout);
        this.mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // Pull-to-refresh reruns the whole load for the current mCityBean.
        this.mRefreshLayout.setOnRefreshListener(() -> this.loadingData());
        this.mCitiesBtn = (FloatingActionButton)this.mRootView.findViewById(IdRes.citiesButton);
        this.mRvCities = (RecyclerView)this.mRootView.findViewById(IdRes.cityList);
        // The city list is set up only for two or more cities. Otherwise mCitiesAqiAdapter stays
        // null and the button is hidden, though it still gets its click listener below.
        if (this.getCitiesBean() != null && !this.getCitiesBean().isEmpty() && this.getCitiesBean().size() != 1) {
            this.mRvCities.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
            this.mCitiesAqiAdapter = new CitiesAqiAdapter(LayoutRes.cityAqiItem, this.getCitiesBean());
            this.mRvCities.setAdapter(this.mCitiesAqiAdapter);
            this.mCitiesBtn.setVisibility(View.VISIBLE);
            this.mCitiesAqiAdapter.setItemTextColor(this.getAqiDescColor());
            this.mCitiesAqiAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                // Picking a city clears isLoadedWeb and hides the web button before reloading, so
                // the button returns only after the new city's page loads. mCityBean is replaced
                // before loadingData reads it.
                this.isLoadedWeb = false;
                this.mAirWebBtn.setVisibility(View.GONE);
                this.mRefreshLayout.setRefreshing(true);
                this.mCityBean = this.mCitiesAqiAdapter.getItem(position);
                this.loadingData();
                this.mRvCities.setVisibility(View.GONE);
                if (this.isLoadedWeb) {
                    this.mAirWebBtn.setVisibility(View.VISIBLE);
                }
                this.mRefreshLayout.setVisibility(View.VISIBLE);
                // The title is the screen title, followed by " · " and the city name when the name
                // is not empty; the same rule is repeated in the other title updates.
                String title = this.getString(StringRes.airQualityTitle);
                if (!TextUtils.isEmpty(this.mCityBean.getName())) {
                    title = title + " \u00b7 " + this.mCityBean.getName();
                }
                this.mTitleView.setText(title);
            });
        } else {
            this.mCitiesBtn.setVisibility(View.GONE);
        }
        // The button toggles between the city list and the main content through switchContent.
        this.mCitiesBtn.setOnClickListener(view -> this.switchContent());
        this.mAirWebBtn = (FloatingActionButton)this.mRootView.findViewById(IdRes.airWebButton);
        // The dialog is built on demand here if onCreateView could not build it.
        this.mAirWebBtn.setOnClickListener(view -> {
            if (this.mWebDialog == null) {
                this.initWebDialog();
            }
            if (this.mWebDialog != null) {
                this.mWebDialog.show();
                this.mWebDialog.setCanceledOnTouchOutside(true);
            }
        });
        this.mTipsView.setOnClickListener(view -> this.showUVLevelDialog());
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton)this.mRootView.findViewById(IdRes.returnButton);
        // When the city list is open, the button closes it and restores the title and the web
        // button; only otherwise does it hand off to the activity's back handling.
        appCompatImageButton.setOnClickListener(view -> {
            if (this.mRvCities.getVisibility() == View.VISIBLE) {
                this.mRvCities.setVisibility(View.GONE);
                if (this.isLoadedWeb) {
                    this.mAirWebBtn.setVisibility(View.VISIBLE);
                } else {
                    this.mAirWebBtn.setVisibility(View.GONE);
                }
                this.mRefreshLayout.setVisibility(View.VISIBLE);
                String title = this.getString(StringRes.airQualityTitle);
                if (!TextUtils.isEmpty(this.mCityBean.getName())) {
                    title = title + " \u00b7 " + this.mCityBean.getName();
                }
                this.mTitleView.setText(title);
                return;
            }
            if (this.getActivity() != null) {
                this.getActivity().onBackPressed();
            }
        });
        try {
            // If the subclass drawable cannot be applied, a plain colour is used instead; the
            // return icon below falls back to a bundled icon in the same way.
            backgroundView.setBackground(this.getBackground());
        }
        catch (Exception e) {
            backgroundView.setBackgroundColor(-1);
        }
        try {
            appCompatImageButton.setImageResource(this.getReturnIconResource());
        }
        catch (Exception e) {
            appCompatImageButton.setImageResource(IconRes.returnIcon);
        }
        this.setTextColor(sectionTitleView, this.getAqiTitleColor());
        // mTitleView is assigned only here, after the listeners above that use it.
        this.mTitleView = (TextView)this.mRootView.findViewById(IdRes.titleText);
        String title = this.getString(StringRes.airQualityTitle);
        if (!TextUtils.isEmpty(this.mCityBean.getName())) {
            title = title + " \u00b7 " + this.mCityBean.getName();
        }
        this.mTitleView.setText(title);
        this.setTextColor(this.mTitleView, this.getAqiTitleColor());
    }

    /**
     * Shows one result; a null result is ignored. An aqi other than -1 animates both gauges to
     * that value and updates the level title and index text only when they differ from what is
     * shown. -1 shows the no-data title. The update time, the pollutant rows and the spinner are
     * then updated in turn, and any exception is only printed.
     */
    private void setupData(CityAqi cityAqi) {
        if (cityAqi == null) {
            return;
        }
        try {
            int aqi = cityAqi.getAqi();
            if (aqi != -1) {
                this.mAqiTitle.setVisibility(View.VISIBLE);
                this.mAqiDesc.setVisibility(View.VISIBLE);
                this.mAqiArcView.setValue(0, 600, aqi, 1000L);
                this.mCirclePieView.setData(this.mCityBean.isLight(), aqi, 600, AqiColorMapper.getAqiColor(aqi), this.mAqiValueText);
                String title = this.getString(AqiColorMapper.getLevelTextRes(aqi, 0));
                if (!title.contentEquals(this.mAqiTitle.getText())) {
                    this.mAqiTitle.setText(title);
                }
                if (!this.getString(AqiColorMapper.getAqiIndexRes(aqi)).contentEquals(this.mAqiDesc.getText())) {
                    this.mAqiDesc.setText(AqiColorMapper.getAqiIndexRes(aqi));
                }
            } else {
                this.mAqiTitle.setText(this.getString(StringRes.noData));
                // INVISIBLE rather than GONE keeps the description's space in the layout.
                this.mAqiDesc.setVisibility(View.INVISIBLE);
            }
            // The time is appended exactly as CityAqi returns it, after two spaces.
            String updateText = this.getString(StringRes.updatedAt) + "  " + cityAqi.getTime();
            this.mUpdateTimeTv.setText(updateText);
            this.setupItemData(cityAqi);
            this.mRefreshLayout.setRefreshing(false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all six pollutant rows from scratch on every result, in a fixed order. The first
     * argument is the type passed to the colour mapper and to the dialog.
     */
    private void setupItemData(CityAqi cityAqi) {
        this.mLinearItemView.removeAllViews();
        this.addFeedItem(0, this.mLinearItemView, cityAqi.getPm25(), "PM", "2.5");
        this.addFeedItem(1, this.mLinearItemView, cityAqi.getPm10(), "PM", "10");
        this.addFeedItem(2, this.mLinearItemView, cityAqi.getSo2(), "SO", "2");
        this.addFeedItem(3, this.mLinearItemView, cityAqi.getNo2(), "NO", "2");
        this.addFeedItem(4, this.mLinearItemView, cityAqi.getO3(), "O", "3");
        this.addFeedItem(5, this.mLinearItemView, cityAqi.getCo(), "CO", "");
    }

    /**
     * Builds the three fixed tabs; a fourth, UV tab is appended later by the history observer. Tab
     * 0 is selected before the listener is attached, so the listener does not run for it, and the
     * adapter gets type 1 through updateData instead.
     */
    private void setupTabLayout() {
        TextView scaleLabel = (TextView)this.mRootView.findViewById(IdRes.dailyScaleLabel);
        TextView unitLabel = (TextView)this.mRootView.findViewById(IdRes.dailyUnitLabel);
        this.setTextColor(scaleLabel, this.getAqiValueColor());
        this.setTextColor(unitLabel, this.getAqiValueColor());
        this.mTabLayout = (TabLayout)this.mRootView.findViewById(IdRes.dailyTabs);
        this.mTabLayout.removeAllTabs();
        TabLayout tabLayout = this.mTabLayout;
        tabLayout.addTab(tabLayout.newTab().setText("PM2.5"));
        tabLayout.addTab(tabLayout.newTab().setText("PM10"));
        tabLayout.addTab(tabLayout.newTab().setText("O3"));
        this.mTabLayout.setTabTextColors(-1, this.getResources().getColor(android.R.color.holo_orange_light));
        int color = this.getDailyBezierLineColor();
        if (color == 0) {
            color = this.getResources().getColor(AqiLevel.defaultLineColor);
        }
        this.mTabLayout.setSelectedTabIndicatorColor(color);
        this.mTabLayout.getTabAt(0).select();
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Tab positions 0 to 3 map to daily types 1 to 4.
                    BaseAqiFragment.this.mDailyAqiAdapter.switchType(tab.getPosition() + 1);
                    // The tips icon belongs to the UV tab
                    if (tab.getPosition() == 3) {
                        BaseAqiFragment.this.mTipsView.setVisibility(View.VISIBLE);
                    } else {
                        BaseAqiFragment.this.mTipsView.setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows the UV level dialog at 85% of the display width, for example 918 px on a 1080 px
     * display. The window's content view is set after show(), replacing the dialog's default
     * content.
     */
    private void showUVLevelDialog() {
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutRes.uvLevelDialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this.getContext(), ErrorIds.networkErrorRes).setCancelable(true).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            window.setWindowAnimations(ErrorIds.timeoutErrorRes);
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(display.getWidth() * 0.85);
        window.setAttributes(layoutParams);
    }

    /**
     * Applies the stored chart choice. The pie chart shows its own value text and a 225dp title
     * margin; the arc uses a 165dp margin and hides the value text. Called during setup and after
     * each long-press toggle.
     */
    private void switchAqiChartView() {
        if (AppSettings.isShowPieChart()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.mAqiTitle.getLayoutParams();
            layoutParams.topMargin = (int)AqiColorMapper.dpToPxFloat(225.0f);
            this.mAqiTitle.setLayoutParams(layoutParams);
            this.mAqiArcView.setVisibility(View.GONE);
            this.mCirclePieView.setVisibility(View.VISIBLE);
            this.mAqiValueText.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.mAqiTitle.getLayoutParams();
            layoutParams.topMargin = (int)AqiColorMapper.dpToPxFloat(165.0f);
            this.mAqiTitle.setLayoutParams(layoutParams);
            this.mAqiArcView.setVisibility(View.VISIBLE);
            this.mCirclePieView.setVisibility(View.GONE);
            this.mAqiValueText.setVisibility(View.GONE);
        }
    }

    /**
     * Decides by whether the main content is visible. If it is, the city list and the cities title
     * are shown; otherwise the content and the city title come back. The web button is changed
     * only when isLoadedWeb is true, so this method never shows it for a page that has not loaded.
     */
    private void switchContent() {
        if (this.mRefreshLayout.getVisibility() == View.VISIBLE) {
            this.mRvCities.setVisibility(View.VISIBLE);
            this.mRefreshLayout.setVisibility(View.GONE);
            if (this.isLoadedWeb) {
                this.mAirWebBtn.setVisibility(View.GONE);
            }
            this.mTitleView.setText(this.getString(StringRes.citiesTitle));
        } else {
            this.mRvCities.setVisibility(View.GONE);
            if (this.isLoadedWeb) {
                this.mAirWebBtn.setVisibility(View.VISIBLE);
            }
            this.mRefreshLayout.setVisibility(View.VISIBLE);
            String title = this.getString(StringRes.airQualityTitle);
            if (!TextUtils.isEmpty(this.mCityBean.getName())) {
                title = title + " \u00b7 " + this.mCityBean.getName();
            }
            this.mTitleView.setText(title);
        }
    }

    /**
     * Ring colour used by both the arc and the pie views.
     */
    public abstract int getAqiCircleRingColor();

    /**
     * Colour for descriptions, pollutant rows and city list items, read again each time a row is
     * built.
     */
    public abstract int getAqiDescColor();

    public abstract int getAqiTitleColor();

    public abstract int getAqiValueColor();

    public abstract Drawable getBackground();

    /**
     * Cities for the list; fewer than two entries leave the list and its button off.
     */
    public abstract List<CityBean> getCitiesBean();

    /**
     * Read once in onCreateView; after that mCityBean follows the city list.
     */
    public abstract CityBean getCityBean();

    /**
     * Return 0 to fall back to the default line colour.
     */
    public abstract int getDailyBezierLineColor();

    public abstract int getDividerLineColor();

    public abstract int getReturnIconResource();

    /**
     * Called with the banner container as the last setup step in onCreateView.
     */
    public abstract void loadBannerAd(ViewGroup adContainer);

    /**
     * Called on each history emission with more than three entries.
     */
    public abstract void loadNativeAd(ViewGroup adContainer);

    /**
     * The order matters: mCityBean and mAirMapModel must exist before setupBaseView, and
     * loadingData needs the views, tabs and adapters that the setup steps create. An exception in
     * any step skips the remaining steps, but the root view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mRootView = layoutInflater.inflate(LayoutRes.aqiFragment, viewGroup, false);
        this.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        this.mCityBean = this.getCityBean();
        this.mAirMapModel = new AqiMapView(this.mRootView, this.getChildFragmentManager(), this.mCityBean.isLight());
        try {
            this.setupBaseView();
            this.setupTabLayout();
            this.setupAqiArcView();
            this.loadingData();
            this.initWebDialog();
            this.loadBannerAd(this.mBannerAdView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return this.mRootView;
    }

    @Override
    public void onResume() {
        // Asks the map view to refresh its state on every resume, if the map view was created.
        super.onResume();
        if (this.mAirMapModel != null) {
            this.mAirMapModel.refreshState();
        }
    }

}
