/*
 * Draws a rise-to-set progress arc for the sun or the moon: a dashed track arching over a horizon
 * line, a solid amber segment covering the elapsed fraction, the body's icon at that segment's
 * tip, and the rise and set times centered under the two ends. One of setDate, setSunDate or
 * setMoonDate must run first. Each one works out the fraction per from the current clock, formats
 * the two labels, rasterizes the icon and invalidates, and onDraw draws nothing until that icon
 * exists. setOnClickAnim adds an animator that scales the drawn progress by anim from 0 to 1,
 * replayed on click or by playAnim.
 */
package com.fenvaro.weather.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvaro.weather.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SunriseView extends View {
    public static final String TAG = SunriseView.class.getSimpleName();
    public static final int SUN_MODE = 1;
    public static final int MOON_MODE = 2;
    public static final int SUN_MOON_MODE = 0;
    /**
     * isLight selects the track color in the date setters; isDrawBitmap lets the sun and moon
     * setters hide the icon while still drawing the progress arc.
     */
    public boolean isLight = true, isDrawBitmap = true;
    public Paint textPaint, arcPaint;
    /**
     * Pixel sizes converted once in init; rootPosition is the x inset, from both edges, of the
     * arc's two ends and of the label centers.
     */
    public float textSize, rootPosition, iconSize;
    public int mode = SUN_MOON_MODE;
    public static final int ICON_SIZE_DP = 24;
    public static final int TEXT_SIZE_SP = 12;
    public static final int ROOT_POSITION_DP = 32;
    public String text1 = "", text2 = "";
    public Bitmap iconBitmap;
    public Path arcPath, schArcPath;
    public PathMeasure pathMeasure;
    /**
     * per is the elapsed share of the rise-to-set span, from 0 to 1, written by the date setters
     * and read by onDraw.
     */
    public float per = 0f, arcWidth;
    /**
     * Used as raw pixels, unlike the dp constants, for the gap between the horizon and the label
     * text.
     */
    public static final int MARGIN_BOTTOM = 15;
    public static final int ARC_WIDTH_DP = 2;
    public ValueAnimator valueAnimator;
    /**
     * Filled by PathMeasure.getPosTan with the x and y at the end of the progress segment, where
     * the icon is centered.
     */
    public float[] iconBitmapPosition;
    /**
     * Multiplies per in onDraw; it stays 1 unless the click animator is replaying it from 0 to 1.
     */
    public float anim;
    public PathEffect arcPaintPathEffect;

    public SunriseView(Context context) {
        super(context);
        init();
    }

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        arcPath = new Path();
        schArcPath = new Path();
        iconBitmapPosition = new float[2];
        anim = 1f;
        iconSize = dp2px(getContext(), ICON_SIZE_DP);
        textSize = sp2px(getContext(), TEXT_SIZE_SP);
        rootPosition = dp2px(getContext(), ROOT_POSITION_DP);
        arcWidth = dp2px(getContext(), ARC_WIDTH_DP);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);

        // onDraw replaces the path effect on every pass: none for the horizon and progress,
        // arcPaintPathEffect for the track.
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 4);
        arcPaint.setPathEffect(effect);

        // Dashes are half the stroke width long with gaps of twice the stroke width (arcWidth 5
        // gives 2.5 on, 10 off); round caps widen each short dash into a near-round dot.
        arcPaintPathEffect = new DashPathEffect(new float[]{arcWidth / 2, arcWidth * 2}, 0);
        pathMeasure = new PathMeasure();
    }

    /**
     * Rasterizes a drawable resource into a square ARGB bitmap of iconSize rounded to whole pixels
     * (48.5 becomes 49 px); if the drawable resolves to null, the bitmap stays transparent.
     */
    private Bitmap getBitmap(int id) {
        Drawable myDrawable = getContext().getDrawable(id);
        Bitmap bitmap = Bitmap.createBitmap((int) (iconSize + 0.5f), (int) (iconSize + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (myDrawable != null) {
            myDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            myDrawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Does nothing until setOnClickAnim has created the animator, and does not restart a replay
     * already in progress.
     */
    public void playAnim() {
        if (valueAnimator != null && !valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }

    /**
     * Picks the body from the clock: the sun while now lies strictly between sunrise and sunset,
     * otherwise the moon while inside its span, otherwise isLight decides. Outside both spans per
     * is pinned to 1 if the chosen rise has passed and 0 if not. Unlike the other two setters, it
     * leaves mode and isDrawBitmap unchanged and uppercases the labels.
     */
    public void setDate(boolean isLight, Date sunriseDate, Date sunsetDate, Date moonriseDate, Date moonsetDate, SimpleDateFormat sdf) {
        this.isLight = isLight;
        long currentTime = System.currentTimeMillis();
        if (currentTime > sunriseDate.getTime() && currentTime < sunsetDate.getTime()) {
            text1 = sdf.format(sunriseDate);
            text2 = sdf.format(sunsetDate);
            // Adding 0f forces float division: with sunrise 06:00, sunset 18:00 and now 09:00,
            // this gives 3h / 12h = 0.25, a quarter of the way along the arc.
            per = (currentTime - sunriseDate.getTime() + 0f) / (sunsetDate.getTime() - sunriseDate.getTime());
            iconBitmap = getBitmap(R.mipmap.ic_home_sunset);
        } else if (currentTime > moonriseDate.getTime() && currentTime < moonsetDate.getTime()) {
            text1 = sdf.format(moonriseDate);
            text2 = sdf.format(moonsetDate);
            per = (currentTime - moonriseDate.getTime() + 0f) / (moonsetDate.getTime() - moonriseDate.getTime());
            iconBitmap = getBitmap(R.mipmap.ic_home_moonrise);
        } else {
            if (isLight) {
                text1 = sdf.format(sunriseDate);
                text2 = sdf.format(sunsetDate);
                per = currentTime >= sunriseDate.getTime() ? 1 : 0f;
                iconBitmap = getBitmap(R.mipmap.ic_home_sunset);
            } else {
                text1 = sdf.format(moonriseDate);
                text2 = sdf.format(moonsetDate);
                per = currentTime >= moonriseDate.getTime() ? 1 : 0f;
                iconBitmap = getBitmap(R.mipmap.ic_home_moonrise);
            }
        }
        text1 = text1.toUpperCase();
        text2 = text2.toUpperCase();
        // The track color set here is the one onDraw saves and restores around its amber progress
        // drawing.
        arcPaint.setColor(isLight ? getResources().getColor(R.color.color_cccccc) : getResources().getColor(R.color.color_999999));
        invalidate();
    }

    /**
     * Moon-only variant. It always shows the moon icon and range, clamps per to 0 or 1 outside the
     * span as setDate does, and leaves the labels in the case sdf produces.
     */
    public void setMoonDate(boolean isLight,boolean isDrawBitmap, Date moonriseDate, Date moonsetDate, SimpleDateFormat sdf) {
        this.mode = MOON_MODE;
        this.isDrawBitmap = isDrawBitmap;
        this.isLight = isLight;
        long currentTime = System.currentTimeMillis();
        if (currentTime > moonriseDate.getTime() && currentTime < moonsetDate.getTime()) {
            text1 = sdf.format(moonriseDate);
            text2 = sdf.format(moonsetDate);
            per = (currentTime - moonriseDate.getTime() + 0f) / (moonsetDate.getTime() - moonriseDate.getTime());
            iconBitmap = getBitmap(R.mipmap.ic_home_moonrise);
        } else {
            text1 = sdf.format(moonriseDate);
            text2 = sdf.format(moonsetDate);
            per = currentTime >= moonriseDate.getTime() ? 1 : 0f;
            iconBitmap = getBitmap(R.mipmap.ic_home_moonrise);
        }
        arcPaint.setColor(isLight ? getResources().getColor(R.color.color_cccccc) : getResources().getColor(R.color.color_999999));
        invalidate();
    }


    /**
     * Sun-only counterpart of setMoonDate, using the sunrise and sunset span.
     */
    public void setSunDate(boolean isLight,boolean isDrawBitmap, Date sunriseDate, Date sunsetDate, SimpleDateFormat sdf) {
        this.mode = SUN_MODE;
        this.isDrawBitmap = isDrawBitmap;
        this.isLight = isLight;
        long currentTime = System.currentTimeMillis();
        if (currentTime > sunriseDate.getTime() && currentTime < sunsetDate.getTime()) {
            text1 = sdf.format(sunriseDate);
            text2 = sdf.format(sunsetDate);
            per = (currentTime - sunriseDate.getTime() + 0f) / (sunsetDate.getTime() - sunriseDate.getTime());
            iconBitmap = getBitmap(R.mipmap.ic_home_sunset);
        } else {
            text1 = sdf.format(sunriseDate);
            text2 = sdf.format(sunsetDate);
            per = currentTime >= sunriseDate.getTime() ? 1 : 0f;
            iconBitmap = getBitmap(R.mipmap.ic_home_sunset);
        }
        arcPaint.setColor(isLight ? getResources().getColor(R.color.color_cccccc) : getResources().getColor(R.color.color_999999));
        invalidate();
    }

    /**
     * Adds 0.5 but returns a float, so the result is not rounded: 24dp at density 2 gives 48.5.
     */
    public static float dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Same conversion using scaledDensity, which also follows the user's font scale.
     */
    public static float sp2px(Context context, float sp) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * fontScale + 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inset, in raw pixels, of the horizon line's ends from both edges.
        float offset = 30;

        // Nothing is drawn until a date setter has supplied the icon.
        if (null == iconBitmap)
            return;

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels are centered under the arc's two ends, with baselines 7 px above the bottom.
        canvas.drawText(text1, 0f + rootPosition, getHeight() - 7, textPaint);
        canvas.drawText(text2, getWidth() - rootPosition, getHeight() - 7, textPaint);

        // Horizon y sits one text height plus MARGIN_BOTTOM above the bottom; the arc's ends rest
        // on it.
        float y = getHeight() - textSize - MARGIN_BOTTOM;

        arcPaint.setStrokeWidth(arcWidth / 2);
        arcPaint.setPathEffect(null);
        canvas.drawLine(0 + offset, y + arcWidth / 2, getWidth() - offset, y + arcWidth / 2, arcPaint);

        float startX = 0f + rootPosition;
        float endY = y;

        // 圆心横坐标
        float x0 = getWidth() / 2f;

        float r = iconSize / 2;

        // 最大值
        float temp = x0 - startX;
        // Since r equals iconSize/2 here, this test reduces to endY > temp. When the horizon lies
        // lower than the half-width, r grows to endY - temp + iconSize/2, which puts y0 at temp -
        // iconSize/2.
        if (endY - r + iconSize / 2 > temp) {
            r = endY - temp + iconSize / 2;
        }

        float y0 = endY - r;

        // k is the slope of a line through the left end (startX, endY) and b is its intercept, so
        // k*x0 + b is that line's height at the center x.
        float k = -1 / (y0 / (startX - x0));
        float b = endY - startX * k;

        // arcCenterY lies halfway between r and that height. The radius ar becomes arcCenterY - r,
        // so the circle's top point sits at y = r; with r = iconSize/2, that leaves room for half
        // the icon above the apex.
        float ar = ((k * x0 + b - r) / 2) + r;

        // 圆心纵坐标
        float arcCenterY = ar;
        ar = ar - r;

        double chordLenght = Math.sqrt((startX - x0) * (startX - x0) + y0 * y0);
        double chordHalf = chordLenght / ar / 2.0;
        // Half the sweep is asin of half the chord-to-radius ratio, where the chord length is
        // built from temp and y0.
        float sweepAngle = (float) (Math.toDegrees(Math.asin(chordHalf)) * 2.0);

        arcPath.reset();
        // 270° points straight up on the canvas, so the arc spans sweepAngle on each side of the
        // apex and runs clockwise from the left end to the right one; forceMoveTo starts a fresh
        // contour.
        arcPath.arcTo(x0 - ar, arcCenterY - ar, x0 + ar, arcCenterY + ar, 270 - sweepAngle, sweepAngle * 2, true);

        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setPathEffect(arcPaintPathEffect);
        canvas.drawPath(arcPath, arcPaint);

        pathMeasure.setPath(arcPath, false);

        schArcPath.reset();
        // Progress length along the track, measured from the left (rise) end: a 600 px arc with
        // per 0.25 and anim 1 gives 150 px.
        float dseg = pathMeasure.getLength() * per * anim;
        pathMeasure.getSegment(0, dseg, schArcPath, true);
        // Excludes everything from the horizon line downward, so the progress stroke and the icon
        // never cover the line or the labels; the clip stays in force for the rest of this draw.
        canvas.clipRect(0, y + arcWidth / 2, getWidth(), getHeight(), Region.Op.DIFFERENCE);

        arcPaint.setStrokeWidth(arcWidth);
        // The track color from the date setter is saved here and restored at the end, because the
        // same paint draws the next frame's track.
        int arcColor = arcPaint.getColor();
        arcPaint.setColor(0xFFF4BC02);
        arcPaint.setAlpha(255);
        arcPaint.setPathEffect(null);

        canvas.drawPath(schArcPath, arcPaint);

        // The point at distance dseg becomes the icon center, so the icon rides on the tip of the
        // amber segment.
        pathMeasure.getPosTan(dseg, iconBitmapPosition, null);
        if (isDrawBitmap) {
            canvas.drawBitmap(iconBitmap, iconBitmapPosition[0] - iconSize / 2, iconBitmapPosition[1] - iconSize / 2, arcPaint);
        }
        arcPaint.setColor(arcColor);
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
    }

    /**
     * Only the first call creates the animator; later calls change nothing. Each click restarts a
     * one-second replay in which anim rises from 0 to 1 and every frame redraws, so the amber
     * segment grows from the left end up to its current per.
     */
    public void setOnClickAnim() {
        if (null == valueAnimator) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(animation -> {
                float v = animation.getAnimatedFraction();
                anim = v;
                invalidate();
            });
            setOnClickListener(v -> valueAnimator.start());
        }

    }
}
