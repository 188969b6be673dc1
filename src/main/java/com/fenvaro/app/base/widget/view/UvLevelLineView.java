/*
 * Draws a horizontal UV index scale: colored segments spanning 6.5 cell widths, fixed labels at
 * levels 0, 3, 6, 8 and 11, a plus sign at the end, and a tinted bubble bitmap marking the current
 * level. Sizes are computed once in initPaints from the screen width, not from the view's own
 * width, and the bar is centered horizontally in the view. Level i sits i/2 cell widths from the
 * bar's start, so each cell covers two levels. setLevel and setOffset redraw immediately, while
 * setBubbleColor only changes the tint used by the next draw.
 */
package com.fenvaro.app.base.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import app.weather.base.core.PurchasesStrings;
import app.weather.ui.WeatherIconRes;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class UvLevelLineView extends View {
    /**
     * Width of two UV levels, in pixels.
     */
    public float cellWidth;
    /**
     * Vertical center of the bubble; label baselines sit 7dp below it.
     */
    public float baselineY;
    public float topOffset;
    public float labelSpacing;
    public float barHeight;
    public Paint barPaint;
    public Paint labelPaint;
    public Paint fillPaint;
    /**
     * Current UV level. setLevel caps larger values at 12.
     */
    public int level;
    public float scale;
    public float progress;
    public Path bubblePath;
    /**
     * Bubble center in pixels, measured from the reference x that drawLevelBar picks for the
     * level.
     */
    public float offset;
    public Bitmap bubbleBitmap; // 气泡背景
    public Paint bubblePaint; // 用于绘制气泡背景的画笔


    public float margin;

    public Path tailPath;

    public RectF bounds;

    public UvLevelLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UvLevelLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Converts with the system display metrics, not this view's context resources.
     */
    public static float dpToPixel(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public final void drawLevelBar(Canvas canvas) {
        // Centers the 6.5-cell bar: with view width 1080 and cellWidth 132 the bar is 858px wide
        // and starts at 111.
        float startX = ((float) getWidth() - cellWidth * 6.5f) / 2f;
        barPaint.setColor(Color.TRANSPARENT); // 透明背景
        canvas.drawColor(Color.TRANSPARENT);
        // Segment left edges fall at 0, 1.5, 3, 4 and 5.5 cells, which are levels 0, 3, 6, 8 and
        // 11 under the i/2 rule. Segments are drawn left to right, so each one paints over any
        // overlap from the one before. Only the first segment and the first of the two final
        // uvLevel5 draws use a 15px corner radius.
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel0));
        canvas.drawRoundRect(new RectF(startX, 0, startX * 2f + cellWidth + cellWidth / 2f, barHeight), 15, 15, barPaint);
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel1));
        canvas.drawRoundRect(new RectF(startX + cellWidth + cellWidth / 2f, 0, startX * 2f + cellWidth * 3f, barHeight), 0, 0, barPaint);
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel2));
        canvas.drawRoundRect(new RectF(startX + cellWidth * 3f, 0, startX * 2f + cellWidth * 4f, barHeight), 0, 0, barPaint);
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel4));
        canvas.drawRoundRect(new RectF(startX + cellWidth * 4f, 0, startX + cellWidth * 5.5f, barHeight), 0, 0, barPaint);
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel5));
        canvas.drawRoundRect(new RectF(startX + cellWidth * 5f + cellWidth / 2f, 0, startX + cellWidth * 6.5f, barHeight), 15, 15, barPaint);
        barPaint.setColor(getResources().getColor(PurchasesStrings.uvLevel5));
        canvas.drawRoundRect(new RectF(startX + cellWidth * 5f + cellWidth / 2f, 0, cellWidth * 6.5f, barHeight), 0, 0, barPaint);

        // 绘制气泡扎和标签
        for (int i = 0; i <= 12; i++) {
            float x;
            // Levels 0 and 12 shift the reference x right by 10 and 4px; every other level uses
            // startX. The bubble's x is this reference plus offset, not derived from i.
            if (i == 0) {
                x = startX + 10;
            } else if (i == 12) {
                x = startX + 4;
            } else {
                x = startX;
            }
            // Only the matching level draws a bubble, and then the loop stops. A negative level
            // matches nothing, so no bubble is drawn.
            if (i == level) {
                // Centers the bitmap vertically on baselineY, then lowers it by 2dp.
                float top = baselineY - bubbleBitmap.getHeight() / 2f;
                canvas.drawBitmap(bubbleBitmap, x + offset - bubbleBitmap.getWidth() / 2f, top + dpToPixel(2), bubblePaint);
                int cLevel = level;
                // Levels 0, 3, 6, 8, 11 and 12 already get fixed labels in the next loop, so the
                // bubble's own number is drawn only for other levels. It goes i/2 cells from the
                // reference x: level 5 with cellWidth 132 lands 330px right of startX.
                if (cLevel !=0 && cLevel !=3 && cLevel !=6 && cLevel !=8 && cLevel !=11 && cLevel !=12) {
                    labelPaint.setColor(Color.WHITE);
                    canvas.drawText(i + "", x + (float) i / 2 * cellWidth, baselineY + dpToPixel(7), labelPaint);
                }
                break;
            }
        }
        // Fixed labels: level 0 is inset 10px, and the 12 position shows "+" 10px short of the
        // bar's right end.
        for (int i = 0; i <= 12; i++) {
            labelPaint.setColor(Color.WHITE);
            if (i == 0) {
                canvas.drawText(i + "", startX + 10 + (float) i / 2 * cellWidth, baselineY + dpToPixel(7), labelPaint);
            } else if (i == 3 || i == 6 || i == 8 || i == 11) {
                canvas.drawText(i + "", startX + (float) i / 2 * cellWidth, baselineY + dpToPixel(7), labelPaint);
            } else if (i == 12) {
                canvas.drawText("+", startX + cellWidth * 6.5f - 10, baselineY + dpToPixel(7), labelPaint);
            }
        }
        clearAnimation();
    }

    // 将 Drawable 转换为 Bitmap
    public Bitmap drawableToBitmap(Drawable drawable) {
        // 创建一个 Bitmap，大小与 Drawable 一致
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        // 创建 Canvas 在这个 Bitmap 上绘制
        Canvas canvas = new Canvas(bitmap);
        // 设置 Drawable 的边界并绘制
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The bitmap was sized from the intrinsic width and height, which must be positive for
        // createBitmap to succeed. setBounds makes the drawable fill it exactly before this draw.
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initPaints() {
        // Sizes use the full screen width, so they do not change with the view's measured width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int sW = displayMetrics.widthPixels;

        margin = DensityUtils.dpToPx(22);
        // Screen width minus two 22dp margins and a further 30dp, split into 6.5 cells: 1080px at
        // density 3 gives (1080 - 132 - 90) / 6.5 = 132px.
        cellWidth = ((float) sW - margin * 2f - dpToPixel(30)) / 6.5f;
        baselineY = DensityUtils.dpToPx(35);
        topOffset = DensityUtils.dpToPx(33);
        labelSpacing = DensityUtils.dpToPx(25);
        barHeight = DensityUtils.dpToPx(15); // 柱子高度
        int labelTextSize = (int) DensityUtils.dpToPx(11);
        int labelTextBoldSize = (int) DensityUtils.dpToPx(2);

        // 气泡背景
        bubbleBitmap = drawableToBitmap(getResources().getDrawable(WeatherIconRes.uvLevelBubble));

        // The bubble drawable is rasterized once. setBubbleColor tints it through a color filter
        // on this paint instead of redrawing the drawable.
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(getResources().getColor(PurchasesStrings.uvLevel0));
        bubblePaint.setTextAlign(Paint.Align.CENTER);

        tailPath = new Path();

        bounds = new RectF();

        barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(barHeight); // 柱子高度

        labelPaint = new Paint();
        labelPaint.setColor(Color.WHITE);
        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeCap(Paint.Cap.ROUND); // 圆润风格
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setFakeBoldText(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(labelTextBoldSize);

        scale = 1f;
        progress = 1f;

        bubblePath = new Path();
    }

    /**
     * Pixel distance of a level from the bar's start, using the same i/2 rule as the labels. Level
     * 5 with cellWidth 132 gives 330; level 12 returns the full 6.5 cells less 15px.
     */
    public float getDistance() {
        if (level == 12) {
            return cellWidth * 6.5f - 15;
        }
        return (float) level / 2 * cellWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLevelBar(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(60, 5, 60, 5);
    }

    /**
     * SRC_IN keeps the bitmap's alpha and replaces its colors with the level color. Indexes 0 to 5
     * map to their own color, and any other value, negatives included, uses uvLevel6. Nothing is
     * invalidated here, so the tint appears on the next draw.
     */
    public void setBubbleColor(int index) {
        if (index == 0) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel0), PorterDuff.Mode.SRC_IN));
        } else if (index == 1) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel1), PorterDuff.Mode.SRC_IN));
        } else if (index == 2) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel2), PorterDuff.Mode.SRC_IN));
        } else if (index == 3) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel3), PorterDuff.Mode.SRC_IN));
        } else if (index == 4) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel4), PorterDuff.Mode.SRC_IN));
        } else if (index == 5) {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel5), PorterDuff.Mode.SRC_IN));
        } else {
            bubblePaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(PurchasesStrings.uvLevel6), PorterDuff.Mode.SRC_IN));
        }
    }

    public void setLevel(int level) {
        // Values above 12 are capped at 12; smaller values, negatives included, pass through
        // unchanged.
        this.level = level > 12 ? 12 : level;
        invalidate();
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }
}
