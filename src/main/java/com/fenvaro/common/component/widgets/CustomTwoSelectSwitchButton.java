/*
 * Two-option switch drawn on a canvas on top of BarChartView, reusing that class's animator and
 * animProgress. onDraw paints a rounded background, then a slider over the selected half, then
 * both labels centred in their halves, each colored by whether its half is selected. While
 * reversed is true, the slider is placed by animProgress between the halves. Clicks and animation
 * events go to separate listener classes that receive this view. XML attributes set the labels,
 * colors, radius, padding and initial side.
 */
package com.fenvaro.common.component.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import chart.BarChartView;

import viewkit.SwitchAnimatorListener;
import viewkit.SwitchToggleClickListener;

import app.weather.core.common.util.view.metrics.DensityUtils;

import resources.StyleableIds;

/**
 * Two-option switch where the highlight slides between halves. animProgress comes from the base
 * animator and reversed marks that an animation is running.
 */
public class CustomTwoSelectSwitchButton extends BarChartView {
    public String startText;
    public String endText;
    public Paint backgroundPaint = new Paint();
    public Paint textPaint = new Paint();
    public Paint sliderPaint = new Paint();
    /**
     * Replaced by 2 dp in the constructor, then by the XML value when attributes exist; that value
     * defaults to 10 px.
     */
    public float padding = 10;
    /**
     * false highlights the start half, true the end half.
     */
    public boolean selectEnd = false;
    public float cornerRadius = 10;
    public final RectF selectRect = new RectF();
    /**
     * While true, onDraw moves the slider by animProgress away from the side given by selectEnd.
     */
    public boolean reversed;
    /**
     * Made once, on the first draw, from the view's size at that moment.
     */
    public RectF bgRect = null;
    public int selectedTextColor = Color.WHITE;
    public int unselectedTextColor = Color.WHITE;

    public interface SwitchClickListener {
        void onSwitch(Boolean isEnd);
    }
    /**
     * Receives the new side; the toggle listener classes handle calling it.
     */
    public SwitchClickListener switchListener;

    public CustomTwoSelectSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);

        sliderPaint.setStrokeWidth(1);
        sliderPaint.setAntiAlias(true);
        sliderPaint.setStyle(Paint.Style.FILL);
        sliderPaint.setColor(Color.YELLOW);

        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 12));

        padding = DensityUtils.dpToPx(2);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.CustomTwoSelectSwitchButton);
            startText = ta.getString(StyleableIds.CustomTwoSelectSwitchButton_start_text);
            endText = ta.getString(StyleableIds.CustomTwoSelectSwitchButton_end_text);
            int bgColor = ta.getColor(StyleableIds.CustomTwoSelectSwitchButton_switch_bg_color, Color.BLACK);
            backgroundPaint.setColor(bgColor);

            int selectColor = ta.getColor(StyleableIds.CustomTwoSelectSwitchButton_select_bg_color, Color.WHITE);
            sliderPaint.setColor(selectColor);

            selectEnd = ta.getBoolean(StyleableIds.CustomTwoSelectSwitchButton_is_select_end, false);

            selectedTextColor = ta.getColor(StyleableIds.CustomTwoSelectSwitchButton_select_text_color, Color.WHITE);

            unselectedTextColor = ta.getColor(StyleableIds.CustomTwoSelectSwitchButton_un_select_text_color, Color.WHITE);

            cornerRadius = ta.getDimension(StyleableIds.CustomTwoSelectSwitchButton_rect_radius, 10);

            padding = ta.getDimension(StyleableIds.CustomTwoSelectSwitchButton_rect_padding, 10);

            ta.recycle();
        }

        // A 200 ms linear animation with a listener that receives this view.
        animator.addListener(new SwitchAnimatorListener(this));
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        setOnClickListener(new SwitchToggleClickListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bgRect == null) {
            bgRect = new RectF(0, 0, getWidth(), getHeight());
        }

        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint);

        // The slider is half the width minus padding on both sides; with width 200 and padding 10
        // it is 80 wide.
        float rectWidth = getWidth() / 2f - padding * 2;
        float rectHeight = getHeight() - padding * 2;
        float rectLeft = padding;
        float rectTop = padding;

        float left;
        // With width 200 and padding 10: the end side starts at 110 and the start side at 10; at
        // animProgress 0.5 both give 60, the midpoint.
        if (selectEnd) {
            left = padding + getWidth() / 2f;
            if (reversed) {
                left = left - animProgress * (getWidth() / 2f);
            }
        } else {
            left = padding;
            if (reversed) {
                left = left + (getWidth() / 2f) * animProgress;
            }
        }
        float right = rectWidth + left;
        float top = rectTop;
        float bottom = rectHeight + rectTop;
        selectRect.set(left, top, right, bottom);
        canvas.drawRoundRect(selectRect, cornerRadius, cornerRadius, sliderPaint);


        float textBgWidth = getWidth() / 2f - padding * 2;
        String startText = this.startText;
        if (startText != null) {

            int textWidth = getTextWidth(textPaint, startText);
            // Centres the label in the left half; with textBgWidth 80, padding 10 and a 30 px
            // label, dx = 40 + 10 - 15 = 35, so the text spans 35 to 65 around the slider centre
            // 50.
            float dx = (textBgWidth / 2f) + rectLeft - textWidth / 2f;

            textPaint.setColor(selectEnd ? unselectedTextColor : selectedTextColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Puts the baseline so the glyph box is vertically centred on height / 2.
            canvas.drawText(this.startText, dx, (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent + getHeight() / 2f, textPaint);
        }

        String endText = this.endText;
        if (endText != null) {
            int textWidth = getTextWidth(textPaint, endText);

            // Same centring as the start label, shifted right by half the view width.
            float dx = (textBgWidth / 2f) + (getWidth() / 2f + rectLeft) - textWidth / 2f;
            textPaint.setColor(selectEnd ? selectedTextColor : unselectedTextColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            canvas.drawText(this.endText, dx, (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent + getHeight() / 2f, textPaint);
        }

    }

    /**
     * Does not redraw; the new text shows on the next draw.
     */
    public void setEndText(String endText) {
        this.endText = endText;
    }

    public void setIOnSwitchClickListener(SwitchClickListener listener) {
        this.switchListener = listener;
    }

    /**
     * Jumps to the given side with no animation.
     */
    public void setSelect(boolean select) {
        this.selectEnd = select;
        invalidate();
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }
}
