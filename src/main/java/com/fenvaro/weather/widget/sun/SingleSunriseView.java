/*
 * Draws a sun-path widget: two labels along the bottom, a faint solid baseline above them, a
 * dotted circular arc rising from near the left edge to the horizontal centre and down again, and
 * a solid stretch of that arc from its left end out to the fraction given by progress, with the
 * sun bitmap centred at its tip. onDraw rebuilds the arc geometry from the current width and
 * height on every frame. It reuses one Paint, two Paths and a PathMeasure across frames, resetting
 * each before use.
 */
package com.fenvaro.weather.widget.sun;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import forecast.weather.R;

import chart.BarChartView;

import app.weather.core.common.util.view.metrics.DensityUtils;

import com.fenvaro.weather.widget.anim.AnimationUpdateListener;


public class SingleSunriseView extends View {
    public static final int DEFAULT_MODE = 0;
    // Horizontal padding of the bottom texts
    public float textPadding = DensityUtils.dpToPx(5);
    public float textSize;
    public Paint textPaint;
    public Paint linePaint;
    public boolean showIcon = true;

    public float arcOffset;
    public float strokeWidth;
    public DashPathEffect dashEffect;

    public String leftText = "";
    public String rightText = "";

    public Bitmap sunBitmap;
    /**
     * Fraction of the arc length covered by the solid segment and the icon position: 0 puts the
     * icon at the arc's left end, 0.5 at the apex and 1 at the right end, when pathScale is 1.
     */
    public float progress = 0f;

    public Path arcPath = new Path();
    public Path segmentPath = new Path();
    public PathMeasure pathMeasure;
    public float pathScale = 1f;
    public float[] position = new float[2];
    /**
     * Side of the square icon bitmap in pixels; half of it is also the apex's distance from the
     * top, so an icon centred on the apex is not cut off.
     */
    public float iconSize = dpToPx(getContext(), 24f);

    public SingleSunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses an 11sp base once the system font scale reaches 1.3, otherwise 12sp; scaledDensity
        // already includes the font scale, so at density 2 and scale 1.3 the size is 2.6 × 11 +
        // 0.5 = 29.1 px rather than 31.7 px.
        if (getResources().getConfiguration() != null && getResources().getConfiguration().fontScale >= 1.3f) {
            textSize = getContext().getResources().getDisplayMetrics().scaledDensity * 11 + 0.5f;
        } else {
            textSize = getContext().getResources().getDisplayMetrics().scaledDensity * 12 + 0.5f;
        }
        arcOffset = dpToPx(getContext(), 24f);
        strokeWidth = dpToPx(getContext(), 2f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.white_FFFFFF));

        // One Paint draws the baseline, the dotted arc, the solid segment and the bitmap; onDraw
        // sets width, alpha and path effect before each of those.
        linePaint = new Paint();

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(forecast.weather.R.color.yellow_light));
        float[] pattern = new float[]{10f, 10f};
        DashPathEffect pathEffect = new DashPathEffect(pattern, 4);

        linePaint.setPathEffect(pathEffect);
        // Dashes half a stroke width long, separated by gaps of two widths; with the round cap
        // each dash renders as a dot, which makes the arc look dotted.
        dashEffect = new DashPathEffect(new float[]{strokeWidth / 2, 2 * strokeWidth}, 0);
        pathMeasure = new PathMeasure();
    }

    /**
     * Returns dp × density plus 0.5 without truncating, so 24dp at density 2 gives 48.5 px.
     */
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    /**
     * Renders the drawable into a new square ARGB bitmap whose side is iconSize rounded to whole
     * pixels; if the resource yields no drawable, the blank, transparent bitmap is still returned.
     */
    public final Bitmap loadIconBitmap(int iconRes) {
        Drawable drawable = getContext().getDrawable(iconRes);
        Bitmap bitmap = Bitmap.createBitmap((int) (iconSize + 0.5f), (int) (iconSize + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public ValueAnimator animator;


    /**
     * Creates the one-second 0-to-1 animator only on the first call, so later calls add neither a
     * second update listener nor another click handler; the animation starts on each click, not on
     * this call.
     */
    public final void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new AnimationUpdateListener(this, 4));
            setOnClickListener(v -> animator.start());
        }
    }

    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without the icon nothing is drawn, not even the labels.
        if (sunBitmap == null) return;
        // Draw the bottom texts
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.drawText(leftText, textPadding, getHeight() - 8, textPaint);
            canvas.drawText(rightText, getWidth() - BarChartView.measureText(textPaint, rightText) - textPadding, getHeight() - 8, textPaint);
        } else {
            canvas.drawText(leftText, textPadding, getHeight() - 8, textPaint);
            canvas.drawText(rightText, getWidth() - BarChartView.measureText(textPaint, rightText) - textPadding, getHeight() - 8, textPaint);
        }

        // The baseline sits one text height plus 16 px above the text baseline, which is itself 8
        // px above the bottom.
        float lineY = getHeight() - textSize - 16f;

        // Draw the solid baseline at the bottom
        linePaint.setStrokeWidth((float) (strokeWidth / 2f));
        linePaint.setAlpha(127);
        linePaint.setPathEffect(null);
        canvas.drawLine(32, lineY + strokeWidth / 2f, getWidth() - 32, lineY + strokeWidth / 2f, linePaint);

        float arcStartPadding = 0f;
        float bitmapRadius = iconSize / 2f;
        float arcRight = arcStartPadding + arcOffset;
        float rootX = getWidth() / 2f;

        // Keep the arc height within half of the available width
        if (lineY - bitmapRadius + bitmapRadius > rootX - arcRight) {
            bitmapRadius += lineY - (rootX - arcRight);
        }

        // y is the arc's height from baseline to apex, and x is the negative horizontal distance
        // from the centre to the arc's left end (arcRight, lineY).
        float y = lineY - bitmapRadius;
        float x = (arcRight) - rootX;

        // The chord from the left end to the apex (rootX, bitmapRadius) has slope y/x, and kMid is
        // the slope perpendicular to it. The perpendicular through the left end meets the centre
        // line at yMid, the circle point opposite the apex, because an angle inscribed in a
        // semicircle is right. Example: y 70 and x −140 give kMid 2, bMid −20 and yMid 380.
        float kMid = -1f / (y / x);
        float bMid = lineY - kMid * arcRight;
        float xMid = rootX;
        float yMid = kMid * xMid + bMid;
        // Vertical center of the arc's circle
        float R = (yMid - bitmapRadius) / 2f + bitmapRadius;
        float radius = R - bitmapRadius;
        float d = y;
        // Half of the arc's central angle comes from the chord length c = √(y² + x²) as 2·asin(c /
        // 2r); in the example c ≈ 156.5, R = 205 and radius = 175, so a ≈ 53.1°.
        float a = (float) (Math.toDegrees(Math.asin(Math.sqrt((d * d + x * x)) / radius / 2f)) * 2);

        arcPath.reset();
        // In Android's clockwise-from-east angles, 270° is the top of the circle, so sweeping 2a
        // clockwise from 270° − a runs from the left end over the apex to the mirrored point
        // (2·rootX − arcRight, lineY). In the example that point is (340, 100).
        arcPath.arcTo(rootX - radius, (R - radius), (rootX + radius), (R + radius), 270f - a, a * 2, true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAlpha(127);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(arcPath, linePaint);

        pathMeasure.setPath(arcPath, false);
        segmentPath.reset();
        // Distance along the arc from its left end; both the solid segment and the icon use it, so
        // they stay together.
        float len = pathMeasure.getLength() * progress * pathScale;
        pathMeasure.getSegment(0f, len, segmentPath, true);
        // From here on, drawing is excluded from the baseline's centre line down to the bottom, so
        // neither the segment nor the icon paints over the labels.
        canvas.clipRect(0f, lineY + strokeWidth / 2, getWidth(), getHeight(), Region.Op.DIFFERENCE);

        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAlpha(255);
        linePaint.setPathEffect(null);
        canvas.drawPath(segmentPath, linePaint);

        // Fills position with the x and y of the point at len; the bitmap is shifted by half of
        // iconSize so its centre sits on the arc, and it is drawn with the full-opacity paint left
        // over from the segment.
        pathMeasure.getPosTan(len, position, null);
        if (showIcon) {
            Bitmap bitmap = sunBitmap;
            canvas.drawBitmap(bitmap, position[0] - iconSize / 2f, position[1] - iconSize / 2f, linePaint);
        }
    }
}
