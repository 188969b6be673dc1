/*
 * Draws a horizontal strip of page titles that slides with pager scrolling, keeping the current
 * title centred and enlarged. Title centres are measured once and cached until setTitleArray
 * supplies new titles. Each draw translates the canvas to the current centre, plus a share of the
 * distance to the next centre given by the inherited positionOffset. A gradient fixed to the
 * screen fades titles toward both edges, and its solid band is sized to the centred title.
 */
package com.fenvaro.app.base.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class TextNavigatorView extends ViewPagerNavigatorView {

    public static final String TAG = TextNavigatorView.class.getSimpleName();

    public Paint paint;
    public int[] gradientColors = {0x22666666, 0xFF686868, 0xFF686868, 0x22666666};
    /**
     * Has one stop per colour. setColors does not resize this array; when the colour count
     * differs, the colours are spread evenly instead.
     */
    public final float[] gradientPositions = new float[gradientColors.length];
    public final ArrayList<String> titles = new ArrayList<>();
    /**
     * null means not yet measured; onDraw fills it using the view width at that draw, and
     * setTitleArray resets it.
     */
    public float[] itemCenters = null;
    public float itemSpacing;
    public float descent;
    public float ascent;

    public TextNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initPaint() {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // Cached from the fixed text size and used to place the baseline so the text is centred
        // vertically.
        descent = paint.descent();
        ascent = paint.ascent();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        long start = System.nanoTime();
        // Uses the inherited itemCount and currentPosition; titles must hold an entry at
        // currentPosition for the lookups below.
        if (itemCount == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();

        // The first centre is the view's middle, and each next centre adds half of both widths
        // plus the spacing. Widths 40 and 60 with spacing 48 put centre 1 at centre 0 + 20 + 30 +
        // 48 = +98.
        if (itemCenters == null) {
            itemCenters = new float[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                if (i == 0) {
                    itemCenters[0] = width / 2;
                } else {
                    String agoTitle = titles.get(i - 1);
                    String title = titles.get(i);
                    float agoWidth = paint.measureText(agoTitle);
                    float currentWidth = paint.measureText(title);
                    itemCenters[i] = itemCenters[i - 1] + agoWidth / 2 + currentWidth / 2 + itemSpacing;
                }
            }
        }

        canvas.save();
        // This shift moves the current centre to the middle and advances toward the next centre by
        // positionOffset; the canvas is translated by its negative.
        float offset = itemCenters[currentPosition] - width / 2;
        if (positionOffset > 0 && currentPosition + 1 < itemCenters.length) {
            float moveDistance = itemCenters[currentPosition + 1] - itemCenters[currentPosition];
            offset = offset + positionOffset * moveDistance;
        }
        canvas.translate(-offset, 0);
        float textWidth;
        String title = titles.get(currentPosition);
        if (positionOffset > 0 && currentPosition + 1 < titles.size()) {
            String nextTitle = titles.get(currentPosition + 1);
            float currentWidth = paint.measureText(title);
            float nextWidth = paint.measureText(nextTitle);
            // Blends the two widths by scroll progress, so the solid band resizes smoothly between
            // titles.
            textWidth = currentWidth * (1 - positionOffset) + nextWidth * positionOffset;
        } else {
            textWidth = paint.measureText(title);
        }
        // Half of the text width as a fraction of the view width, centred on the middle
        float halfRatio = textWidth / width / 2;
        // Text 100 px wide in a 400 px view gives halfRatio 0.125 and stops 0, 0.375, 0.625 and 1.
        gradientPositions[0] = 0;
        gradientPositions[1] = 0.5f - halfRatio;
        gradientPositions[2] = halfRatio + 0.5f;
        gradientPositions[3] = 1f;

        // Starting at offset in translated coordinates keeps the gradient fixed on screen while
        // the titles move under it.
        LinearGradient gradient = new LinearGradient(offset, height / 2, offset + width, height / 2,
                this.gradientColors,
                this.gradientColors.length == this.gradientPositions.length ? this.gradientPositions : null,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        // Ascent is negative, so descent minus ascent is the text height; height 100, ascent -15
        // and descent 4 give 50 + 9.5 - 4 = 55.5.
        float textOffset = (height / 2 + (descent - ascent) / 2) - descent;
        for (int i = 0; i < titles.size(); i++) {
            title = titles.get(i);
            canvas.save();
            float scale;
            // The current title is 1.25 at rest and shrinks to 1 as the next title grows to 1.25.
            // Scaling about each centre and the baseline keeps titles in place.
            if (i == currentPosition) {
                scale = 1f + (1 - positionOffset) * 0.25f;
            }else if (i == currentPosition + 1){
                scale = 1f + positionOffset * 0.25f;
            }else{
                scale = 1f;
            }
            canvas.scale(scale, scale, itemCenters[i], textOffset);
            canvas.drawText(title, itemCenters[i], textOffset, paint);
            canvas.restore();
        }
        canvas.restore();
        // Logs the draw time in milliseconds.
        Log.d(TAG, "onDraw:useTime=" + (System.nanoTime() - start) / 1000_000F);
    }

    /**
     * Stores the array as given without requesting a redraw.
     */
    public void setColors(int[] values) {
        gradientColors = values;
    }

    /**
     * Copies the titles and clears the cached centres, so they are measured again on the next
     * draw.
     */
    public void setTitleArray(ArrayList<String> array) {
        titles.clear();
        titles.addAll(array);
        itemCenters = null;
        invalidate();
    }
}
