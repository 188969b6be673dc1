/*
 * Transparent view that draws one or two lines of text centered horizontally, at given baselines,
 * with a 9 sp antialiased paint. The color comes from textColor at construction and can be
 * re-applied from a theme or set directly. For wrap_content it measures to defaults of 20 dp by
 * 200 dp, raised to the suggested minimum size if that is larger.
 */
package com.fenvaro.app.base.widget.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.weather.view.ViewWrapper;
import app.weather.theme.ThemeUtils;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class CatalogView extends View implements ViewWrapper {
    public String firstLine;
    public String secondLine;
    public float firstLineY;
    public float secondLineY;

    public boolean textHidden = false;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * -1 means no theme color is tracked, and setTheme then leaves the paint unchanged.
     */
    public int textColor = -1;

    public CatalogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textColor = ThemeUtils.getTextColorAttr(attrs);
        initPaint();
        setBackgroundColor(Color.TRANSPARENT); // 设置透明背景
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCatalog(canvas);
    }

    public void drawCatalog(Canvas canvas) {
        // firstLine must be set before drawing, and secondLine too when the baselines differ,
        // unless the text is hidden.
        if (!textHidden) {
            paint.setTextAlign(Paint.Align.CENTER);
            // Equal baselines mean a single line, so only firstLine is drawn.
            if (firstLineY != secondLineY) {
                canvas.drawText(firstLine, getWidth() / 2f, firstLineY, paint);
                canvas.drawText(secondLine, getWidth() / 2f, secondLineY, paint);
            } else {
                canvas.drawText(firstLine, getWidth() / 2f, firstLineY, paint);
            }
        }
    }

    /**
     * It is final because the constructor calls it, so a subclass cannot override it to run before
     * its own fields are set.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setTextSize(DensityUtils.spToPx(getContext(), 9));
        paint.setAntiAlias(true);
        paint.setColor(textColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // These are the wrap_content sizes, each at least the suggested minimum.
        int widthS = (int) Math.max(DensityUtils.dpToPx(20), getSuggestedMinimumWidth());
        int heightS = (int) Math.max(DensityUtils.dpToPx(200), getSuggestedMinimumHeight());
        switch (modeW) {
            case MeasureSpec.AT_MOST:
                Log.e("test", "w's AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                Log.e("test", "w's EXACTLY");
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.e("test", "w's UNSPECIFIED");
                break;
            default:
                break;
        }
        switch (modeH) {
            case MeasureSpec.AT_MOST:
                Log.e("test", "h's AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                Log.e("test", "h's EXACTLY");
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.e("test", "h's UNSPECIFIED");
                break;
            default:
                break;
        }
        //AT_MOST就是wrap_content
        if (modeW == MeasureSpec.AT_MOST && modeH == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthS, heightS);
        } else if (modeW == MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeW, sizeH);
        } else if (modeW == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthS, sizeH);
        } else if (modeH == MeasureSpec.AT_MOST) {
            setMeasuredDimension(sizeW, heightS);
        }
    }


    @Override
    public View getView() {
        return this;
    }

    public void setTheme(Resources.Theme theme) {
        // The theme lookup uses the stored textColor, so a color set through setTextColor is
        // replaced on the next theme change.
        if (textColor != -1) {
            ThemeUtils.setPaintColorFromTheme(paint, theme, textColor);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        // This changes only the paint. textColor stays as it was, and setTheme still uses it.
        paint.setColor(color);
        invalidate();
    }
}
