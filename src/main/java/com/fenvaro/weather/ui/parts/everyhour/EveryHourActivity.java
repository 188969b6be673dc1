/*
 * Shows up to 72 hourly forecasts for a city as a horizontal chart list alongside a ViewPager2 of
 * detail pages. initData resolves the city, caps the list and searches it for the requested hour,
 * records which day each position falls on, and scales a ChartHelper from temperature and
 * real-feel values. It then wires the HourlyAdapter, a TimelineHelper given the pager, list and
 * back view, and the scroll, item and timeline listeners. An AppBarLayout offset listener, added
 * in initView and removed in onDestroy, pins the title block, slides the back view and fades list
 * items as the bar collapses, and feeds the collapse fraction into the adapter.
 */
package com.fenvaro.weather.ui.parts.everyhour;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.google.android.material.appbar.AppBarLayout;

import forecast.weather.R;

import click.BackClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import base.BaseActivity;

import binding.AppBinding;

import chart.ChartHelper;

import entity.HourlyForecast;

import helper.PreferenceUtils;

import weatherdata.CityWeather;

import util.DensityUtil;

import databinding.EveryHourBinding;
import databinding.HourlyItemBinding;

import detail.HourPagerAdapter;
import detail.TimelineHelper;

import hourly.HourlyAdapter;
import hourly.HourlyItemListener;
import hourly.HourlyScrollListener;
import hourly.TimelineListener;

import toolbar.ToolbarBinding;

public class EveryHourActivity extends BaseActivity {

    public CityWeather cityWeather;
    public HourlyAdapter hourlyAdapter;
    public TimelineHelper hourlyHelper;

    /**
     * Subtracted from the app bar height to get the range over which collapse progress goes from 0
     * to 1.
     */
    public float toolbarHeight = DensityUtil.dp2px(100f);
    public SimpleDateFormat hourFormat;
    public SimpleDateFormat dateFormat;
    /**
     * Maps each list position to the ordinal of its day, counting from 0; sized for the 72-entry
     * cap applied in initData.
     */
    public HashMap<Integer, Integer> dayIndexMap = new HashMap<>(24 * 3);

    /**
     * The position extra is stored here, but this class itself reads only hourlyId.
     */
    public static void start(Context context, int position, String hourlyId) {
        Intent intent = new Intent(context, EveryHourActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("hourlyId", hourlyId);
        PreferenceUtils.startActivity(context, intent);
    }

    public EveryHourActivity() {
        hourFormat = PreferenceUtils.createHourFormat();
        dateFormat = PreferenceUtils.createDateFormat();
    }

    // 手动查找并绑定布局中的各个视图
    @Override
    public final AppBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_every_hour, null, false);
        // Before each lookup, the code stores the ID it is about to check in id, so a null result
        // makes the exception name that exact view. temp_tv is only checked for presence and is
        // not passed to the binding.
        int id = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.app_bar);
        if (appBar != null) {
            id = R.id.content_title_bar;
            ConstraintLayout contentTitleBar = ViewBindings.findChildViewById(view, R.id.content_title_bar);
            if (contentTitleBar != null) {
                id = R.id.date_tv;
                MyMarqueeText dateTv = ViewBindings.findChildViewById(view, R.id.date_tv);
                if (dateTv != null) {
                    id = R.id.date_view;
                    LinearLayout dateView = ViewBindings.findChildViewById(view, R.id.date_view);
                    if (dateView != null) {
                        id = R.id.feel_like_temp_tv;
                        AppCompatTextView feelLikeTempTv = ViewBindings.findChildViewById(view, R.id.feel_like_temp_tv);
                        if (feelLikeTempTv != null) {
                            id = R.id.include_toolbar;
                            View includeToolbar = ViewBindings.findChildViewById(view, R.id.include_toolbar);
                            if (includeToolbar != null) {
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(includeToolbar);
                                id = R.id.rv_every_hour;
                                RecyclerView rvEveryHour = ViewBindings.findChildViewById(view, R.id.rv_every_hour);
                                if (rvEveryHour != null) {
                                    id = R.id.temp_tv;
                                    if (ViewBindings.findChildViewById(view, R.id.temp_tv) != null) {
                                        id = R.id.view_back;
                                        View viewBack = ViewBindings.findChildViewById(view, R.id.view_back);
                                        if (viewBack != null) {
                                            id = R.id.view_back_root;
                                            FrameLayout viewBackRoot = ViewBindings.findChildViewById(view, R.id.view_back_root);
                                            if (viewBackRoot != null) {
                                                id = R.id.view_pager;
                                                ViewPager2 viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
                                                if (viewPager != null) {
                                                    // The cast assumes the inflated layout's root is a
                                                    // LinearLayout.
                                                    return new EveryHourBinding((LinearLayout) view, appBar,
                                                            contentTitleBar, dateTv, dateView, feelLikeTempTv,
                                                            toolbarBinding, rvEveryHour, viewBack, viewBackRoot,
                                                            viewPager);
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        cityWeather = loadCityWeather();
        // With no weather the screen closes before any binding field is used.
        if (cityWeather == null) {
            finish();
            return;
        }

        EveryHourBinding viewBinding = (EveryHourBinding) binding;
        ((MyMarqueeText) viewBinding.includeToolbar.title)
                .setText(getString(R.string.Accu_Hourly) + " · " + cityWeather.city.name);
        ((AppCompatImageButton) viewBinding.includeToolbar.backButton)
                .setOnClickListener(new BackClickListener(this, 7));

        List<HourlyForecast> hourlyForecasts = PreferenceUtils.filterHourlyForecasts(cityWeather.getHourlyForecasts(), 7);
        // Only null stops setup here; an empty list goes on and produces an empty adapter and
        // pager.
        if (hourlyForecasts == null) {
            return;
        }
        int size = hourlyForecasts.size();
        // subList returns a view of the first 72 entries, and that view is what the adapter, pager
        // and listeners receive.
        if (size > 24 * 3) {
            hourlyForecasts = hourlyForecasts.subList(0, 24 * 3);
            size = hourlyForecasts.size();
        }

        int index = 0;
        // A null ID keeps index 0. Otherwise the loop stops at the first matching position; with
        // no match it runs to size and is reset to 0.
        String hourlyId = getIntent().getStringExtra("hourlyId");
        if (hourlyId != null) {
            for (index = 0; index < size; index++) {
                if (hourlyId.equals(hourlyForecasts.get(index).id)) {
                    break;
                }
            }
            if (index >= size) {
                index = 0;
            }
        }

        // Time zones must be set before the day-boundary loop below formats times with hourFormat.
        hourFormat.setTimeZone(cityWeather.city.timeZone);
        dateFormat.setTimeZone(cityWeather.city.timeZone);

        // 计算每个条目对应的日期
        int dayIndex = 0;
        TimeZone timeZone = hourFormat.getTimeZone();
        // Position 0 starts day 0, and each later position for which isNewDay is true starts the
        // next day. For example, if only positions 5 and 29 are new days, positions 0 to 4 map to
        // 0, 5 to 28 map to 1, and 29 onward map to 2.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                dayIndexMap.put(i, dayIndex);
                continue;
            }
            HourlyForecast hourlyForecast = hourlyForecasts.get(i);
            boolean isNewDay = PreferenceUtils.isNewDay(hourFormat.format(hourlyForecast.time), timeZone, hourlyForecast.time);
            if (isNewDay) {
                dayIndex += 1;
                dayIndexMap.put(i, dayIndex);
            } else {
                dayIndexMap.put(i, dayIndex);
            }
        }

        ChartHelper chartHelper = new ChartHelper();

        // The chart's upper series is the converted temperature and the lower series is the
        // converted real-feel temperature, one entry per hour in list order.
        List<Integer> highs = new ArrayList<>();
        List<Integer> lows = new ArrayList<>();
        for (int i = 0; i < hourlyForecasts.size(); i++) {
            HourlyForecast hourlyForecast = hourlyForecasts.get(i);
            highs.add(PreferenceUtils.convertTemperature(hourlyForecast.temperature));
            lows.add(PreferenceUtils.convertTemperature(hourlyForecast.realFeel));
        }
        // ChartHelper is given both series with 70dp and 140dp in pixels and a factor of 1.1
        // before the adapter that draws from it is created.
        chartHelper.calculate(highs, lows, DensityUtil.dp2px(70f), DensityUtil.dp2px(140f),
                1.1f);

        hourlyAdapter = new HourlyAdapter(hourFormat, dateFormat, chartHelper);
        hourlyAdapter.items = hourlyForecasts;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false);

        viewBinding.rvEveryHour.setLayoutManager(layoutManager);
        viewBinding.rvEveryHour.setAdapter(hourlyAdapter);

        // 处理 Item 事件
        hourlyAdapter.itemListener = new HourlyItemListener(this);
        // The helper gets the list length and 70dp rounded to whole pixels, and init runs before
        // the scroll listener is added and the pager adapter is set.
        hourlyHelper = new TimelineHelper(viewBinding.viewPager, viewBinding.rvEveryHour, viewBinding.viewBack,
                hourlyForecasts.size(), Math.round(DensityUtil.dp2px(70f)));
        hourlyHelper.init();
        viewBinding.rvEveryHour.addOnScrollListener(new HourlyScrollListener(this, layoutManager, hourlyForecasts));

        // Pager2 设置
        viewBinding.viewPager.setAnimationCacheEnabled(true);
        // Up to three pages on each side of the current one are kept built.
        viewBinding.viewPager.setOffscreenPageLimit(3);
        hourlyHelper.listener = new TimelineListener(this);

        // The pager pages over the same list as the chart, so a position means the same hour in
        // both.
        HourPagerAdapter pagerAdapter = new HourPagerAdapter(getSupportFragmentManager(),
                getLifecycle(), 1);
        pagerAdapter.items = hourlyForecasts;
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The pager is positioned first, and then the helper is told the same index so its own
        // selection starts in step with the pager.
        viewBinding.viewPager.setCurrentItem(index);
        // 手动触发一次选中
        hourlyHelper.selectPosition(index);
    }

    @Override
    public final void initView() {
        // 监听滑动
        ((EveryHourBinding) binding).appBar.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((EveryHourBinding) binding).appBar.removeOnOffsetChangedListener(offsetListener);
    }

    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        private int lastOffset;
        private float lastProgress;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Log.d("EveryHourActivity", "verticalOffset = " + verticalOffset);
            EveryHourBinding viewBinding = (EveryHourBinding) binding;
            // Moving the title bar down by the collapsed distance keeps it visually fixed while
            // the app bar scrolls.
            viewBinding.contentTitleBar.setTranslationY(-verticalOffset);

            // Skipped until the back view has been laid out.
            if (viewBinding.viewBack.getHeight() > 0) {
                // Until the bar has collapsed by the feel-like text's height, the back view stays
                // put; beyond that it moves up by the excess. With a 40px text and offset -100,
                // translationY becomes -60.
                if (-verticalOffset < viewBinding.feelLikeTempTv.getHeight()) {
                    viewBinding.viewBack.setTranslationY(0f);
                } else  {
                    viewBinding.viewBack.setTranslationY(viewBinding.feelLikeTempTv.getHeight() + verticalOffset);
                }
            }

            float progress = 0f;
            // Progress is the collapsed distance over the collapsible range and stays 0 while the
            // bar has no height or is shorter than toolbarHeight. With a 500px bar and
            // toolbarHeight 300px, offset -100 gives 100 / 200 = 0.5.
            if (viewBinding.appBar.getHeight() != 0 && !(viewBinding.appBar.getHeight() < toolbarHeight)) {
                progress = -verticalOffset / (viewBinding.appBar.getHeight() - toolbarHeight);
            }

            // The offset listener can fire before initData has created the adapter, or after
            // initData returned early without creating it.
            if (hourlyAdapter == null) {
                return;
            }

            if (lastOffset != verticalOffset) {
                // 折叠状态 展开状态都要刷新
                int childCount = viewBinding.rvEveryHour.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    HourlyItemBinding itemBinding = HourlyItemBinding.bind(viewBinding.rvEveryHour.getChildAt(i));
                    // Visible rows fade as the bar collapses: progress 0.25 gives alpha 0.75.
                    // Alpha is clamped at 0 once progress passes 1.
                    float alpha = 1f - progress;
                    if (alpha < 0f) {
                        alpha = 0f;
                    }
                    itemBinding.fadeLayout.setAlpha(alpha);
                }
                // Rows bound later read this fraction, so they match the rows faded directly
                // above.
                hourlyAdapter.offsetFraction = progress;
            }

            // On reaching full expansion, rows outside the visible range are re-bound so cached
            // offscreen rows lose their faded state.
            if (verticalOffset == 0 && lastOffset != verticalOffset) {
                // 滚动到底部
                LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.rvEveryHour.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                hourlyAdapter.offsetFraction = 0f;
                for (int i = 0; i < firstPosition; i++) {
                    hourlyAdapter.notifyItemChanged(i);
                }
                for (int i = lastPosition + 1; i < hourlyAdapter.getItemCount(); i++) {
                    hourlyAdapter.notifyItemChanged(i);
                }
                Log.d("kwb-appBarlayout", "notification attach bottom ");
            } else if (progress > 0.99f && lastProgress <= 0.99f) {
                // 滚动到顶部
                Log.d("kwb-appBarlayout", "notification attach top");
                // Set only when progress first crosses 0.99, so repeated callbacks near full
                // collapse do not keep resetting it.
                hourlyAdapter.offsetFraction = 1f;
            }

            // Both are kept for the next callback, which uses them to detect a changed offset and
            // the upward crossing of 0.99.
            lastProgress = progress;
            lastOffset = verticalOffset;
        }
    };
}
