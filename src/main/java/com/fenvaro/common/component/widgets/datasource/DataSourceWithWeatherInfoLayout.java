/*
 * Hosts three data-source rows, each a DataSourceItemBinding with a horizontal list, plus a
 * confirm button, tips text and a banner ad. setupDataSource picks a CityWeather, links the three
 * lists so that scrolling one scrolls the others, wires the click listeners, marks the selected
 * source and registers dataSourceListener. That listener's load and error callbacks call
 * refreshItems, which snapshots the per-source weather map and rebinds each row through
 * bindSourceItem. loadDataListener is read at bind time, so setting it after setupDataSource
 * affects only later refreshes. onDetachedFromWindow removes the registration and stops the
 * loading animations.
 */
package com.fenvaro.common.component.widgets.datasource;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.OnLoadDataListener;
import callbacks.OpenWeatherItemClickListener;
import callbacks.RetryClickListener;
import callbacks.SelectDataSourceClickListener;
import callbacks.WeatherBitItemClickListener;
import callbacks.WorldOnlineItemClickListener;

import city.CityWeather;
import city.CityWeatherRepository;

import citylist.CityListManager;

import com.fenvaro.common.component.widgets.MyMarqueeText;
import com.fenvaro.common.component.widgets.view.LottieAnimationImageView;
import com.fenvaro.weather.base.ads.SmallHorizonBannerAdView;
import com.fenvaro.weather.ui.activity.DataSourceLoadTask;

import databinding.DataSourceItemBinding;
import databinding.DataSourceLayoutBinding;

import forecast.weather.R;

import graphics.DebugFlags;

import itemstate.OpenWeatherState;
import itemstate.WeatherBitState;
import itemstate.WorldOnlineState;

import java.util.ArrayList;
import java.util.HashMap;

import weatherdata.WeatherData;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import theme.ColorLayoutHelper;

public class DataSourceWithWeatherInfoLayout extends LinearLayout {

    /**
     * Built in the constructor only after every child view is found. All other methods assume it
     * is non-null.
     */
    public DataSourceLayoutBinding binding;

    /**
     * Handed to preferenceItem while rows are bound. applyItemStyle accepts null and then falls
     * back to a drawable resource.
     */
    public OnLoadDataListener loadDataListener;

    public OpenWeatherState openWeatherState = new OpenWeatherState();
    public WeatherBitState weatherBitState = new WeatherBitState();
    public WorldOnlineState worldOnlineState = new WorldOnlineState();

    /**
     * styleStart and styleEnd are passed unchanged to preferenceItem each time a row is bound.
     */
    public int styleStart;
    public int styleEnd;
    /**
     * The last type passed to setItemSelect: 2, 3 or 4 for a shown row, or any other value when no
     * row is checked.
     */
    public int selectedIndex;
    /**
     * The form of the latest bindSourceItem call: 1 on setup, 2 after a load callback, 3 after an
     * error callback.
     */
    public int displayMode;

    /**
     * The city whose weather feeds the rows. It stays null until setupDataSource finds one, and
     * onDetachedFromWindow uses null to tell that nothing was registered.
     */
    public CityWeather dataSource;

    public androidx.preference.a_2 preferenceItem;

    public OnDataSourceChangeListener dataSourceChangeListener;

    public DataSourceWithWeatherInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.component_datasource_with_weather_info_layout, this, false);
        addView(v);
        // id follows each lookup, so the exception names the first missing view. Each include row
        // is bound as a DataSourceItemBinding before the next lookup.
        int id = ViewIds.btn_comfirm;
        Button btnComfirm = ViewBindings.findChildViewById(v, id);
        if (btnComfirm != null) {
            id = ViewIds.div_datasource_page;
            ConstraintLayout divDatasourcePage = ViewBindings.findChildViewById(v, id);
            if (divDatasourcePage != null) {
                id = ViewIds.include_open_weather;
                View openWeather = ViewBindings.findChildViewById(v, id);
                if (openWeather != null) {
                    DataSourceItemBinding includeOpenWeather = DataSourceItemBinding.bind(openWeather);
                    id = ViewIds.include_weatherbit;
                    View weatherbit = ViewBindings.findChildViewById(v, id);
                    if (weatherbit != null) {
                        DataSourceItemBinding includeWeatherbit = DataSourceItemBinding.bind(weatherbit);
                        id = ViewIds.include_world_online;
                        View worldOnline = ViewBindings.findChildViewById(v, id);
                        if (worldOnline != null) {
                            DataSourceItemBinding includeWorldOnline = DataSourceItemBinding.bind(worldOnline);
                            id = ViewIds.small_horizon_banner_ad;
                            SmallHorizonBannerAdView smallHorizonBannerAd = ViewBindings.findChildViewById(v, id);
                            if (smallHorizonBannerAd != null) {
                                id = ViewIds.tv_datasource_tips;
                                TextView tvDatasourceTips = ViewBindings.findChildViewById(v, id);
                                if (tvDatasourceTips != null) {
                                    id = ViewIds.tv_select_datasource;
                                    TextView tvSelectDatasource = ViewBindings.findChildViewById(v, id);
                                    if (tvSelectDatasource != null) {
                                        binding = new DataSourceLayoutBinding((ConstraintLayout) v, btnComfirm, divDatasourcePage, includeOpenWeather, includeWeatherbit, includeWorldOnline, smallHorizonBannerAd, tvDatasourceTips, tvSelectDatasource);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Falls back to the first city from CityListManager when the repository has none for
     * defaultSource. With no city at all it returns before any scroll link, click handler or
     * weather listener is attached, which leaves the rows unbound.
     */
    public final void setupDataSource(int defaultSource) {
        dataSource = CityWeatherRepository.getCityWeather(defaultSource);
        if (dataSource == null) {
            ArrayList<CityWeather> cities = CityListManager.getCityWeathers();
            dataSource = cities.size() > 0 ? cities.get(0) : null;
        }
        if (dataSource == null) {
            return;
        }

        // Each call puts one listener on its first list that mirrors onto the other two, so after
        // these three calls every list drives the other two.
        syncScrollViews((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.worldOnlineItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.openWeatherItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.weatherBitItem).recyclerView);
        syncScrollViews((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.openWeatherItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.weatherBitItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.worldOnlineItem).recyclerView);
        syncScrollViews((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.weatherBitItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.worldOnlineItem).recyclerView, (MyRecyclerViewForClick) ((DataSourceItemBinding) binding.openWeatherItem).recyclerView);

        ((TextView) binding.selectDataSourceText).setOnClickListener(new SelectDataSourceClickListener(this));

        ((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.worldOnlineItem).recyclerView).setView(((DataSourceItemBinding) binding.worldOnlineItem).clickArea);
        ((DataSourceItemBinding) binding.worldOnlineItem).clickArea.setOnClickListener(new WorldOnlineItemClickListener(this));

        ((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.openWeatherItem).recyclerView).setView(((DataSourceItemBinding) binding.openWeatherItem).clickArea);
        ((DataSourceItemBinding) binding.openWeatherItem).clickArea.setOnClickListener(new OpenWeatherItemClickListener(this));

        ((MyRecyclerViewForClick) ((DataSourceItemBinding) binding.weatherBitItem).recyclerView).setView(((DataSourceItemBinding) binding.weatherBitItem).clickArea);
        ((DataSourceItemBinding) binding.weatherBitItem).clickArea.setOnClickListener(new WeatherBitItemClickListener(this));

        ((Button) binding.confirmButton).setOnClickListener(new ConfirmClickListener(this));

        // The checked row comes from the repository's selected source, not from defaultSource.
        setItemSelect(CityWeatherRepository.getSelectedDataSource());
        // Removed in onDetachedFromWindow. No shown code registers it again on reattach, so
        // setupDataSource must run again for updates to resume.
        dataSource.addOnWeatherChangeListener(dataSourceListener);
        // The update-required flag for bit 1 << 9 (512) follows whether any update has been
        // counted for that bit. The same bit gates both callbacks in dataSourceListener.
        if (dataSource.getUpdateCount(1 << 9) > 0) {
            dataSource.setUpdateRequired(true, 1 << 9);
        } else {
            dataSource.setUpdateRequired(false, 1 << 9);
        }
        // Form 1 is the initial bind, made before any callback has fired.
        refreshItems(dataSource, 1);
    }


    /**
     * Checks the row that matches type and unchecks the other two: 2 is the worldOnlineItem row, 4
     * the openWeatherItem row and 3 the weatherBitItem row. For example, type 4 checks only
     * openWeatherItem, while type 1 matches no row and leaves all three unchecked.
     */
    private void setItemSelect(int type) {
        if (type == 2) {
            ((ImageView) ((DataSourceItemBinding) binding.worldOnlineItem).checkIcon).setBackgroundResource(selectedBackground);
        } else {
            ((ImageView) ((DataSourceItemBinding) binding.worldOnlineItem).checkIcon).setBackgroundResource(unselectedBackground);
        }
        if (type == 4) {
            ((ImageView) ((DataSourceItemBinding) binding.openWeatherItem).checkIcon).setBackgroundResource(selectedBackground);
        } else {
            ((ImageView) ((DataSourceItemBinding) binding.openWeatherItem).checkIcon).setBackgroundResource(unselectedBackground);
        }
        if (type == 3) {
            ((ImageView) ((DataSourceItemBinding) binding.weatherBitItem).checkIcon).setBackgroundResource(selectedBackground);
        } else {
            ((ImageView) ((DataSourceItemBinding) binding.weatherBitItem).checkIcon).setBackgroundResource(unselectedBackground);
        }
        selectedIndex = type;

    }

    /**
     * Drawable resource ids used by setItemSelect. setBackgroundResource with 0 removes the
     * background rather than throwing.
     */
    public int selectedBackground;
    public int unselectedBackground;

    /**
     * Static entry point to the private setItemSelect for callers outside this class.
     */
    public static void selectItem(DataSourceWithWeatherInfoLayout layout, int type) {
        layout.setItemSelect(type);
    }

    /**
     * rv1 drives rv2 and rv3. rv2 and rv3 are moved by scrollBy and stay idle, so their own
     * listeners do not echo the movement back.
     */
    public final void syncScrollViews(RecyclerView rv1, RecyclerView rv2, RecyclerView rv3) {
        ScrollSyncListener listener = new ScrollSyncListener(rv2, rv3);
        rv1.addOnScrollListener(listener);
    }

    /**
     * Looks up the WeatherData for type, which is null when absent, and titles the row with the
     * datasource label plus a name keyed by type. preferenceItem then styles the row, and the row
     * either shows the error panel or its data is handed to preferenceItem.
     */
    public final void bindSourceItem(SparseArray<WeatherData> map, int type, DataSourceItemBinding itemBinding, int form) {
        displayMode = form;


        WeatherData cityWeatherData = map.get(type);
        // Rebuilt on every call. Type 1 has a name here but no row in this layout.
        HashMap<Integer, String> hashMap = new HashMap<>();
        hashMap.put(2, "World Weather Online");
        hashMap.put(1, "Accu Weather");
        hashMap.put(3, "Weather Bit");
        hashMap.put(4, "Open Weather");

        ((MyMarqueeText) itemBinding.titleText).setText(getResources().getString(StringIds.co_weather_datasource) + ": " + hashMap.get(type));
        preferenceItem.H(getContext(), itemBinding, styleStart, styleEnd, loadDataListener);

        // Only form 2 can show the error panel, and only when the check on the data fails. Forms 1
        // and 3 always take the normal binding path.
        if (form == 2 && !preferenceItem.t(cityWeatherData)) {
            ((ConstraintLayout) itemBinding.contentLayout).setVisibility(GONE);
            ((ConstraintLayout) itemBinding.detailLayout).setVisibility(GONE);
            ((ConstraintLayout) itemBinding.errorLayout).setVisibility(VISIBLE);
            // The retry handler receives this whole layout, not the single row.
            itemBinding.retryText.setOnClickListener(new RetryClickListener(this));
        } else {
            preferenceItem.I(itemBinding, cityWeatherData, form, loadDataListener);
        }
    }

    /**
     * Colours the title, retry and message text with the main colour, with the title at 70% alpha,
     * and sets the check icon. When a load listener is set it must be a DataSourceLoadTask or the
     * cast throws; its cornerRadius rounds all four corners of a theme-coloured background.
     */
    public final void applyItemStyle(DataSourceItemBinding itemBinding) {
        ((MyMarqueeText) itemBinding.titleText).setTextColor(getResources().getColor(R.color.app_main_color));
        ((MyMarqueeText) itemBinding.titleText).setAlpha(0.7f);
        itemBinding.retryText.setTextColor(getResources().getColor(R.color.app_main_color));
        itemBinding.messageText.setTextColor(getResources().getColor(R.color.app_main_color));
        if (loadDataListener != null) {
            View container = (ConstraintLayout) itemBinding.itemContainer;
            DataSourceLoadTask loadTask = (DataSourceLoadTask) loadDataListener;
            String color = ColorLayoutHelper.getThemeColor();
            float radius = loadTask.cornerRadius;
            container.setBackground(DebugFlags.createRoundedDrawable(color, radius, radius, radius, radius, 0));
        } else {
            ((ConstraintLayout) itemBinding.itemContainer).setBackgroundResource(R.drawable.shape_rect_main_holder_item_bg);
        }
        ((ImageView) itemBinding.checkIcon).setBackgroundResource(R.drawable.ic_baseline_check_circle_24);
    }

    /**
     * Works on a clone taken while holding the map's own lock, so other threads that lock
     * weatherBySource can change it while rows are bound. SparseArray.clone is shallow, so the
     * WeatherData objects are shared.
     */
    public final void refreshItems(CityWeather dataSource, int form) {
        ((TextView) binding.selectDataSourceText).setText(preferenceItem.h());

        SparseArray<WeatherData> map;
        synchronized (dataSource.weatherBySource) {
            map = dataSource.weatherBySource.clone();
        }

        if (map == null) return;

        // All three rows read their own type from the same snapshot, so they reflect one
        // consistent state of the map.
        bindSourceItem(map, 2, (DataSourceItemBinding) binding.worldOnlineItem, form);
        bindSourceItem(map, 4, (DataSourceItemBinding) binding.openWeatherItem, form);
        bindSourceItem(map, 3, (DataSourceItemBinding) binding.weatherBitItem, form);
    }

    /**
     * For example, a status of 0x201 has bit 0x200 set, so onDataLoaded rebinds with form 2, while
     * a status of 0x001 is ignored. Errors rebind with form 3 under the same bit test.
     */
    public CityWeather.OnWeatherChangeListener dataSourceListener = new CityWeather.OnWeatherChangeListener() {
        @Override
        public void onDataLoaded(int dataSourceParseStatus, boolean isLoadAll) {
            if ((dataSourceParseStatus & (1 << 9)) != 0) {
                refreshItems(dataSource, 2);
            }
        }

        @Override
        public void onDataError(int errorType) {
            if ((errorType & (1 << 9)) != 0) {
                refreshItems(dataSource, 3);
            }
        }
    };


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded because nothing was registered when setupDataSource found no city or was never
        // called.
        if (dataSource != null) {
            dataSource.removeOnWeatherChangeListener(dataSourceListener);
            ((LottieAnimationImageView) ((DataSourceItemBinding) binding.weatherBitItem).loadingView).stopAnimation();
            ((LottieAnimationImageView) ((DataSourceItemBinding) binding.openWeatherItem).loadingView).stopAnimation();
            ((LottieAnimationImageView) ((DataSourceItemBinding) binding.worldOnlineItem).loadingView).stopAnimation();
        }
    }

    /**
     * Only stored here; it takes effect at the next row bind or applyItemStyle call.
     */
    public void setIOnLoadDataListener(OnLoadDataListener listener) {
        loadDataListener = listener;
    }

    public interface OnDataSourceChangeListener {
    }

    public void setIOnDataSourceChangeListener(OnDataSourceChangeListener listener) {
        this.dataSourceChangeListener = listener;
    }

}
