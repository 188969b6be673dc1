/*
 * Shows today's life indices for the current city as a list, with a detail panel for a single
 * entry. initView sets up the toolbar and the row click. It then either fills the list at once or
 * registers a HealthDataListener and asks the CityWeatherManager to fetch, and that listener later
 * calls showTodayList. showTodayList keeps only entries whose time falls within the city's current
 * day and stores them in todayList, which the click handler reads by row position, so the rows and
 * todayList must keep the same order. Back closes the detail panel first, and onDestroy
 * unregisters the listener from the manager it was added to.
 */
package com.fenvaro.weather.ui.parts.health;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.weather.adapter.HourItemDataAdapter;
import com.fenvaro.weather.bean.SimpleItemBean;
import com.fenvaro.weather.util.UITools;

import forecast.weather.R;

import java.util.ArrayList;
import java.util.List;

import click.SafeClickListener;

import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.LifeIndexEntity;

import layouts.ToolbarBinding;

import databinding.ActivityHealthBinding;

import base.BaseActivity;


public class HealthActivity extends BaseActivity<ActivityHealthBinding> {

    public static final int DEFAULT_ARG = 0;

    /**
     * This instance is replaced by a new one in initView, and showTodayList feeds rows to
     * whichever instance is current at that moment.
     */
    public HourItemDataAdapter adapter = new HourItemDataAdapter();
    /**
     * Holds the same entries, in the same order, as the rows given to the adapter, because the
     * click handler indexes it by row position.
     */
    public List<LifeIndexEntity> todayList = new ArrayList<>();
    /**
     * Created at most once per activity, on the first initView that finds data missing. onDestroy
     * uses it to unregister.
     */
    public HealthDataListener healthListener;


    @Override
    public final ActivityHealthBinding createBinding() {
        // Inflates the layout without a parent and checks each required child in turn. id always
        // holds the ID being checked, so when a lookup returns null the exception names that view.
        // layout_banner must exist but is not passed to the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_health, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        int id = R.id.icon_life;
        AppCompatImageView iconLife = ViewBindings.findChildViewById(view, R.id.icon_life);
        if (iconLife != null) {
            id = R.id.layout_banner;
            if (ViewBindings.findChildViewById(view, R.id.layout_banner) != null) {
                id = R.id.progressBar;
                ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.recycler_health;
                    RecyclerView recyclerHealth = ViewBindings.findChildViewById(view, R.id.recycler_health);
                    if (recyclerHealth != null) {
                        id = R.id.title_view;
                        View titleView = ViewBindings.findChildViewById(view, R.id.title_view);
                        if (titleView != null) {
                            // The toolbar is a nested layout, bound from its own root view so that
                            // titleText and backButton can be reached.
                            ToolbarBinding toolbar = ToolbarBinding.bind(titleView);
                            id = R.id.tv_life_category;
                            TextView tvLifeCategory = ViewBindings.findChildViewById(view, R.id.tv_life_category);
                            if (tvLifeCategory != null) {
                                id = R.id.tv_life_name;
                                TextView tvLifeName = ViewBindings.findChildViewById(view, R.id.tv_life_name);
                                if (tvLifeName != null) {
                                    id = R.id.tv_life_text;
                                    TextView tvLifeText = ViewBindings.findChildViewById(view, R.id.tv_life_text);
                                    if (tvLifeText != null) {
                                        id = R.id.view_health_content;
                                        LinearLayout healthContent = ViewBindings.findChildViewById(view, R.id.view_health_content);
                                        if (healthContent != null) {
                                            id = R.id.view_health_detail;
                                            FrameLayout healthDetail = ViewBindings.findChildViewById(view, R.id.view_health_detail);
                                            if (healthDetail != null) {
                                                return new ActivityHealthBinding(layout, iconLife, progressBar, recyclerHealth,
                                                        toolbar, tvLifeCategory, tvLifeName, tvLifeText, healthContent, healthDetail);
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

    /**
     * The plain title set here is replaced in showTodayList by one that adds the city name. If
     * getCityWeather returns null, nothing is loaded, and neither the progress bar nor any rows
     * appear.
     */
    @Override
    public final void initView() {
        ((ActivityHealthBinding) binding).toolbar.titleText.setText(getString(R.string.Wech_health_activities));
        ((AppCompatImageButton) ((ActivityHealthBinding) binding).toolbar.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                onBackPressed();
            }
        });

        ((ActivityHealthBinding) binding).recyclerHealth.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HourItemDataAdapter();
        // The position indexes todayList directly. This works because showTodayList builds exactly
        // one row per todayList entry, in the same order.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                LifeIndexEntity item = todayList.get(position);

                // Both axes run 0 → 1.1 → 1 over 500 ms, so the content grows slightly past full
                // size and then settles back.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(((ActivityHealthBinding) binding).healthContent, "scaleX", 0, 1.1f, 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(((ActivityHealthBinding) binding).healthContent, "scaleY", 0, 1.1f, 1);
                scaleX.setDuration(500);
                scaleY.setDuration(500);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.start();

                ((ActivityHealthBinding) binding).healthDetail.setVisibility(View.VISIBLE);
                ((ActivityHealthBinding) binding).recyclerHealth.setVisibility(View.GONE);

                ((ActivityHealthBinding) binding).tvLifeName.setText(item.getNameTextLocalized());
                ((ActivityHealthBinding) binding).tvLifeText.setText(item.getTextLocalized());
                ((ActivityHealthBinding) binding).tvLifeCategory.setText(item.getCategoryTextLocalized());
                ((ActivityHealthBinding) binding).iconLife.setImageResource(Math.max(0, UITools.getActivityWeatherIcon(item.getNameId())));
        });

        CityWeatherManager cityWeather = getCityWeather();
        if (cityWeather != null) {
            // A status of 0 means the life indices can be shown now. Any other status triggers a
            // refresh, and the list is filled later by HealthDataListener.
            int status = cityWeather.getMissingFlags(0x80);
            if (status == 0) {
                showTodayList(cityWeather);
            } else {
                // The null check stops a repeated initView from registering a second listener on
                // the same manager.
                if (healthListener == null) {
                    healthListener = new HealthDataListener(cityWeather);
                    cityWeather.addUpdateListener(healthListener);
                }
                // The refresh is requested with the status just read. The progress bar stays
                // visible until updateDataSuccess reports the life index bit.
                cityWeather.fetchData(status);
                ((ActivityHealthBinding) binding).progressBar.setVisibility(View.VISIBLE);
                ((ActivityHealthBinding) binding).recyclerHealth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from initView when the data is already present, and from HealthDataListener after a
     * refresh. It hides the progress bar and shows the list whatever the filter finds, so a day
     * with no entries shows an empty list.
     */
    public final void showTodayList(CityWeatherManager cityWeather) {
        ((ActivityHealthBinding) binding).progressBar.setVisibility(View.GONE);
        ((ActivityHealthBinding) binding).recyclerHealth.setVisibility(View.VISIBLE);

        String title = getString(R.string.Wech_health_activities) + " · " + cityWeather.getCityEntity().getCityDisplayName();
        ((ActivityHealthBinding) binding).toolbar.titleText.setText(title);

        List<LifeIndexEntity> list = cityWeather.getLifeIndexList();
        ArrayList<LifeIndexEntity> currentDayList;
        //过滤当天时间
        try {
            // An empty list skips the time-zone calculation entirely.
            if (list.isEmpty()) {
                currentDayList = new ArrayList<>();
            } else {
                long currentTime = System.currentTimeMillis() / 1000;
                // Start of the current day in the city's own time zone, not the device's.
                // Example: at UTC+1, t = 10*86400 + 3600 (01:00 UTC) gives (t + 3600) % 86400 =
                // 7200, so start = 10*86400 - 3600, which is midnight in UTC+1.
                long offset = cityWeather.getCityEntity().getTimeZone().getOffset(currentTime * 1000) / 1000;
                long todayStartTime = currentTime - (currentTime + offset) % (24 * 3600);
                // The window is half-open, so an entry stamped exactly at the next midnight counts
                // as tomorrow. Example: with todayStartTime = 864000, the end is 950400, and
                // itemTime 950400 is excluded.
                long todayEndTime = todayStartTime + 86400;

                currentDayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    LifeIndexEntity lifeIndices = list.get(i);
                    // The time is in milliseconds; it is truncated to seconds to compare with the
                    // window.
                    long itemTime = (lifeIndices.getUnixTimestamp() / 1000);
                    if (itemTime >= todayStartTime && itemTime < todayEndTime) {
                        currentDayList.add(lifeIndices);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception while filtering leaves today's list empty rather than ending the
            // activity, and the list still becomes visible with no rows.
            currentDayList = new ArrayList<>();
            e.printStackTrace();
        }

        // Assigned before the adapter receives its rows, so a click on any new row finds its
        // matching entry.
        todayList = currentDayList;
        List<SimpleItemBean> rows = new ArrayList<>();
        for (LifeIndexEntity lifeIndex : currentDayList) {
            // An index type without an icon (-1) shows none.
            rows.add(new SimpleItemBean(Math.max(0, UITools.getActivityWeatherIcon(lifeIndex.getNameId())),
                    lifeIndex.getNameTextLocalized(), lifeIndex.getCategoryTextLocalized()));
        }
        HourItemDataAdapter healthAdapter = this.adapter;
        healthAdapter.setNewData(rows);
        ((ActivityHealthBinding) binding).recyclerHealth.setAdapter(healthAdapter);
    }

    @Override
    public final void onBackPressed() {
        // While the detail panel is open, Back returns to the list instead of leaving. Only from
        // the list view does it close the activity.
        if (((ActivityHealthBinding) binding).healthDetail.getVisibility() == View.VISIBLE) {
            ((ActivityHealthBinding) binding).healthDetail.setVisibility(View.GONE);
            ((ActivityHealthBinding) binding).recyclerHealth.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters through the manager stored in the listener, which is the same instance it
        // was added to in initView.
        super.onDestroy();
        if (healthListener != null) {
            CityWeatherManager manager = healthListener.manager;
            if (manager != null) {
                manager.removeUpdateListener(healthListener);
            }
        }
    }

    /**
     * Relays manager updates back to the activity. It keeps its manager so that updateDataSuccess
     * and onDestroy both use the instance it was registered with.
     */
    public final class HealthDataListener implements CityWeatherManager.WeatherUpdateListener {
        public CityWeatherManager manager;

        public HealthDataListener(CityWeatherManager manager) {
            this.manager = manager;
        }

        @Override
        public final void updateDataError(int dataFlag) {

        }

        @Override
        public final void updateDataSuccess(int dataType) {
            // 0x80 is the life index bit that initView passes to getMissingFlags; any change that
            // does not set this bit is ignored.
            if ((dataType & 0x80) == 0) return;

            showTodayList(manager);
        }
    }
}
