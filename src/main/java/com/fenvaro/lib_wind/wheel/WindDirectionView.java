/*
 * Draws a compass dial that shows one wind direction in degrees. The dial has a rotating arrow
 * bitmap, a blue dashed radius and a text line built from a prefix, the value and a suffix.
 * animateTo stores the texts and the target, then a ValueAnimator moves currentValue toward the
 * target over one second. Each animation frame calls invalidate, so onDraw repaints everything
 * from currentValue. onMeasure has to run before drawing, because it sets the size, margin, centre
 * and both radii that every drawing step reads. Tapping the view replays the sweep from 0 to the
 * last target.
 */
package com.fenvaro.lib_wind.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import app.weather.core.common.util.view.metrics.DensityUtils;

import res.ResourceIds;

public class WindDirectionView extends View {
    /**
     * Holds the canvas passed to the latest onDraw and is only meaningful during that call.
     */
    public Canvas canvas;

    public static final int ZERO = 0;
    /**
     * The heading the current animation ends at. A tap replays it, and onDraw compares against it
     * to tell when the sweep has finished.
     */
    public float targetValue = 0;
    /**
     * The degrees shown right now, stepped by the animator. It drives the arrow rotation, the blue
     * radius line and the text.
     */
    public float currentValue = ZERO;

    /**
     * Rebuilt in every onDraw from prefix, currentValue and suffix.
     */
    public String displayText = "N";
    public String prefix = "";
    public String suffix = "";
    /**
     * Decoded once here. onDraw rotates it around its own centre on every frame.
     */
    public final Bitmap arrowBitmap;

    public final Paint gradientPaint;
    public final Paint tickPaint;

    public final Paint tickFillPaint;
    public final Paint dashPaint;

    public final Paint valuePaint;
    public final Paint arrowPaint;

    /**
     * Reused each frame to measure displayText so it can be centred horizontally.
     */
    public final Rect valueBounds = new Rect();

    public final Paint northPaint;
    public final Paint cardinalPaint;
    public final Rect northBounds = new Rect();
    public final Paint degreePaint;
    /**
     * Scratch rectangles filled by getTextBounds each frame. The glyph sizes read from them serve
     * as spacing units when placing the dial labels.
     */
    public final Rect labelBounds = new Rect();
    public final Rect smallLabelBounds = new Rect();
    public final Rect mediumLabelBounds = new Rect();
    public final Rect largeLabelBounds = new Rect();
    /**
     * Set in onMeasure. centerY sits one margin below the middle of the square, which leaves a
     * band above the dial for the text line.
     */
    public int centerX, centerY;
    public RadialGradient gradient;

    public ValueAnimator animator;

    /**
     * Set in onMeasure: dialRadius is half the width and ringRadius is four fifths of that. Ring,
     * tick and label positions are all offsets from these two values.
     */
    public int dialRadius;
    public int ringRadius;
    public int margin;
    public int width;

    public WindDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // 禁用硬件加速

        arrowBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.base_ic_wind_direction);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(context.getResources().getColor(android.R.color.holo_red_dark));

        // 绘制刻度线
        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(DensityUtils.dpToPx(2.6f));
        tickPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));

        // 绘制刻度线填充部分
        tickFillPaint = new Paint();
        tickFillPaint.setStyle(Paint.Style.FILL);
        tickFillPaint.setAntiAlias(true);
        tickFillPaint.setColor(Color.GRAY);

        // 绘制虚线
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(1.6f));
        dashPaint.setColor(Color.GRAY);
        dashPaint.setAlpha(200);
        dashPaint.setAntiAlias(true);
        // Dashes are 6 px on and 6 px off, starting 2 px into the pattern. This paint draws both
        // the gray crosshair and the blue direction line.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 2));


        // 绘制风速文本
        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(DensityUtils.dpToPx(16));
        valuePaint.setColor(Color.parseColor("#4D4D4D"));


        // 绘制方向箭头
        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.GRAY);

        new Path();
        new Path();

        // 绘制北方指示文本
        northPaint = new Paint();
        northPaint.setStyle(Paint.Style.FILL);
        northPaint.setAntiAlias(true);
        // Text is 14dp when the screen is narrower than 480dp, otherwise 16dp. cardinalPaint below
        // uses the same rule, so N matches E, S and W.
        if(DensityUtils.getScreenWidthDp(getContext())<480){
            northPaint.setTextSize(DensityUtils.dpToPx(14));
        }else{
            northPaint.setTextSize(DensityUtils.dpToPx(16));
        }

        northPaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));
        cardinalPaint = new Paint();
        cardinalPaint.setStyle(Paint.Style.FILL);
        cardinalPaint.setAntiAlias(true);
        if(DensityUtils.getScreenWidthDp(getContext())<480){
            cardinalPaint.setTextSize(DensityUtils.dpToPx(14));
        }else{
            cardinalPaint.setTextSize(DensityUtils.dpToPx(16));
        }
        cardinalPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));

        new Rect();

        Paint textOutlinePaint = new Paint();
        textOutlinePaint.setStyle(Paint.Style.STROKE);
        textOutlinePaint.setAntiAlias(true);
        textOutlinePaint.setTextSize(120);
        textOutlinePaint.setColor(context.getResources().getColor(android.R.color.white));

        // 绘制方向文本
        degreePaint = new Paint();
        degreePaint.setStyle(Paint.Style.FILL);
        degreePaint.setAntiAlias(true);
        // Degree labels use three sizes: 12dp under 480dp of screen width, 14dp under 680dp, and
        // 16dp otherwise.
        if(DensityUtils.getScreenWidthDp(getContext())<480){
            degreePaint.setTextSize(DensityUtils.dpToPx(12));
        }else{
            if(DensityUtils.getScreenWidthDp(getContext())<680){
                degreePaint.setTextSize(DensityUtils.dpToPx(14));
            }else{
                degreePaint.setTextSize(DensityUtils.dpToPx(16));
            }
        }

        degreePaint.setColor(Color.GRAY);

        // 绘制渐变背景
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);


        // Tapping the view replays the animation to the direction last set.
        setOnClickListener(v -> {
            // Resetting to 0 makes the replay start at north instead of wherever the arrow
            // stopped. For example, a tap while showing 135 replays 0 to 135.
            currentValue = ZERO;
            animateTo(prefix, suffix, targetValue);
        });

        // 绘制最外层圆圈
        Paint outerCirclePaint = new Paint();
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * The animation starts from currentValue, so a call made mid-sweep continues from the arrow's
     * present angle. For example, if the arrow is at 40 and the call passes 90, it animates 40 to
     * 90 over 1000 ms.
     */
    public final void animateTo(String prefix, String suffix, float value) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.targetValue = ZERO + value;
        animator = ValueAnimator.ofFloat(currentValue, value);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            // Each frame stores the animated float, and invalidate schedules onDraw to repaint
            // with it.
            currentValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Returns the animated value rather than the target, so during a sweep it gives an
     * intermediate angle.
     */
    public float getVal() {
        return currentValue;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        // 绘制风速大小和方向文字
        displayText = prefix + "  " + String.format(Locale.US, "%.1f", currentValue + ZERO) + "°" + "  " + suffix;
        // Once currentValue equals targetValue, float's default string form is used and a trailing
        // ".0°" is dropped. So 45 becomes "45.0°" and then "45°", while 22.5 stays "22.5°".
        if (currentValue == targetValue) {
            displayText = prefix + "  " + (currentValue + ZERO) + "°" + "  " + suffix;
            if (displayText.contains(".0°")) {
                displayText = displayText.replace(".0°", "°");
            }
        }

        // 获取文本边界
        valuePaint.getTextBounds(displayText, 0, displayText.length(), valueBounds);
        int textWidth = valueBounds.width();
        // x centres the text by its measured width, and the baseline sits at margin/2 in the band
        // above the dial. With a width of 800, margin is 100 and the baseline is at 50.
        this.canvas.drawText(displayText, width / 2f - textWidth / 2f, (margin / 2f), valuePaint);


        // 绘制东南西北指示刻度线，中心线
        dashPaint.setColor(Color.GRAY);
        // With a width of 800 (ringRadius 320, centerY 500, height 940), the horizontal line runs
        // from x 120 to 680 at y 500. The vertical line at x 400 runs from y 210 to 770; it is
        // centred on getHeight()/2, not on centerY.
        this.canvas.drawLine(width / 2f - ringRadius + 40, centerY, width / 2f + ringRadius - 40, centerY, dashPaint);
        this.canvas.drawLine(centerX, (getHeight() / 2f) - ringRadius + 60, centerX, (getHeight() / 2f) + ringRadius - 20, dashPaint);

        // 绘制方向箭头
        this.canvas.save();
        float rotateAngle = currentValue;
        Bitmap bitmap = arrowBitmap;
        float x = centerX - bitmap.getWidth() / 2f;
        float y = centerY - bitmap.getHeight() / 2f;
        Matrix m = new Matrix();
        int w = bitmap.getWidth() / 2;
        int h = bitmap.getHeight() / 2;
        // The matrix moves the bitmap centre to the origin, rotates it by currentValue (positive
        // is clockwise on an Android canvas), then moves it to centerX, centerY. This makes the
        // arrow pivot about its own centre.
        m.postTranslate(-w, -h);
        m.postRotate(rotateAngle);
        m.postTranslate(x + w, y + h);
        this.canvas.drawBitmap(bitmap, m, arrowPaint);
        // Turning the canvas -90 degrees about the dial centre makes cos/sin angle 0, which points
        // right, point up instead. Tracing 90: x1 is centerX and y1 is below the centre, and after
        // the turn that point lies to the right (east). This matches the arrow's clockwise
        // rotation.
        this.canvas.rotate(-90f, width / 2f, dialRadius + margin);

        float x1 = (float) (centerX + ringRadius * Math.cos(currentValue * Math.PI / 180));
        float y1 = (float) (centerY + ringRadius * Math.sin(currentValue * Math.PI / 180));
        dashPaint.setColor(Color.parseColor("#00B4FF"));

        this.canvas.drawLine(centerX, centerY, x1, y1, dashPaint);

        // A full 360-degree ring, so the rotation above does not change how it looks.
        this.canvas.drawArc(
                width / 2f - ringRadius,
                dialRadius + margin - ringRadius,
                width / 2f + ringRadius,
                dialRadius + margin + ringRadius,
                0f, 360f, false, tickPaint);

        // Undoes the -90 turn before the ticks are drawn.
        this.canvas.restore();

        // 设置渐变色 绘制圆形颜色渐变
        gradient = new RadialGradient(width / 2f, dialRadius + margin, ringRadius - 40, Color.TRANSPARENT, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        this.canvas.drawCircle(width / 2f, dialRadius + margin, ringRadius - 40, gradientPaint);

        // 绘制刻度线和方向数字
        this.canvas.save();

        // With a count of 1, getTextBounds measures only the first character. So "30", "22.5" and
        // "225.5" give the sizes of "3", "2" and "2". northBounds is refilled by the "W" call, so
        // westWidth and westHeight come from W.
        northPaint.getTextBounds("N", 0, 1, northBounds);
        int northWidth = northBounds.width();
        int northHeight = northBounds.height();
        northPaint.getTextBounds("W", 0, 1, northBounds);
        int westWidth = northBounds.width();
        int westHeight = northBounds.height();
        degreePaint.getTextBounds("30", 0, 1, labelBounds);
        int degreeWidth = labelBounds.width();
        int degreeHeight = labelBounds.height();
        degreePaint.getTextBounds("30", 0, 1, smallLabelBounds);
        int smallLabelWidth = smallLabelBounds.width();
        int smallLabelHeight = smallLabelBounds.height();
        degreePaint.getTextBounds("22.5", 0, 1, mediumLabelBounds);
        int mediumLabelWidth = mediumLabelBounds.width();
        int mediumLabelHeight = mediumLabelBounds.height();
        degreePaint.getTextBounds("225.5", 0, 1, largeLabelBounds);
        int largeLabelWidth = largeLabelBounds.width();
        int largeLabelHeight = largeLabelBounds.height();

        // 绘制刻度线
        for (int i = 0; i < 240; i++) {
            // Every tick uses the same vertical coordinates at the top of the ring, and only the
            // accumulated rotation places it. Cardinal ticks run from 10 to 40 px inside the ring
            // edge; the others run from 10 to 30 px.
            if (i == 0 || i == 60 || i == 120 || i == 180) {
                // 东南西北处的刻度线更长
                this.canvas.drawLine(getWidth() / 2f, margin + dialRadius - ringRadius + 10, getWidth() / 2f, margin + dialRadius - ringRadius + 40, tickPaint);
            } else if (i == 15 || i == 30 || i == 45 || i == 75 || i == 90 || i == 105 || i == 135 || i == 150 || i == 165 || i == 195 || i == 210 || i == 225) {
                // 陪衬刻度线，与方向数字对应
                this.canvas.drawLine(getWidth() / 2f, margin + dialRadius - ringRadius + 10, getWidth() / 2f, margin + dialRadius - ringRadius + 30, tickPaint);
            } else {
                // 普通的刻度线，短的
                this.canvas.drawLine(getWidth() / 2f, margin + dialRadius - ringRadius + 10, getWidth() / 2f, margin + dialRadius - ringRadius + 30, tickFillPaint);
            }

            // 旋转画布
            this.canvas.rotate(1.5f, centerX, dialRadius + margin);
        }

        // Restores the canvas state saved before the ticks; the 240 turns add up to a whole
        // 360-degree turn.
        this.canvas.restore();

        // 绘制刻度线对应的方向数字
        for (int i = 0; i < 240; i++) {
            if (i == 0) {
                // 北方的字符串
                this.canvas.drawText("N", width / 2f - northWidth / 2f, dialRadius + margin - ringRadius - smallLabelHeight, northPaint);
                // 提示这个方向值
                this.canvas.drawText("0(" + 360 + ")°", width / 2f - northWidth / 2f - smallLabelWidth * 2, dialRadius + margin - ringRadius - smallLabelHeight - smallLabelHeight * 1.6f, degreePaint);
            } else if (i == 60) {
                // The colour is set for each label because S switches cardinalPaint to blue.
                // Setting gray again keeps E and W gray on later frames.
                cardinalPaint.setColor(Color.GRAY);
                // ringRadius / 4f * 4 equals ringRadius, so E sits 1.5 digit widths outside the
                // ring's right edge, with its baseline shifted half a digit height below centerY.
                this.canvas.drawText("E", width / 2f + ringRadius / 4f * 4 + degreeWidth * 1.5f, centerY + degreeHeight / 2f, cardinalPaint);
            } else if (i == 120) {
                cardinalPaint.setColor(Color.parseColor("#00B4FF"));
                // ringRadius / 4f * 8 is twice ringRadius, so S starts at the ring's bottom edge
                // plus two label heights. With a width of 800, that is 820 plus the labels, and
                // 180° goes one line lower.
                this.canvas.drawText("S", width / 2f - northWidth / 2f, dialRadius + margin - ringRadius + ringRadius / 4f * 8 + smallLabelHeight * 2, cardinalPaint);
                this.canvas.drawText("180°", width / 2f - northWidth / 2f - mediumLabelWidth * 1, dialRadius + margin - ringRadius + ringRadius / 4f * 8 + smallLabelHeight * 2 + mediumLabelHeight * 1.2f, degreePaint);
            } else if (i == 180) {
                cardinalPaint.setColor(Color.GRAY);
                this.canvas.drawText("W", width / 2f - ringRadius / 4f * 4 - westWidth * 1.5f, centerY + degreeHeight / 2f, cardinalPaint);
            } else if (i == 15) {
                this.canvas.drawText("NNE", width / 2f + ringRadius / 4f - mediumLabelWidth, dialRadius + margin - ringRadius + ringRadius / 4f + mediumLabelHeight, degreePaint);
                this.canvas.drawText("22.5°", width / 2f + ringRadius / 4f - mediumLabelWidth, dialRadius + margin - ringRadius + ringRadius / 4f + mediumLabelHeight + mediumLabelHeight * 1.2f, degreePaint);
            } else if (i == 30) {
                // The 45, 135, 225 and 315 labels are placed from dialRadius rather than from the
                // ring top. With a width of 800, the 45° baseline is near y 200 plus 0.8 digit
                // height.
                this.canvas.drawText("45°", width / 2f + smallLabelWidth * 2 + dialRadius / 2f, dialRadius * 0.5f + degreeHeight * 0.8f, degreePaint);
                this.canvas.drawText("NE", width / 2f + smallLabelWidth * 2 + dialRadius / 2f, dialRadius * 0.5f + degreeHeight * 0.8f + degreeHeight * 1.2f, degreePaint);
            } else if (i == 45) {
                this.canvas.drawText("ENE", width / 2f + ringRadius / 4f * 3 - mediumLabelWidth * 3.5f, dialRadius + margin - ringRadius + ringRadius / 4f * 3 - mediumLabelHeight * 0.5f, degreePaint);
                this.canvas.drawText("67.5°", width / 2f + ringRadius / 4f * 3 - mediumLabelWidth * 3.5f, dialRadius + margin - ringRadius + ringRadius / 4f * 3 - mediumLabelHeight * 0.5f + mediumLabelHeight * 1.2f, degreePaint);
            } else if (i == 75) {
                this.canvas.drawText("112.5°", width / 2f + ringRadius / 4f * 3 - largeLabelWidth * 4.5f, dialRadius + margin - ringRadius + ringRadius / 4f * 5 + largeLabelHeight / 2f, degreePaint);
                this.canvas.drawText("ESE", width / 2f + ringRadius / 4f * 3 - largeLabelWidth * 4.5f, dialRadius + margin - ringRadius + ringRadius / 4f * 5 + largeLabelHeight / 2f + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 90) {
                this.canvas.drawText(" SE", width / 2f + dialRadius / 2f + smallLabelWidth * 3, dialRadius + ringRadius + smallLabelHeight * 1.2f, degreePaint);
                this.canvas.drawText("135°", width / 2f + dialRadius / 2f + smallLabelWidth * 3, dialRadius + ringRadius + smallLabelHeight * 1.2f + smallLabelHeight * 1.2f, degreePaint);
            } else if (i == 105) {
                this.canvas.drawText("157.5°", width / 2f + ringRadius / 4f - smallLabelWidth, dialRadius + margin - ringRadius + ringRadius / 4f * 7 - largeLabelHeight, degreePaint);
                this.canvas.drawText("SSE", width / 2f + ringRadius / 4f - smallLabelWidth, dialRadius + margin - ringRadius + ringRadius / 4f * 7 - largeLabelHeight + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 135) {
                this.canvas.drawText("202.5°", width / 2f - ringRadius / 4f - largeLabelWidth * 2, dialRadius + margin - ringRadius + ringRadius / 4f * 7 - largeLabelHeight, degreePaint);
                this.canvas.drawText("SSW", width / 2f - ringRadius / 4f - largeLabelWidth * 2, dialRadius + margin - ringRadius + ringRadius / 4f * 7 - largeLabelHeight + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 150) {
                this.canvas.drawText(" SW", width / 2f - dialRadius / 2f - largeLabelWidth * 7, dialRadius + ringRadius + mediumLabelHeight * 1.2f, degreePaint);
                this.canvas.drawText("225°", width / 2f - dialRadius / 2f - largeLabelWidth * 7, dialRadius + ringRadius + mediumLabelHeight * 1.2f + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 165) {
                this.canvas.drawText("247.5°", width / 2f - ringRadius / 4f * 3, dialRadius + margin - ringRadius + ringRadius / 4f * 5 + largeLabelHeight / 2f, degreePaint);
                this.canvas.drawText("WSW", width / 2f - ringRadius / 4f * 3, dialRadius + margin - ringRadius + ringRadius / 4f * 5 + largeLabelHeight / 2f + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 195) {
                this.canvas.drawText("WNW", width / 2f - ringRadius / 4f * 3, dialRadius + margin - ringRadius + ringRadius / 4f * 3 - mediumLabelHeight * 0.5f, degreePaint);
                this.canvas.drawText("292.5°", width / 2f - ringRadius / 4f * 3, dialRadius + margin - ringRadius + ringRadius / 4f * 3 - mediumLabelHeight * 0.5f + largeLabelHeight * 1.2f, degreePaint);
            } else if (i == 210) {
                this.canvas.drawText("315°", width / 2f - dialRadius * 0.5f - largeLabelWidth * 6, dialRadius * 0.5f + degreeHeight * 0.8f, degreePaint);
                this.canvas.drawText("NW", width / 2f - dialRadius * 0.5f - largeLabelWidth * 6, dialRadius * 0.5f + degreeHeight * 0.8f + smallLabelHeight * 1.2f, degreePaint);
            } else if (i == 225) {
                this.canvas.drawText("NNW", width / 2f - ringRadius / 4f - smallLabelWidth * 2, dialRadius + margin - ringRadius + ringRadius / 4f + mediumLabelHeight, degreePaint);
                this.canvas.drawText("337.5°", width / 2f - ringRadius / 4f - smallLabelWidth * 2, dialRadius + margin - ringRadius + ringRadius / 4f + mediumLabelHeight + mediumLabelHeight * 1.2f, degreePaint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already set a default size, which setMeasuredDimension replaces at
        // the end.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The smaller side is used by default. When one side's mode is UNSPECIFIED, its size
        // carries no limit, so the other side is used instead.
        width = Math.min(widthSize, heightSize);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        // Below 40 px, super's measurement is kept and the geometry fields keep their earlier
        // values, which are 0 before any successful measure.
        if (width < 40) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //根据提供的画布尺寸可以调整绘制的尺码、间距等。
        margin = width / 8;
        centerX = width / 2;
        centerY = width / 2 + margin;
        dialRadius = width * 3 / 6;

        ringRadius = dialRadius * 4 / 5;
        // The height is width + margin × 1.4, which is 940 for a width of 800. The ring ends at
        // 820, leaving 120 px for the S and 180° labels below it.
        setMeasuredDimension(width, (int) (width + margin * 1.4f));
    }
}
