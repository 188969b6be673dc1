/*
 * Fills the top of the main page: current temperature and condition with a Lottie icon, today's
 * high and low, the headline forecast, an AQI badge and a horizontal strip of hourly forecasts.
 * setWeatherData either sets all text at once, when data.getMissingFlags(12) is non-zero, or hands
 * off to setWeatherDataWithAnim, which slides and fades in only text that changed. Both paths load
 * the AQI on the shared scheduled executor and post the badge update to the UI thread, and both
 * cap the hourly strip at 24 entries with a footer for users without VIP. Taps open the hourly,
 * current or AQI screens.
 */
package com.fenvaro.weather.ui.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aqi.model.CityAqi;
import app.net.AqiDataHelper;
import app.util2.AqiColorMapper;
import app.weather.model.AnimationOptions;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.settings.CollectionUtils;
import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.CityEntity;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.DailyWeatherHeadLineEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;

import com.fenvaro.app.base.bean.HourlyWeatherBean;
import com.fenvaro.app.base.widget.view.LottieAnimationImageView;
import com.fenvaro.app.base.widget.view.HRecyclerViewAtViewPager2;
import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.TopHourlyAdapter;
import com.fenvaro.weather.ui.activity.AqiActivity;
import com.fenvaro.weather.ui.activity.CurrentActivity;
import com.fenvaro.weather.ui.activity.HourlyActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.util.UITools;

import java.util.List;

public class HeaderItem {
    private TextView mNowTempText;
    private TextView mNowDescText;
    private TextView mMaxTempText;
    private TextView mMinTempText;
    private TextView mForecastText;
    private LottieAnimationImageView mLottieAnimView;
    private View mAqiView;
    private AppCompatImageView mAqiImage;
    private TextView mAqiText;
    /**
     * Adapter for the hourly strip; on every update its footer is removed, then added back for
     * users without VIP.
     */
    private TopHourlyAdapter mHourlyAdapter;
    /**
     * Inflated once against the strip so it gets matching layout parameters, but not attached to
     * it; the adapter attaches it as a footer.
     */
    private View mItemFootView;

    public HeaderItem(View itemView) {
        mNowTempText = itemView.findViewById(R.id.tv_temp);
        mNowDescText = itemView.findViewById(R.id.tv_weather_status);
        mMaxTempText = itemView.findViewById(R.id.tv_max_tamp);
        mMinTempText = itemView.findViewById(R.id.tv_min_tamp);
        mForecastText = itemView.findViewById(R.id.tv_forecast_desc);
        mLottieAnimView = itemView.findViewById(R.id.iv_cu_weather);
        mAqiView = itemView.findViewById(R.id.view_aqi);
        mAqiImage = itemView.findViewById(R.id.iv_aqi);
        mAqiText = itemView.findViewById(R.id.tv_aqi_value);

        RecyclerView recyclerView = (HRecyclerViewAtViewPager2) itemView.findViewById(R.id.rv_hour);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        mHourlyAdapter = new TopHourlyAdapter(R.layout.item_holder_top_hour);
        recyclerView.setAdapter(mHourlyAdapter);
        mItemFootView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_top_hour_foot_more, recyclerView, false);
        // Opens HourlyActivity for the tapped hour's id; a position without a bean or entity is
        // ignored.
        mHourlyAdapter.setOnItemClickListener((adapter, view, position) -> {
            HourlyWeatherBean data = mHourlyAdapter.getItem(position);
            if (data == null || data.getEntity() == null) {
                return;
            }
            HourlyWeatherEntity hourlyWeatherEntity = data.getEntity();
            ActionStartUtil.actionStartWithAd(itemView.getContext(), HourlyActivity.class, hourlyWeatherEntity.getHourlyWeatherId());
        });
        itemView.findViewById(R.id.cl_condition).setOnClickListener( v-> ActionStartUtil.actionStartWithAd(itemView.getContext(), CurrentActivity.class ));
        mAqiView.setOnClickListener( v-> ActionStartUtil.actionStartWithAd(itemView.getContext(), AqiActivity.class ));
    }

    /**
     * Animates a text change: when the view is empty or shows different text, it is shifted by
     * translationY pixels (negative is upward), made transparent, given the new text and slid back
     * to 0 while fading to full opacity over 600 ms. Setting the same text again, e.g. "21°" over
     * "21°", does nothing, so refreshes with unchanged values do not replay the animation. text
     * must not be null, since equals is called on it.
     */
    private void setTextTranslationY(TextView view, String text, int translationY) {
        if (TextUtils.isEmpty(view.getText()) || !text.equals(view.getText().toString())) {
            view.setTranslationY(translationY);
            view.setAlpha(0f);
            view.setText(text);
            view.animate().translationY(0).alpha(1f).setDuration(600).start();
        }
    }

    private void setWeatherDataWithAnim(CityWeatherManager data) {
        if (null == data) {
            return;
        }
        List<HourlyWeatherEntity> listsHourly = WeatherUtils.filterUpcomingHourly(data.getHourlyWeatherList());
        if (!CollectionUtils.isEmpty(listsHourly)) {
            HourlyWeatherEntity entity = listsHourly.get(0);
            if (entity != null) {
                String nowTemp = WeatherUtils.formatTemperature(entity.getTemperatureC());
                // Offsets differ per line: -50 for the temperatures, -80 for the description and
                // -100 for the headline, so each line starts its slide from a different height.
                setTextTranslationY(mNowTempText, nowTemp, -50);

                String iconPhraseLocalized = entity.getIconPhraseLocalized();
                setTextTranslationY(mNowDescText, iconPhraseLocalized, -80);

                // The icon animation is chosen from the weather icon code together with the
                // daylight flag.
                AnimationOptions animationOptions = UITools.getWeatherJsonIcon(entity.getWeatherIcon(), entity.isDaylight());
                WeatherUtils.startAnimationWithState(mLottieAnimView, animationOptions, true, true);
            }
        }
        // Today's daily entry supplies the high and low; the two views are made visible only once
        // a value exists.
        List<DailyWeatherEntity> listsDaily = WeatherUtils.filterTodayDaily(data.getDailyWeatherList());
        if (!CollectionUtils.isEmpty(listsDaily)) {
            DailyWeatherEntity entity = listsDaily.get(0);
            if (entity != null) {
                mMaxTempText.setVisibility(View.VISIBLE);
                String maxTemp = WeatherUtils.formatTemperature(entity.getMaxTemperatureC());
                setTextTranslationY(mMaxTempText, maxTemp, -50);

                mMinTempText.setVisibility(View.VISIBLE);
                String minTemp = WeatherUtils.formatTemperature(entity.getMinTemperatureC());
                setTextTranslationY(mMinTempText, minTemp, -50);
            }
        }
        List<DailyWeatherHeadLineEntity> listHeadLine = data.getDailyHeadlineList();
        if (!CollectionUtils.isEmpty(listHeadLine)) {
            DailyWeatherHeadLineEntity entity = listHeadLine.get(0);
            if (entity != null) {
                mForecastText.setVisibility(View.VISIBLE);
                setTextTranslationY(mForecastText, entity.getHeadlineTextLocalized(), -100);

            }
        }

        CityEntity cityEntity = data.getCityEntity();
        // The AQI request uses the city entity's stored latitude and longitude and runs off the UI
        // thread; the result is posted through mAqiView, so the badge changes on the UI thread.
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            CityAqi entity = AqiDataHelper.getInstance().loadAqi(cityEntity.getCityId(), cityEntity.getCityDisplayName(), cityEntity.getCityLatitude(), cityEntity.getCityLongitude());
            mAqiView.post(() -> {
                // A null result or an AQI of -1 hides the whole badge; otherwise the icon comes
                // from AqiColorMapper for that value and the number is shown as text.
                if (entity == null || entity.getAqi() == -1) {
                    mAqiView.setVisibility(View.GONE);
                } else {
                    mAqiView.setVisibility(View.VISIBLE);
                    mAqiImage.setImageResource(AqiColorMapper.getIconRes(entity.getAqi()));
                    mAqiText.setText(String.valueOf(entity.getAqi()));
                }
            });
        });

        // Beans are built from both filtered lists above, today's daily list and the upcoming
        // hourly list, even when either one is empty.
        List<HourlyWeatherBean> beans = WeatherUtils.buildHourlyBeans(listsDaily, listsHourly);
        // VIP users get every bean and no footer; removing the footer here matters when an earlier
        // update without VIP had added it.
        if (AppSettings.isVip()) {
            mHourlyAdapter.removeAllFooterView();
            mHourlyAdapter.setHourlyData(cityEntity, beans);
        } else {
            // Without VIP the strip shows at most 24 hours, e.g. 48 beans become the first 24
            // while 10 stay 10, followed by the footer.
            if (beans.size() >= 24) {
                mHourlyAdapter.setHourlyData(cityEntity, beans.subList(0, 24));
            } else {
                mHourlyAdapter.setHourlyData(cityEntity, beans);
            }
            // The footer is removed before it is added again, so repeated updates never stack more
            // than one footer.
            mHourlyAdapter.removeAllFooterView();
            mHourlyAdapter.addFooterView(mItemFootView, 0, 0);
        }
    }

    public void setWeatherData(CityWeatherManager data) {
        if (null == data) {
            return;
        }
        // A non-zero missing-flags value for 12 takes this path, which fills the same views with
        // plain setText and no slide; any other value goes to setWeatherDataWithAnim.
        if (data.getMissingFlags(12) != 0) {
            List<HourlyWeatherEntity> listsHourly = WeatherUtils.filterUpcomingHourly(data.getHourlyWeatherList());
            if (!CollectionUtils.isEmpty(listsHourly)) {
                HourlyWeatherEntity entity = listsHourly.get(0);
                if (entity != null) {
                    String nowTemp = WeatherUtils.formatTemperature(entity.getTemperatureC());
                    mNowTempText.setText(nowTemp);

                    String iconPhraseLocalized = entity.getIconPhraseLocalized();
                    mNowDescText.setText(iconPhraseLocalized);

                    AnimationOptions animationOptions = UITools.getWeatherJsonIcon(entity.getWeatherIcon(), entity.isDaylight());
                    WeatherUtils.startAnimationWithState(mLottieAnimView, animationOptions, true, true);
                }
            }
            List<DailyWeatherEntity> listsDaily = WeatherUtils.filterTodayDaily(data.getDailyWeatherList());
            if (!CollectionUtils.isEmpty(listsDaily)) {
                DailyWeatherEntity entity = listsDaily.get(0);
                if (entity != null) {
                    mMaxTempText.setVisibility(View.VISIBLE);
                    String maxTemp = WeatherUtils.formatTemperature(entity.getMaxTemperatureC());
                    mMaxTempText.setText(maxTemp);

                    mMinTempText.setVisibility(View.VISIBLE);
                    String minTemp = WeatherUtils.formatTemperature(entity.getMinTemperatureC());
                    mMinTempText.setText(minTemp);
                }
            }
            List<DailyWeatherHeadLineEntity> listHeadLine = data.getDailyHeadlineList();
            if (!CollectionUtils.isEmpty(listHeadLine)) {
                DailyWeatherHeadLineEntity entity = listHeadLine.get(0);
                if (entity != null) {
                    mForecastText.setVisibility(View.VISIBLE);
                    mForecastText.setText(entity.getHeadlineTextLocalized());
                }
            }
            CityEntity cityEntity = data.getCityEntity();
            AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
                CityAqi entity = AqiDataHelper.getInstance().loadAqi(cityEntity.getCityId(), cityEntity.getCityDisplayName(), cityEntity.getCityLatitude(), cityEntity.getCityLongitude());
                mAqiView.post(() -> {
                    if (entity == null || entity.getAqi() == -1) {
                        mAqiView.setVisibility(View.GONE);
                    } else {
                        mAqiView.setVisibility(View.VISIBLE);
                        mAqiImage.setImageResource(AqiColorMapper.getIconRes(entity.getAqi()));
                        mAqiText.setText(String.valueOf(entity.getAqi()));
                    }
                });
            });

            List<HourlyWeatherBean> beans = WeatherUtils.buildHourlyBeans(listsDaily, listsHourly);
            if (AppSettings.isVip()) {
                mHourlyAdapter.removeAllFooterView();
                mHourlyAdapter.setHourlyData(cityEntity, beans);
            } else {
                if (beans.size() >= 24) {
                    mHourlyAdapter.setHourlyData(cityEntity, beans.subList(0, 24));
                } else {
                    mHourlyAdapter.setHourlyData(cityEntity, beans);
                }
                mHourlyAdapter.removeAllFooterView();
                mHourlyAdapter.addFooterView(mItemFootView, 0, 0);
            }

        } else {
            setWeatherDataWithAnim(data);
        }
    }

}
