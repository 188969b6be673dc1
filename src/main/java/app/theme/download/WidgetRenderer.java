/*
 * Fills an inflated, theme-driven Android view tree with weather data and with bitmaps read from a
 * zip path, then turns parts of that tree into RemoteViews for a home-screen widget or
 * notification. bindWeatherViews, bindIconSet and bindTemperatureDigits put text and images into
 * the local views, and measureAndTrimGroups lays the tree out at a fixed size and hides list items
 * that do not fit. renderBackground, bindActionButtons and addClockViews build RemoteViews
 * children and place each one by padding a container with the source view's offset from the root,
 * multiplied by widthScale. The offset and size reads only mean something once the tree has been
 * measured and laid out, which measureAndTrimGroups does. Most binding methods return the summed
 * allocation byte count of the bitmaps they loaded; shared state is ApiState's app and callback
 * plus the two static debug fields that bindWeatherViews reads and advances.
 */
package app.theme.download;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.weather.widget.ApiState;
import app.weather.widget.ResourceIds;
import app.weather.widget.WidgetLayouts;
import app.weather.model2.DailyForecast;
import app.weather.model2.HourlyForecast;
import app.weather.model2.WeatherData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WidgetRenderer {

    /**
     * Log tag for the error and debug messages written by this class.
     */
    public static final String TAG = "d";


    /**
     * Snapshots the theme's main background view into the widget's background image and returns
     * that bitmap's allocation size in bytes, or 0 when the tree has no such view. The view is
     * made VISIBLE first because bindWeatherViews leaves it INVISIBLE, and an INVISIBLE view does
     * not draw.
     */
    public static int renderBackground(RemoteViews remoteViews, View view) {
        int size = 0;
        View backgroundView = view.findViewById(ResourceIds.mainBackground);
        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
            Bitmap bitmap = captureViewBitmap(backgroundView);
            remoteViews.setImageViewBitmap(ResourceIds.backgroundImage, bitmap);
            // For ARGB_8888 this is four bytes a pixel, so a 300×200 background adds 240,000.
            size += bitmap.getAllocationByteCount();
        } else {
            // Setting a null bitmap makes the image view show nothing, rather than whatever the
            // host last applied.
            remoteViews.setImageViewBitmap(ResourceIds.backgroundImage, null);
        }
        return size;
    }

    /**
     * 根据原生View创建并获取对应的Bitmap对象
     */
    public static Bitmap captureViewBitmap(View view) {
        // The view is laid out again at its current size, clamped to at least 1×1, because
        // Bitmap.createBitmap throws for a zero width or height. A view that was never laid out
        // therefore yields a 1×1 bitmap.
        measureAndLayout(view, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing onto the canvas renders the whole subtree in the view's own coordinates, so the
        // view's position in its parent does not shift the image.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Rebuilds the action container with up to three clickable icons (change location, refresh,
     * settings), each placed at its theme view's position scaled by widthScale. Returns the summed
     * byte size of the icon bitmaps that were added.
     */
    static public int bindActionButtons(int appWidgetId, View view, RemoteViews remoteViews, float widthScale, String zipPath) {

        int size = 0;

        // The container is emptied first because addView appends; without this, every update would
        // stack another copy of each icon.
        remoteViews.removeAllViews(ResourceIds.actionContainer);
        remoteViews.setInt(ResourceIds.actionContainer, "setLayoutDirection", view.getLayoutDirection());
        // In RTL the horizontal offsets are measured from the right edge, and buildIconRemoteViews
        // puts them in right padding instead of left.
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;


        // Both service intents carry the widget id, so the receiving service can tell which widget
        // was tapped.
        Intent changeLocationIntent = new Intent("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_CHANGE_LOCATION").setClass(ApiState.app, ApiState.callback.getMainServiceClass()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Intent refreshIntent = new Intent("fenvaro.app.weather.remote_view.app_widgets.BaseWidget.ACTION_REFRESH_DATA").setClass(ApiState.app, ApiState.callback.getMainServiceClass()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ApiState.app);
        // getAppWidgetInfo returns null for an id the manager does not know, such as a
        // notification render; the callback's settings intents are then used in place of the
        // widget's configure activity.
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);

        Intent[] intents = null;
        if (info == null) {
            intents = ApiState.callback.getWidgetSettingsIntents();
        } else {
            // Opens the widget's own configuration activity and passes the widget id, as configure
            // activities expect.
            Intent intent = new Intent().setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intents = new Intent[]{intent};
        }


        // Each action gets its own base request code, offset by the widget id, so every widget and
        // action pair has a distinct PendingIntent. For widget 7 the codes are 400007, 300007 and
        // 500007. With FLAG_UPDATE_CURRENT, a later call for the same pair replaces the extras
        // instead of creating a new entry. From API 26 a foreground-service PendingIntent is used,
        // otherwise a plain service one.
        PendingIntent changeLocationPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                PendingIntent.getForegroundService(ApiState.app, 400000 + appWidgetId, changeLocationIntent, PendingIntent.FLAG_UPDATE_CURRENT) :
                PendingIntent.getService(ApiState.app, 400000 + appWidgetId, changeLocationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent refreshPendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                PendingIntent.getForegroundService(ApiState.app, 300000 + appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT) :
                PendingIntent.getService(ApiState.app, 300000 + appWidgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // getActivities starts the whole array as a back stack with the last intent on top. With a
        // single configure intent, that activity is simply launched.
        PendingIntent settingsPendingIntent = PendingIntent.getActivities(ApiState.app, 500000 + appWidgetId, intents, PendingIntent.FLAG_UPDATE_CURRENT);


        AppCompatImageView appCompatImageView;

        // The cast requires these ids to be AppCompatImageView instances or absent; a missing view
        // gives null, which addIconView skips.
        appCompatImageView = (AppCompatImageView) view.findViewById(ResourceIds.locationButton);
        size += addIconView(remoteViews, appCompatImageView, "function/wrv_func_location", zipPath, changeLocationPendingIntent, widthScale, rtl);

        appCompatImageView = (AppCompatImageView) view.findViewById(ResourceIds.refreshButton);
        size += addIconView(remoteViews, appCompatImageView, "function/wrv_func_refresh", zipPath, refreshPendingIntent, widthScale, rtl);

        appCompatImageView = (AppCompatImageView) view.findViewById(ResourceIds.themeButton);
        size += addIconView(remoteViews, appCompatImageView, "function/wrv_func_theme", zipPath, settingsPendingIntent, widthScale, rtl);

        return size;
    }

    /**
     * Adds one icon to the action container when the theme view exists, is not GONE anywhere up
     * its tree, and has a positive area. Returns the loaded bitmap's byte size, or 0 when nothing
     * is added. Whatever PendingIntent is passed in becomes the icon's click action, so the same
     * method serves all three buttons.
     */
    public static int addIconView(RemoteViews remoteViews, AppCompatImageView appCompatImageView, String iconName, String zipPath, PendingIntent changeLocationPendingIntent, float widthScale, boolean rtl) {
        // The width is cast to float before multiplying, so the area cannot overflow int. A view
        // with zero width or height (for example one never laid out) is skipped.
        if (appCompatImageView == null || isHiddenInTree(appCompatImageView) || ((float) appCompatImageView.getWidth() * appCompatImageView.getHeight() <= 0)) {
            return 0;
        }
        // A bitmap that is absent from the zip leaves the button out entirely, not as an empty but
        // clickable slot.
        Bitmap bitmap = AssetLoader.loadBitmapFromZip(iconName, zipPath);

        if (bitmap == null) {
            return 0;
        }

        // The size counts the unscaled bitmap as loaded; the scaled copy made in
        // buildIconRemoteViews is not added.
        int size = bitmap.getAllocationByteCount();

        RemoteViews rv = buildIconRemoteViews(appCompatImageView, bitmap, changeLocationPendingIntent, widthScale, rtl);
        remoteViews.addView(ResourceIds.actionContainer, rv);

        return size;
    }


    /**
     * Builds one icon RemoteViews. The theme view's padding becomes padding on the image, its
     * offset from the root becomes padding on the position container, and the bitmap is rescaled
     * to the view's content area times widthScale.
     */
    public static RemoteViews buildIconRemoteViews(AppCompatImageView appCompatImageView, Bitmap bitmap, PendingIntent cp, float widthScale, boolean rtl) {
        RemoteViews iconRemoteViews = new RemoteViews(ApiState.app.getPackageName(), WidgetLayouts.iconLayout);
        // Each padding side is scaled and truncated toward zero; for example, padding 5 at scale
        // 1.5 becomes 7.
        iconRemoteViews.setViewPadding(ResourceIds.iconImage,
                (int) (appCompatImageView.getPaddingLeft() * widthScale),
                (int) (appCompatImageView.getPaddingTop() * widthScale),
                (int) (appCompatImageView.getPaddingRight() * widthScale),
                (int) (appCompatImageView.getPaddingBottom() * widthScale)
        );

        // The offsets sum positions up to the root, so the icon lands where the theme view sits in
        // the whole layout and not only within its parent.
        int top = computeTopOffset(appCompatImageView) + 0;
        int left = computeLeftOffset(appCompatImageView, rtl) + 0;

        // Left 20, top 10, scale 1.5 gives padding (30, 15, 0, 0) in LTR and (0, 15, 30, 0) in
        // RTL, so in RTL the offset pushes in from the right.
        iconRemoteViews.setViewPadding(ResourceIds.positionContainer,
                (!rtl) ? (int) (left * widthScale) : 0,
                (int) (top * widthScale),
                (!rtl) ? 0 : (int) (left * widthScale),
                0
        );

        // The content size excludes padding, because the padding is applied separately on the
        // image view above.
        int iw = appCompatImageView.getWidth() - appCompatImageView.getPaddingLeft() - appCompatImageView.getPaddingRight();
        int ih = appCompatImageView.getHeight() - appCompatImageView.getPaddingTop() - appCompatImageView.getPaddingBottom();

        int sw = (int) (iw * widthScale);
        int sh = (int) (ih * widthScale);
        // When either scaled side truncates to 0, createScaledBitmap would throw. The image is
        // then left unset, but the click action below is still attached.
        if(sw > 0 && sh > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
            iconRemoteViews.setImageViewBitmap(ResourceIds.iconImage, bitmap);
        }
        iconRemoteViews.setOnClickPendingIntent(ResourceIds.iconImage, cp);
        return iconRemoteViews;
    }


    /**
     * Rebuilds the clock container with a live clock for each visible hour, minute, hour:minute,
     * date and date-with-weekday text in the theme, plus clickable areas. All of them tick in
     * cityTimeZone and open the system alarms screen when tapped.
     */
    static public void addClockViews(View view, RemoteViews remoteViews, float widthScale, TimeZone cityTimeZone) {

        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Cleared first because addView appends; otherwise each refresh would add duplicate
        // clocks.
        remoteViews.removeAllViews(ResourceIds.clockContainer);
        remoteViews.setInt(ResourceIds.clockContainer, "setLayoutDirection", view.getLayoutDirection());


        // Fifteen slots: three each for hour, minute, hour:minute, date and date-with-weekday. The
        // branch chosen further down depends on which group the id belongs to.
        int iconIds[] = {
                ResourceIds.hourText1,
                ResourceIds.hourText2,
                ResourceIds.hourText3,
                ResourceIds.minuteText1,
                ResourceIds.minuteText2,
                ResourceIds.minuteText3,
                ResourceIds.hourMinuteText1,
                ResourceIds.hourMinuteText2,
                ResourceIds.hourMinuteText3,
                ResourceIds.dateText1,
                ResourceIds.dateText2,
                ResourceIds.dateText3,
                ResourceIds.dateWeekText1,
                ResourceIds.dateWeekText2,
                ResourceIds.dateWeekText3,
        };


        // Decided once per call, so every hour slot in this render uses the same 12-hour or
        // 24-hour choice.
        boolean is24Hour = use24HourClock();

        String dateFormet = ApiState.callback.getDateFormat();

        for (int iconId : iconIds) {
            AppCompatTextView tv = (AppCompatTextView) view.findViewById(iconId);
            // Views that are GONE themselves or under a GONE ancestor get no clock. An INVISIBLE
            // view still gets one.
            if (tv != null && !isHiddenInTree(tv)) {
                // INVISIBLE keeps the text view's place in layout but stops it from drawing, so
                // its static text does not appear under the live clock.
                tv.setVisibility(View.INVISIBLE);

                RemoteViews iconRemoteViews = null;
                Object tag = tv.getTag();
                // A tag such as "res/layout/abc.xml" selects the layout field named "abc" on
                // WidgetLayouts. Any other tag, or none, uses the default clock layout.
                if ((tag instanceof String) && ((String) tag).startsWith("res/layout/")) {
                    String name = ((String) tag).replace("res/layout/", "").replace(".xml", "");
                    try {
                        // getField only finds public fields, and a missing name is logged and
                        // falls through to the default layout instead of failing the render.
                        Field field = WidgetLayouts.class.getField(name);
                        // For a static field the argument to Field.get is ignored, so passing the
                        // class object works. A value that is not an Integer is ignored as well.
                        Object obj = field.get(WidgetLayouts.class);
                        if (obj instanceof Integer) {
                            int layoutId = (int) obj;
                            iconRemoteViews = new RemoteViews(ApiState.app.getPackageName(), layoutId);
                        }
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        Log.e(TAG, "createTextClock: ", e);
                    }
                }

                if (iconRemoteViews == null) {
                    iconRemoteViews = new RemoteViews(ApiState.app.getPackageName(), WidgetLayouts.textClockLayout);
                }
                // The theme text size is already in pixels; scaling it keeps the clock's text in
                // proportion to the rest of the scaled layout.
                iconRemoteViews.setTextViewTextSize(ResourceIds.textClock, TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * widthScale);
                iconRemoteViews.setTextColor(ResourceIds.textClock, tv.getCurrentTextColor());
                // TextClock formats the time in this zone, so the widget shows the location's
                // local time rather than the device's.
                iconRemoteViews.setString(ResourceIds.textClock, "setTimeZone", cityTimeZone.getID());


                // Setting the same pattern for both the 12-hour and the 24-hour format makes
                // TextClock's output independent of the system setting; use24HourClock alone
                // decides it. "HH" runs 00–23, "hh" runs 01–12, so 14:05 shows as "14" or "02".
                if ((iconId == ResourceIds.hourText1 || iconId == ResourceIds.hourText2 || iconId == ResourceIds.hourText3)) { //hour
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat12Hour", String.valueOf(is24Hour ? "HH" : "hh"));
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat24Hour", String.valueOf(is24Hour ? "HH" : "hh"));

                } else if ((iconId == ResourceIds.minuteText1 || iconId == ResourceIds.minuteText2 || iconId == ResourceIds.minuteText3)) { //min
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat12Hour", "mm");
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat24Hour", "mm");

                } else if ((iconId == ResourceIds.hourMinuteText1 || iconId == ResourceIds.hourMinuteText2 || iconId == ResourceIds.hourMinuteText3)) { //hour min
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat12Hour", String.valueOf(is24Hour ? "HH:mm" : "hh:mm"));
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat24Hour", String.valueOf(is24Hour ? "HH:mm" : "hh:mm"));

                } else if ((iconId == ResourceIds.dateText1 || iconId == ResourceIds.dateText2 || iconId == ResourceIds.dateText3)) { //month and day
                    // The date pattern comes from the callback unchanged and is the same one
                    // bindWeatherViews uses for the static date text.
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat12Hour", String.valueOf(dateFormet));
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat24Hour", String.valueOf(dateFormet));

                } else if ((iconId == ResourceIds.dateWeekText1 || iconId == ResourceIds.dateWeekText2 || iconId == ResourceIds.dateWeekText3)) { //month day and week
                    // " EEEE" appends the full weekday name, for example a date followed by
                    // "Monday" in the clock's locale.
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat12Hour", String.valueOf(dateFormet + " EEEE"));
                    iconRemoteViews.setCharSequence(ResourceIds.textClock, "setFormat24Hour", String.valueOf(dateFormet + " EEEE"));
                }
                // Positioned in the same way as the action icons: the scaled offset from the root
                // goes into left padding in LTR and right padding in RTL.
                int pl = (int) (computeLeftOffset(tv, rtl) * widthScale);
                iconRemoteViews.setViewPadding(ResourceIds.positionContainer,
                        (!rtl) ? pl : 0,
                        (int) (computeTopOffset(tv) * widthScale),
                        (!rtl) ? 0 : pl,
                        0
                );
                Intent openAlarm = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                // All clocks and all widgets use the same request code and an equal intent, so
                // they share one PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivities(ApiState.app, 600000, new Intent[]{openAlarm}, PendingIntent.FLAG_UPDATE_CURRENT);
                iconRemoteViews.setOnClickPendingIntent(ResourceIds.textClock, pendingIntent);

                // Each clock is appended in iconIds order. Later children are drawn over earlier
                // ones wherever they overlap in the container.
                remoteViews.addView(ResourceIds.clockContainer, iconRemoteViews);
            }
        }

        // Clock area views become separate tap targets that open the alarms screen, independent of
        // the text clocks above.
        int bgIds[] = {
                ResourceIds.clockArea1,
                ResourceIds.clockArea2,
                ResourceIds.clockArea3,
        };

        for (int bgId : bgIds) {

            // Unlike the text loop, there is no visibility check here; any area view that exists
            // gets a tap target, even inside a GONE parent.
            View bgView = view.findViewById(bgId);
            if (bgView != null) {

                RemoteViews iconRemoteViews = new RemoteViews(ApiState.app.getPackageName(), WidgetLayouts.clockLayout);

                int pl = (int) (computeLeftOffset(bgView, rtl) * widthScale);
                iconRemoteViews.setViewPadding(ResourceIds.positionContainer,
                        (!rtl) ? pl : 0,
                        (int) (computeTopOffset(bgView) * widthScale),
                        (!rtl) ? 0 : pl,
                        0
                );
                // The tap target is sized through its left and top padding, using the area's width
                // and height as they are, without widthScale.
                iconRemoteViews.setViewPadding(ResourceIds.clockClickArea, bgView.getWidth(), bgView.getHeight(), 0, 0);

                Intent openAlarm = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                PendingIntent pendingIntent = PendingIntent.getActivities(ApiState.app, 600000, new Intent[]{openAlarm}, PendingIntent.FLAG_UPDATE_CURRENT);
                iconRemoteViews.setOnClickPendingIntent(ResourceIds.clockClickArea, pendingIntent);

                remoteViews.addView(ResourceIds.clockContainer, iconRemoteViews);
            }
        }
    }

    /**
     * Collects AppCompatImageViews depth-first in child order, so a view's descendants come before
     * its later siblings. Returns an empty list for an empty group.
     */
    public static List<AppCompatImageView> findImageViews(ViewGroup viewGroup) {
        List<AppCompatImageView> appCompatImageViews = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AppCompatImageView) {
                appCompatImageViews.add((AppCompatImageView) child);
            } else if (child instanceof ViewGroup) {
                appCompatImageViews.addAll(findImageViews((ViewGroup) child));
            }
        }
        return appCompatImageViews;
    }

    /**
     * Loads a digit glyph by name from the zip; "7" reads "digit/digit_7" and "degree" reads
     * "digit/digit_degree". Returns whatever the loader gives, including null.
     */
    public static Bitmap loadDigitBitmap(String name, String zipPath) {
        return AssetLoader.loadBitmapFromZip("digit/digit_" + name, zipPath);
    }


    /**
     * Returns the horizontal offset of the view from the root of its tree by adding each level's
     * offset within its parent. The root's own position is not included because its parent is not
     * a ViewGroup.
     */
    public static int computeLeftOffset(View child, boolean rtl) {

        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            // In RTL the offset is the gap from the parent's right edge: a parent 400 wide with a
            // child whose right is 380 gives 20.
            int px = (!rtl) ? child.getLeft() : (((ViewGroup) parent).getWidth() - child.getRight());
            return computeLeftOffset((ViewGroup) parent, rtl) + px;
        } else {
            return 0;
        }
    }

    /**
     * Returns the sum of getTop() from the view up to, but not including, the root, which is its
     * vertical offset within the laid-out tree.
     */
    public static int computeTopOffset(View child) {

        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            return computeTopOffset((ViewGroup) parent) + child.getTop();
        } else {
            return 0;
        }
    }

    /**
     * Loads a named UI image from the "wrv_ui_iv/" folder of the zip, as used by bindIconSet.
     */
    public static Bitmap loadUiBitmap(String name, String zipPath) {
        return AssetLoader.loadBitmapFromZip("wrv_ui_iv/" + name, zipPath);
    }

    /**
     * Returns the callback's hour-format choice: 1 forces 24-hour, 2 forces 12-hour, and any other
     * value follows the system setting.
     */
    public static boolean use24HourClock() {

        boolean is24Hour = false;
        switch (ApiState.callback.getHourFormat()) {
            default:
                is24Hour = DateFormat.is24HourFormat(ApiState.app);
                break;
            case 1:
                is24Hour = true;
                break;
            case 2:
                is24Hour = false;
                break;
        }
        return is24Hour;
    }


    /**
     * Returns true when the view or any ancestor View is GONE. INVISIBLE does not count, and the
     * walk stops at the first parent that is not a View.
     */
    public static boolean isHiddenInTree(View view) {
        if (view.getVisibility() == View.GONE) {
            return true;
        }
        if (view.getParent() instanceof View) {
            return isHiddenInTree((View) view.getParent());
        }
        return false;
    }


    /**
     * EXACTLY specs force the view to the given size whatever its layout params say. Laying it out
     * at (0, 0) then fixes getWidth, getLeft and getTop, which the offset and capture code read.
     */
    public static void measureAndLayout(View view, int width, int height) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Shows a temperature as digit images inside the given container: a degree glyph, an optional
     * minus, and ones, tens and hundreds digits taken from the right of the formatted number.
     * Returns the byte total of the glyphs loaded, or 0 when the container is null.
     */
    public static int bindTemperatureDigits(View view, String zipPath, double temperature) {

        int size = 0;
        if (null == view) return size;

        // All five child views must exist in the container, because they are used below without
        // null checks.
        AppCompatImageView digitLow = (AppCompatImageView) view.findViewById(ResourceIds.digitOnes);
        AppCompatImageView digitMiddle = (AppCompatImageView) view.findViewById(ResourceIds.digitTens);
        AppCompatImageView digitHigh = (AppCompatImageView) view.findViewById(ResourceIds.digitHundreds);
        AppCompatImageView digitDegree = (AppCompatImageView) view.findViewById(ResourceIds.digitDegree);
        AppCompatImageView digitNegative = (AppCompatImageView) view.findViewById(ResourceIds.digitNegative);

        // The degree glyph is loaded on every call, whatever the sign or number of digits.
        Bitmap degreeBitmap = loadDigitBitmap("degree", zipPath);
        if (degreeBitmap != null) {
            size += degreeBitmap.getAllocationByteCount();
            digitDegree.setImageBitmap(degreeBitmap);
        }

        String str = TemperatureFormat.formatTemperature(temperature, false);
        // The minus sign is shown as its own image, and the '-' character is removed before the
        // digits are read.
        if (str.contains("-")) {
            digitNegative.setVisibility(View.VISIBLE);
            Bitmap negativeBitmap = loadDigitBitmap("negative", zipPath);
            if (negativeBitmap != null) {
                size += negativeBitmap.getAllocationByteCount();
                digitNegative.setImageBitmap(negativeBitmap);
            }
        } else {
            digitNegative.setVisibility(View.GONE);
        }

        // If the text were "-12°", it would become "12": the ones digit is '2', the tens digit is
        // '1', and the hundreds image is set GONE.
        str = str.replace("\u00b0", "").replace("-", "");

        // The ones digit is always set, as the last character. If the stripped string were empty,
        // charAt(-1) would throw.
        Bitmap lowDigitBitmap = loadDigitBitmap(str.charAt(str.length() - 1) + "", zipPath);
        if (lowDigitBitmap != null) {
            size += lowDigitBitmap.getAllocationByteCount();
            digitLow.setImageBitmap(lowDigitBitmap);
        }

        // The tens and hundreds images are shown only when the number has that many characters.
        // With more than three, only the last three are drawn.
        if (str.length() > 1) {
            Bitmap middleDigitBitmap = loadDigitBitmap(str.charAt(str.length() - 2) + "", zipPath);
            if (middleDigitBitmap != null) {
                size += middleDigitBitmap.getAllocationByteCount();
                digitMiddle.setImageBitmap(middleDigitBitmap);
            }
            digitMiddle.setVisibility(View.VISIBLE);
        } else {
            digitMiddle.setVisibility(View.GONE);
        }

        if (str.length() > 2) {
            Bitmap highDigitBitmap = loadDigitBitmap(str.charAt(str.length() - 3) + "", zipPath);
            if (highDigitBitmap != null) {
                size += highDigitBitmap.getAllocationByteCount();
                digitHigh.setImageBitmap(highDigitBitmap);
            }
            digitHigh.setVisibility(View.VISIBLE);
        } else {
            digitHigh.setVisibility(View.GONE);
        }

        return size;
    }


    /**
     * Debug-mode state kept across calls: each widget render in debug mode shows the current code
     * once by day and once by night, then moves on to the next code.
     */
    static public boolean debugToggle = true;
    /**
     * The first code is taken once, when the class is initialised.
     */
    static public int debugWeatherCode = WeatherIcons.nextCode();

    /**
     * Sets each image view whose id is one of the twenty ui image ids to the matching
     * "wrv_ui_iv/wrv_ui_iv_NN" bitmap from the zip, and returns the summed byte size. The view
     * passed in must be a ViewGroup.
     */
    public static int bindIconSet(View view, String zipPath) {
        //icon set
        List<AppCompatImageView> appCompatImageViews = findImageViews((ViewGroup) view);
        // Ids 00–19 map to names with the same two-digit suffix. Views whose ids are not in this
        // map keep their current image.
        SparseArray<String> iconMap = new SparseArray<>();
        iconMap.put(ResourceIds.uiImage00, "wrv_ui_iv_00");
        iconMap.put(ResourceIds.uiImage01, "wrv_ui_iv_01");
        iconMap.put(ResourceIds.uiImage02, "wrv_ui_iv_02");
        iconMap.put(ResourceIds.uiImage03, "wrv_ui_iv_03");
        iconMap.put(ResourceIds.uiImage04, "wrv_ui_iv_04");
        iconMap.put(ResourceIds.uiImage05, "wrv_ui_iv_05");
        iconMap.put(ResourceIds.uiImage06, "wrv_ui_iv_06");
        iconMap.put(ResourceIds.uiImage07, "wrv_ui_iv_07");
        iconMap.put(ResourceIds.uiImage08, "wrv_ui_iv_08");
        iconMap.put(ResourceIds.uiImage09, "wrv_ui_iv_09");
        iconMap.put(ResourceIds.uiImage10, "wrv_ui_iv_10");
        iconMap.put(ResourceIds.uiImage11, "wrv_ui_iv_11");
        iconMap.put(ResourceIds.uiImage12, "wrv_ui_iv_12");
        iconMap.put(ResourceIds.uiImage13, "wrv_ui_iv_13");
        iconMap.put(ResourceIds.uiImage14, "wrv_ui_iv_14");
        iconMap.put(ResourceIds.uiImage15, "wrv_ui_iv_15");
        iconMap.put(ResourceIds.uiImage16, "wrv_ui_iv_16");
        iconMap.put(ResourceIds.uiImage17, "wrv_ui_iv_17");
        iconMap.put(ResourceIds.uiImage18, "wrv_ui_iv_18");
        iconMap.put(ResourceIds.uiImage19, "wrv_ui_iv_19");

        int size = 0;

        for (AppCompatImageView appCompatImageView : appCompatImageViews) {
            int resId = appCompatImageView.getId();
            if (iconMap.indexOfKey(resId) >= 0) {
                Bitmap bitmap = loadUiBitmap(iconMap.get(resId), zipPath);
                // A missing bitmap leaves the view's existing image in place instead of clearing
                // it.
                if (bitmap != null) {
                    size += bitmap.getAllocationByteCount();
                    appCompatImageView.setImageBitmap(bitmap);
                }
            }
        }
        return size;
    }

    /**
     * Fills the theme's text and image views with location, current conditions, alerts, static
     * time text, temperature digits, and up to ten daily and ten hourly entries. It then hides the
     * main background view and returns the summed byte size of all zip bitmaps loaded. Views that
     * are absent are skipped, so a theme uses only the ids it contains.
     */
    @SuppressLint("SetTextI18n")
    static public int bindWeatherViews(
            View view,
            String zipPath,
            WeatherData weatherData,
            boolean isNotificationMode,
            boolean isWidgetMode) {

        int size = 0;
        // Each list formatter uses Locale.US and the location's time zone, so dates and weekdays
        // follow the city's calendar day and not the device's.
        SimpleDateFormat dayDateformat_0 = new SimpleDateFormat(ApiState.callback.getDateFormat(), Locale.US);
        dayDateformat_0.setTimeZone(weatherData.location.timeZone);
        SimpleDateFormat dayDateformat_1 = new SimpleDateFormat("EE", Locale.US);
        dayDateformat_1.setTimeZone(weatherData.location.timeZone);
        SimpleDateFormat dayDateformat_2 = new SimpleDateFormat("EEEE", Locale.US);
        dayDateformat_2.setTimeZone(weatherData.location.timeZone);
        // Hourly times read "14:00" in 24-hour mode, or "02 PM" (hour and AM/PM marker) in 12-hour
        // mode.
        SimpleDateFormat hourFormat = new SimpleDateFormat(use24HourClock() ? "HH:mm" : "hh a", Locale.US);
        hourFormat.setTimeZone(weatherData.location.timeZone);

        // Current conditions need both lists: the first hourly entry supplies the current values
        // and the first daily entry supplies today's high and low. With either list empty, this
        // block is skipped, but the daily and hourly lists below still run.
        if (!weatherData.hourlyForecasts.isEmpty() && !weatherData.dailyForecasts.isEmpty()) {
            //current conditions bind
            HourlyForecast hourlyForecast = weatherData.hourlyForecasts.get(0);
            DailyForecast dailyForecast = weatherData.dailyForecasts.get(0);
            TextView locationText = (AppCompatTextView) view.findViewById(ResourceIds.locationText);
            TextView summaryText = (AppCompatTextView) view.findViewById(ResourceIds.summaryText);
            TextView currentTempText = (AppCompatTextView) view.findViewById(ResourceIds.temperatureText);
            TextView tempRangeText = (AppCompatTextView) view.findViewById(ResourceIds.temperatureRangeText);
            TextView tempLowText = (AppCompatTextView) view.findViewById(ResourceIds.lowTemperatureText);
            TextView tempHighText = (AppCompatTextView) view.findViewById(ResourceIds.highTemperatureText);
            TextView precipText = (AppCompatTextView) view.findViewById(ResourceIds.precipitationText);
            TextView windText = (AppCompatTextView) view.findViewById(ResourceIds.windText);
            AppCompatImageView weatherIcon = (AppCompatImageView) view.findViewById(ResourceIds.weatherIcon);
            AppCompatImageView weatherBg = (AppCompatImageView) view.findViewById(ResourceIds.weatherBackground);
            AppCompatImageView weatherMask = (AppCompatImageView) view.findViewById(ResourceIds.weatherForeground);
            // 天气预警
            View wrv_main_ll_alert = view.findViewById(ResourceIds.alertLayout);
            TextView headlineText = (AppCompatTextView) view.findViewById(ResourceIds.alertTitleText);
            TextView descriptionText = (AppCompatTextView) view.findViewById(ResourceIds.alertDescriptionText);

            if (locationText != null) {
                Log.d(TAG, "putWeatherDataIntoView: wrv_main_tv_location.setText=" + weatherData.location.name);
                locationText.setText(weatherData.location.name);
            }
            if (summaryText != null) {
                summaryText.setText(hourlyForecast.summary);
            }
            if (currentTempText != null) {
                currentTempText.setText(TemperatureFormat.formatTemperature(hourlyForecast.temperature, false));
            }
            if (tempRangeText != null) {
                tempRangeText.setText(TemperatureFormat.formatTemperatureRange(dailyForecast.high, dailyForecast.low, false));
            }
            if (tempHighText != null) {
                tempHighText.setText(TemperatureFormat.formatTemperature(dailyForecast.high, false));
            }
            if (tempLowText != null) {
                tempLowText.setText(TemperatureFormat.formatTemperature(dailyForecast.low, false));
            }
            if (precipText != null) {
                // The chance is rounded to the nearest whole percent, so 37.6 shows as "38%".
                precipText.setText(Math.round(hourlyForecast.precipChance) + "%");
            }
            if (windText != null) {
                windText.setText(hourlyForecast.wind);
            }

            int weatherCode = 0;
            boolean isDay = false;

            // In debug widget mode the real code is replaced by the cycling debug code. The
            // location and summary texts get the code and a day/night marker appended so the
            // output can be checked by eye.
            if (ApiState.debugMode && isWidgetMode) {
                weatherCode = debugWeatherCode;
                isDay = debugToggle;
                // Starting from true with code c0, one call shows c0 by day and flips the flag to
                // false; the next shows c0 by night, flips it back to true, and advances to c1.
                debugToggle = !(debugToggle);
                if (debugToggle) {
                    debugWeatherCode = WeatherIcons.nextCode();
                }

                String weatherIconName = WeatherIcons.getIconName(weatherCode, isDay);

                Log.d(TAG, "canUseDebugWeatherCode: weatherCode=" + weatherCode + ", isDay=" + isDay + ", weatherIconName=" + weatherIconName);


                if (locationText != null) {
                    locationText.setText(weatherData.location.name + ".debug=" + weatherCode + (isDay ? "D" : "N"));
                }
                if (summaryText != null) {
                    summaryText.setText(hourlyForecast.summary + ".debug=" + weatherIconName.replace("ic_weather_code_", ""));
                }

            } else {
                weatherCode = hourlyForecast.weatherCode;
                isDay = hourlyForecast.isDay;
            }
            if (weatherIcon != null) {
                boolean needBackgroundIcon = true;
                if (isNotificationMode) {
                    // In notification mode the callback may supply a drawable resource; 0 means
                    // none, and the zip bitmap is used instead. Override drawables are not counted
                    // in size.
                    int overrideIcon = ApiState.callback.overrideNotificationIcon(weatherCode, isDay);
                    if (overrideIcon != 0) {
                        weatherIcon.setImageResource(overrideIcon);
                        needBackgroundIcon = false;
                    }
                }
                if (needBackgroundIcon) {
                    Bitmap bitmap = WeatherIcons.getIconBitmap(weatherCode, isDay, zipPath);
                    if (bitmap != null) {
                        size += bitmap.getAllocationByteCount();
                        weatherIcon.setImageBitmap(bitmap);
                    }
                }
            }
            if (weatherBg != null) {
                Bitmap bitmap = WeatherIcons.getBackgroundBitmap(weatherCode, isDay, zipPath);
                if (bitmap != null) {
                    size += bitmap.getAllocationByteCount();
                    weatherBg.setImageBitmap(bitmap);
                }
            }
            if (weatherMask != null) {
                Bitmap bitmap = WeatherIcons.getForegroundBitmap(weatherCode, isDay, zipPath);
                if (bitmap != null) {
                    size += bitmap.getAllocationByteCount();
                    weatherMask.setImageBitmap(bitmap);
                }
            }

            // Only the first alert is shown. An empty alert list hides the whole alert block.
            if (wrv_main_ll_alert != null) {
                if (weatherData.alerts.isEmpty()) {
                    wrv_main_ll_alert.setVisibility(View.GONE);
                } else {
                    wrv_main_ll_alert.setVisibility(View.VISIBLE);
                    if (headlineText != null) {
                        headlineText.setText(weatherData.alerts.get(0).title);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(weatherData.alerts.get(0).description);
                    }
                }
            }

            // These static clock texts always use 24-hour patterns and the default locale, unlike
            // the formatters above. addClockViews uses the same ids to build the live clocks.
            final SimpleDateFormat sdf = new SimpleDateFormat("HH", java.util.Locale.getDefault());
            sdf.setTimeZone(weatherData.location.timeZone);
            // One Date is used for every pattern, so the hour, minute and date texts all come from
            // the same instant.
            final Date date = new Date();


            int[] clockIconIds = {
                    ResourceIds.hourText1,
                    ResourceIds.hourText2,
                    ResourceIds.hourText3,
            };

            sdf.applyPattern("HH");
            String hourStr = sdf.format(date);
            for (int clockIconId : clockIconIds) {
                TextView tv = (AppCompatTextView) view.findViewById(clockIconId);
                // Only the view's own visibility is checked here, not its ancestors, unlike
                // addClockViews.
                if (tv != null && tv.getVisibility() != View.GONE) {
                    tv.setText(hourStr);
                    // INVISIBLE keeps the text's layout space without drawing it.
                    tv.setVisibility(View.INVISIBLE);
                }
            }

            sdf.applyPattern("mm");
            String minStr = sdf.format(date);

            int[] minIconIds = {
                    ResourceIds.minuteText1,
                    ResourceIds.minuteText2,
                    ResourceIds.minuteText3,
            };


            for (int minIconId : minIconIds) {
                TextView tv = (AppCompatTextView) view.findViewById(minIconId);
                if (tv != null && tv.getVisibility() != View.GONE) {
                    tv.setText(minStr);
                    tv.setVisibility(View.INVISIBLE);
                }
            }

            sdf.applyPattern("HH:mm");
            String hhmmStr = sdf.format(date);

            int[] hhmmIconIds = {
                    ResourceIds.hourMinuteText1,
                    ResourceIds.hourMinuteText2,
                    ResourceIds.hourMinuteText3,
            };


            for (int hhmmIconId : hhmmIconIds) {
                TextView tv = (AppCompatTextView) view.findViewById(hhmmIconId);
                if (tv != null && tv.getVisibility() != View.GONE) {
                    tv.setText(hhmmStr);
                    tv.setVisibility(View.INVISIBLE);
                }
            }

            // The pattern from the callback is applied directly, so it must be a valid
            // SimpleDateFormat pattern or applyPattern throws.
            sdf.applyPattern(ApiState.callback.getDateFormat());
            String dateStr = sdf.format(date);

            int[] dateIconIds = {
                    ResourceIds.dateText1,
                    ResourceIds.dateText2,
                    ResourceIds.dateText3,
            };


            for (int dateIconId : dateIconIds) {
                TextView tv = (AppCompatTextView) view.findViewById(dateIconId);
                if (tv != null && tv.getVisibility() != View.GONE) {
                    tv.setText(dateStr);
                    tv.setVisibility(View.INVISIBLE);
                }
            }


            sdf.applyPattern(ApiState.callback.getDateFormat() + " EEEE");
            String dateWeeksStr = sdf.format(date);

            int[] dateWeeksIconIds = {
                    ResourceIds.dateWeekText1,
                    ResourceIds.dateWeekText2,
                    ResourceIds.dateWeekText3,
            };


            for (int dateWeeksIconId : dateWeeksIconIds) {
                TextView tv = (AppCompatTextView) view.findViewById(dateWeeksIconId);
                if (tv != null && tv.getVisibility() != View.GONE) {
                    tv.setText(dateWeeksStr);
                    tv.setVisibility(View.INVISIBLE);
                }
            }

            // Each digit group is optional: a missing container id passes null, and
            // bindTemperatureDigits then adds 0.
            size += bindTemperatureDigits(view.findViewById(ResourceIds.currentTemperatureDigits), zipPath, hourlyForecast.temperature);
            size += bindTemperatureDigits(view.findViewById(ResourceIds.lowTemperatureDigits), zipPath, dailyForecast.low);
            size += bindTemperatureDigits(view.findViewById(ResourceIds.highTemperatureDigits), zipPath, dailyForecast.high);

        }


        List<DailyForecast> forecasts = weatherData.dailyForecasts;
        int[] entryIds = {
                ResourceIds.dailyItem0,
                ResourceIds.dailyItem1,
                ResourceIds.dailyItem2,
                ResourceIds.dailyItem3,
                ResourceIds.dailyItem4,
                ResourceIds.dailyItem5,
                ResourceIds.dailyItem6,
                ResourceIds.dailyItem7,
                ResourceIds.dailyItem8,
                ResourceIds.dailyItem9,
        };

        // Slot i shows daily forecast i. With seven forecasts, slots 7–9 are set GONE, and at most
        // ten forecasts are ever shown.
        for (int i = 0; i < entryIds.length; i++) {
            View entryView = view.findViewById(entryIds[i]);
            if (entryView != null) {
                if (i < forecasts.size()) {
                    DailyForecast forecast = forecasts.get(i);
                    entryView.setVisibility(View.VISIBLE);

                    TextView tv_date = (AppCompatTextView) entryView.findViewById(ResourceIds.itemTimeText);
                    TextView tv_dayWeek = (AppCompatTextView) entryView.findViewById(ResourceIds.itemWeekdayText);
                    TextView tv_dayWeekFull = (AppCompatTextView) entryView.findViewById(ResourceIds.itemWeekdayFullText);
                    TextView tv_temp = (AppCompatTextView) entryView.findViewById(ResourceIds.itemTemperatureText);
                    TextView tv_summary = (AppCompatTextView) entryView.findViewById(ResourceIds.itemSummaryText);
                    TextView tv_precip = (AppCompatTextView) entryView.findViewById(ResourceIds.itemPrecipitationText);


                    if (tv_date != null) {
                        // All three date texts format the same forecast instant, in the callback
                        // pattern, the short weekday and the full weekday.
                        tv_date.setText(dayDateformat_0.format(new Date(forecast.timeMillis)));
                    }
                    if (tv_dayWeek != null) {
                        tv_dayWeek.setText(dayDateformat_1.format(new Date(forecast.timeMillis)));
                    }
                    if (tv_dayWeekFull != null) {
                        tv_dayWeekFull.setText(dayDateformat_2.format(new Date(forecast.timeMillis)));
                    }
                    if (tv_temp != null) {
                        tv_temp.setText(TemperatureFormat.formatTemperatureRange(forecast.high, forecast.low, false));
                    }
                    if (tv_summary != null) {
                        tv_summary.setText(forecast.summary);
                    }
                    if (tv_precip != null) {
                        // Chances that round below 10% are INVISIBLE rather than GONE, so rows
                        // stay aligned. For example, 9.4 rounds to 9 and is hidden, while 9.5
                        // rounds to 10 and is shown.
                        long precip = Math.round(forecast.precipChance);
                        if (precip >= 10) {
                            tv_precip.setVisibility(View.VISIBLE);
                            tv_precip.setText(precip + "%");
                        } else {
                            tv_precip.setVisibility(View.INVISIBLE);
                        }
                    }


                    AppCompatImageView weatherIcon = (AppCompatImageView) entryView.findViewById(ResourceIds.itemWeatherIcon);
                    if (weatherIcon != null) {
                        boolean needBackgroundIcon = true;
                        if (isNotificationMode) {
                            // Daily icons always use the day variant, whatever the time of day.
                            int overrideIcon = ApiState.callback.overrideNotificationIcon(forecast.weatherCode, true);
                            if (overrideIcon != 0) {
                                weatherIcon.setImageResource(overrideIcon);
                                needBackgroundIcon = false;
                            }
                        }
                        if (needBackgroundIcon) {

                            Bitmap bitmap = WeatherIcons.getIconBitmap(forecast.weatherCode, true, zipPath);
                            if (bitmap != null) {
                                size += bitmap.getAllocationByteCount();
                                weatherIcon.setImageBitmap(bitmap);
                            }
                        }
                    }

                } else {
                    // A slot without data is set GONE, which hideOverflowChildren may later change
                    // to INVISIBLE if it falls within the group's capacity.
                    entryView.setVisibility(View.GONE);
                }
            }
        }

        List<HourlyForecast> houerForecasts = weatherData.hourlyForecasts;
        int[] hourlyIds = {
                ResourceIds.hourlyItem0,
                ResourceIds.hourlyItem1,
                ResourceIds.hourlyItem2,
                ResourceIds.hourlyItem3,
                ResourceIds.hourlyItem4,
                ResourceIds.hourlyItem5,
                ResourceIds.hourlyItem6,
                ResourceIds.hourlyItem7,
                ResourceIds.hourlyItem8,
                ResourceIds.hourlyItem9,
        };

        for (int i = 0; i < hourlyIds.length; i++) {
            View hourlyView = view.findViewById(hourlyIds[i]);
            if (hourlyView != null) {
                // Same slot rules as the daily list, with times from hourFormat and icons using
                // each hour's own day/night flag.
                if (i < houerForecasts.size()) {
                    HourlyForecast forecast = houerForecasts.get(i);
                    hourlyView.setVisibility(View.VISIBLE);

                    TextView tv_time = (AppCompatTextView) hourlyView.findViewById(ResourceIds.itemTimeText);
                    TextView tv_temp = (AppCompatTextView) hourlyView.findViewById(ResourceIds.itemTemperatureText);
                    TextView tv_summary = (AppCompatTextView) hourlyView.findViewById(ResourceIds.itemSummaryText);
                    TextView tv_precip = (AppCompatTextView) hourlyView.findViewById(ResourceIds.itemPrecipitationText);


                    if (tv_time != null) {
                        tv_time.setText(hourFormat.format(new Date(forecast.timeMillis)));
                    }
                    if (tv_temp != null) {
                        tv_temp.setText(TemperatureFormat.formatTemperature(forecast.temperature, false));
                    }
                    if (tv_summary != null) {
                        tv_summary.setText(forecast.summary);
                    }
                    if (tv_precip != null) {
                        long precip = Math.round(forecast.precipChance);
                        if (precip >= 10) {
                            tv_precip.setVisibility(View.VISIBLE);
                            tv_precip.setText(precip + "%");
                        } else {
                            tv_precip.setVisibility(View.INVISIBLE);
                        }
                    }


                    AppCompatImageView weatherIcon = (AppCompatImageView) hourlyView.findViewById(ResourceIds.itemWeatherIcon);
                    if (weatherIcon != null) {
                        boolean needBackgroundIcon = true;
                        if (isNotificationMode) {
                            int overrideIcon = ApiState.callback.overrideNotificationIcon(forecast.weatherCode, forecast.isDay);
                            if (overrideIcon != 0) {
                                needBackgroundIcon = false;
                                weatherIcon.setImageResource(overrideIcon);
                            }
                        }
                        if (needBackgroundIcon) {
                            Bitmap bitmap = WeatherIcons.getIconBitmap(forecast.weatherCode, forecast.isDay, zipPath);
                            if (bitmap != null) {
                                size += bitmap.getAllocationByteCount();
                                weatherIcon.setImageBitmap(bitmap);
                            }
                        }
                    }

                } else {
                    hourlyView.setVisibility(View.GONE);
                }
            }
        }

        //hide background
        View wrv_main_background_day = view.findViewById(ResourceIds.mainBackground);
        // Hidden here and shown again by renderBackground, which captures this view on its own
        // into the widget background.
        if (wrv_main_background_day != null) {
            wrv_main_background_day.setVisibility(View.INVISIBLE);
        }
        // The total counts only bitmaps loaded from the zip in this method and in
        // bindTemperatureDigits; override resources are not included.
        return size;
    }


    /**
     * Lays the tree out at the given pixel size, then trims the hourly and daily list groups to
     * what fits. Positions read afterwards reflect this layout and not the trim, because no second
     * layout pass follows.
     */
    static public void measureAndTrimGroups(View view, int width, int height) {
        measureAndLayout(view, width, height);

        ViewGroup group;

        group = (ViewGroup) view.findViewById(ResourceIds.hourlyListGroup);
        hideOverflowChildren(group);
        group = (ViewGroup) view.findViewById(ResourceIds.dailyListGroup);
        hideOverflowChildren(group);
    }

    /**
     * Keeps as many children as fit along the group's main axis, judged by the first child's size,
     * and sets the rest GONE. It then hides temperature and precipitation texts that are smaller
     * than 8dp.
     */
    public static void hideOverflowChildren(ViewGroup group) {
        // Null, empty or GONE groups are left untouched.
        if (group == null) return;
        int childCount = group.getChildCount();
        if (childCount <= 0) return;
        if (group.getVisibility() == View.GONE) {
            return;
        }


        // The orientation is read from the group's tag: any String tag containing "vertical"
        // measures by height, and anything else measures by width.
        boolean vertical = false;
        Object tag = group.getTag();
        if (tag instanceof String) {
            vertical = ((String) tag).contains("vertical");
        }
        View child = group.getChildAt(0);
        // Capacity is the group's extent divided by the first child's extent, clamped below by 1.
        // A width of 300 with a child 70 wide gives 4, so children 0–3 stay and 4 onward become
        // GONE.
        int clip = vertical ? (group.getHeight() / Math.max(child.getHeight(), 1)) : (group.getWidth() / Math.max(child.getWidth(), 1));
        if (clip < 1) {
            clip = 1;
        }

        // This loop reads getChildCount() on each pass, but it only changes visibility and does
        // not add or remove children.
        for (int j = 0; j < group.getChildCount(); j++) {
            child = group.getChildAt(j);
            if (child == null) {
                continue;
            }
            if (j < clip) {
                // Within capacity, children at index 5 or below that are not VISIBLE (including
                // GONE) become INVISIBLE, so they take up space again. Children above index 5 keep
                // their current state.
                if (j <= 5) {
                    if (child.getVisibility() != View.VISIBLE) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                child.setVisibility(View.GONE);
            }
        }

        // 8dp converted to pixels with the screen density: at density 2.0 this is 16px, so a 14px
        // text is hidden.
        float WRV_TEXT_8sp =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        ApiState.app.getResources().getDisplayMetrics()
                );

        // hide texts that would be rendered smaller than 8dp
        for (int j = 0; j < group.getChildCount(); j++) {
            child = group.getChildAt(j);
            TextView tv_temp = (AppCompatTextView) child.findViewById(ResourceIds.itemTemperatureText);
            if (tv_temp != null) {
                if (tv_temp.getTextSize() < WRV_TEXT_8sp) {
                    tv_temp.setVisibility(View.GONE);
                }
            }
            TextView tv_precip = (AppCompatTextView) child.findViewById(ResourceIds.itemPrecipitationText);
            if (tv_precip != null) {
                if (tv_precip.getTextSize() < WRV_TEXT_8sp) {
                    tv_precip.setVisibility(View.GONE);
                }
            }
        }
    }

}
