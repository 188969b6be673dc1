/*
 * Shows an air-quality card: an animated AQI arc, a level title and description, and one row per
 * pollutant. setWeatherData stores the city manager, picks the coordinates, loads the reading on
 * the shared scheduled executor and posts the result back through mAirFeedLayout, so the result is
 * applied on the UI thread. A null result switches to the failure view, whose refresh button
 * reruns setWeatherData with the stored manager. Any other result fills the arc and rebuilds the
 * pollutant rows.
 */
package com.fenvaro.weather.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.aqi.model.CityAqi;
import app.net.AqiDataHelper;
import app.util2.AqiColorMapper;
import app.settings.AppExecutors;
import app.settings.AppSettings;
import app.weather.city.CityWeatherManager;

import ixsanix.app.weather.base.entities.CityEntity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.activity.AqiActivity;
import com.fenvaro.weather.util.ActionStartUtil;
import com.fenvaro.weather.widget.view.AqiArcView;

import java.lang.ref.WeakReference;

public class AqiItem {
    private LinearLayout mAirFeedLayout;
    private TextView mAqiDescText;
    private AqiArcView mAqiArcView;
    private TextView mAqiTitle;
    private View mAqiContent;
    private View mAqiFailedView;
    private View mProgressBar;
    private View mRefreshAqiBtn;
    /**
     * Last manager passed to setWeatherData, kept so the refresh button can repeat the load; it
     * can be null, and then the button does nothing.
     */
    private CityWeatherManager mWeatherData;

    public AqiItem(View itemView) {
        mProgressBar = itemView.findViewById(R.id.progress_circular);
        mAqiArcView = itemView.findViewById(R.id.view_aqi_arc);
        mAqiContent = itemView.findViewById(R.id.aqi_content);
        mAqiTitle = itemView.findViewById(R.id.aqi_text);
        mAirFeedLayout = itemView.findViewById(R.id.linear_air_feed);
        mAqiDescText = itemView.findViewById(R.id.aqi_desc_text);
        mAqiFailedView = itemView.findViewById(R.id.view_aqi_update_faile);
        mRefreshAqiBtn = itemView.findViewById(R.id.refresh_aqi_btn);
        // The failure view is hidden and the spinner shown before the reload, so the card shows
        // progress until the posted result sets the final state.
        mRefreshAqiBtn.setOnClickListener(v -> {
            if (mWeatherData == null) {
                return;
            }
            mAqiFailedView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            setWeatherData(mWeatherData);
        });

        View mItemViewTitle = itemView.findViewById(R.id.item_view_title);
        mItemViewTitle.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tvMore = itemView.findViewById(R.id.tv_more);
        tvTitle.setText(itemView.getResources().getString(R.string.air_quality));
        tvMore.setText(itemView.getResources().getString(R.string.more));
        tvMore.setOnClickListener(v -> ActionStartUtil.actionStartWithAd(itemView.getContext(), AqiActivity.class));
    }

    /**
     * Fills the pollutant row at index. The value is truncated to an int for the large number and
     * the color lookup, while the badge shows the raw double, so 35.7 shows "35" and "35.7". type,
     * which is 0 to 5 in updateAirFeedLinearView, goes to AqiColorMapper both for the background
     * and for the detail screen opened on click. A negative index adds nothing.
     */
    private void addFeedItem(int index, int type, double value, String prefixRes, String suffixRes) {
        // -43180.0 marks a missing reading
        if (value == -43180.0) {
            addFeedItem(index, prefixRes, suffixRes);
            return;
        }
        if (index < 0) {
            return;
        }
        View view;
        // An existing child at that index is reused; updateAirFeedLinearView clears the layout and
        // adds rows in order, so there each index equals the child count and a new row is
        // inflated.
        if (index < mAirFeedLayout.getChildCount()) {
            view = mAirFeedLayout.getChildAt(index);
        } else {
            view = LayoutInflater.from(mAirFeedLayout.getContext())
                    .inflate(R.layout.item_holder_air_feed_item, mAirFeedLayout, false);
        }
        TextView tvValue = view.findViewById(R.id.tv_value);
        int valueInt = (int) value;
        tvValue.setText(String.valueOf(valueInt));
        TextView tvText1 = view.findViewById(R.id.tv_name_1);
        tvText1.setText(prefixRes+suffixRes);
        TextView tvText2 = view.findViewById(R.id.iv_value);
        tvText2.setBackgroundResource(AqiColorMapper.getBackgroundRes(valueInt, type));
        tvText2.setText(String.valueOf(value));
        view.setOnClickListener(l -> AqiColorMapper.openDetail(new WeakReference<>(mAirFeedLayout.getContext()), type, (int) value));
        mAirFeedLayout.addView(view);
    }

    /**
     * Builds the row for a missing reading: dashes for both numbers, the neutral bg_color_air_0
     * background and a click listener with an empty body, so tapping the row opens no detail
     * screen.
     */
    private void addFeedItem(int index, String prefixRes, String suffixRes){
        if (index < 0) {
            return;
        }
        View view;
        if (index < mAirFeedLayout.getChildCount()) {
            view = mAirFeedLayout.getChildAt(index);
        } else {
            view = LayoutInflater.from(mAirFeedLayout.getContext())
                    .inflate(R.layout.item_holder_air_feed_item, mAirFeedLayout, false);
        }
        TextView tvValue = view.findViewById(R.id.tv_value);
        tvValue.setText("-");
        TextView tvText1 = view.findViewById(R.id.tv_name_1);
        // Prefix and suffix are joined here, e.g. "PM" + "2.5" gives "PM2.5"; the real-reading row
        // shows the same joined label.
        tvText1.setText(prefixRes+suffixRes);
        TextView tvText2 = view.findViewById(R.id.iv_value);
        tvText2.setBackgroundResource(R.drawable.bg_color_air_0);
        tvText2.setText("-");
        mAirFeedLayout.addView(view);
        view.setOnClickListener(v -> {
        });
    }

    /**
     * Clears and rebuilds the six rows in a fixed order, PM2.5, PM10, SO2, NO2, O3, CO, with the
     * row index doubling as the pollutant type code; CO has an empty suffix, so its label is just
     * "CO".
     */
    private void updateAirFeedLinearView(CityAqi entity) {
        mAirFeedLayout.removeAllViews();
        addFeedItem(0, 0, entity.getPm25(), "PM", "2.5");
        addFeedItem(1, 1, entity.getPm10(), "PM", "10");
        addFeedItem(2, 2, entity.getSo2(), "SO", "2");
        addFeedItem(3, 3, entity.getNo2(), "NO", "2");
        addFeedItem(4, 4, entity.getO3(), "O", "3");
        addFeedItem(5, 5, entity.getCo(), "CO",  "");
    }

    /**
     * Null data, or data without a city, only replaces the stored manager and leaves every view as
     * it is.
     */
    public void setWeatherData(CityWeatherManager data) {
        mWeatherData = data;
        if (null != data && null != data.getCityEntity()) {
            CityEntity current = data.getCityEntity();
            double latitude = current.getCityLatitude();
            double longitude = current.getCityLongitude();
            // A located city uses the device position from AppSettings.getLocation(), index 0 as
            // latitude and index 1 as longitude, instead of the city's stored coordinates.
            if (current.isLocatedCity()) {
                double[] locationData = AppSettings.getLocation();
                latitude = locationData[0];
                longitude = locationData[1];
            }
            // Effectively final copies, so the background lambda can capture whichever coordinates
            // were chosen.
            double finalLatitude = latitude;
            double finalLongitude = longitude;
            // loadAqi runs off the UI thread; post hands the result back, so visibility and text
            // changes happen on the UI thread.
            AppExecutors.getInstance().getScheduledExecutor().execute(() -> {
                CityAqi entity = AqiDataHelper.getInstance().loadAqi(current.getCityId(), current.getCityDisplayName(), finalLatitude, finalLongitude);
                mAirFeedLayout.post(() -> {
                    // With no result the content is made INVISIBLE rather than GONE, so it keeps
                    // its space while the failure view and refresh button are shown.
                    if (entity == null) {
                        mAqiFailedView.setVisibility(View.VISIBLE);
                        mAqiContent.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        int aqi = entity.getAqi();
                        // An AQI of -1 still counts as a loaded result: the arc animates to 0, the
                        // title and description show the sorry and failed-to-load strings, and the
                        // pollutant rows are still rebuilt from the same entity below.
                        if (aqi == -1) {
                            int color = mAirFeedLayout.getResources().getColor(R.color.color_2d2d2d);
                            mAqiArcView.setPaintParams(color, color, color, false);
                            mAqiArcView.setValuesWithAnim(0, 600,
                                    0,
                                    "AQI", 1000);
                            mAqiTitle.setText(mAqiDescText.getContext().getString(R.string.fenvaro_sorry));
                            String text = mAqiTitle.getContext().getString(R.string.now) + ", " + mAqiTitle.getContext().getString(R.string.fenvaro_fail_to_load);
                            mAqiDescText.setText(text);
                        } else {
                            int color = mAirFeedLayout.getResources().getColor(R.color.color_2d2d2d);
                            mAqiArcView.setPaintParams(color, color, color, false);
                            mAqiArcView.setValuesWithAnim(0, 600,
                                    aqi,
                                    "AQI", 1000);
                            // Description and level title both come from AqiColorMapper, keyed by
                            // the same AQI value.
                            mAqiDescText.setText(AqiColorMapper.getDescription(aqi));
                            mAqiTitle.setText(AqiColorMapper.getLevelText(aqi, 0));
                        }
                        // Runs for both the -1 case and the normal case, then swaps the spinner
                        // for the content.
                        updateAirFeedLinearView(entity);
                        mAqiContent.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            });
        }
    }

}
