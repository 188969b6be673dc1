/*
 * Draws a level scale: a rounded horizontal bar cut into six equal colored segments (five when
 * mode is 7), a number under each segment boundary, optional thin ticks for markerValue and
 * highlightValue, and a bubble bitmap above the bar whose x position is interpolated from
 * currentValue between neighboring thresholds. Callers set scaleWidth first, because it fixes both
 * the measured width and unitSize. They then pass thresholds through setLevelData or
 * setLevelDataForScreen, and drive setOffset, which scales both the bubble's number and its x
 * position. Each draw replaces bubbleBitmap, so some branches place the new bubble using the width
 * of the previous one.
 */
package com.fenvaro.air.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.global.AqiLevel;
import app.global.PurchasesLayouts;
import app.util2.AqiColorMapper;

import java.util.Locale;

public class LevelLineView extends View {
    public static final String TAG = LevelLineView.class.getSimpleName();
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Bitmap bubbleBitmap;
    public Paint bubblePaint;
    public Path path;
    public Path clipPath;
    public RectF rect;
    /**
     * Multiplier applied to the bubble's shown number and, except when currentValue is 0, to its x
     * position; it stays 0 until setOffset is called, and offset 0.5 with currentValue 150 shows
     * 75.
     */
    public float offset;

    /**
     * Drawn as thin ticks across the bar when showMarkers is true, placed by the same per-segment
     * interpolation as the bubble.
     */
    public int markerValue;
    public int highlightValue;

    public int maxValue = 1000;
    /**
     * Pixels per value unit across the whole bar, linear in value rather than per segment; read by
     * getMaxUnitWidth and getUnitWidth, not by the drawing code.
     */
    public float scale;
    /**
     * View width in pixels; it is 0 until setScaleWidth, and onMeasure reports it directly.
     */
    public int scaleWidth;
    //为了保存各个等级的差值
    public float[] deltas;
    /**
     * Ascending thresholds, one per segment boundary, so seven entries fill the six-segment bar
     * and six fill the five-segment one.
     */
    public int[] levels;
    public String[] labels;
    public int currentValue;
    public int viewHeight;
    public float unitSize;
    public float sidePadding;
    public float bottomMargin, topMargin;
    public float strokeWidth;
    public float gapSize;
    public int bubbleSize;
    /**
     * Any value other than 7 selects the six-segment drawing; setLevelDataForScreen sets 7.
     */
    public int mode = -1;
    /**
     * Color resource ids indexed 0 to 5 by setBubbleColor.
     */
    public int[] bubbleColors = new int[]{AqiLevel.level1, AqiLevel.level2, AqiLevel.level3, AqiLevel.level4, AqiLevel.level5, AqiLevel.level6};

    public LevelLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isRtl;

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void init() {
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_RTL;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sidePadding = AqiColorMapper.dpToPx(22);
        viewHeight = (int) AqiColorMapper.dpToPx(65);
        // Default segment width taken from the display width; setScaleWidth and
        // setLevelDataForScreen recompute it, and setLevelData reads whatever value is current at
        // its call.
        unitSize = (dm.widthPixels - sidePadding * 2 - AqiColorMapper.dpToPx(100)) / 6;
        bottomMargin = AqiColorMapper.spToPx(getContext(), 35);
        topMargin = AqiColorMapper.spToPx(getContext(), 33);
        gapSize = AqiColorMapper.dpToPx(25);
        strokeWidth = AqiColorMapper.dpToPx(5);
        int textSize = (int) AqiColorMapper.spToPx(getContext(), 11);
        int outerCircleRadius = (int) AqiColorMapper.dpToPx(2);
        // Initial bubble; its width places the first bubble when currentValue is 0 or at the top
        // level, because those branches measure before replacing the bitmap.
        bubbleBitmap = drawableToBitmap(getResources().getDrawable(PurchasesLayouts.bubble));
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(getResources().getColor(AqiLevel.level1));
        bubblePaint.setTextAlign(Paint.Align.CENTER);
        clipPath = new Path();
        rect = new RectF();
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(AqiLevel.labelText));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(outerCircleRadius);
        scaleFactor = 1.0f;
        baseScale = 1.0f;
        path = new Path();
    }

    /**
     * Levels must hold at least one entry, or levels[levels.length - 1] throws, and setScaleWidth
     * should come first because scale uses the current unitSize; unitSize 100 and last level 500
     * give scale 600 / 500 = 1.2 px per unit. Mode is left unchanged.
     */
    public void setLevelData(int bubbleSize, int currentValue, int[] levels) {
        this.bubbleSize = bubbleSize;
        this.currentValue = currentValue;
        this.levels = levels;
        labels = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            labels[i] = "" + levels[i];
        }
        maxValue = levels[levels.length - 1];
        scale = getDistance() / (float) maxValue;
        deltas = new float[levels.length - 1];
        for (int i = 0; i < deltas.length; i++) {
            deltas[i] = levels[i + 1] - levels[i];
        }
        invalidate();
    }

    /**
     * Switches onDraw to the five-segment bar, sizes a segment as a fifth of the screen width
     * minus side padding and 100dp, and spreads scale over five segments instead of six.
     */
    public void setLevelDataForScreen(int bubbleSize, int currentValue, int[] levels) {
        mode = 7;
        unitSize = (AqiColorMapper.getScreenWidth(getContext()) - sidePadding * 2 - AqiColorMapper.dpToPx(100)) / 5;
        this.bubbleSize = bubbleSize;
        this.currentValue = currentValue;
        this.levels = levels;
        labels = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            labels[i] = "" + levels[i];
        }
        maxValue = levels[levels.length - 1];
        scale = unitSize * 5 / (float) maxValue;
        deltas = new float[levels.length - 1];
        for (int i = 0; i < deltas.length; i++) {
            deltas[i] = levels[i + 1] - levels[i];
        }
        invalidate();
    }

    public float getDistance() {
        return unitSize * 6;
    }

    public float getMaxUnitWidth() {
        // Linear pixel length for currentValue, e.g. 250 * 1.2 = 300 px.
        return currentValue * scale;
    }

    public float getUnitWidth() {
        return scale;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 7) {
            drawFiveLevels(canvas);
        } else {
            drawSixLevels(canvas);
        }

    }

    public final void drawSixLevels(Canvas canvas) {
        // Padding is the margin on each side of the bar; after setScaleWidth it equals sidePadding
        // + 15dp, because unitSize * 6 = scaleWidth - 2 * sidePadding - 30dp.
        float itemWidth = scaleWidth - unitSize * 6;
        float padding = itemWidth / 2;
        strokePaint.setColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);
        int bsize = (int) AqiColorMapper.dpToPx(15);
        // The bar spans 45dp to 50dp from the top (65dp height minus 5dp stroke minus 15dp), and
        // labels drawn at bottom + 15dp sit on the view's bottom edge.
        float top = viewHeight - strokeWidth - bsize;
        float bottom = viewHeight - bsize;
        // The first segment runs padding past its boundary so the second, drawn next, covers its
        // rounded right corners and only the left end stays rounded.
        float firstRight = unitSize + padding * 2;
        strokePaint.setColor(getResources().getColor(AqiLevel.level1));
        canvas.drawRoundRect(new RectF(padding, top, firstRight, bottom), 15, 15, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level2));
        canvas.drawRoundRect(new RectF(firstRight - padding, top, unitSize * 2 + padding, bottom), 0, 0, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level3));
        canvas.drawRoundRect(new RectF(unitSize * 2 + padding, top, unitSize * 3 + padding, bottom), 0, 0, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level4));
        canvas.drawRoundRect(new RectF(unitSize * 3 + padding, top, unitSize * 4 + padding, bottom), 0, 0, strokePaint);
        // The last segment starts inside the fifth, and level5 is drawn after it so its square end
        // covers the left rounded corners; in the other order those corners would show at that
        // boundary.
        strokePaint.setColor(getResources().getColor(AqiLevel.level6));
        canvas.drawRoundRect(new RectF(unitSize * 5 + padding / 2, top, unitSize * 6 + padding, bottom), 15, 15, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level5));
        canvas.drawRoundRect(new RectF(unitSize * 4 + padding, top, unitSize * 5 + padding, bottom), 0, 0, strokePaint);

        textPaint.setColor(Color.BLACK);
        // The text paint is centered, so label i is centered on boundary i at padding + i *
        // unitSize.
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], padding + i * unitSize, bottom + bsize, textPaint);
        }
        if (showMarkers) {
            float scale = 0f;
            try {
                for (int i = 0; i < labels.length; i++) {
                    // A value at or below levels[0] matches i == 0 and is drawn at the left end
                    // of the bar.
                    if (markerValue <= levels[i]) {
                        scale = 0f;
                        if (i > 0 && (levels[i] - levels[i - 1] * 1.0f) != 0) {
                            scale = (markerValue - levels[i - 1]) * 1.0f / (levels[i] - levels[i - 1] * 1.0f) * unitSize;
                        }
                        // A match at index i lies in segment i - 1; with levels {0, 50, 100, 150,
                        // ...}, unitSize 100 and markerValue 120, i = 3, the fraction is (120 -
                        // 100) / 50 = 0.4, and the tick lands at padding + 200 + 40.
                        float draw_start = padding + Math.max(i - 1, 0) * unitSize + scale;
                        if (draw_start > padding + unitSize * 6) {
                            draw_start = padding + unitSize * 6;
                        }
                        // A 4px-wide tick reaching 5px above and below the bar, in the black label
                        // paint.
                        canvas.drawRect(draw_start - 2, top - 5, draw_start + 2, bottom + 5, textPaint);
                        break;
                    }
                }

                // Same placement for highlightValue; a value above every level matches nothing and
                // draws no tick.
                for (int i = 0; i < labels.length; i++) {
                    if (highlightValue <= levels[i]) {
                        scale = 0f;
                        if (i > 0 && (levels[i] - levels[i - 1] * 1.0f) != 0) {
                            scale = (highlightValue - levels[i - 1]) * 1.0f / (levels[i] - levels[i - 1] * 1.0f) * unitSize;
                        }
                        float draw_start = padding + Math.max(i - 1, 0) * unitSize + scale;
                        if (draw_start > padding + unitSize * 6) {
                            draw_start = padding + unitSize * 6;
                        }
                        canvas.drawRect(draw_start - 2, top - 5, draw_start + 2, bottom + 5, textPaint);
                        break;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // The bubble's top sits 32dp above the bar.
        float mTop = top - AqiColorMapper.dpToPx(32);
        if (currentValue == 0) {
            // the position uses the width of the previously drawn bubble
            float draw_start = padding - bubbleBitmap.getWidth() / 2.0f;
            bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
            canvas.drawBitmap(bubbleBitmap, draw_start, mTop, bubblePaint);
        } else if (currentValue >= levels[levels.length - 1]) {
            // At or past the last level the bubble is centered on the bar's right end using the
            // previous bitmap's width, then the x is scaled by offset.
            float draw_start = padding - bubbleBitmap.getWidth() / 2.0f + unitSize * 6;
            bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
            canvas.drawBitmap(bubbleBitmap, draw_start * offset, mTop, bubblePaint);
        } else {
            try {
                // This search assumes levels[0] < currentValue, so the first match has i >= 1 and
                // levels[i - 1] exists; base centers the bitmap on the point, so currentValue 120
                // with the levels above gives base + 240, drawn at (base + 240) * offset.
                for (int i = 0; i < labels.length; i++) {
                    if (currentValue <= levels[i]) {
                        bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
                        float base = padding - bubbleBitmap.getWidth() / 2.0f;
                        float draw_start = base + (i - 1) * unitSize;
                        float scale = 0f;
                        if (i < levels.length) {
                            if ((levels[i] - levels[i - 1] * 1.0f) != 0) {
                                scale = (currentValue - levels[i - 1]) * 1.0f / (levels[i] - levels[i - 1] * 1.0f) * unitSize;
                            }
                            Log.d("lessValue", "drawLine: "+i+"_________"+scale+"______________"+unitSize);
                            draw_start += scale;
                            if (draw_start > base + unitSize * 6) {
                                draw_start = base + unitSize * 6;
                            }
                            canvas.drawBitmap(bubbleBitmap, draw_start * offset, mTop, bubblePaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Cancels any View animation attached to this view after each draw.
        clearAnimation();

    }

    public final void drawFiveLevels(Canvas canvas) {
        // Mirrors drawSixLevels with five segments and no marker ticks; the bubble's top is
        // measured from bottomMargin instead of from the bar.
        float itemWidth = scaleWidth - unitSize * 5;
        float padding = itemWidth / 2;
        strokePaint.setColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);
        int bsize = (int) AqiColorMapper.dpToPx(15);
        float top = viewHeight - strokeWidth - bsize;
        float bottom = viewHeight - bsize;
        float firstRight = unitSize + padding * 2;
        strokePaint.setColor(getResources().getColor(AqiLevel.level1));
        canvas.drawRoundRect(new RectF(padding, top, firstRight, bottom), 15, 15, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level2));
        canvas.drawRoundRect(new RectF(firstRight - padding, top, unitSize * 2 + padding, bottom), 0, 0, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level3));
        canvas.drawRoundRect(new RectF(unitSize * 2 + padding, top, unitSize * 3 + padding, bottom), 0, 0, strokePaint);
        // Here level6 is the last segment and level4, drawn next, covers its left rounded corners;
        // level5 is not drawn.
        strokePaint.setColor(getResources().getColor(AqiLevel.level6));
        canvas.drawRoundRect(new RectF(unitSize * 4 + padding / 2, top, unitSize * 5 + padding, bottom), 15, 15, strokePaint);
        strokePaint.setColor(getResources().getColor(AqiLevel.level4));
        canvas.drawRoundRect(new RectF(unitSize * 3 + padding, top, unitSize * 4 + padding, bottom), 0, 0, strokePaint);

        textPaint.setColor(Color.BLACK);
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], padding + i * unitSize, bottom + bsize, textPaint);
        }

        if (currentValue == 0) {
            // the position uses the width of the previously drawn bubble
            float draw_start = padding - bubbleBitmap.getWidth() / 2.0f;
            bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
            // The bubble's bottom sits 5dp above bottomMargin (35sp from the top); the
            // interpolated branch below uses 4dp.
            float mTop = bottomMargin - bubbleBitmap.getHeight() - AqiColorMapper.dpToPx(5);
            canvas.drawBitmap(bubbleBitmap, draw_start, mTop, bubblePaint);
        } else if (currentValue >= levels[levels.length - 1]) {
            float draw_start = padding - bubbleBitmap.getWidth() / 2.0f + unitSize * 5;
            bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
            float mTop = bottomMargin - bubbleBitmap.getHeight() - AqiColorMapper.dpToPx(5);
            canvas.drawBitmap(bubbleBitmap, draw_start * offset, mTop, bubblePaint);
        } else {
            try {
                for (int i = 0; i < labels.length; i++) {
                    if (currentValue <= levels[i]) {
                        bubbleBitmap = AqiColorMapper.createLevelBitmap(getContext().getResources(), String.valueOf((int) (currentValue * offset)), false, bubbleSize);
                        float mTop = bottomMargin - bubbleBitmap.getHeight() - AqiColorMapper.dpToPx(4);
                        float base = padding - bubbleBitmap.getWidth() / 2.0f;
                        float draw_start = base + (i - 1) * unitSize;
                        float scale = 0f;
                        if (i < levels.length) {
                            if ((levels[i] - levels[i - 1] * 1.0f) != 0) {
                                scale = (currentValue - levels[i - 1]) * 1.0f / (levels[i] - levels[i - 1] * 1.0f) * unitSize;
                            }
                            Log.d("lessValue", "drawLine: "+i+"_________"+scale+"______________"+unitSize);
                            draw_start += scale;
                            if (draw_start > base + unitSize * 5) {
                                draw_start = base + unitSize * 5;
                            }
                            canvas.drawBitmap(bubbleBitmap, draw_start * offset, mTop, bubblePaint);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        clearAnimation();

    }

    /**
     * Rasterizes the drawable at its intrinsic size, keeping alpha with ARGB_8888 unless it is
     * opaque, where RGB_565 uses two bytes per pixel; a drawable without an intrinsic size reports
     * -1 and createBitmap throws.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs, so the view is scaleWidth by 65dp and has zero width
        // until setScaleWidth.
        setMeasuredDimension(scaleWidth, viewHeight);
    }


    public float scaleFactor;
    public float baseScale;


    public void setBubbleColor(int pos) {
        // SRC_IN recolors the bubble's opaque pixels with the chosen color while keeping their
        // alpha; a pos outside 0 to 5 throws.
        bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(bubbleColors[pos]), PorterDuff.Mode.SRC_IN));
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
        // Reserves 30dp beside the side padding, but neither recomputes scale nor requests layout
        // or a redraw, so it must run before setLevelData and before measuring.
        unitSize = (scaleWidth - sidePadding * 2 - AqiColorMapper.dpToPx(30)) / 6;
    }

    /**
     * Only drawSixLevels reads this.
     */
    public boolean showMarkers = false;

}
