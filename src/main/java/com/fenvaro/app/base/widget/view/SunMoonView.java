/*
 * Draws two circular arcs over a shared baseline, each with a highlighted segment that grows with
 * progress and an icon at the segment's tip, plus optional time labels below. onDraw runs
 * drawContent only once the inherited startText and endText are both set. drawContent sizes the
 * text and icon, works out the baseline for the chosen label mode, then draws the smaller arc
 * driven by nightProgress, the larger one driven by dayProgress, the baseline, an optional fill
 * and the labels. Both arc methods reuse arcPath, segmentPath, pathMeasure, pos and linePaint.
 * Bitmaps from setDrawables must exist before any draw, and the label modes also need setTexts
 * and, with icons, setIcons.
 */
package com.fenvaro.app.base.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class SunMoonView extends SunriseViewBase {

    public Path arcPath = new Path();
    public Path segmentPath = new Path();
    public PathMeasure pathMeasure = new PathMeasure();
    /**
     * When true the region under each highlighted segment gets a translucent tint; otherwise it is
     * filled with a transparent colour.
     */
    public boolean fullColor = false;


    public Paint bitmapPaint;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public PathEffect dashEffect;

    public float iconSize;
    public float textSize;
    public float textAscent;
    public float textDescent;
    public float dashUnit;

    public Bitmap sunBitmap;
    public Bitmap moonBitmap;

    public boolean dark;
    public boolean showFill = false;
    public boolean showTimeText = false;//是否显示日夜时间
    public boolean timeTextWithIcon = false;//时间是否显示图标

    public String leftTopText;
    public String rightTopText;
    public String leftBottomText;
    public String rightBottomText;
    public Bitmap leftTopIcon;
    public Bitmap rightTopIcon;
    public Bitmap leftBottomIcon;
    public Bitmap rightBottomIcon;
    public Drawable dayDrawable;
    public Drawable nightDrawable;

    public int timeTextDp = 6;//日夜时间文字与图标的间距dp
    public boolean dayNight=false;
    public boolean moonShadow=false;
    /**
     * Strokes the larger arc's highlighted segment; applyDarkMode, setDayNight and setArcColor all
     * overwrite it.
     */
    public int arcColor = 0xFFF4BC02;
    public int secondaryColor = 0xFFAAAAAA;
    /**
     * Colour of both dashed guide arcs and of the baseline.
     */
    public int defLineColor = 0x88EEEEEE;
    /**
     * Output buffer for PathMeasure.getPosTan, holding the tip of whichever segment was measured
     * last.
     */
    public float[] pos =new float[2];


    public SunMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SunMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initPaints() {
        iconSize = dpToPx(24);
        textSize = dpToPx(11);
        dashUnit = dpToPx(2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xBBFFFFFF);
        textPaint.setTextSize(textSize);
        textAscent = textPaint.ascent();
        textDescent = textPaint.descent();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStrokeWidth(2.6f);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStrokeWidth(2.6f);
        fillPaint.setStrokeCap(Paint.Cap.SQUARE);
        fillPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setStrokeWidth(2.6f);
        bitmapPaint.setStrokeCap(Paint.Cap.SQUARE);

        // Two units on and three off; with dashUnit at 2dp this gives 4dp dashes and 6dp gaps.
        dashEffect = new DashPathEffect(new float[]{dashUnit * 2, dashUnit * 3}, 0);


    }

    /**
     * Only the colours and flag change and nothing is invalidated, so the result shows on the next
     * draw.
     */
    public void applyDarkMode(boolean dark){
        this.dark=dark;
        if (dark) {
            arcColor = 0xFFF4BC02;
            secondaryColor = 0xFFFFFFFF;
        } else {
            arcColor = 0xFFFFFFFF;
            secondaryColor = 0xFF9FC5FD;
        }
    }
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Returning false lets the framework apply view alpha without rendering into an offscreen
     * buffer first.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public final void drawContent(Canvas canvas) {
        // Size is reset on every draw, then cut to 75% when the wider of startText and endText
        // reaches 40% of the width: width 300 and text 130px, past 120, give 8.25dp text.
        textPaint.setTextSize(textSize);
        float textWidth = Math.max(textPaint.measureText(startText), textPaint.measureText(endText));
        if (textWidth >= getWidth() * 0.4f) {
            textPaint.setTextSize(textSize * 0.75f);
        }
        textAscent = textPaint.ascent();
        textDescent = textPaint.descent();

        int width = getWidth();
        int height = getHeight();
        int minSize = Math.min(width, height);
        // The clamp writes iconSize itself, so it persists: a minimum side of 100 sets the
        // threshold at 20, and an icon of 48 becomes 25.
        if (iconSize > minSize / 5f) {
            iconSize = minSize / 4f;
        }
        float textStart = 0;
        float textEnd = getWidth();
        float bottomY = height - textDescent;
        float textY;
        // By default, one text line is kept at the bottom, and two thirds of an icon sit above
        // that; arcBottom is both the arcs' chord line and, as textY, the baseline.
        float arcBottom = bottomY - (-textAscent);
        arcBottom = arcBottom - iconSize / 1.5f;
        textY = arcBottom;
        // Time-text modes raise the baseline: without icons it sits 18px plus two thirds of an
        // icon above the bottom; with icons, a further text line and 18dp are reserved for the two
        // label rows.
        if (showTimeText) {
            if (!timeTextWithIcon) {
                bottomY = height - 18;
                arcBottom = bottomY - iconSize / 1.5f;
                textY = arcBottom;
            } else {
                bottomY = bottomY - (-textAscent);
                arcBottom = bottomY - dpToPx(18);
                arcBottom = arcBottom - iconSize / 1.5f;
                textY = arcBottom;
            }
        }



        // The larger arc draws second, so its segment and icon paint over the smaller one.
        drawLeftArc(width, arcBottom, canvas);
        drawRightArc(width, arcBottom, canvas);
        linePaint.setColor(defLineColor);
        linePaint.setPathEffect(null);
        // Relies on the arc methods leaving linePaint in STROKE style; colour and dash are set
        // explicitly here.
        canvas.drawLine(textStart, textY + 1f, getWidth(), textY + 1f, linePaint);

        canvas.save();

        if (showFill) {
            Rect rect = new Rect(0, (int) (textY + 2), getWidth(), getBottom());
            canvas.drawRect(rect, fillPaint);
        }

        if (showTimeText) {
            if (!timeTextWithIcon) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(0xFFF4BC02);
                // Labels use the view's bottom edge as their baseline. The left pair is
                // left-aligned from x 0, with the second text starting 8dp after the first one's
                // width; the right pair mirrors this from the right edge. All four texts are
                // expected to be set.
                canvas.drawText(leftTopText, textStart, height, textPaint);
                textPaint.setColor(0xFF9FC5FD);
                canvas.drawText(leftBottomText, textStart + measureTextWidth(textPaint, leftTopText) + dpToPx(8), height, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor(0xFFF4BC02);
                canvas.drawText(rightTopText, textEnd, height, textPaint);
                textPaint.setColor(0xFF9FC5FD);
                canvas.drawText(rightBottomText, textEnd - measureTextWidth(textPaint, rightTopText) - dpToPx(8), height, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(0xFFF4BC02);
                // Each side stacks two rows below the baseline: the top icon sits timeTextDp dp
                // down and the bottom icon one icon height lower. On the left, text follows the
                // icon; on the right, text is right-aligned to the edge with its icon just before
                // it. All four icons must be non-null here.
                canvas.drawBitmap(leftTopIcon, 0, textY + dpToPx(timeTextDp), bitmapPaint);
                float right = leftTopIcon.getWidth();
                float dx = leftTopIcon.getHeight() / 2f + textY;
                dx = dx + dpToPx(timeTextDp + 4);
                canvas.drawText(leftTopText, right + dpToPx(timeTextDp - 2), dx, textPaint);

                textPaint.setColor(0xFF9FC5FD);
                canvas.drawBitmap(leftBottomIcon, 0, textY + leftBottomIcon.getHeight() + dpToPx(timeTextDp + 2), bitmapPaint);
                float left = leftBottomIcon.getWidth();
                float dua = textY + leftTopIcon.getHeight() + leftBottomIcon.getHeight() / 2f;
                dua = dua + dpToPx(timeTextDp + 6);
                canvas.drawText(leftBottomText, left + dpToPx(timeTextDp - 2), dua, textPaint);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setColor(0xFFF4BC02);
                float dhy = rightTopIcon.getHeight() / 2f + textY;
                dhy = dhy + dpToPx(timeTextDp + 4);
                canvas.drawText(rightTopText, textEnd, dhy, textPaint);
                // Right edge minus the text width, the icon width and timeTextDp - 4 dp puts the
                // icon just left of the right-aligned text.
                dhy = textEnd - textPaint.measureText(rightTopText) - rightTopIcon.getWidth() - dpToPx(timeTextDp - 4);
                canvas.drawBitmap(rightTopIcon, dhy, textY + dpToPx(timeTextDp), bitmapPaint);

                textPaint.setColor(0xFF9FC5FD);
                float dhy2 = rightTopIcon.getHeight() + textY + rightBottomIcon.getHeight() / 2f;
                dhy2 = dhy2 + dpToPx(timeTextDp + 6);
                canvas.drawText(rightBottomText, textEnd, dhy2, textPaint);
                dhy2 = textEnd - textPaint.measureText(rightBottomText) - rightBottomIcon.getWidth() - dpToPx(timeTextDp - 4);
                canvas.drawBitmap(rightBottomIcon, dhy2, textY + rightBottomIcon.getHeight() + dpToPx(timeTextDp), bitmapPaint);
            }


        }


        canvas.restore();
    }
    /**
     * Adds up each character's width rounded up, so the total can exceed measureText: widths 5.2
     * and 6.1 give 6 + 7 = 13. Null or empty text gives 0.
     */
    public final int measureTextWidth(Paint paint, String text) {
        int ret = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                ret += (int) Math.ceil(widths[j]);
            }
        }
        return ret;

    }

    /**
     * Builds a circular arc whose chord lies on bottom, whose top is iconSize*1.4 below the view
     * top, and which is centred horizontally. With arcHeight h and half-chord w, the radius is
     * (h²+w²)/(2h): h 60 and w 80 give radius 83.33, angle acos(0.96) ≈ 16.3° and sweep ≈ 147.5°.
     * The path starts at the right chord end and runs counter-clockwise to the left end.
     */
    public final void drawLeftArc(int width, float bottom, Canvas canvas) {
        float arcStart = Math.min(textPaint.measureText(startText), textPaint.measureText(endText));
        arcStart = (arcStart / 2) + iconSize / 1.6f;
        float arcEnd = bottom - iconSize * 1.4f;
        float arcHeight = arcEnd;
        float arcWidth = (width - arcStart - iconSize / 1.6f - arcStart) / 2;
        float arcRadius = (arcHeight * arcHeight + arcWidth * arcWidth) / 2 / arcHeight;
        float arcCenterX = getWidth() / 2f;
        float arcCenterY = iconSize * 1.4f + arcRadius;
        float angle = (float) Math.toDegrees(Math.acos(arcWidth / arcRadius));
        float sweep = 180 - 2 * angle;
        arcPath.reset();
        arcPath.arcTo(arcCenterX - arcRadius, arcCenterY - arcRadius, arcCenterX + arcRadius, arcCenterY + arcRadius, 360 - angle, -sweep, true);
        linePaint.setColor(defLineColor);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(arcPath, linePaint);

        pathMeasure.setPath(arcPath, false);
        float length = pathMeasure.getLength();
        // mstart counts back from the path's end, so the highlight grows from the left chord end
        // towards the right: length 200 and a product of 0.25 keep the last 50 units, from 150 on.
        // A product of 0 leaves an empty segment and puts pos at the left end.
        float mstart = length * (1 - animationProgress * nightProgress);
        segmentPath.reset();
        pathMeasure.getSegment(mstart, length, segmentPath, true);
        // pos becomes the highlight's leading tip, where the icon is centred below.
        pathMeasure.getPosTan(mstart, pos, null);
        // Dropping to the chord under the tip and closing back along the chord encloses the region
        // between the segment and the baseline, which is filled before the stroke.
        segmentPath.lineTo(pos[0], bottom);
        segmentPath.close();
        if (fullColor) {
            linePaint.setColor(Color.parseColor("#10e5e5e5"));
        } else {
            linePaint.setColor(Color.TRANSPARENT);
        }
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(segmentPath, linePaint);
        // Style and dash are put back so the segment is stroked plain and drawContent's baseline
        // still gets a stroke paint.
        linePaint.setStyle(Paint.Style.STROKE);
        segmentPath.reset();
        pathMeasure.getSegment(mstart, length, segmentPath, true);
        linePaint.setColor(0xFF9FC5FD);
        linePaint.setPathEffect(null);
        canvas.drawPath(segmentPath, linePaint);

        canvas.save();
        // The clip stops the icon below bottom + 2, so near the chord ends it is cut at the
        // baseline; the icon is scaled into a square 0.8 × iconSize wide centred on pos.
        canvas.clipRect(new Rect((int) (pos[0] - iconSize), (int) (bottom - arcRadius) - 20, (int) (pos[0] + iconSize), (int) (bottom + 2)));
        RectF moonRectF = new RectF((int) (pos[0] - iconSize / 2.5f), (int) (pos[1] - iconSize / 2.5f), (int) (pos[0] + iconSize / 2.5f), (int) (pos[1] + iconSize / 2.5f));
        // Source rect covers the whole bitmap, whatever its real size.
        canvas.drawBitmap(sunBitmap, new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight()), moonRectF, bitmapPaint);
        canvas.restore();

    }

    /**
     * Same construction as drawLeftArc, but wider and taller: the chord is inset only by half the
     * narrower text, the top is iconSize/2 from the view top, progress uses dayProgress, the
     * stroke uses arcColor and the icon is iconSize wide. Because it runs second, it leaves its
     * own values in arcPath, segmentPath and pos.
     */
    public final void drawRightArc(int width, float bottom, Canvas canvas) {
        float arcStart = Math.min(textPaint.measureText(startText), textPaint.measureText(endText));
        arcStart = arcStart / 2;
        float arcEnd = bottom - iconSize / 2;
        float arcHeight = arcEnd;
        float arcWidth = (width - arcStart - arcStart) / 2;
        float arcRadius = (arcHeight * arcHeight + arcWidth * arcWidth) / 2 / arcHeight;
        float arcCenterX = getWidth() / 2f;
        float arcCenterY = iconSize / 2 + arcRadius;
        float angle = (float) Math.toDegrees(Math.acos(arcWidth / arcRadius));
        float sweep = 180 - 2 * angle;
        arcPath.reset();
        arcPath.arcTo(arcCenterX - arcRadius, arcCenterY - arcRadius, arcCenterX + arcRadius, arcCenterY + arcRadius, 360 - angle, -sweep, true);
        linePaint.setColor(defLineColor);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(arcPath, linePaint);

        pathMeasure.setPath(arcPath, false);
        float length = pathMeasure.getLength();
        float mstart = length * (1 - animationProgress * dayProgress);
        segmentPath.reset();
        pathMeasure.getSegment(mstart, length, segmentPath, true);
        pathMeasure.getPosTan(mstart, pos, null);
        segmentPath.lineTo(pos[0], bottom);
        segmentPath.close();
        if (fullColor) {
            linePaint.setColor(Color.parseColor("#26ffbb33"));
        } else {
            linePaint.setColor(Color.TRANSPARENT);
        }
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(segmentPath, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        segmentPath.reset();
        pathMeasure.getSegment(mstart, length, segmentPath, true);
        linePaint.setColor(arcColor);
        linePaint.setPathEffect(null);
        canvas.drawPath(segmentPath, linePaint);

        canvas.save();
        canvas.clipRect(new Rect((int) (pos[0] - iconSize / 2), (int) (bottom - arcRadius), (int) (pos[0] + iconSize / 2), (int) (bottom + 2)));

        RectF moonRectF = new RectF((int) (pos[0] - iconSize / 2), (int) (pos[1] - iconSize / 2), (int) (pos[0] + iconSize / 2), (int) (pos[1] + iconSize / 2));
        canvas.drawBitmap(moonBitmap, new Rect(0, 0, moonBitmap.getWidth(), moonBitmap.getHeight()), moonRectF, bitmapPaint);

        canvas.restore();

    }

    public void setIcons(Bitmap leftTopIcon, Bitmap rightTopIcon, Bitmap leftBottomIcon, Bitmap rightBottomIcon) {
        this.leftTopIcon = leftTopIcon;
        this.rightTopIcon = rightTopIcon;
        this.leftBottomIcon = leftBottomIcon;
        this.rightBottomIcon = rightBottomIcon;
    }

    /**
     * The colour goes into fillPaint, which drawContent uses only while showFill is set.
     */
    public void setShowFill(boolean showFill, int fillColor) {
        this.showFill = showFill;
        fillPaint.setColor(fillColor);
    }

    public void setTimeTextMode(boolean showTimeText, boolean withIcon) {
        this.showTimeText = showTimeText;
        this.timeTextWithIcon = withIcon;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setDrawables(int dayRes,int nightRes) {
        this.dayDrawable = getContext().getDrawable(dayRes);
        this.nightDrawable = getContext().getDrawable(nightRes);
        moonBitmap= BitmapFactory.decodeResource(getResources(), dayRes);
        sunBitmap=BitmapFactory.decodeResource(getResources(), nightRes);

    }

    /**
     * top1 goes to left top, bottom1 to right top, top2 to left bottom and bottom2 to right
     * bottom; top texts draw in amber and bottom texts in blue.
     */
    public void setTexts(String top1, String bottom1, String top2, String bottom2) {
        this.leftTopText = top1;
        this.rightTopText = bottom1;
        this.leftBottomText = top2;
        this.rightBottomText = bottom2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawContent measures both texts, so nothing is drawn until both are set.
        if (startText != null && endText != null) {
            drawContent(canvas);
        }
    }

    public void setFullColor(boolean fullColor) {
        this.fullColor = fullColor;
    }

    /**
     * initPaints also resets dashUnit, the dash effect and the text and line paints to their
     * defaults; arcColor is not touched there, so the new value stays.
     */
    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        // initPaints rebuilds every paint; the fill colour, iconSize and textSize are kept.
        int fillColor = fillPaint.getColor();
        float oldIconSize = iconSize;
        float oldTextSize = textSize;
        initPaints();
        fillPaint.setColor(fillColor);
        iconSize = oldIconSize;
        textSize = oldTextSize;
    }

    /**
     * isDay is only stored; the colours are set to the same pair whichever value is passed.
     */
    public void setDayNight(boolean isDay){
        dayNight=isDay;
        arcColor = 0xFFF4BC02;
        secondaryColor = 0xFF9FC5FD;
    }

    public void setMoonShadow(boolean moonShadow){
        this.moonShadow=moonShadow;
    }

    public void setDefLineColor(int c){
        this.defLineColor=c;
    }

    /**
     * Used in dp as the gap between time icons and their texts, and between the icon rows.
     */
    public void setTimeTextCountDP(int dp){
        this.timeTextDp=dp;
    }
}
