/*
 * updateData stores the colours, the city and a map of DailyItemData per tab, then switchType
 * picks one entry and hands its item list to the adapter. Every row draws from that shared entry:
 * the column width, the whole line's points and path plus the row's position, and the entry's
 * maximum for the bar. The weekday label is formatted in the city's offset zone.
 */
package com.fenvaro.air.adapter;

import android.util.SparseArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvaro.air.bean.DailyItemData;
import com.fenvaro.air.widget.ColumnarView;
import com.fenvaro.air.widget.SingleBezierView;
import com.fenvaro.weather.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.aqi.model.CityAqi;
import app.aqi.model.ForecastItem;
import app.util2.DateHelper;

/**
 * The daily chart: one column per day of the selected pollutant, each showing its slice of the
 * shared average line, the average and a bar of the day's maximum.
 */
public class DailyAqiAdapter extends BaseQuickAdapter<ForecastItem, BaseViewHolder> {

    private int lineColor;
    private int textColor;
    private CityAqi cityAqi;
    private SparseArray<DailyItemData> dailyData = new SparseArray<>();
    private DailyItemData current;

    public DailyAqiAdapter(int layoutResId, List<ForecastItem> data) {
        super(layoutResId, data);
    }

    /** Keys of the data are the tab types 1 to 4; type is the one shown. */
    public void updateData(int lineColor, int textColor, int type, CityAqi cityAqi, SparseArray<DailyItemData> data) {
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.cityAqi = cityAqi;
        this.dailyData = data;
        switchType(type);
    }

    public void switchType(int type) {
        current = dailyData.get(type);
        // A type with no entry leaves current null and passes null as the new data.
        setNewData(current == null ? null : current.getData());
    }

    @Override
    protected void convert(BaseViewHolder helper, ForecastItem item) {
        int position = helper.getAdapterPosition();
        // convert reads current without a null check; it runs only for items taken from current's
        // list, so current is set whenever a row binds.
        helper.itemView.getLayoutParams().width = current.getWidth();
        SingleBezierView line = helper.getView(R.id.aqi_daily_line);
        line.setWidthAndStrokeWidth(4, current.getWidth());
        line.setLinePaintColor(lineColor);
        line.setTextPaintColor(textColor);
        // Every row receives the whole line, and the position tells the view which slice belongs
        // to this column.
        line.setPoints(current.getLinePoint().getPoints());
        line.setPosition(position);
        // The int cast truncates toward zero, so an average of 41.9 shows as 41.
        line.setItemData((int) item.getAverage());
        line.setLinePath(current.getLinePoint().getPath());
        ColumnarView bar = helper.getView(R.id.aqi_daily_bar);
        // All bars get the same tab-wide maximum, so the columns share one scale.
        bar.setData(textColor, (int) item.getMax(), item.getPollutantType(), current.getMax(), item.getLevel());
        TextView day = helper.getView(R.id.aqi_daily_day);
        day.setTextColor(textColor);
        String zone = cityAqi == null ? null : cityAqi.getTimeZone();
        // The day is shown as a weekday in the city's own zone.
        SimpleDateFormat format = DateHelper.createWeekdayFormat();
        if (zone != null && !zone.isEmpty()) {
            // The offset is appended to GMT, so "+09:00" becomes GMT+09:00; TimeZone falls back to
            // GMT for an ID it cannot parse.
            format.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
        }
        // The timestamp is read as milliseconds, as java.util.Date expects.
        day.setText(format.format(new Date(item.getTimestamp())));
    }
}
