/*
 * Renders a weather widget by laying out its theme directly at the widget's own size and dropping
 * content that does not fit, rather than scaling an image. renderWidget inflates the layout,
 * measures it, and binds icons and weather data. It then calls hideOverflowSections followed by
 * hideOverflowViews, and both of these decide from measured heights and widths, so they only make
 * sense after binding. The final layout is captured as a bitmap and pushed through
 * AppWidgetManager in a RemoteViews, together with clock views, action buttons and a tap intent.
 */
package app.widget.base;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.weather.widget.ApiState;
import app.weather.widget.ResourceIds;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetTheme;
import app.weather.model2.WeatherData;
import app.theme.download.WidgetRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BaseWidgetAuto2 extends WidgetHelper {
    public static final String logTag = "b";

    public BaseWidgetAuto2(Class<? extends AppWidgetProvider> widgetClass) {
        super(widgetClass);
    }

    /**
     * Hides whole sections from the bottom up until the rest fits: first daily, then the wind
     * boxes in hourly, then hourly itself, then top; main is never hidden here. Each fit check
     * compares the summed section heights with the root's measured height. Only the step after the
     * wind boxes are hidden measures again, so the other checks use heights taken before the
     * latest hide.
     */
    public static void hideOverflowSections(View widgetView, int widgetWidth, int widgetHeight) {
        WidgetRenderer.measureAndTrimGroups(widgetView, widgetWidth, widgetHeight);
        ViewGroup wrv_div_top = widgetView.findViewById(ResourceIds.divTop);
        ViewGroup wrv_div_main = widgetView.findViewById(ResourceIds.divMain);
        ViewGroup wrv_div_hourly = widgetView.findViewById(ResourceIds.divHourly);
        ViewGroup wrv_div_daily = widgetView.findViewById(ResourceIds.divDaily);
        Log.d(logTag, "slashLayoutHeight: wrv_div_top=" + wrv_div_top.getHeight()
                + ", wrv_div_main=" + wrv_div_main.getHeight()
                + ", wrv_div_hourly=" + wrv_div_hourly.getHeight()
                + ", wrv_div_daily=" + wrv_div_daily.getHeight()
                + ", total=" + widgetHeight);
        // the daily section shows more than its first row, nothing to hide
        if (wrv_div_daily.getHeight() > wrv_div_daily.getChildAt(0).getHeight()) {
            return;
        }
        // Here the daily section is no taller than its first row, so it is removed completely.
        wrv_div_daily.setVisibility(View.GONE);
        // The comparison is strictly less than, so sections that exactly fill the height still
        // count as overflowing.
        if (wrv_div_top.getHeight() + wrv_div_main.getHeight() + wrv_div_hourly.getHeight() < widgetView.getHeight()) {
            return;
        }
        // Every hourly item must contain a windBox view, or findViewById returns nothing to hide.
        for (int i = 0; i < wrv_div_hourly.getChildCount(); i++) {
            View child = wrv_div_hourly.getChildAt(i);
            child.findViewById(ResourceIds.windBox).setVisibility(View.GONE);
        }
        // Measures again so the hourly rows report their heights without the wind boxes.
        WidgetRenderer.measureAndTrimGroups(widgetView, widgetWidth, widgetHeight);
        if (wrv_div_top.getHeight() + wrv_div_main.getHeight() + wrv_div_hourly.getHeight() < widgetView.getHeight()) {
            return;
        }
        wrv_div_hourly.setVisibility(View.GONE);

        if (wrv_div_top.getHeight() + wrv_div_main.getHeight() < widgetView.getHeight()) {
            return;
        }
        wrv_div_top.setVisibility(View.GONE);
    }

    /**
     * Trims single views inside the daily rows, the main block and the warning line, again
     * deciding from measured sizes after a fresh measure.
     */
    public static void hideOverflowViews(View widgetView, int widgetWidth, int widgetHeight) {
        WidgetRenderer.measureAndTrimGroups(widgetView, widgetWidth, widgetHeight);
        ViewGroup wrv_div_daily = widgetView.findViewById(ResourceIds.divDaily);
        View firstWeatherContainer = wrv_div_daily.getChildAt(0);
        //daily date show width
        if (wrv_div_daily.getVisibility() == View.VISIBLE && firstWeatherContainer.getVisibility() == View.VISIBLE) {
            AppCompatTextView wrv_day_tv = firstWeatherContainer.findViewById(ResourceIds.dayText);
            // When the day label takes at least 35% of the first row's width, the daylight box is
            // hidden only if some visible row's label wraps to more than one line. It is then
            // hidden in every row, visible or not.
            if (wrv_day_tv.getWidth() >= firstWeatherContainer.getWidth() * 0.35f) {
                for (int i = 0; i < wrv_div_daily.getChildCount(); i++) {
                    View child = wrv_div_daily.getChildAt(i);
                    if (child == null || child.getVisibility() != View.VISIBLE) continue;
                    AppCompatTextView day_group_bottom_textview = child.findViewById(ResourceIds.dayText);
                    if (day_group_bottom_textview.getLineCount() > 1) {
                        //此项就是撞车开始展示
                        for (int j = 0; j < wrv_div_daily.getChildCount(); j++) {
                            child = wrv_div_daily.getChildAt(j);
                            child.findViewById(ResourceIds.daylightBox).setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            } else {
                // When the label is narrower, it is always hidden, and each other box is dropped
                // if the first row's box widths plus 8dp gaps exceed the row width minus further
                // gaps. Example at density 2 (16px gaps) with a 600px row and icon 60, daylight
                // 120, uv 90, rh 90, wind 150: 590 > 536 hides daylight; 454 > 552 is false, so
                // wind stays; 288 > 568 is false, so the icon stays.
                ArrayList<Integer> needHide = new ArrayList<>();
                needHide.add(ResourceIds.dayText);
                float offsetSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ApiState.app.getResources().getDisplayMetrics());
                View icon_box = firstWeatherContainer.findViewById(ResourceIds.iconBox);
                View daylight_box = firstWeatherContainer.findViewById(ResourceIds.daylightBox);
                View uv_index_box = firstWeatherContainer.findViewById(ResourceIds.uvIndexBox);
                View rh_box = firstWeatherContainer.findViewById(ResourceIds.rhBox);
                View wind_box = firstWeatherContainer.findViewById(ResourceIds.windBox);
                if (icon_box.getWidth() + offsetSpace + daylight_box.getWidth() + offsetSpace + uv_index_box.getWidth() + offsetSpace + rh_box.getWidth() + offsetSpace + wind_box.getWidth() + offsetSpace >
                        firstWeatherContainer.getWidth() - offsetSpace * 4) {
                    needHide.add(ResourceIds.daylightBox);
                }
                if (icon_box.getWidth() + offsetSpace + uv_index_box.getWidth() + offsetSpace + rh_box.getWidth() + offsetSpace + wind_box.getWidth() + offsetSpace >
                        firstWeatherContainer.getWidth() - offsetSpace * 3) {
                    needHide.add(ResourceIds.windBox);
                }
                if (icon_box.getWidth() + offsetSpace + uv_index_box.getWidth() + offsetSpace + rh_box.getWidth() + offsetSpace >
                        firstWeatherContainer.getWidth() - offsetSpace * 2) {
                    needHide.add(ResourceIds.iconBox);
                }
                // The ids chosen from the first row are applied to every visible row, so all rows
                // lose the same boxes.
                for (int i = 0; i < wrv_div_daily.getChildCount(); i++) {
                    View child = wrv_div_daily.getChildAt(i);
                    if (child == null || child.getVisibility() != View.VISIBLE) continue;
                    for (Integer id : needHide) {
                        child.findViewById(id).setVisibility(View.GONE);
                    }
                }
            }

        }
        //main overflow
        ViewGroup wrv_div_main = widgetView.findViewById(ResourceIds.divMain);
        AppCompatTextView temperature = widgetView.findViewById(ResourceIds.mainTemperature);
        View feels_like = widgetView.findViewById(ResourceIds.mainFeelsLike);
        View wind = widgetView.findViewById(ResourceIds.mainWind);
        if (widgetView.findViewById(ResourceIds.currentTemperature).getWidth() > widgetView.getWidth() / 2) {//当前温度占总宽度1/2
            temperature.setVisibility(View.GONE);
            feels_like.setVisibility(View.GONE);
            wind.setVisibility(View.GONE);
        } else if (temperature.getLineCount() > 1) {
            wind.setVisibility(View.GONE);
            WidgetRenderer.measureAndTrimGroups(wrv_div_main, wrv_div_main.getWidth(), wrv_div_main.getHeight());
            if (temperature.getLineCount() > 1)
                feels_like.setVisibility(View.GONE);
        }
        AppCompatTextView warning = widgetView.findViewById(ResourceIds.warningText);
        // A warning whose measured text is wider than its view is hidden instead of shown cut off.
        // Only in that case is the visibility box also dropped, when humidity, pressure and
        // visibility plus four 8dp gaps exceed the root width.
        if (warning.getWidth() < warning.getPaint().measureText(warning.getText().toString())) {
            warning.setVisibility(View.GONE);
            float offsetSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ApiState.app.getResources().getDisplayMetrics());
            View humidity = widgetView.findViewById(ResourceIds.humidityBox);
            View pressure = widgetView.findViewById(ResourceIds.pressureBox);
            View visibility = widgetView.findViewById(ResourceIds.visibilityBox);
            if (humidity.getWidth() + pressure.getWidth() + visibility.getWidth() + offsetSpace * 4 > widgetView.getWidth()) {//不能全部显示,则隐藏此项
                visibility.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders at the widget's own size, so the content frame gets no padding and the clock views
     * and buttons use a scale of 1; no separate background step runs.
     */
    @Override
    public void renderWidget(int widgetId, WidgetTheme widgetTheme, WeatherData weatherData, float widgetWidthDp, float widgetHeightDp) {
        long startTime = System.nanoTime();
        Application application = ApiState.app;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
        String cachedFilenamePrefix = widgetTheme.fileName;
        final View widgetView = LayoutInflater.from(application).inflate(widgetTheme.layoutResId, null);
        RemoteViews rv = new RemoteViews(application.getPackageName(), WidgetLayouts.widgetRoot);
        float renderWidth = widgetWidthDp;
        float renderHeight = widgetHeightDp;
        rv.setViewPadding(ResourceIds.sizeHolder, (int) widgetWidthDp, (int) widgetHeightDp, 0, 0);
        rv.setViewPadding(ResourceIds.contentFrame, 0, 0, 0, 0);
        // The first measure gives the views sizes before binding changes their content.
        WidgetRenderer.measureAndTrimGroups(widgetView, (int) renderWidth, (int) renderHeight);
        int byteCount = 0;
        byteCount += WidgetRenderer.bindIconSet(widgetView, cachedFilenamePrefix);
        // The last flag is true only for widget ids divisible by 5.
        byteCount += WidgetRenderer.bindWeatherViews(widgetView, cachedFilenamePrefix, weatherData, false, widgetId % 5 == 0);
        // Sections are hidden before single views, so the view checks measure only the sections
        // that remain.
        hideOverflowSections(widgetView, (int) widgetWidthDp, (int) widgetHeightDp);
        hideOverflowViews(widgetView, (int) widgetWidthDp, (int) widgetHeightDp);
        // The final layout at the widget size happens after all hiding, so the captured bitmap
        // leaves out the removed views.
        WidgetRenderer.measureAndLayout(widgetView, (int) widgetWidthDp, (int) widgetHeightDp);
        Bitmap bitmap = WidgetRenderer.captureViewBitmap(widgetView);
        byteCount += bitmap.getAllocationByteCount();
        rv.setImageViewBitmap(ResourceIds.widgetImage, bitmap);
        float scaleRatio = 1f;
        WidgetRenderer.addClockViews(widgetView, rv, scaleRatio, weatherData.location.timeZone);
        byteCount += WidgetRenderer.bindActionButtons(widgetId, widgetView, rv, scaleRatio, cachedFilenamePrefix);

        Intent[] intents = ApiState.callback.getMainActivityIntents(weatherData.location.key);
        // Adding the widget id to 200000 gives each widget its own request code, and
        // FLAG_UPDATE_CURRENT replaces the stored intents on every render.
        PendingIntent pendingIntent = PendingIntent.getActivities(ApiState.app, 200000 + widgetId,
                intents, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(ResourceIds.widgetImage, pendingIntent);
        if (ApiState.debugMode) {
            rv.setViewVisibility(ResourceIds.debugInfo, View.VISIBLE);
            rv.setTextViewText(ResourceIds.debugInfo, widgetId + "-" + new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US).format(new Date()));
        }

        // Failures are reported through the callback and rethrown only in debug mode.
        try {
            appWidgetManager.updateAppWidget(widgetId, rv);
        } catch (Throwable throwable) {
            ApiState.callback.onReportError(throwable);
            if (ApiState.debugMode) throw throwable;
        }
        long time = System.nanoTime() - startTime;
        Log.d(logTag, "BaseWidgetAuto.updateRemoteViews: byteCount=" + byteCount + "(" + (byteCount / 1024f) + "KB), time=" + (time / 1000_000f) + "ms");
    }

    /**
     * Names autoBackground as the theme this renderer draws.
     */
    @Override
    public WidgetTheme getStyle() {
        return WidgetTheme.autoBackground;
    }
}
