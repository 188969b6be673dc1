/*
 * Draws a fixed-size 24-hour chart. It has a spline curve through the hourly points with a
 * gradient area beneath it, a shaded band under the selected hour's run of equal weather icons, a
 * UV icon per hour, grouped humidity badges and weather icons, hour labels, a tooltip at the
 * scroll position, and a label column pinned at the scroll offset. Callers fill bars and points
 * and call setScroll, which turns the scroll fraction into selectedIndex and redraws. onDraw
 * builds the curve layers first and then runs a per-hour loop. In that loop the run counters,
 * topIconIndex and the shared textPaint carry state from one call to the next, and the pinned
 * column is drawn last. A tap on the UV label area opens a dialog.
 */
package com.fenvaro.app.base.widget.hour;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


import app.weather.ui.WeatherIconRes;
import app.weather.ui.base.LayoutRes;
import app.weather.ui.ResourceIds;
import app.weather.ui.TextResources;
import app.weather.ui.base.StyleRes;
import app.weather.ui.base.ColorRes;
import app.settings.CollectionUtils;
import app.settings.AppSettings;
import app.weather.core.common.util.view.metrics.DensityUtils;
import app.weather.ui.base.module.data.HourItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The selection code places cell i at leftPadding + i * cellWidth, while the curve, UV icons and
 * humidity badges measure from points.get(0).x; the two agree only when the first point's x equals
 * leftPadding.
 */
public class HourBezierLineView extends View {
    /**
     * Hourly items read by index alongside points; onDraw calls bars.size() first, so the list
     * must be set before the first draw.
     */
    public List<HourItem> bars;
    /**
     * Indexes where drawTopIcon closed a weather-icon run. onDraw clears and refills it only after
     * drawArea has read it, so drawArea always sees the previous frame's list.
     */
    public List<Integer> topIconIndex;
    public Paint labelBackgroundPaint;

    public Paint dotPaint;
    public Paint iconPaint;
    public Paint iconTintPaint;

    /**
     * Number of cells laid out; onMeasure, getScrollBarX, getHourIndex and the draw loop all stop
     * at 24 regardless of how many items bars holds.
     */
    public final int hourCount = 24;
    /**
     * Samples per spline segment. At 1 each segment contributes only its sample at t = 1, so the
     * paths join the knots with straight lines; a larger value adds samples along the curve
     * between knots.
     */
    public final int stepSize = 1;

    public Paint curvePaint;
    public Paint areaFillPaint;
    public Paint areaStrokePaint;

    /**
     * Horizontal stride per hour, used both for the selection mapping and for every run and icon
     * layout.
     */
    public final int cellWidth = (int) DensityUtils.dpToPx(30.0f);
    public final int iconWidth = (int) DensityUtils.dpToPx(20.0f);
    public final int leftPadding = (int) DensityUtils.dpToPx(30.0f);

    public final int lineColor = 0xFF0575E5;
    public final int blackColor = 0xFF000000;

    /**
     * Top and bottom colors of drawArea's vertical gradient; the shade pair below is drawShadow's
     * equivalent, used with MIRROR tiling.
     */
    public final int areaTopColor = 0x6645A0FD;
    public final int areaBottomColor = 0x00E0EFFF;

    public final int shadeTopColor = 0x3345A0FD;
    public final int shadeBottomColor = 0x06E0EFFF;


    public int textPadding;
    /**
     * Hour under the selection bar, recomputed by setScroll; drawScrollBar draws only for it and
     * the icon methods give it full opacity.
     */
    public int selectedIndex;
    public Paint textPaint;

    /**
     * Lengths of the current run of equal humidity and of equal weather icon. They are fields so
     * they survive between the per-hour calls, and each goes back to 1 after its run is drawn.
     */
    public int segmentRunLength = 1;
    public int iconRunLength = 1;

    public Rect textBounds;
    /**
     * Set by setScroll; offset / range places the selection bar, and scrollOffset is also the x
     * where drawUvHum pins the label column.
     */
    public float scrollRange;
    public float scrollOffset;

    public float margin;
    public int viewHeight;

    /**
     * Values printed in the pinned column at uvTextY and humTextBaseY, each followed by a degree
     * sign.
     */
    public int uvValue;
    public int humValue;

    /**
     * Scratch knot lists shared by drawArea, drawShadow and drawCurve; each clears and refills
     * them, so they hold only the last caller's knots.
     */
    public List<Integer> xPoints;
    public List<Integer> yPoints;

    /**
     * Curve knots read by index alongside bars; points.get(0).x is also the origin for the
     * per-hour UV icon and humidity columns.
     */
    public List<PointF> points;
    public int uvTextY;
    public int humTextBaseY;

    /**
     * Decoded once here and drawn tinted at half size beside the UV label.
     */
    public Bitmap uvIcon;

    public HourBezierLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HourBezierLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * Called from both constructors. Fixes the vertical layout: with textPadding P (12sp in px),
     * the humidity value baseline is 200dp - P - 70dp and the UV value baseline is 30dp above
     * that.
     */
    public final void initPaints() {
        viewHeight = (int) DensityUtils.dpToPx(200);
        margin = DensityUtils.dpToPx(20);
        textPadding = DensityUtils.spToPx(getContext(), 12.0f);
        humTextBaseY =(int) (viewHeight - textPadding-DensityUtils.dpToPx(70));
        uvTextY = (int) (humTextBaseY - DensityUtils.dpToPx(30f));;
        textBounds = new Rect();

        uvIcon = BitmapFactory.decodeResource(getResources(), ResourceIds.ic_uv_info);
        topIconIndex = new ArrayList<>();
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();

        // Opaque black fill behind the pinned UV/HUM column.
        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint.setColor(0xFF000000);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);


        // Traces the area's top edge together with the vertical dividers that drawArea adds at
        // icon-run boundaries.
        areaStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaStrokePaint.setColor(Color.parseColor("#FF000000"));
        areaStrokePaint.setStrokeWidth(4f);
        areaStrokePaint.setStyle(Paint.Style.STROKE);


        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(lineColor);
        curvePaint.setStrokeWidth(6f);
        curvePaint.setStrokeCap(Paint.Cap.ROUND); // ✅ 设置线条更圆滑
        curvePaint.setStyle(Paint.Style.STROKE);

        // 填充面积
        areaFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaFillPaint.setStyle(Paint.Style.FILL);  // 填充样式
        areaFillPaint.setStrokeWidth(DensityUtils.dpToPx(1.6f)); // 以像素为单位的线宽
        areaFillPaint.setColor(Color.GRAY);

        // Once drawArea or drawShadow assigns a gradient shader, the shader supplies the fill
        // colors; this alpha of 200 still scales them.
        areaFillPaint.setAlpha(200);
        areaFillPaint.setAntiAlias(true);
        float[] intervals = new float[]{6f, 6f};
        areaFillPaint.setPathEffect(new DashPathEffect(intervals, 2));

        // Shared by every text draw; methods change its alignment, color, size and bold flag
        // without restoring them, so each text call depends on what ran before it.
        textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 12.0f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * 计算滚动条的X坐标
     */
    private int getScrollBarX() {
        // Maps the scroll fraction onto the 24-cell width: offset / range of 0.5 gives leftPadding
        // + 12 cells, the boundary between hours 11 and 12. Before setScroll, range is 0 and 0f /
        // 0f is NaN, which casts to 0, so the bar sits at leftPadding.
        int mBarLeftX = (int) (cellWidth * hourCount * scrollOffset / scrollRange) + leftPadding;
        Log.d("HourBezierLineView", "getScrollBarX: " + mBarLeftX);
        return mBarLeftX;
    }

    /**
     * 获取滚动条处温度曲线的Y坐标
     */
    private int getTempBarY() {
        int mBarX = getScrollBarX();
        int left = leftPadding;
        PointF startPoint = null;
        int i = 0;
        // Stops at the first cell whose right edge lies past the bar: with 30dp cells and the bar
        // at leftPadding + 45dp, i is 1.
        for (i = 0; i < hourCount; i++) {
            left += cellWidth;
            if (mBarX < left) {
                startPoint = bars.get(i).point;
                break;
            }
        }

        // Interpolation needs a following point. For the last cell, or when the bar is past every
        // cell, the loop leaves no pair, so the y of the last point is used instead.
        if (i + 1 < hourCount && i + 1 < bars.size() && null != startPoint) {
            PointF endPoint = bars.get(i + 1).point;
            Rect rect = bars.get(i).barRect;
            int left1 = 0;
            if (null != rect) {
                left1 = rect.left;
            }
            Log.d("HourBezierLineView", "getTempBarY: left=" + left1 + "  startPoint.y=" + startPoint.y + "   endPoint.y=" + endPoint.y);
            // Linear interpolation inside the cell: if barRect.left is leftPadding + 30dp in that
            // example, progress is 0.5 and y is midway between the y values of points 1 and 2. A
            // null barRect makes the left edge 0.
            double progress = (mBarX - left1) * 1.0 / cellWidth;
            return (int) (startPoint.y + progress * (endPoint.y - startPoint.y));
        } else {
            return (int) bars.get(bars.size() - 1).point.y;
        }

    }

    /**
     * 计算自然三次样条各段的系数
     */
    public final List<Cubic> computeBezier(List<Integer> points) {
        // Finds the slope D at every knot of a natural cubic spline. It solves the tridiagonal
        // system 2D0 + D1 = 3(p1 - p0), D(i-1) + 4Di + D(i+1) = 3(p(i+1) - p(i-1)) and D(n-1) +
        // 2Dn = 3(pn - p(n-1)). a holds the forward-elimination factors, b the eliminated
        // right-hand sides, and r the slopes after back substitution. At least two points are
        // required; with fewer the array indexing fails.
        int n = points.size() - 1;
        float[] a = new float[n + 1];
        float[] b = new float[n + 1];
        float[] r = new float[n + 1];

        a[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            a[i] = 1 / (4f - a[i - 1]);
        }
        a[n] = 1 / (2f - a[n - 1]);

        b[0] = (float) (3 * (points.get(1) - points.get(0)) * a[0]);
        for (int i = 1; i < n; i++) {
            b[i] = (float) ((3 * (points.get(i + 1) - points.get(i - 1)) - b[i - 1]) * a[i]);
        }
        b[n] = (float) ((3 * (points.get(n) - points.get(n - 1)) - b[n - 1]) * a[n]);

        r[n] = b[n];
        for (int i = n - 1; i >= 0; i--) {
            r[i] = b[i] - a[i] * r[i + 1];
        }

        // Each segment gets value pi, slope Di and two higher coefficients chosen so a + b + c + d
        // equals p(i+1), so a cubic a + bt + ct² + dt³ runs from knot i at t = 0 to knot i + 1 at
        // t = 1. For knots 0, 3, 6 every slope solves to 3 and both higher terms are 0, giving
        // straight segments.
        List<Cubic> segments = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            segments.add(new Cubic(
                    points.get(i),
                    r[i],
                    3 * (points.get(i + 1) - points.get(i)) - 2 * r[i] - r[i + 1],
                    2 * (points.get(i) - points.get(i + 1)) + r[i] + r[i + 1]
            ));
        }
        return segments;
    }

    /**
     * The half-cell offsets on both sides of the comparison cancel, so the result is (barX -
     * leftPadding) / cellWidth: a bar at leftPadding + 45dp with 30dp cells gives 1. A bar left of
     * leftPadding gives 0, and one past the last cell gives 23.
     */
    public final int getHourIndex() {
        int mBarX = getScrollBarX();
        int left = leftPadding + cellWidth / 2;
        int i = 0;
        for (i = 0; i < hourCount; i++) {
            left += cellWidth;
            if (mBarX + cellWidth / 2 < left) {
                return i;
            }
        }
        return 23;
    }

    public final void drawCurve(Canvas canvas, List<PointF> curvePoints) {
        Path path = new Path();

        // Knots stop at the first null point. A last point that is reached adds two x values (its
        // own and one cell further) and its y twice, so the spline gains a flat final segment one
        // cell wide. For x 0, 30, 60 the x knots become 0, 30, 60, 90.
        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < curvePoints.size(); i++) {
            if (null == curvePoints.get(i)) {
                break;
            }

            if (i == curvePoints.size() - 1) {
                xPoints.add((int) curvePoints.get(i).x);
                xPoints.add((int) (curvePoints.get(i).x + cellWidth));
                yPoints.add((int) curvePoints.get(i).y);
            } else {
                xPoints.add((int) curvePoints.get(i).x);
            }
            yPoints.add((int) curvePoints.get(i).y);
        }

        // x and y are splined separately against the knot index, giving a parametric curve; both
        // lists get the same length, so xs and ys pair up segment by segment.
        List<Cubic> xs = computeBezier(xPoints);
        List<Cubic> ys = computeBezier(yPoints);

        path.moveTo((float) xs.get(0).eval(0), (float) ys.get(0).eval(0));
        for (int i = 0; i < xs.size(); i++) {
            for (int step = 1; step <= stepSize; step++) {
                path.lineTo((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize));
            }
        }

        canvas.drawPath(path, curvePaint);

    }

    public void drawUvHum(Canvas canvas, int scrollX) {
        textPaint.setFakeBoldText(false);

        // The column is drawn at the scroll offset so it stays put over content that moves beneath
        // it; its right edge is leftPadding minus 6dp while the offset is under 10px, minus 2dp
        // after that.
        int dp = (int) (scrollX < 10 ? DensityUtils.dpToPx(6) : DensityUtils.dpToPx(2));
        Rect rect = new Rect(scrollX, (int) (uvTextY - DensityUtils.dpToPx(20)), scrollX + leftPadding - dp, viewHeight);
        canvas.drawRect(rect, labelBackgroundPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Only bold and alignment are set here; color and size are whatever the per-hour loop left
        // on textPaint, because onDraw calls this last.
        canvas.drawText(uvValue + "°", scrollX + DensityUtils.dpToPx(6), uvTextY, textPaint);
        canvas.drawText(humValue + "°", scrollX + DensityUtils.dpToPx(6), humTextBaseY, textPaint);

        // SRC_IN keeps the bitmap's shape and replaces its color: near-black on the light theme,
        // white otherwise, at alpha 180.
        iconTintPaint.setAlpha(180);
        if (AppSettings.isLightTheme()) {

            iconTintPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#111111"), PorterDuff.Mode.SRC_IN));
        } else {

            iconTintPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN));
        }
        // Bounds cover only the first character, U; its height lifts the UV label and places the
        // icon.
        textPaint.getTextBounds("UV ", 0, 1, textBounds);
        canvas.drawText("UV", scrollX + DensityUtils.dpToPx(2), getUVTextY() - textBounds.height(), textPaint);

        // The bitmap is drawn at half its width and height, starting 12dp plus the U width right
        // of the column edge, with its bottom on the UV label's baseline.
        canvas.drawBitmap(uvIcon, null, new RectF(scrollX + DensityUtils.dpToPx(12) + textBounds.width(), getUVTextY() - textBounds.height() - uvIcon.getHeight() / 2f,
                scrollX + DensityUtils.dpToPx(12) + textBounds.width() + uvIcon.getWidth() / 2f, getUVTextY() - textBounds.height()), iconTintPaint);

        // Measures H so the HUM label sits one glyph height above getHUMTextY.
        textPaint.getTextBounds("HUM", 0, 1, textBounds);
        canvas.drawText("HUM", scrollX + DensityUtils.dpToPx(2), getHUMTextY() - textBounds.height(), textPaint);

    }

    /**
     * On API 21 and above the drawable is rasterized into a new 60×60 bitmap, which works for any
     * drawable type. Below that the resource is decoded at its own size. Every call allocates a
     * new bitmap.
     */
    public final Bitmap loadBitmap(int resId) {
        Bitmap bitmap;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Drawable drawable = getResources().getDrawable(resId);
            bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        return bitmap;
    }

    /**
     * Called once per hour in ascending order. While the next hour has the same humidity it only
     * extends segmentRunLength; when the run ends (the next hour differs, or this is the last
     * item) it draws one badge over the whole run. For 50, 50, 50, 60, indexes 0 and 1 raise the
     * run to 3, index 2 draws over cells 0 to 2, and index 3 draws one cell.
     */
    public final void drawIconGroup(Canvas canvas, int index, int startX) {
        HourItem bar = bars.get(index);
        if (index <= bars.size() - 2 && bar.getHumidity() == bars.get(index + 1).getHumidity()) {
            segmentRunLength++;
        } else if (index <= bars.size() - 2 && bar.getHumidity() != bars.get(index + 1).getHumidity() || index == bars.size() - 1) {
            // index is the run's last hour, so the badge starts run - 1 cells before it; right
            // stops 1px short so neighboring badges don't touch. Vertically it spans 20dp to 5dp
            // above viewHeight - textPadding.
            int left = startX + cellWidth * (index - segmentRunLength + 1);
            int right = left + cellWidth * segmentRunLength - 1;
            int top = (int) (viewHeight - textPadding - DensityUtils.dpToPx(20));
            int bottom = (int) (viewHeight - textPadding - DensityUtils.dpToPx(5));
            Rect rect = new Rect(left, top, right, bottom);

            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.bg_humidity);
            if (drawable != null) {
                // Compared against the run's last index; other badges use alpha 188 (74% of 255).
                if (index == selectedIndex) {
                    drawable.setAlpha((int) (0xff));
                } else {
                    drawable.setAlpha((int) (0.74f * 255));
                }
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }

            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // Font-metric top is negative and bottom positive, so this baseline centers the text
            // box vertically in rect.
            float baseline = (rect.top + rect.bottom - metrics.bottom - metrics.top) / 2f;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getResources().getColor(ColorRes.humidity_text));
            String text = bar.getHumidityText();
            if (segmentRunLength > 1) {

                // For multi-cell runs, edges outside the window from getScreenLeftX to
                // getScreenRightX are pulled inward, never narrower than one cell, so the label
                // stays over the part of the badge still in view.
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    left = (int) getScreenLeftX();
                    if (right - left < cellWidth) {
                        left = right - cellWidth;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if (right - left < cellWidth) {
                        right = left + cellWidth;
                    }
                }

                textPaint.setFakeBoldText(false);
                int separatorX = left + (right - left) / 2;
                // textLeft + iconWidth / 2 cancels back to separatorX, so the text is centered on
                // the clamped span; only this path switches the size to 11sp.
                int textLeft = separatorX - iconWidth / 2;
                textPaint.setTextSize(DensityUtils.spToPx(getContext(), 11.0f));
                canvas.drawText(text, textLeft + iconWidth / 2f, baseline, textPaint);

            } else {
                textPaint.setFakeBoldText(false);
                canvas.drawText(text, rect.centerX(), baseline, textPaint);
            }
            // The next hour starts a new run.
            segmentRunLength = 1;
        }
    }

    public int getHUMTextY() {
        return viewHeight - textPadding;
    }

    /**
     * Visible left edge just past the pinned column: scroll offset plus leftPadding, less 9dp.
     */
    public float getScreenLeftX() {
        return scrollOffset + leftPadding - DensityUtils.dpToPx(9);
    }

    /**
     * The 9dp and leftPadding cancel, so this equals scrollOffset + getWidth(), using this view's
     * own laid-out width.
     */
    public float getScreenRightX() {
        return getWidth() - leftPadding + getScreenLeftX() + DensityUtils.dpToPx(9);
    }

    /**
     * UV label baseline reference, 12dp above getHUMTextY; the touch target is measured from it.
     */
    public int getUVTextY() {
        return (int) (viewHeight - textPadding - DensityUtils.dpToPx(12));
    }


    /**
     * Uses the same knot building as drawCurve, then traces the spline into a fill path closed
     * down to the baseline 20dp above viewHeight - textPadding, and an open stroke path along the
     * top edge.
     */
    public final void drawArea(Canvas canvas, List<PointF> areaPoints) {
        Path fillPath = new Path();
        Path strokePath = new Path();

        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < areaPoints.size(); i++) {
            if (null == areaPoints.get(i)) {
                break;
            }

            if (i == areaPoints.size() - 1) {
                xPoints.add((int) areaPoints.get(i).x);
                xPoints.add((int) (areaPoints.get(i).x + cellWidth));
                yPoints.add((int) areaPoints.get(i).y);
            } else {
                xPoints.add((int) areaPoints.get(i).x);
            }
            yPoints.add((int) areaPoints.get(i).y);
        }

        List<Cubic> xs = computeBezier(xPoints);
        List<Cubic> ys = computeBezier(yPoints);

        fillPath.moveTo((float) xs.get(0).eval(0), (float) ys.get(0).eval(0));
        strokePath.moveTo((float) xs.get(0).eval(0), (float) ys.get(0).eval(0));
        for (int i = 0; i < xs.size(); i++) {
            for (int step = 1; step <= stepSize; step++) {
                fillPath.lineTo((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize));
                strokePath.lineTo((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize));
                // Each sample replaces the shader, so the fill is painted with the gradient built
                // for the final sample, running from its y down to the baseline.
                LinearGradient linearGradient = new LinearGradient((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize),
                        (float) xs.get(i).eval(step / (float) stepSize), viewHeight - textPadding - DensityUtils.dpToPx(20f), areaTopColor, areaBottomColor, Shader.TileMode.CLAMP);
                areaFillPaint.setShader(linearGradient);
            }
            // At each index where a weather-icon run ended, the stroke drops to the baseline and
            // climbs back, drawing a divider at that segment's end; index 23 is skipped. The
            // indexes come from drawTopIcon during the previous frame, so the first draw has no
            // dividers.
            for (Integer index : topIconIndex) {
                if (index == i && i != 23) {
                    strokePath.lineTo((float) xs.get(i).eval(1), viewHeight - textPadding - DensityUtils.dpToPx(20f));
                    strokePath.lineTo((float) xs.get(i).eval(1), (float) ys.get(i).eval(1));
                }
            }

        }

        // Closes the fill: down at the last sample's x, left along the baseline, back up to the
        // first knot.
        fillPath.lineTo((float) xs.get(xs.size() - 1).eval(1), viewHeight - textPadding - DensityUtils.dpToPx(20f));
        fillPath.lineTo((float) xs.get(0).eval(0), viewHeight - textPadding - DensityUtils.dpToPx(20f));
        fillPath.lineTo((float) xs.get(0).eval(0), (float) ys.get(0).eval(0));
        fillPath.close();
        canvas.drawPath(fillPath, areaFillPaint);
        canvas.drawPath(strokePath, areaStrokePaint);
    }

    /**
     * Shades under the run of consecutive hours sharing the selected hour's weather icon. For
     * icons A, A, B, B, B, C with selectedIndex 3, the backward walk stops at 2 and the forward
     * walk at 4, so the shade covers segments 2 to 4, from knot 2 to knot 5.
     */
    public final void drawShadow(Canvas canvas, List<PointF> shadowPoints) {
        Path path = new Path();

        xPoints.clear();
        yPoints.clear();
        for (int i = 0; i < shadowPoints.size(); i++) {
            if (null == shadowPoints.get(i)) {
                break;
            }

            if (i == shadowPoints.size() - 1) {
                xPoints.add((int) shadowPoints.get(i).x);
                xPoints.add((int) (shadowPoints.get(i).x + cellWidth));
                yPoints.add((int) shadowPoints.get(i).y);
            } else {
                xPoints.add((int) shadowPoints.get(i).x);
            }
            yPoints.add((int) shadowPoints.get(i).y);
        }

        List<Cubic> xs = computeBezier(xPoints);
        List<Cubic> ys = computeBezier(yPoints);
        int startX = 0, endX = 0;

        for (int i = 0; i < xs.size(); i++) {
            if (i == selectedIndex) {
                int selectedTemp = i;
                int tempEndX = startX;
                // Walks back while the icon matches; tempEndX ends on the run's first index.
                while (selectedTemp >= 0 && !CollectionUtils.isEmpty(bars) && bars.get(selectedTemp).getWeatherIconRes() == bars.get(i).getWeatherIconRes()) {
                    tempEndX = selectedTemp;
                    selectedTemp--;
                }
                startX = tempEndX;
                path.moveTo((float) xs.get(startX).eval(0), (float) ys.get(startX).eval(0));
                // Adds the run's segments before the selected one.
                for (int j = startX; j < selectedIndex && bars.get(j).getWeatherIconRes() == bars.get(i).getWeatherIconRes(); j++) {
                    for (int step = 1; step <= stepSize; step++) {
                        path.lineTo((float) xs.get(j).eval(step / (float) stepSize), (float) ys.get(j).eval(step / (float) stepSize));
                        LinearGradient linearGradient = new LinearGradient((float) xs.get(j).eval(step / (float) stepSize), (float) ys.get(j).eval(step / (float) stepSize),
                                (float) xs.get(j).eval(step / (float) stepSize), viewHeight - textPadding - DensityUtils.dpToPx(20f), shadeTopColor, shadeBottomColor, Shader.TileMode.MIRROR);
                        areaFillPaint.setShader(linearGradient);

                    }
                }

                for (int step = 1; step <= stepSize; step++) {

                    path.lineTo((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize));
                    LinearGradient linearGradient = new LinearGradient((float) xs.get(i).eval(step / (float) stepSize), (float) ys.get(i).eval(step / (float) stepSize),
                            (float) xs.get(i).eval(step / (float) stepSize), viewHeight - textPadding - DensityUtils.dpToPx(20f), shadeTopColor, shadeBottomColor, Shader.TileMode.MIRROR);
                    areaFillPaint.setShader(linearGradient);

                }
                // Walks forward from the selected segment while the icon matches; endX ends on the
                // run's last index.
                int selectedIndexTemp = selectedIndex;
                while (selectedIndexTemp < xs.size() && bars.get(selectedIndexTemp).getWeatherIconRes() == bars.get(i).getWeatherIconRes()) {
                    endX = selectedIndexTemp;
                    for (int c = 1; c <= stepSize; c++) {
                        path.lineTo((float) xs.get(selectedIndexTemp).eval(c / (float) stepSize), (float) ys.get(selectedIndexTemp).eval(c / (float) stepSize));
                        LinearGradient linearGradient = new LinearGradient((float) xs.get(selectedIndexTemp).eval(c / (float) stepSize), (float) ys.get(selectedIndexTemp).eval(c / (float) stepSize),
                                (float) xs.get(selectedIndexTemp).eval(c / (float) stepSize), viewHeight - textPadding - DensityUtils.dpToPx(20f), shadeTopColor, shadeBottomColor, Shader.TileMode.MIRROR);
                        areaFillPaint.setShader(linearGradient);

                    }
                    selectedIndexTemp++;
                }
            }
        }

        // Closes down to the baseline and back; when no segment matched selectedIndex, startX and
        // endX stay 0.
        path.lineTo((float) xs.get(endX).eval(1), viewHeight - textPadding - DensityUtils.dpToPx(20f));
        path.lineTo((float) xs.get(startX).eval(0), viewHeight - textPadding - DensityUtils.dpToPx(20f));
        path.lineTo((float) xs.get(startX).eval(0), (float) ys.get(startX).eval(0));
        path.close();
        // The paint carries the shade gradient of the last traced sample, or drawArea's gradient
        // if nothing was traced here.
        canvas.drawPath(path, areaFillPaint);
    }

    /**
     * Draws only for the selected hour: a tooltip bubble, a ringed dot on the curve at the bar
     * position, and the hour's time and temperature. With 24 items, hours 12 to 23 (index >= size
     * / 2) get the bubble on the bar's left so it stays inside the chart.
     */
    public final void drawScrollBar(Canvas canvas, int index) {
        HourItem bar = bars.get(index);
        if (selectedIndex == index) {
            int mBarY = getTempBarY();

            if (index >= bars.size() / 2) {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.bg_tip_left);
                drawable.setBounds((int) (getScrollBarX() - DensityUtils.dpToPx(103)), (int) (mBarY - DensityUtils.dpToPx(30)), (int) (getScrollBarX() - DensityUtils.dpToPx(4)), (int) (mBarY - DensityUtils.dpToPx(8)));
                drawable.draw(canvas);
            } else {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.bg_tip_right);
                drawable.setBounds((int) (getScrollBarX() + DensityUtils.dpToPx(4)), (int) (mBarY - DensityUtils.dpToPx(30)), (int) (getScrollBarX() + DensityUtils.dpToPx(99)), (int) (mBarY - DensityUtils.dpToPx(8)));
                drawable.draw(canvas);

            }
            // Resets style, width and color only; the gradient shader set earlier stays on the
            // paint.
            areaFillPaint.setStyle(Paint.Style.FILL);  // 填充样式
            areaFillPaint.setStrokeWidth(DensityUtils.dpToPx(1.6f)); // 以像素为单位的线宽
            areaFillPaint.setColor(Color.GRAY);

            // A 4dp white disc under a 2dp dot in the curve color makes a ringed marker.
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(getScrollBarX(), mBarY, DensityUtils.dpToPx(4), dotPaint);

            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(0xFF0575E5);
            canvas.drawCircle(getScrollBarX(), mBarY, DensityUtils.dpToPx(2), dotPaint);

            textPaint.setFakeBoldText(false);
            if (index >= bars.size() / 2) {
                // The text rect (x - 105dp to x + 5dp) is wider than the bubble (x - 103dp to x -
                // 4dp); the text is centered in it with the same vertical centering as
                // drawIconGroup.
                Rect rectTop = new Rect((int) (getScrollBarX() - DensityUtils.dpToPx(105)), (int) (mBarY - DensityUtils.dpToPx(30)), (int) (getScrollBarX() + DensityUtils.dpToPx(5)), (int) (mBarY - DensityUtils.dpToPx(8)));
                Paint.FontMetricsInt metrics1 = textPaint.getFontMetricsInt();
                int baseline1 = (int) ((rectTop.top + rectTop.bottom - metrics1.bottom - metrics1.top) / 2);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(bar.getTime() + " " + bar.getTemperature(), rectTop.centerX(), baseline1, textPaint);


            } else {
                Rect rect = new Rect((int) (getScrollBarX() + DensityUtils.dpToPx(5)), (int) (mBarY - DensityUtils.dpToPx(30)), (int) (getScrollBarX() + DensityUtils.dpToPx(105)), (int) (mBarY - DensityUtils.dpToPx(8)));
                Paint.FontMetricsInt metrics1 = textPaint.getFontMetricsInt();
                int baseline2 = (int) ((rect.top + rect.bottom - metrics1.bottom - metrics1.top) / 2);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(bar.getTime() + "  " + bar.getTemperature(), rect.centerX(), baseline2, textPaint);


            }

        }
    }

    /**
     * Labels even indexes only, under the iconRect stored by drawWeatherIcon, which must therefore
     * run first for the same index. Index 0 shows the hour_now string in bold.
     */
    public final void drawHourLabel(Canvas canvas, int index) {
        if (index % 2 != 0) {

            return;
        }
        Rect cellRect = bars.get(index).iconRect;
        Rect lableRect = new Rect(cellRect.left, (int) (cellRect.bottom + DensityUtils.dpToPx(14)), cellRect.right, (int) (cellRect.bottom + textPadding + DensityUtils.dpToPx(14)));


        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Unlike the halved centering formula used elsewhere, this subtracts top and bottom in
        // full, so the text sits lower in the rect.
        int baseline = (lableRect.bottom + lableRect.top) / 2 - metrics.bottom - metrics.top;
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaint.setColor(Color.WHITE);
        String time = bars.get(index).getTime();
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 11.0f));
        if (index == 0) {
            time = getResources().getString(TextResources.hour_now);
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        canvas.drawText(time, lableRect.left, baseline, textPaint);

    }

    /**
     * Picks an icon from getUvIndex: 0–2 low, 3–5 moderate, 6–7 high, 8–10 very high, 11 and up
     * extreme, negatives none. The cell is measured from points.get(0).x, spans 28dp to 20dp above
     * viewHeight - textPadding, and is stored as iconRect for drawHourLabel.
     */
    public final void drawWeatherIcon(Canvas canvas, int index) {
        int left = (int) (points.get(0).x + cellWidth * index);
        int right = (int) (points.get(0).x + cellWidth * (index + 1));
        int top = (int) (viewHeight - textPadding - DensityUtils.dpToPx(20));
        int bottom = (int) (viewHeight - textPadding - DensityUtils.dpToPx(8));
        Rect rect = new Rect(left, (int) (bottom - DensityUtils.dpToPx(20)), right - 1, top);
        bars.get(index).iconRect = rect;

        Drawable drawable;
        int weather = bars.get(index).getUvIndex();
        switch (weather) {
            case 0:
            case 1:
            case 2:
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_low);
                break;
            case 3:
            case 4:
            case 5:
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_moderate);
                break;
            case 6:
            case 7:
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_high);
                break;
            case 8:
            case 9:
            case 10:
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_very_high);
                break;
            default:
                // Values 0 to 10 are matched by the cases above, so only negatives take this
                // branch.
                if (weather < 11) {
                    drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_none);
                } else {
                    drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), WeatherIconRes.ic_uv_extreme);
                }
                break;

        }
        if (drawable != null) {
            if (index == selectedIndex) {
                drawable.setAlpha((int) (0xff));
            } else {
                drawable.setAlpha((int) (0.74f * 255));
            }
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }

    }

    /**
     * Same run grouping as drawIconGroup but keyed on getWeatherIconRes and measured from
     * leftPadding. It draws one icon per run of equal icons, in a 20dp square placed 50dp to 30dp
     * above viewHeight - textPadding.
     */
    public final void drawTopIcon(Canvas canvas, int index) {

        if (index <= bars.size() - 2 && bars.get(index).getWeatherIconRes() == bars.get(index + 1).getWeatherIconRes()) {
            iconRunLength++;
        } else if (index <= bars.size() - 2 && bars.get(index).getWeatherIconRes() != bars.get(index + 1).getWeatherIconRes() || index == bars.size() - 1) {
            int left = leftPadding + cellWidth * (index - iconRunLength + 1);
            int right = left + cellWidth * iconRunLength;
            int top = (int) (humTextBaseY + DensityUtils.dpToPx(20));
            int bottom = (int) (top + DensityUtils.dpToPx(20));
            // The whole bitmap, 60×60 on API 21 and above, is scaled into the destination square.
            Bitmap icon = loadBitmap(bars.get(index).getWeatherIconRes());
            Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            RectF rectF;
            if (iconRunLength > 1) {
                // Same visible-window clamping as drawIconGroup, so a partly scrolled run keeps
                // its icon on screen.
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    left = (int) getScreenLeftX();
                    if (right - left < cellWidth) {
                        left = right - cellWidth;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if (right - left < cellWidth) {
                        right = left + cellWidth;
                    }
                }

                int separatorX = left + (right - left) / 2;
                int textLeft = separatorX - iconWidth / 2;
                rectF = new RectF(textLeft, top, iconWidth + textLeft, bottom);

            } else {
                int textLeft = left + cellWidth / 2 - iconWidth / 2;
                rectF = new RectF(textLeft, top, textLeft + iconWidth, bottom);
            }
            // Run end recorded for drawArea's dividers on the next frame.
            topIconIndex.add(index);
            canvas.drawBitmap(icon, rect, rectF, iconPaint);
            iconRunLength = 1;
        }


    }


    /**
     * Entry point for scroll updates: stores range and offset, recomputes selectedIndex from the
     * new bar position and requests a redraw. An offset equal to max puts the bar on the right
     * edge of cell 23.
     */
    public void setScroll(float offset, float max) {
        scrollRange = max;
        scrollOffset = offset;
        selectedIndex = getHourIndex();
        invalidate();
    }


    /**
     * Shows a cancelable dialog with the dialog_uv_index layout. The layout is set after show(),
     * because AlertDialog installs its own content when first shown and would replace a view set
     * earlier. The width is then set to 85% of the display width.
     */
    public final void showDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_uv_index, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), StyleRes.uv_dialog_theme)
                .setCancelable(true)
                .create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(dialogView);
            //获取decor view并绘制状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏背景色,设置全透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setWindowAnimations(StyleRes.dialog_animation);
        }

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(layoutParams);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until bars holds at least one item. The draw loop covers at most 24
        // hours.
        if (bars.size() < 1 || xPoints == null || yPoints == null) {
            return;
        }
        Log.d("HourBezierLineView", "onDraw: " + viewHeight);

        // Curve layers go first so icons, labels and the tooltip paint over them; drawArea reads
        // topIconIndex before it is cleared below.
        drawArea(canvas, points);
        drawShadow(canvas, points);
        drawCurve(canvas, points);
        topIconIndex.clear();
        // Order matters within each hour: drawWeatherIcon stores iconRect before drawHourLabel
        // reads it, and the run-based methods need ascending indexes.
        for (int i = 0; i < hourCount && i < bars.size(); i++) {


            drawIconGroup(canvas, i, (int) points.get(0).x);
            drawWeatherIcon(canvas, i);
            drawTopIcon(canvas, i);
            drawScrollBar(canvas, i);
            drawHourLabel(canvas, i);


        }
        // Drawn last so the pinned column covers chart content scrolled beneath it.
        drawUvHum(canvas, (int) scrollOffset);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are overridden with a fixed size: the label column plus 24 cells wide and
        // 200dp tall. At density 2 that is 60 + 24 × 60 = 1500px by 400px. Horizontal movement
        // reaches the view only through setScroll.
        setMeasuredDimension(leftPadding + cellWidth * hourCount, viewHeight);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

             textPaint.getTextBounds("UV ", 0, 1, textBounds);

            // Hit zone: x within 30dp of the view's left edge, y from 50px above getUVTextY() to
            // the height of U below it. The 50 is raw pixels, not dp.
            if (touchX > 0 && touchX < DensityUtils.dpToPx(30) && touchY > getUVTextY() - 50 && touchY < getUVTextY() + textBounds.height() ) {
                showDialog();
            }

        }
        // Returning true for every event consumes ACTION_DOWN, which is what lets this view
        // receive the matching ACTION_UP.
        return true;
    }

}
