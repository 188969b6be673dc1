/*
 * Draws a horizontal strip of page titles for a pager navigator, keeping the current title
 * centered and sliding toward the next one as positionOffset grows. Title centers are computed on
 * the first draw from measured text widths and cached until setTitleArray clears them. Each frame
 * shifts the canvas, applies a horizontal gradient whose middle band matches the width of the
 * current title, blended toward the next, and enlarges the current and next titles by up to 25
 * percent according to the offset. currentPosition, positionOffset and itemCount are inherited
 * from ViewPagerNavigatorView.
 */
package com.fenvaro.lib_wind.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import java.util.ArrayList;

import com.fenvaro.app.base.widget.view.ViewPagerNavigatorView;

public class TextNavigatorView extends ViewPagerNavigatorView {
    /**
     * Gradient colors from left edge to right edge; they are paired with gradientStops only when
     * there are exactly four, otherwise the colors are spread evenly.
     */
    public int[] colors = {0x22666666, 0xff686868, 0xff686868, 0x22666666};
    public final float[] gradientStops = new float[4];
    public final ArrayList<String> titles = new ArrayList<>();
    public Paint paint;
    public float itemSpacing;
    public float ascent;
    public float descent;
    /**
     * Cached x center of each title in unshifted coordinates; null means they are recomputed on
     * the next draw.
     */
    public float[] itemCenters = null;

    public TextNavigatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // Font metrics cached for vertical centering; ascent is negative, so descent - ascent is
        // the text height.
        descent = paint.descent();
        ascent = paint.ascent();
    }
    /**
     * Does not invalidate, so new colors appear on the next draw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long startTime = System.nanoTime();
        // Nothing is drawn when itemCount is 0.
        if (itemCount == 0) return;
        float contentWidth = getWidth();
        float contentHeight = getHeight();
        if (itemCenters == null) {
            itemCenters = new float[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                if (i == 0) {
                    itemCenters[0] = contentWidth / 2;
                } else {
                    String last = titles.get(i - 1);
                    String current = titles.get(i);
                    float lastWidth = paint.measureText(last);
                    float currentWidth = paint.measureText(current);
                    // Edge-to-edge gap equals itemSpacing: on a 1080 px view the first center is
                    // 540; with titles 60 and 80 px wide and 144 px spacing, the second center is
                    // 540 + 30 + 144 + 40 = 754.
                    itemCenters[i] = currentWidth / 2 + (lastWidth / 2 + itemCenters[i - 1]) + itemSpacing;
                }
            }
        }

        canvas.save();
        // Shifts the canvas so the current item, or a point between it and the next one by
        // positionOffset, lands at the view center.
        float basePosition = itemCenters[currentPosition] - contentWidth / 2;
        if (positionOffset > 0 && currentPosition + 1 < itemCenters.length) {
            // With centers 540 and 754 and offset 0.5, the view shifts a further 107 px toward the
            // next title.
            basePosition = basePosition + positionOffset * (itemCenters[currentPosition + 1] - itemCenters[currentPosition]);
        }
        canvas.translate(-basePosition, 0);
        float textWidth;
        String current_title = titles.get(currentPosition);
        if (positionOffset > 0 && currentPosition + 1 < titles.size()) {
            String next_title = titles.get(currentPosition + 1);
            float currentWidth = paint.measureText(current_title);
            float nextWidth = paint.measureText(next_title);
            // Blending the two widths makes the bright band grow or shrink smoothly during a
            // swipe.
            textWidth = (1 - positionOffset) * currentWidth + positionOffset * nextWidth;
        }else {
            textWidth = paint.measureText(current_title);
        }
        gradientStops[0] = 0f;
        // Stops are fractions of the view width: a 200 px title on a 1080 px view gives about
        // 0.407 and 0.593, so the middle colors cover the centered title and fade toward the
        // edges.
        gradientStops[1] = 0.5f - textWidth / contentWidth / 2;
        gradientStops[2] = 0.5f + textWidth / contentWidth / 2;
        gradientStops[3] = 1f;
        // The gradient spans basePosition to basePosition + width in translated coordinates, which
        // is exactly the visible area, so the highlight stays fixed on screen while the titles
        // move.
        LinearGradient shader = new LinearGradient(basePosition, contentHeight / 2f, basePosition + contentWidth, contentHeight / 2f, colors, colors.length == gradientStops.length ? gradientStops : null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Places the vertical midpoint of the text box on the view's center line.
        float baseLine = (descent - ascent) / 2 + contentHeight / 2f - descent;
        for (int i = 0; i < titles.size(); i++) {
            String text = titles.get(i);
            canvas.save();
            final float scale;
            if (i == currentPosition) {
                // The current title is drawn at 1.25 when the offset is 0 and shrinks to 1 as the
                // next grows to 1.25; scaling pivots on each title's anchor point, so text grows
                // in place.
                scale = 1 + (1 - positionOffset) * 0.25f;
            } else if (i == currentPosition + 1) {
                scale = 1 + positionOffset * 0.25f;
            } else {
                scale = 1;
            }
            canvas.scale(scale, scale, itemCenters[i], baseLine);
            canvas.drawText(text, itemCenters[i], baseLine, paint);
            canvas.restore();
        }
        canvas.restore();

        long endTime = System.nanoTime();
        Log.d("TextNavigatorView", "onDraw:useTime=" + (endTime - startTime) / 1000000f);
    }

    /**
     * Copies the list, drops the cached centers so they are remeasured, and requests a redraw.
     */
    public void setTitleArray(ArrayList<String> list){
        titles.clear();
        titles.addAll(list);
        itemCenters =null;
        invalidate();
    }
}
