/*
 * Renders a themed weather widget as a bitmap at a fixed design size of 400x200 dp, then scales
 * and centers that bitmap inside the widget's actual bounds. renderWidget inflates the theme
 * layout, picks a render height near the widget's aspect ratio, and derives the scaled size and
 * the padding that centers it. It then binds icons and weather data, captures the view as a
 * bitmap, and sends it through AppWidgetManager together with clock views, action buttons, a
 * background and a tap intent. The scale ratio from this sizing is handed to the clock and button
 * helpers.
 */
package app.widget.base;

import android.annotation.SuppressLint;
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
import android.widget.RemoteViews;

import app.weather.widget.ApiState;
import app.weather.widget.ResourceIds;
import app.weather.widget.WidgetLayouts;
import app.weather.widget.WidgetTheme;
import app.weather.model2.WeatherData;
import app.theme.download.WidgetRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseWidget5x2Styles2 extends WidgetHelper {

    public static final String logTag = BaseWidgetAuto2.class.getSimpleName();

    public BaseWidget5x2Styles2(Class<? extends AppWidgetProvider> widgetClass) {
        super(widgetClass);
    }

    @SuppressLint("InflateParams")
    @Override
    public void renderWidget(int widgetId, WidgetTheme widgetTheme, WeatherData weatherData, float widgetWidthDp, float widgetHeightDp) {
        long startTime = System.nanoTime();
        Application application = ApiState.app;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
        String cachedFilenamePrefix = widgetTheme.fileName;
        final View widgetView = LayoutInflater.from(application).inflate(widgetTheme.layoutResId, null);
        // The design size converted to pixels; at density 2 this gives 800x400.
        float renderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, application.getResources().getDisplayMetrics());
        float renderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, application.getResources().getDisplayMetrics());
        if (renderWidth <= 1 || renderHeight <= 1) {//视图的渲染大小为0
            if (ApiState.debugMode) {
                String errorMsg = "BaseWidget5x2Styles.视图的渲染大小为0:" + renderWidth + "x" + renderHeight;
                Log.e(logTag, "BaseWidget5x2Styles.updateRemoteViews: ", new IllegalStateException(errorMsg));
            }
            return;
        }
        boolean enableFloat = true;
        boolean floatRenderWidth = enableFloat;
        boolean floatRenderHeight = enableFloat;
        // A String tag containing FloatRenderWidthOff or FloatRenderHeightOff turns off the
        // matching flag; any other tag, or no tag, leaves both on.
        if (widgetView.getTag() instanceof String) {
            String renderTag = (String) widgetView.getTag();
            floatRenderWidth = !renderTag.contains("FloatRenderWidthOff");
            floatRenderHeight = !renderTag.contains("FloatRenderHeightOff");
        }
        // clamp the render height between the allowed minimum and maximum
        float maxHeight = floatRenderHeight ? renderHeight * 1.15f : renderHeight;
        float minHeight = floatRenderWidth ? renderHeight * 0.85f : renderHeight;
        // This is the height that matches the widget's aspect at the render width, then limited to
        // 0.85 to 1.15 of the base height while floating is on. Example at density 2 with a
        // 320x120 widget: 800/320*120 = 300, which is raised to the 340 minimum.
        float fitHeight = renderWidth / widgetWidthDp * widgetHeightDp;
        fitHeight = fitHeight > maxHeight ? maxHeight : fitHeight;
        fitHeight = fitHeight < minHeight ? minHeight : fitHeight;
        renderHeight = fitHeight;
        // Whichever side is relatively larger is fitted exactly. Continuing the example, 800/340 =
        // 2.35 is below 320/120 = 2.67, so the height fits at 120 and the width becomes
        // 120*800/340, about 282.
        boolean widerThanWidget = renderWidth / renderHeight > widgetWidthDp / widgetHeightDp;
        float scaledHeight = widerThanWidget ? (widgetWidthDp * renderHeight / renderWidth) : widgetHeightDp;
        float scaledWidth = widerThanWidget ? widgetWidthDp : (widgetHeightDp * renderWidth / renderHeight);

        // Half of the unused space goes on each side. Here (320-282)/2 truncates to 18, which pads
        // the content frame left and right so the image stays centered.
        int overflowX = (int) ((widgetWidthDp - scaledWidth) / 2);
        int overflowY = (int) ((widgetHeightDp - scaledHeight) / 2);
        RemoteViews rv = new RemoteViews(application.getPackageName(), WidgetLayouts.widgetRoot);
        rv.setViewPadding(ResourceIds.sizeHolder, (int) widgetWidthDp, (int) widgetHeightDp, 0, 0);
        rv.setViewPadding(ResourceIds.contentFrame, overflowX, overflowY, overflowX, overflowY);
        WidgetRenderer.measureAndTrimGroups(widgetView, (int) renderWidth, (int) renderHeight);
        int byteCount = 0;
        byteCount += WidgetRenderer.bindIconSet(widgetView, cachedFilenamePrefix);
        // The last flag is true only for widget ids divisible by 5.
        byteCount += WidgetRenderer.bindWeatherViews(widgetView, cachedFilenamePrefix, weatherData, false, widgetId % 5 == 0);
        // The view is laid out again at its current size after binding, so the captured bitmap
        // shows the bound content.
        WidgetRenderer.measureAndLayout(widgetView, widgetView.getWidth(), widgetView.getHeight());
        Bitmap bitmap = WidgetRenderer.captureViewBitmap(widgetView);
        byteCount += bitmap.getAllocationByteCount();
        rv.setImageViewBitmap(ResourceIds.widgetImage, bitmap);
        // The scaled-to-render ratio is about 0.35 in the example. It falls back to 1 when it is
        // zero or negative, for instance when the widget width is zero and scaledWidth ends up 0.
        float scaleRatio = scaledWidth / renderWidth;
        if (scaleRatio <= 0) scaleRatio = 1;
        Log.d(logTag, "BaseWidget5x2Styles.updateRemoteViews: scale:" + scaledWidth + "/" + renderWidth + "=" + scaleRatio);
        WidgetRenderer.addClockViews(widgetView, rv, scaleRatio, weatherData.location.timeZone);
        byteCount += WidgetRenderer.bindActionButtons(widgetId, widgetView, rv, scaleRatio, cachedFilenamePrefix);
        byteCount += WidgetRenderer.renderBackground(rv, widgetView);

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

        // Update failures are reported through the callback and rethrown only in debug mode;
        // otherwise execution continues to the timing log.
        try {
            appWidgetManager.updateAppWidget(widgetId, rv);
        } catch (Throwable throwable) {
            ApiState.callback.onReportError(throwable);
            if (ApiState.debugMode) throw throwable;
        }
        long time = System.nanoTime() - startTime;
        Log.d(logTag, "BaseWidget5x2Styles.updateRemoteViews: byteCount=" + byteCount + "(" + (byteCount / 1024f) + "KB), time=" + (time / 1000_000f) + "ms");
    }

    /**
     * Names metal5x2 as the theme this renderer draws.
     */
    @Override
    public WidgetTheme getStyle() {
        return WidgetTheme.metal5x2;
    }
}
