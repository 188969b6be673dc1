/*
 * Shows the air quality card: an arc gauge for the AQI, a text level and description, and a
 * horizontal row of six pollutant values. initView finds the views, sets up the pollutant adapter
 * and wires the "more" and refresh buttons. setWeatherData keeps the bundle, picks coordinates,
 * and loads the AQI on a background executor. It then posts the result back through the recycler
 * view to update the views on the UI thread. The refresh button replays setWeatherData with the
 * last stored bundle.
 */
package com.fenvaro.weather.ui.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixsanix.app.weather.base.entities.CityEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.adapter.AirFeedItemAdapter;
import com.fenvaro.weather.bean.AirFeedItemBean;
import com.fenvaro.weather.ui.activity.AqiActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.widget.view.AqiArcView;

import app.aqi.model.CityAqi;
import app.net.AqiDataHelper;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.util2.AqiColorMapper;
import app.weather.model.WeatherBundle;

import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AqiHolder extends BaseHolder {
    private AqiArcView mAqiArcView;
    private View mProgressBar;
    private View mRefreshAqiBtn;
    private View mAqiContent;
    private TextView mAqiTitle;
    private TextView mAqiDescText;
    private AirFeedItemAdapter mAirFeedItemAdapter;
    private RecyclerView mAirFeedRecycler;
    private View mAqiFailedView;

    private WeatherBundle mWeatherPacket;

    public AqiHolder(View itemView) {
        super(itemView);
    }

    /**
     * Always builds exactly six entries in a fixed order (PM2.5, PM10, SO2, NO2, O3, CO) and
     * replaces the adapter's whole data set.
     */
    private void updateAirFeedLinearView(CityAqi cityAqi) {
        List<AirFeedItemBean> targetList = new ArrayList<>();
        targetList.add(new AirFeedItemBean(0, 0, cityAqi.getPm25(), "PM2.5"));
        targetList.add(new AirFeedItemBean(1, 1, cityAqi.getPm10(), "PM10"));
        targetList.add(new AirFeedItemBean(2, 2, cityAqi.getSo2(), "SO2"));
        targetList.add(new AirFeedItemBean(3, 3, cityAqi.getNo2(), "NO2"));
        targetList.add(new AirFeedItemBean(4, 4, cityAqi.getO3(), "O3"));
        targetList.add(new AirFeedItemBean(5, 5, cityAqi.getCo(), "CO"));
        mAirFeedItemAdapter.setNewData(targetList);
    }

    @Override
    public void initView(View itemView) {
        mProgressBar = itemView.findViewById(R.id.progress_circular);
        mAqiArcView = itemView.findViewById(R.id.view_aqi_arc);
        mAqiContent = itemView.findViewById(R.id.aqi_content);
        mAqiTitle = itemView.findViewById(R.id.aqi_text);
        mAirFeedRecycler = itemView.findViewById(R.id.recycle_air_feed);
        mAqiDescText = itemView.findViewById(R.id.aqi_desc_text);
        mAqiFailedView = itemView.findViewById(R.id.view_aqi_update_faile);
        mRefreshAqiBtn = itemView.findViewById(R.id.refresh_aqi_btn);

        mAirFeedRecycler.setHasFixedSize(true);
        mAirFeedRecycler.setLayoutManager(new LinearLayoutManager(mAirFeedRecycler.getContext(), RecyclerView.HORIZONTAL, false));
        Resources resources = itemView.getResources();
        // Splits the screen width, less 30dp, into six equal item widths for the six pollutant
        // entries. For example, 1080px wide at density 3 gives (1080 - 90) / 6 = 165px each.
        final int space = (int) ((DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dpToPx(30)) / 6F);
        mAirFeedItemAdapter = new AirFeedItemAdapter(space);
        mAirFeedRecycler.setAdapter(mAirFeedItemAdapter);

        itemView.findViewById(R.id.item_view_title).setVisibility(View.VISIBLE);
        TextView title = itemView.findViewById(R.id.tv_title);
        TextView more = itemView.findViewById(R.id.tv_more);
        title.setText(resources.getString(R.string.air_quality));
        more.setText(resources.getString(R.string.more));
        more.setOnClickListener(v -> ActionStartUtil.actionStartWithAd(itemView.getContext(), AqiActivity.class));

        // Before any successful bind mWeatherPacket is null, and setWeatherData returns at once.
        mRefreshAqiBtn.setOnClickListener(v -> setWeatherData(mWeatherPacket));
    }

    @Override
    public void setWeatherData(WeatherBundle pack) {
        if (pack == null) return;
        // The bundle is stored only past these checks, so a refresh always reuses the last bundle
        // that had a city.
        if (pack.getPlace().getCityEntity() == null) return;

        mWeatherPacket = pack;
        final CityEntity tempCity = pack.getPlace().getCityEntity();
        double tempLatitude = tempCity.getCityLatitude();
        double tempLongitude = tempCity.getCityLongitude();

        // For the device-located city the saved location is used in place of the city's stored
        // coordinates, reading index 0 as latitude and 1 as longitude.
        if (tempCity.isLocatedCity()) {
            double[] tempLocation = AppSettings.getLocation();
            tempLatitude = tempLocation[0];
            tempLongitude = tempLocation[1];
        }

        // Final copies, because the lambda below can only capture effectively final locals and the
        // two variables above may be reassigned.
        final double targetLat = tempLatitude;
        final double targetLon = tempLongitude;

        // The load runs off the main thread. The view updates must go back to the UI thread, which
        // the post below does.
        AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
            final CityAqi loadCityAqi = AqiDataHelper.getInstance()
                    .loadAqi(tempCity.getCityId(), tempCity.getCityDisplayName(), targetLat, targetLon);
            mAirFeedRecycler.post(() -> {
                // A null result shows the failure view with the refresh button and hides the
                // content. The content is made INVISIBLE, not GONE, so the card keeps its layout
                // space.
                if (null == loadCityAqi) {
                    mAqiFailedView.setVisibility(View.VISIBLE);
                    mAqiContent.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }

                int aqiVal = loadCityAqi.getAqi();
                int color = itemView.getResources().getColor(R.color.color_e5e5e5);
                // The same grey is passed for all three paint colours before the values are set.
                mAqiArcView.setPaintParams(color, color, color, false);

                // A value of -1 still animates the gauge over the same 0 to 600 range, but shows
                // the "sorry / now, fail to load" text instead of a level.
                if (aqiVal == -1) { //-1代表加载失败
                    mAqiArcView.setValuesWithAnim(0, (500 + 100), aqiVal, "AQI", 1000);
                    mAqiTitle.setText(mAqiDescText.getContext().getString(R.string.fenvaro_sorry));
                    String errHint = mAqiTitle.getContext().getString(R.string.now)
                            + ", " + mAqiTitle.getContext().getString(R.string.fenvaro_fail_to_load);
                    mAqiDescText.setText(errHint);
                } else {
                    mAqiArcView.setValuesWithAnim(0, (500 + 100), aqiVal, "AQI", 1000);
                    mAqiDescText.setText(AqiColorMapper.getAqiIndexRes(aqiVal));
                    mAqiTitle.setText(AqiColorMapper.getLevelTextRes(aqiVal,0));
                }

                // Runs for both branches above, so the pollutant row is filled even when the AQI
                // value is -1.
                updateAirFeedLinearView(loadCityAqi);
                mAqiContent.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mAqiFailedView.setVisibility(View.GONE);
            });
        });
    }
}
