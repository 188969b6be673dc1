/*
 * Shows a city's daily forecast screen. It binds the layout by hand, resolves the city and the
 * requested day from intent extras, and hands loading of that day to a ForecastLoadTask on the I/O
 * executor. After a delay that depends on available memory, it pre-inflates pager item views into
 * the shared ViewCache. initData, initView and the offset listener all read the binding built by
 * createBinding. onDestroy cancels the pending preload, detaches the offset listener and empties
 * the shared cache, so nothing scheduled or cached outlives the screen.
 */
package com.fenvaro.weather.ui.parts.everyday;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.google.android.material.appbar.AppBarLayout;

import forecast.weather.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import base.BaseActivity;

import binding.AppBinding;

import util.DensityUtil;
import util.MemoryUtils;

import databinding.DailyItemBinding;
import databinding.EveryDayBinding;
import databinding.PagerItemBinding;

import chart.ChartHelper;

import task.ForecastLoadTask;

import entity.DailyForecast;

import detail.DailyAdapter;
import detail.TimelineHelper;
import detail.ViewCache;

import executor.ExecutorHolder;

import helper.PreferenceUtils;

import listener.SafeClickListener;

import toolbar.ToolbarBinding;

import weatherdata.CityWeather;
import weatherdata.CityWeatherRepository;

public class EveryDayActivity extends BaseActivity {

    /**
     * Days left after filtering in initData. Both initData and the delayed preloadTask read it,
     * and the preload uses only the first entry.
     */
    public List<DailyForecast> dailyForecasts;

    public SimpleDateFormat dateFormat;
    /**
     * "EE" gives short weekday names in the default locale; initData gives this format and
     * dateFormat the city's time zone.
     */
    public SimpleDateFormat weekdayFormat;
    public DailyAdapter dailyAdapter;
    public ChartHelper chartHelper;
    public CityWeather cityWeather;
    public TimelineHelper dailyHelper;

    /**
     * Set in initView to 60dp plus 35sp in pixels. It is the minimum height of the weather summary
     * block and is subtracted from the app bar height when computing collapse progress.
     */
    public float toolbarHeight = 0f;

    // 预加载使用
    public Handler handler = new Handler();

    /**
     * Passes the city ID and the ID of the day to open as extras; initData reads both back under
     * the same keys.
     */
    public static void start(Context context, int cityId, String idForDaily) {
        Intent intent = new Intent(context, EveryDayActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("dailyId", idForDaily);
        PreferenceUtils.startActivity(context, intent);
    }

    /**
     * Formats and the chart helper are created here, but their time zones are only set once
     * initData knows the city.
     */
    public EveryDayActivity() {
        dateFormat = PreferenceUtils.createDateFormat();
        weekdayFormat = new SimpleDateFormat("EE", Locale.getDefault());
        chartHelper = new ChartHelper();
    }

    // 手动查找并绑定布局中的各个视图
    @Override
    public final AppBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_every_day, null, false);
        // Before each lookup, the code stores the ID it is about to check in id. When a lookup
        // returns null, the chain falls through and the exception names exactly that view. The ad
        // banner is only checked for presence and is not passed to the binding.
        int id = R.id.ad_banner_layout;
        if (ViewBindings.findChildViewById(view, R.id.ad_banner_layout) != null) {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.app_bar);
            if (appBar != null) {
                id = R.id.cb_abstract_layout;
                ConstraintLayout cbAbstractLayout = ViewBindings.findChildViewById(view, R.id.cb_abstract_layout);
                if (cbAbstractLayout != null) {
                    id = R.id.include_toolbar;
                    View includeToolbar = ViewBindings.findChildViewById(view, R.id.include_toolbar);
                    if (includeToolbar != null) {
                        ToolbarBinding toolbarBinding = ToolbarBinding.bind(includeToolbar);
                        id = R.id.ll_weather_abstract_layout;
                        LinearLayout llWeatherAbstractLayout = ViewBindings.findChildViewById(view, R.id.ll_weather_abstract_layout);
                        if (llWeatherAbstractLayout != null) {
                            id = R.id.rv_list;
                            RecyclerView rvList = ViewBindings.findChildViewById(view, R.id.rv_list);
                            if (rvList != null) {
                                id = R.id.view_back;
                                View viewBack = ViewBindings.findChildViewById(view, R.id.view_back);
                                if (viewBack != null) {
                                    id = R.id.view_pager;
                                    ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
                                    if (viewPager != null) {
                                        // The cast assumes the inflated layout's root is a
                                        // LinearLayout.
                                        return new EveryDayBinding((LinearLayout) view, appBar, cbAbstractLayout,
                                                toolbarBinding, llWeatherAbstractLayout, rvList, viewBack, viewPager);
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

    @Override
    public final void initData() {
        // A missing city_id extra becomes -1 for the repository lookup; if no weather is found,
        // the screen closes before touching the binding.
        cityWeather = CityWeatherRepository.getCityWeather(getIntent().getIntExtra("city_id", -1));
        if (cityWeather == null) {
            finish();
            return;
        }

        ((MyMarqueeText) ((EveryDayBinding) binding).includeToolbar.title)
                .setText(getString(R.string.Accu_Daily) + " · " + cityWeather.city.name);
        dailyForecasts = PreferenceUtils.filterDailyForecasts(cityWeather.getDailyForecasts(), 6);
        // Returning here also skips the load task and the preload scheduling below, so an empty
        // day list leaves the pager unpopulated.
        if (DensityUtil.isEmpty(dailyForecasts)) {
            return;
        }

        dateFormat.setTimeZone(cityWeather.city.timeZone);
        weekdayFormat.setTimeZone(cityWeather.city.timeZone);
        int index = 0;

        // The loop counts entries until the ID matches. With 5 days and a match on the third,
        // index ends at 2. With no match it ends at 5 and is reset to 0 below. An empty or missing
        // ID keeps 0.
        String dailyId = getIntent().getStringExtra("dailyId");
        if (!TextUtils.isEmpty(dailyId)) {
            for (DailyForecast dailyForecast : dailyForecasts) {
                if (dailyId.equals(dailyForecast.id)) {
                    break;
                }
                index++;
            }
        }
        if (index >= dailyForecasts.size()) {
            index = 0;
        }

        int finalIndex = index;
        // The task runs off the main thread with the selected day index and the constant 1.
        ExecutorHolder.getInstance().ioExecutor.execute(new ForecastLoadTask(this, finalIndex, 1));

        int level = MemoryUtils.getMemoryLevel(this);
        Log.d("EveryDayActivity", "avaMemory = " + level);
        // 可用内存越少 预加载延迟越长
        int delay = level <= 1 ? 2000 : (level <= 2 ? 1500 : 1000);
        // Level 0 or 1 waits 2000 ms, level 2 waits 1500 ms, and any higher level waits 1000 ms
        // before the preload runs on this handler's looper.
        handler.postDelayed(preloadTask, delay);
    }

    // 预先创建第一天三个页面的视图并放入缓存
    public Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            // Guards against the delayed run arriving after initData returned early with no days.
            if (DensityUtil.isEmpty(dailyForecasts)) {
                return;
            }
            ViewCache viewCache = ViewCache.Holder.INSTANCE;
            DailyForecast dailyForecast = dailyForecasts.get(0);
            int itemCount;
            // With night details shown, each page needs one view per day detail plus one per night
            // detail. For example, 4 day and 4 night details give 8 views per page and 24
            // inflations in total.
            if (dailyForecast.showNight) {
                dailyForecast.getNightDetails();
                dailyForecast.getDayDetails();
                int daySize = dailyForecast.getDayDetails().size();
                itemCount = dailyForecast.getNightDetails().size() + daySize;
            } else {
                itemCount = dailyForecast.getDayDetails().size();
            }
            // Pages 0, 1 and 2 each get their own list; views are inflated without a parent so the
            // pager can attach them later.
            for (int page = 0; page < 3; page++) {
                List<View> views = new ArrayList<>();
                for (int i = 0; i < itemCount; i++) {
                    views.add(PagerItemBinding.inflate(LayoutInflater.from(EveryDayActivity.this), null).getRoot());
                }
                // A later put for the same page key replaces the earlier list.
                viewCache.views.put(page, views);
            }
        }
    };

    @Override
    public final void initView() {
        ((AppCompatImageButton) ((EveryDayBinding) binding).includeToolbar.backButton)
                .setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        // dp and sp are converted separately, so the result scales with both screen density and
        // the user's font size.
        toolbarHeight = DensityUtil.dp2px(60f)
                + DensityUtil.sp2px(this, 35f);

        ((EveryDayBinding) binding).llWeatherAbstractLayout.setMinimumHeight((int) toolbarHeight);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a preload still waiting in the queue from inflating views
        // for a destroyed screen.
        handler.removeCallbacks(preloadTask);
        ((EveryDayBinding) binding).appBar.removeOnOffsetChangedListener(offsetListener);
        ViewCache.Holder.INSTANCE.views.clear();
    }

    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        private int lastOffset;
        private float lastProgress;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.d("EveryDayActivity", "verticalOffset = " + verticalOffset);
            EveryDayBinding viewBinding = (EveryDayBinding) binding;
            // Shifting the block down by exactly the collapsed distance keeps it visually fixed
            // while the app bar scrolls.
            viewBinding.cbAbstractLayout.setTranslationY(-verticalOffset);
            float progress = 0f;
            // Progress is the collapsed distance over the collapsible range; it stays 0 while the
            // bar has no height or is shorter than toolbarHeight. With a 600px bar, toolbarHeight
            // 300 and offset -150, progress is 150 / 300 = 0.5.
            if (viewBinding.appBar.getHeight() != 0 && !(viewBinding.appBar.getHeight() < toolbarHeight)) {
                progress = -verticalOffset / (viewBinding.appBar.getHeight() - toolbarHeight);
            }

            // Visible rows are updated directly; storing offsetFraction lets rows bound later pick
            // up the same value.
            if (lastOffset != verticalOffset) {
                // 折叠状态 展开状态都要刷新
                int childCount = viewBinding.rvList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    DailyItemBinding itemBinding = DailyItemBinding.bind(viewBinding.rvList.getChildAt(i));
                    dailyAdapter.applyOffset(itemBinding, progress);
                }
                dailyAdapter.offsetFraction = progress;
            }

            // On reaching full expansion, rows outside the visible range are re-bound so cached
            // offscreen rows drop their collapsed appearance.
            if (verticalOffset == 0 && lastOffset != verticalOffset) {
                // 滚动到底部
                LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.rvList.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                dailyAdapter.offsetFraction = 0f;
                for (int i = 0; i < firstPosition; i++) {
                    dailyAdapter.notifyItemChanged(i);
                }
                for (int i = lastPosition + 1; i < dailyAdapter.getItemCount(); i++) {
                    dailyAdapter.notifyItemChanged(i);
                }
                Log.d("kwb-appBarlayout", "notification attach bottom ");
            } else if (progress > 0.99f && lastProgress <= 0.99f) {
                // 滚动到顶部
                Log.d("kwb-appBarlayout", "notification attach top");
                // Set only when progress first crosses 0.99, so repeated callbacks near the top do
                // not keep resetting the fraction.
                dailyAdapter.offsetFraction = 1f;
            }

            // Both are kept for the next callback, which uses them to detect a changed offset and
            // the upward crossing of 0.99.
            lastProgress = progress;
            lastOffset = verticalOffset;
        }
    };
}
