/*
 * Builds one chart row per entry of itemTypes from the weather lists of city. For each bound row,
 * values turns the daily or hourly list into floats through value, a CurveViewHelper wraps that
 * list, and the same helper goes to the y-axis view and to a newly made column view per value.
 * city must be set, and the adapter notified, before any row appears, since getItemCount stays 0
 * while it is null; comeFromDay is fixed at construction.
 */
package h8;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.app.base.widget.curve.ComplexCurveChartAxisYView;
import com.fenvaro.app.base.widget.curve.ComplexCurveChartItemView;
import com.fenvaro.app.base.widget.curve.CurveViewHelper;
import com.fenvaro.weather.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.WeatherUtils;
import app.weather.city.CityWeatherManager;
import app.weather.core.common.util.view.metrics.DensityUtils;
import ixsanix.app.weather.base.entities.DailyWeatherEntity;
import ixsanix.app.weather.base.entities.HourlyWeatherEntity;
import j8.TextSizes;

/**
 * The trend charts of a city, one row a chart: precipitation probability (type 0), wind speed (1),
 * temperature (2), real feel (3), UV index (4) and rain (5), over the city's days, or over its next
 * 24 hours when the screen was not opened from a day.
 */
public class TrendAdapter extends RecyclerView.Adapter<TrendAdapter.TrendHolder> {
    /**
     * Upper bound on hourly values: a list of 30 hours gives 24 values, one of 10 gives 10.
     */
    public static final int HOURS = 24;
    /**
     * Indexed by chart type, so its order must match the cases in value: index 0 is precipitation
     * through 5 for rain.
     */
    private static final int[] TITLES = {R.string.parts_trend_precipitation, R.string.parts_trend_wind,
            R.string.parts_trend_temperature, R.string.parts_trend_real_feel, R.string.parts_trend_uv, R.string.parts_trend_rain};

    public final boolean comeFromDay;
    /**
     * Maps adapter position to chart type; each entry must be 0 to 5 to index TITLES, and
     * reordering it reorders the rows.
     */
    public final int[] itemTypes = {0, 1, 2, 3, 4, 5};
    /**
     * Read on every bind; the days or hours shown are whatever its lists hold at that moment.
     */
    public CityWeatherManager city;

    public TrendAdapter(boolean comeFromDay) {
        this.comeFromDay = comeFromDay;
    }

    /** The chart's values, one a day (or an hour), in the units the settings choose. */
    public List<Float> values(int type) {
        // A new list on each call, rebuilt from city whenever a row binds.
        List<Float> values = new ArrayList<>();
        if (comeFromDay) {
            // Every day in the list is used, with daytime values for precipitation, wind and rain
            // and the day's maxima for temperature and real feel.
            for (DailyWeatherEntity day : city.getDailyWeatherList()) {
                values.add(value(type, day.getDaytimePrecipitationProbability(), day.getDaytimeWindSpeedKmh(),
                        day.getMaxTemperatureC(), day.getMaxRealFeelTemperatureC(), day.getUvIndexValue(), day.getDaytimeRainMm()));
            }
        } else {
            List<HourlyWeatherEntity> hours = city.getHourlyWeatherList();
            // The min guards against lists shorter than 24 entries; an empty list yields no values
            // and so no columns.
            for (HourlyWeatherEntity hour : hours.subList(0, Math.min(HOURS, hours.size()))) {
                values.add(value(type, hour.getPrecipitationProbability(), hour.getWindSpeedKmh(), hour.getTemperatureC(),
                        hour.getRealFeelTemperatureC(), hour.getUvIndex(), hour.getRainMm()));
            }
        }
        return values;
    }

    private static float value(int type, double precipitation, double windKmh, double tempC, double realFeelC, double uv, double rainMm) {
        // Wind and both temperatures go through WeatherUtils, which picks the unit from the
        // settings; the other three are plain casts. Any type outside 0 to 4 falls to rain.
        switch (type) {
            case 0:
                return (float) precipitation;
            case 1:
                return WeatherUtils.getWindSpeedValue(windKmh);
            case 2:
                return WeatherUtils.getTemperatureValue(tempC);
            case 3:
                return WeatherUtils.getTemperatureValue(realFeelC);
            case 4:
                return (float) uv;
            default:
                return (float) rainMm;
        }
    }

    @NonNull
    @Override
    public TrendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches it.
        return new TrendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_trend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrendHolder holder, int position) {
        int type = itemTypes[position];
        holder.title.setText(TITLES[type]);
        // Title size is set on every bind, so a changed TextSizes.primarySize shows on the next
        // bind.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizes.primarySize);
        List<Float> values = values(type);
        // The values are already floats, so the helper just unboxes each one.
        CurveViewHelper<Float> helper = new CurveViewHelper<Float>() {
            @Override
            public float getItemValue(Float value) {
                return value;
            }
        };
        // One helper per row, shared by the axis and all of the row's column views, so they all
        // work from the same list.
        helper.setItemList(values);
        holder.axis.axisPaint = paint(Color.WHITE, 1, 0);
        holder.axis.labelPaint = paint(Color.WHITE, 0, TextSizes.secondarySize);
        holder.axis.textPaint = paint(Color.WHITE, 0, TextSizes.secondarySize);
        holder.axis.guidePaint = paint(Color.GRAY, 1, 0);
        holder.axis.tickSize = DensityUtils.dpToPx(4);
        holder.axis.setCurveViewHelper(helper);
        // Holders are reused, so the columns from the previous bind are dropped before new ones
        // are added.
        holder.items.removeAllViews();
        // Fixed column width; 24 hourly values make a row 24 × 56 = 1344 dp wide.
        int width = (int) DensityUtils.dpToPx(56);
        for (int i = 0; i < values.size(); i++) {
            // A fresh view per value on every bind; none is reused.
            ComplexCurveChartItemView item = new ComplexCurveChartItemView(holder.itemView.getContext(), null);
            item.gradientColors = new int[]{Color.parseColor("#802ACBCB"), Color.TRANSPARENT};
            item.gradientStops = new float[]{0f, 1f};
            item.curvePaint = paint(Color.parseColor("#FF2ACBCB"), 2, 0);
            item.curvePaint.setStyle(Paint.Style.STROKE);
            item.textPaint = paint(Color.WHITE, 0, TextSizes.contentSize);
            item.textPaint.setTextAlign(Paint.Align.CENTER);
            item.axisLabelPaint = paint(Color.WHITE, 0, TextSizes.contentSize);
            item.cursorPaint = paint(Color.parseColor("#66FFFFFF"), 1, 0);
            item.cursorLinePaint = paint(Color.parseColor("#66FFFFFF"), 1, 0);
            item.cursorBoxPaint = paint(Color.parseColor("#FF2ACBCB"), 0, 0);
            item.pointPaint = paint(Color.WHITE, 6, 0);
            item.pointPaint.setStrokeCap(Paint.Cap.ROUND);
            item.dotSize = DensityUtils.dpToPx(6);
            item.markerSize = DensityUtils.dpToPx(4);
            item.gapSize = DensityUtils.dpToPx(2);
            item.labelPadding = DensityUtils.dpToPx(3);
            item.cursorLength = DensityUtils.dpToPx(2);
            item.setCurveViewHelper(helper);
            // The column's index into the helper's list, matching the value written on it below.
            item.setPosition(i);
            // The label is the rounded whole number: 2.4 shows 2, 2.5 shows 3 and -0.5 shows 0.
            item.setText(String.valueOf(Math.round(values.get(i))));
            holder.items.addView(item, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** An antialiased paint: strokeDp wide lines, or text of textSp when textSp is set. */
    private static Paint paint(int color, float strokeDp, float textSp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dpToPx(strokeDp));
        // A text size of 0 leaves the paint's default text size; stroke width is always set, and 0
        // dp gives a hairline.
        if (textSp > 0) {
            // Converted with the system display metrics, not those of a view's context.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp, Resources.getSystem().getDisplayMetrics()));
        }
        return paint;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the chart type; every type inflates the same layout.
        return itemTypes[position];
    }

    @Override
    public int getItemCount() {
        // No rows until city is set.
        return city == null ? 0 : itemTypes.length;
    }

    public static class TrendHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ComplexCurveChartAxisYView axis;
        public final LinearLayout items;

        /**
         * The three views are looked up once per holder and reused across binds.
         */
        public TrendHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_trend_title);
            axis = itemView.findViewById(R.id.trend_axis);
            items = itemView.findViewById(R.id.ll_trend_items);
        }
    }
}
