/*
 * Draws a compass dial for one wind direction given in degrees. It shows a caption with the angle,
 * a rotated arrow bitmap, a blue line pointing at the angle, a gray ring with 240 ticks and fixed
 * labels for the sixteen compass points. onMeasure derives every size from one square side,
 * viewSize. onDraw stores its Canvas in a field and then calls the four draw helpers in a fixed
 * order, so the helpers only work while a draw pass is running. Angles run clockwise from north
 * because the needle is drawn on a canvas turned by -90 degrees, and a click restarts the animator
 * when one has been set.
 */
package com.fenvaro.app.base.widget.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import app.weather.ui.ResourceIds;
import app.settings.CollectionUtils;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class WindDirectionView extends View {
    /**
     * Decoded once in the constructor and drawn every frame, rotated by value around its own
     * center.
     */
    public final Bitmap arrowBitmap;
    public final Paint redStrokePaint;
    public final Paint grayTickPaint;
    public final Paint greyFillPaint;
    public final Paint dashedLinePaint;
    public final Paint valuePaint;
    public final Paint bitmapPaint;
    public final Paint fillPaint;
    /**
     * Reused on each frame to measure the caption so that drawValueText allocates no Rect.
     */
    public final Rect valueBounds;
    /**
     * Set in onMeasure to viewSize / 2 + topPadding, which moves the dial below the caption band;
     * it equals outerRadius + topPadding, the pivot the rotations in drawNeedle and drawScale use.
     */
    public int centerY;
    public int topPadding;
    public int outerRadius;
    public int ringRadius;
    /**
     * Compared with value in drawValueText to choose between the one-decimal caption and the
     * trimmed caption.
     */
    public float previousValue = 0;
    /**
     * Direction in degrees that drives the arrow, the blue line and the caption; getVal returns it
     * unchanged.
     */
    public float value = 0;
    public int viewSize;
    /**
     * Rebuilt by drawValueText on every frame, so this initial text is replaced before it is ever
     * drawn.
     */
    public String valueText = "N";
    public String valuePrefix = "";
    public String valueSuffix = "";
    /**
     * Holds the Canvas of the current onDraw call and stays null until the first draw; every draw
     * helper reads it instead of taking a parameter.
     */
    public Canvas canvas;
    public final Path pathA;
    public final Path pathB;
    public final Paint northTextPaint;
    public final Paint letterPaint;
    public final Rect northBounds;
    public final Rect tickBounds;
    public final Paint strokePaint;
    public final Paint degreeTextPaint;
    /**
     * Filled in drawScale from the first character of each sample string and used there only as
     * spacing units for the labels.
     */
    public final Rect boundsA;
    public final Rect boundsB;
    public final Rect boundsC;
    public final Rect boundsD;
    public int centerX;
    public final Paint gradientPaint;
    public final Paint outlinePaint;
    public Shader gradientShader;
    /**
     * Started by the click listener when it is not null; no other method reads it.
     */
    public ValueAnimator animator;
    /**
     * zeroAngle + startAngle gives the -90 degree turn in drawNeedle that moves angle 0 from
     * pointing right to pointing up.
     */
    public final float zeroAngle;
    public final float startAngle;

    public WindDirectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        zeroAngle = 0;
        startAngle = -90;

        // Renders this view through a software layer, so everything drawn in onDraw is rasterized
        // on the CPU.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.windArrow);

        redStrokePaint = new Paint();
        redStrokePaint.setStyle(Paint.Style.STROKE);
        redStrokePaint.setAntiAlias(true);
        redStrokePaint.setColor(context.getResources().getColor(android.R.color.holo_red_dark));

        grayTickPaint = new Paint();
        grayTickPaint.setStyle(Paint.Style.STROKE);
        grayTickPaint.setAntiAlias(true);
        // The stroke width is scaled through DensityUtils.dpToPx; this same paint draws the main
        // ticks and the dial ring.
        grayTickPaint.setStrokeWidth(DensityUtils.dpToPx(2.6f));
        grayTickPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));

        greyFillPaint = new Paint();
        greyFillPaint.setStyle(Paint.Style.FILL);
        greyFillPaint.setAntiAlias(true);
        greyFillPaint.setColor(Color.GRAY);

        dashedLinePaint = new Paint();
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setStrokeWidth(DensityUtils.dpToPx(1.6f));
        dashedLinePaint.setColor(Color.GRAY);
        dashedLinePaint.setAlpha(200);
        dashedLinePaint.setAntiAlias(true);
        // Alternates 6 px of dash with 6 px of gap, starting 2 px into the pattern; both needle
        // guide lines and the blue line share this effect.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6, 6}, 2);
        dashedLinePaint.setPathEffect(dashPathEffect);

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setAntiAlias(true);
        // Paint text sizes are raw pixels, so the caption does not scale with screen density.
        valuePaint.setTextSize(40);
        valuePaint.setColor(Color.parseColor("#4D4D4D"));

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.GRAY);

        valueBounds = new Rect();

        pathA = new Path();
        pathB = new Path();

        northTextPaint = new Paint();
        northTextPaint.setStyle(Paint.Style.FILL);
        northTextPaint.setAntiAlias(true);
        // When the reported screen width is below 480, the compass letters use size 28 instead of
        // 36; the same check picks the size of letterPaint and degreeTextPaint below.
        if (CollectionUtils.getScreenWidth(getContext()) < 480) {
            northTextPaint.setTextSize(28);
        } else {
            northTextPaint.setTextSize(36);
        }
        northTextPaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));

        letterPaint = new Paint();
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        if (CollectionUtils.getScreenWidth(getContext()) < 480) {
            letterPaint.setTextSize(28);
        } else {
            letterPaint.setTextSize(36);
        }
        letterPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));

        northBounds = new Rect();
        tickBounds = new Rect();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(120);
        strokePaint.setColor(context.getResources().getColor(android.R.color.white));

        degreeTextPaint = new Paint();
        degreeTextPaint.setStyle(Paint.Style.FILL);
        degreeTextPaint.setAntiAlias(true);
        if (CollectionUtils.getScreenWidth(getContext()) < 480) {
            degreeTextPaint.setTextSize(22);
        } else {
            degreeTextPaint.setTextSize(30);
        }
        degreeTextPaint.setColor(Color.GRAY);

        boundsA = new Rect();
        boundsB = new Rect();
        boundsC = new Rect();
        boundsD = new Rect();

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(context.getResources().getColor(android.R.color.holo_red_light));

        // Each click goes to startAnimation, which ignores the click when no animator has been
        // assigned.
        setOnClickListener(this::startAnimation);
    }

    private void startAnimation(View v) {
        // Without this null check, a click before an animator is set would throw.
        if (animator != null) {
            animator.start();
        }
    }

    public float getVal() {
        return value;
    }

    /**
     * Draws dashed guide lines through the center, then the arrow, then on a canvas turned by -90
     * degrees the blue line to the angle and the ring. It needs canvas and the onMeasure sizes to
     * be set.
     */
    public final void drawNeedle() {
        // Needed because the same paint is switched to blue further down, and without this reset
        // the guide lines of the next frame would be blue.
        dashedLinePaint.setColor(Color.GRAY);
        // Horizontal guide at centerY, inset 40 px from the ring on each side; with viewSize 800
        // and ringRadius 320 it runs from x 120 to 680.
        canvas.drawLine(viewSize / 2.0f - ringRadius + 40, centerY, viewSize / 2.0f + ringRadius - 40, centerY, dashedLinePaint);
        // Vertical guide placed from getHeight() / 2 rather than centerY; with viewSize 800 the
        // height is 940, so it spans y 210 to 770.
        canvas.drawLine(centerX, getHeight() / 2.0f - ringRadius + 60, centerX, getHeight() / 2.0f + ringRadius - 20, dashedLinePaint);
        canvas.save();
        // Drawn before the rotate below, so the bitmap turns by value alone and not by value - 90.
        drawRotatedBitmap(value, centerX - arrowBitmap.getWidth() / 2.0f, centerY - arrowBitmap.getHeight() / 2.0f);
        // Rotates about (viewSize / 2, centerY). Example: value 90 puts the end point below the
        // center before this turn, and the -90 turn moves it to the right, which is east.
        canvas.rotate(zeroAngle + startAngle, viewSize / 2.0f, outerRadius + topPadding);
        float lineLength = ringRadius;
        // cos and sin in screen coordinates, where y grows downward, make angles grow clockwise;
        // the end point lies ringRadius from the center.
        float valueX = (float) (centerX + lineLength * Math.cos(value * Math.PI / 180));
        float valueY = (float) (centerY + lineLength * Math.sin(value * Math.PI / 180));
        dashedLinePaint.setColor(Color.parseColor("#00B4FF"));
        canvas.drawLine(centerX, centerY, valueX, valueY, dashedLinePaint);
        // A sweep of 0 to 360 with useCenter false draws the ring as a full circle of radius
        // ringRadius.
        canvas.drawArc(viewSize / 2.0f - ringRadius, topPadding + outerRadius - ringRadius, viewSize / 2.0f + ringRadius, topPadding + outerRadius + ringRadius, 0, 360, false, grayTickPaint);
        // Undoes the -90 turn so that drawGradient and drawScale work in plain screen coordinates.
        canvas.restore();
    }

    /**
     * Draws 240 ticks by turning the canvas after each one, then draws the sixteen compass labels
     * at fixed unrotated positions worked out from the ring size and measured text sizes.
     */
    public final void drawScale() {
        canvas.save();
        // Only the widths of N and W are used, to offset the N and W letters.
        northTextPaint.getTextBounds("N", 0, 1, northBounds);
        int northWidth = northBounds.width();
        northBounds.height();
        northTextPaint.getTextBounds("W", 0, 1, northBounds);
        int westWidth = northBounds.width();
        northBounds.height();
        // Measures only the first character of each string, since the end index is 1; the results
        // act as spacing units.
        degreeTextPaint.getTextBounds("30", 0, 1, boundsA);
        int textWidthA = boundsA.width();
        int textHeightA = boundsA.height();
        degreeTextPaint.getTextBounds("30", 0, 1, boundsB);
        int textWidthB = boundsB.width();
        int textHeightB = boundsB.height();
        degreeTextPaint.getTextBounds("22.5", 0, 1, boundsC);
        int textWidthC = boundsC.width();
        int textHeightC = boundsC.height();
        degreeTextPaint.getTextBounds("225.5", 0, 1, boundsD);
        int textWidthD = boundsD.width();
        int textHeightD = boundsD.height();
        // 240 ticks, 1.5 degrees apart
        for (int i = 0; i < 240; i++) {
            // Steps 0, 60, 120 and 180 fall at 0, 90, 180 and 270 degrees and get the longest
            // tick, 30 px, starting 10 px inside the ring top.
            if (i == 0 || i == 60 || i == 120 || i == 180) {
                canvas.drawLine((float) getWidth() / 2, topPadding + outerRadius - ringRadius + 10, (float) getWidth() / 2, topPadding + outerRadius - ringRadius + 40, grayTickPaint);
            } else if ((i == 15) || (i == 30) || (i == 45) || (i == 75) || (i == 90) || (i == 105) || (i == 135) || (i == 150) || (i == 165) || (i == 195) || (i == 210) || (i == 225)) {
                // Every 15th step, which is every 22.5 degrees, gets a 20 px tick in the thick
                // gray stroke.
                canvas.drawLine((float) getWidth() / 2, topPadding + outerRadius - ringRadius + 10, (float) getWidth() / 2, topPadding + outerRadius - ringRadius + 30, grayTickPaint);
            } else {
                // greyFillPaint has no stroke width set, so these minor ticks draw as hairlines.
                canvas.drawLine((float) getWidth() / 2, topPadding + outerRadius - ringRadius + 10, (float) getWidth() / 2, topPadding + outerRadius - ringRadius + 30, greyFillPaint);
            }
            // Each tick is drawn at the top of the ring and the canvas then turns 1.5 degrees
            // about the dial center; 240 turns add up to 360 degrees.
            canvas.rotate(1.5f, centerX, outerRadius + topPadding);
        }
        // Discards the rotation built up by the tick loop so that the labels are drawn upright.
        canvas.restore();
        // Only the 16 steps that equal a compass degree divided by 1.5 draw text, for example step
        // 15 for 22.5 degrees; the rest do nothing.
        for (int step = 0; step < 240; ) {
            int nextStep = step + 1;
            if (step == 0) {
                // N is centered over the ring top; with viewSize 800 the ring top is 100 + 400 -
                // 320 = 180, so the baseline is 180 minus one text height, and the 0(360)° text
                // sits 1.6 heights higher.
                canvas.drawText("N", (viewSize / 2.0f) - (northWidth / 2.0f), (topPadding + outerRadius - ringRadius) - textHeightB, northTextPaint);
                canvas.drawText("0(360)°", ((viewSize / 2.0f) - (northWidth / 2.0f)) - (textWidthB * 2.0f), (((topPadding + outerRadius) - ringRadius) - textHeightB) - (textHeightB * 1.6f), degreeTextPaint);
            } else if (step == 60) {
                // letterPaint is shared and set to blue for S, so E and W reset it to gray on
                // every frame.
                letterPaint.setColor(Color.GRAY);
                // (ringRadius / 4) * 4 is just ringRadius, so E starts 1.5 text widths to the
                // right of the ring.
                canvas.drawText("E", ((viewSize / 2.0f) + ((ringRadius / 4.0f) * 4.0f)) + (textWidthA * 1.5f), centerY + (textHeightA / 2.0f), letterPaint);
            } else if (step == 120) {
                float labelX = (viewSize / 2.0f) - (northWidth / 2.0f);
                // The ring top plus eight quarter radii is the ring bottom; with viewSize 800 that
                // is 820, plus two text heights, and 180° goes 1.2 heights below S.
                float labelY = (((topPadding + outerRadius) - ringRadius) + (ringRadius / 4.0f * 8.0f)) + (textHeightB * 2.0f);
                letterPaint.setColor(Color.parseColor("#00B4FF"));
                canvas.drawText("S", labelX, labelY, letterPaint);
                canvas.drawText("180°", labelX - (textWidthC * 1.0f), labelY + (textHeightC * 1.2f), degreeTextPaint);
            } else if (step == 180) {
                letterPaint.setColor(Color.GRAY);
                canvas.drawText("W", ((viewSize / 2.0f) - ((ringRadius / 4.0f) * 4.0f)) - (westWidth * 1.5f), centerY + (textHeightA / 2.0f), letterPaint);
            } else if (step == 15) {
                canvas.drawText("NNE", (viewSize / 2.0f) + (ringRadius / 4.0f) - textWidthC, (topPadding + outerRadius - ringRadius) + (ringRadius / 4.0f) + textHeightC, degreeTextPaint);
                canvas.drawText("22.5°", (viewSize / 2.0f) + (ringRadius / 4.0f) - textWidthC, (topPadding + outerRadius - ringRadius) + (ringRadius / 4.0f) + textHeightC + (textHeightC * 1.2f), degreeTextPaint);
            } else if (step == 30) {
                // NE and the NW label at step 210 take their y from outerRadius / 2 without adding
                // topPadding, unlike the labels placed from the ring top.
                canvas.drawText("45°", ((viewSize / 2.0f) + (textWidthB * 2.0f)) + (outerRadius / 2.0f), (outerRadius / 2.0f) + (textHeightA * 0.8f), degreeTextPaint);
                canvas.drawText("NE", ((viewSize / 2.0f) + (textWidthB * 2.0f)) + (outerRadius / 2.0f), (outerRadius / 2.0f) + (textHeightA * 0.8f) + (textHeightA * 1.2f), degreeTextPaint);
            } else if (step == 45) {
                canvas.drawText("ENE", ((viewSize / 2.0f) + ((ringRadius / 4.0f) * 3.0f)) - (textWidthC * 3.5f), ((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 3.0f) - (textHeightC * 0.5f), degreeTextPaint);
                canvas.drawText("67.5°", ((viewSize / 2.0f) + ((ringRadius / 4.0f) * 3.0f)) - (textWidthC * 3.5f), ((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 3.0f) - (textHeightC * 0.5f) + (textHeightC * 1.2f), degreeTextPaint);
            } else if (step == 75) {
                canvas.drawText("112.5°", ((viewSize / 2.0f) + ((ringRadius / 4.0f) * 3.0f)) - (textWidthD * 4.5f), (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 5.0f)) + (textHeightD / 2.0f), degreeTextPaint);
                canvas.drawText("ESE", ((viewSize / 2.0f) + ((ringRadius / 4.0f) * 3.0f)) - (textWidthD * 4.5f), (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 5.0f)) + (textHeightD / 2.0f) + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 90) {
                // SE and SW take their y from outerRadius + ringRadius, just below the lower part
                // of the ring.
                canvas.drawText(" SE", ((viewSize / 2.0f) + (outerRadius / 2.0f) + (textWidthB * 3.0f)) - 0.0f, outerRadius + ringRadius + (textHeightB * 1.2f), degreeTextPaint);
                canvas.drawText("135°", ((viewSize / 2.0f) + (outerRadius / 2.0f) + (textWidthB * 3.0f)) - 0.0f, outerRadius + ringRadius + (textHeightB * 1.2f) + (textHeightB * 1.2f), degreeTextPaint);
            } else if (step == 105) {
                canvas.drawText("157.5°", (((viewSize / 2.0f) + (ringRadius / 4.0f)) - (textWidthB * 1.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 7.0f)) - textHeightD, degreeTextPaint);
                canvas.drawText("SSE", (((viewSize / 2.0f) + (ringRadius / 4.0f)) - (textWidthB * 1.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 7.0f)) - textHeightD + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 135) {
                canvas.drawText("202.5°", ((viewSize / 2.0f) - (ringRadius / 4.0f)) - (textWidthD * 2.0f), (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 7.0f)) - textHeightD, degreeTextPaint);
                canvas.drawText("SSW", ((viewSize / 2.0f) - (ringRadius / 4.0f)) - (textWidthD * 2.0f), (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 7.0f)) - textHeightD + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 150) {
                canvas.drawText(" SW", ((viewSize / 2.0f) - (outerRadius / 2.0f)) - (textWidthD * 7.0f), outerRadius + ringRadius + (textHeightC * 1.2f), degreeTextPaint);
                canvas.drawText("225°", ((viewSize / 2.0f) - (outerRadius / 2.0f)) - (textWidthD * 7.0f), outerRadius + ringRadius + (textHeightC * 1.2f) + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 165) {
                canvas.drawText("247.5°", ((viewSize / 2.0f) - ((ringRadius / 4.0f) * 3.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 5.0f)) + (textHeightD / 2.0f), degreeTextPaint);
                canvas.drawText("WSW", ((viewSize / 2.0f) - ((ringRadius / 4.0f) * 3.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 5.0f)) + (textHeightD / 2.0f) + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 195) {
                canvas.drawText("WNW", ((viewSize / 2.0f) - ((ringRadius / 4.0f) * 3.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 3.0f)) - (textHeightC * 0.5f), degreeTextPaint);
                canvas.drawText("292.5°", ((viewSize / 2.0f) - ((ringRadius / 4.0f) * 3.0f)) + 0.0f, (((topPadding + outerRadius) - ringRadius) + ((ringRadius / 4.0f) * 3.0f)) - (textHeightC * 0.5f) + (textHeightD * 1.2f), degreeTextPaint);
            } else if (step == 210) {
                canvas.drawText("315°", ((viewSize / 2.0f) - (outerRadius / 2.0f)) - (textWidthD * 6.0f), (outerRadius / 2.0f) + (textHeightA * 0.8f), degreeTextPaint);
                canvas.drawText("NW", ((viewSize / 2.0f) - (outerRadius / 2.0f)) - (textWidthD * 6.0f), (outerRadius / 2.0f) + (textHeightA * 0.8f) + (textHeightB * 1.2f), degreeTextPaint);
            } else if (step == 225) {
                canvas.drawText("NNW", ((viewSize / 2.0f) - (ringRadius / 4.0f)) - (textWidthB * 2.0f), ((topPadding + outerRadius) - ringRadius) + (ringRadius / 4.0f) + textHeightC, degreeTextPaint);
                canvas.drawText("337.5°", ((viewSize / 2.0f) - (ringRadius / 4.0f)) - (textWidthB * 2.0f), ((topPadding + outerRadius) - ringRadius) + (ringRadius / 4.0f) + textHeightC + (textHeightC * 1.2f), degreeTextPaint);
            }
            step = nextStep;
        }
    }

    /**
     * Fills a disc of radius ringRadius - 40 at the dial center using a new RadialGradient built
     * on each call.
     */
    public final void drawGradient() {
        // Both gradient stops are Color.TRANSPARENT, so this shader gives the disc no visible
        // color.
        gradientShader = new RadialGradient(viewSize / 2.0f, outerRadius + topPadding, ringRadius - 40, Color.TRANSPARENT, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradientShader);
        canvas.drawCircle(viewSize / 2.0f, outerRadius + topPadding, ringRadius - 40, gradientPaint);
    }

    /**
     * Draws arrowBitmap rotated by angle degrees around its own center, with (positionX,
     * positionY) as the top-left corner of the unrotated bitmap.
     */
    public final void drawRotatedBitmap(float angle, float positionX, float positionY) {
        Matrix matrix = new Matrix();
        // Integer division, so for a 61 px wide bitmap the pivot is 30, not 30.5; these locals
        // hide the fields of the same name.
        float centerX = arrowBitmap.getWidth() / 2;
        float centerY = arrowBitmap.getHeight() / 2;
        matrix.postTranslate(-centerX, -centerY);
        matrix.postRotate(angle);
        // The three steps move the bitmap center to the origin, rotate there and move it back.
        // Example: a 60x60 bitmap at (370, 470) turns around (400, 500).
        matrix.postTranslate(positionX + centerX, positionY + centerY);
        canvas.drawBitmap(arrowBitmap, matrix, bitmapPaint);
    }

    @SuppressLint("DefaultLocale")
    public final void drawValueText() {
        // Default caption with one decimal, for example "  22.5°  " when both affixes are empty.
        valueText = valuePrefix + "  " + String.format("%.1f", (0 + value)) + "°" + "  " + valueSuffix;
        if (value == previousValue) {
            // When value equals previousValue, the float's own text form is used instead, such as
            // 45.0 for 45.
            valueText = valuePrefix + "  " + (0 + value) + "°" + "  " + valueSuffix;
            if (valueText.contains(".0°")) {
                // Strips a trailing .0, so "45.0°" becomes "45°" while "22.5°" is kept.
                valueText = valueText.replace(".0°", "°");
            }
        }
        valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        int valueWidth = valueBounds.width();
        // Centered on the view's midline, with its baseline halfway down the topPadding band above
        // the dial.
        canvas.drawText(valueText, viewSize / 2.0f - valueWidth / 2.0f, topPadding / 2.0f, valuePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must come before the helpers, which all draw through this field.
        this.canvas = canvas;

        drawValueText();
        drawNeedle();
        drawGradient();
        drawScale();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The smaller side normally wins, but an UNSPECIFIED width or height is ignored and the
        // other side is used.
        viewSize = Math.min(widthSize, heightSize);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            viewSize = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            viewSize = widthSize;
        }
        // Example with viewSize 800: topPadding 100, centerX 400, centerY 500, outerRadius 400 and
        // ringRadius 320.
        topPadding = viewSize / 8;
        centerX = viewSize / 2;
        centerY = viewSize / 2 + topPadding;
        // viewSize * 3 / 6 in integer math equals viewSize / 2, so outerRadius + topPadding always
        // equals centerY.
        outerRadius = viewSize * 3 / 6;
        ringRadius = outerRadius * 4 / 5;
        // 800 + 100 * 1.4 gives a measured height of 940 for a 800 px side.
        int mHeight = (int) (viewSize + topPadding * 1.4f);
        setMeasuredDimension(viewSize, mHeight);
    }
}
