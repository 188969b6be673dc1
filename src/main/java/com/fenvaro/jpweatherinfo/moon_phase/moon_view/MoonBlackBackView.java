/*
 * Draws the dark shadow that sits over the moon image to show the current phase, and while drawing
 * also rotates and scales the moon image and refreshes the host screen's date text.
 * MoonPhaseLayout sets prevDay, curDayOfMonth, cycleLength, edgeDay, lastTime, the direction flags
 * and animProgress. onDraw then blends prevDay toward curDayOfMonth by animProgress and paints the
 * mask for that blended day. The shadow is a half disk plus an inner oval that either adds black
 * or erases it through a CLEAR transfer mode, with an optional blurred stroke softening the edge.
 */
package com.fenvaro.jpweatherinfo.moon_phase.moon_view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.jpweatherinfo.moon_phase.MoonCalculator;
import androidx.constraintlayout.widget.ConstraintLayout;

import listener.MoonDayChangeHandler;

import com.fenvaro.jpweatherinfo.moon_phase.MoonPhaseActivity;

import java.util.Calendar;

public class MoonBlackBackView  extends View {

    /**
     * Day within the lunation, including the fraction of the day, that the mask animates toward;
     * prevDay is the value it animates from.
     */
    public float curDayOfMonth = 0;
    public float prevDay;
    /**
     * Time in milliseconds last passed to setMoonTime; 0 means nothing has been shown yet.
     */
    public long lastTime;
    /**
     * Days in the current lunation, set from the calculator on each setMoonTime; the wrap-around
     * arithmetic in onDraw depends on it.
     */
    public float cycleLength = 29f;
    public Calendar calendar = Calendar.getInstance();
    public MoonCalculator calculator = new MoonCalculator(12, null);
    public final Paint mPaint, mBlurPaint;
    public PorterDuffXfermode mXfermode;
    public BlurMaskFilter mBlur;
    public boolean needBlurMask;

    public MoonBlackBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStrokeWidth(6f);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mBlurPaint = new Paint();
        mBlur = new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL);
        mBlurPaint.setMaskFilter(mBlur);
        mBlurPaint.setColor(Color.BLACK);

        // The blur stroke width depends on the API level: 1 below Android P, 50 from P on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mBlurPaint.setStrokeWidth(1f);
        } else {
            mBlurPaint.setStrokeWidth(50f);
        }

        mBlurPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns the hour as a fraction of a day and ignores minutes, so 12:30 gives 12/24 = 0.5;
     * from 23:55 on it gives 0 instead of 23/24. Reuses the shared calendar field and changes its
     * time.
     */
    public final float getDayFraction(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        float f = calendar.get(Calendar.HOUR_OF_DAY);
        final boolean b = f >= 23 && calendar.get(Calendar.MINUTE) >= 55; // 23:55 之后按 0 点处理
        if (b) {
            f = 0;
        }
        return f / 24f;
    }

    public float getCurDayOfMonth() {
        return curDayOfMonth;
    }
    public long getLastTime(){
        return lastTime;
    }

    /**
     * Start of the waning part: from day 15 up to this value no mask is drawn, and waning
     * terminator progress is measured from here.
     */
    public float edgeDay = 16f;
    /**
     * Blend factor from prevDay (0) to curDayOfMonth (1); outside an animation it stays at 1.
     */
    public float animProgress = 1f;
    public boolean movingForward = false;
    public boolean movingBackward = false;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float center = (w / 2);
        RectF rect = new RectF();
        rect.left = 0f;
        rect.top = 0f;
        rect.right = w;
        rect.bottom = h;

        // The CLEAR mode set during an earlier draw stays on the paint, so it is reset before the
        // layer and the first arcs are drawn.
        mPaint.setXfermode(null);
        // Drawing into an offscreen layer lets the CLEAR ovals below erase only this view's black
        // mask; restoreToCount at the end composites the result.
        int sc = canvas.saveLayer(rect, mPaint);
        canvas.save();

        mPaint.setAlpha(245);
        mPaint.setMaskFilter(null);
        float day;
        // Forward wrap crosses the end of the cycle: prevDay 28, curDayOfMonth 2, cycleLength 29.5
        // and progress 0.5 give 28 + 3.5 × 0.5 = 29.75, wrapped to 0.25. Backward mirrors this:
        // prevDay 2 toward 28 at progress 1 gives -1.5 + 29.5 = 28.
        if (movingForward) {
            day = prevDay + (cycleLength - prevDay + curDayOfMonth) * animProgress;
            if (day > cycleLength) {
                day -= cycleLength;
            }
        } else if (movingBackward) {
            day = prevDay - (prevDay + cycleLength - curDayOfMonth) * animProgress;
            if (day < 0) {
                day += cycleLength;
            }
        } else {
            day = prevDay + (curDayOfMonth - prevDay) * animProgress;
        }

        // Tilt rises from 15° to 22.5° and back over the first 15 days, so day 3.75 and day 11.25
        // both give 18.75°. After that it goes from -30° at day 15 to 0° at the cycle end.
        float rotateDegree = 0f; // 月亮旋转角度
        if (day < 15) {
            float fraction = day / 15;
            if (fraction < 0.5f) {
                rotateDegree = 15 + fraction * 15;
            } else {
                rotateDegree = 15 + (1 - fraction) * 15;
            }
        } else {
            float fraction = (day - 15) / (cycleLength - 15);
            rotateDegree = -30 + fraction * 30;
        }
        canvas.rotate(rotateDegree, center, center);

        // Reaches through the listener into the layout and activity: it rotates the moon image by
        // the day while waxing or by the days left while waning, rescales it during touch, and
        // refreshes the date text.
        if (mRotateListener != null) {
            float rotate;
            if (day < 15) {
                rotate = day;
            } else {
                rotate = cycleLength - day;
            }
            MoonRotateListener rotateListener = (MoonRotateListener) mRotateListener;
            ((ImageView) rotateListener.layout.binding.ivMoon).setRotation(rotate);
            MoonPhaseLayout layout = rotateListener.layout;
            if (layout.touchEnabled) {
                layout.moonDay = day;
                // Moon scale is the day-dependent part from scaleOfMoon plus the pinch scale
                // stored by the layout.
                float moonScale = MoonPhaseLayout.scaleOfMoon(layout) + layout.scale;
                ((ConstraintLayout) layout.binding.divMoon).setScaleX(moonScale);
                ((ConstraintLayout) layout.binding.divMoon).setScaleY(moonScale);
            }
            MoonPhaseLayout.MoonDayChangeListener dayChangeListener = layout.moonDayChangeListener;
            if (dayChangeListener != null) {
                long moonTime = ((MoonBlackBackView) layout.binding.viewMoonBlack).getLastTime();
                MoonDayChangeHandler dayChangeHandler = (MoonDayChangeHandler) dayChangeListener;
                long displayTime = MoonCalculator.pageTime(moonTime, MoonPhaseActivity.zone);
                MoonPhaseActivity activity = dayChangeHandler.activity;
                String timeText = null;
                boolean updateText = false;
                if (((MoonPhaseLayout) activity.binding.divMoon).autoAdvancing) {
                    // 自动推进时仅在文字变化后刷新
                    timeText = activity.timeFormat.format(displayTime);
                    if (timeText != null && !timeText.equals(dayChangeHandler.lastTimeText)) {
                        dayChangeHandler.lastTimeText = timeText;
                        updateText = true;
                    }
                } else if (Math.abs(dayChangeHandler.lastUpdateTime - moonTime) >= 600000L) {
                    // 手动拖动时至少间隔 10 分钟才刷新
                    timeText = activity.timeFormat.format(displayTime);
                    updateText = true;
                }
                if (updateText) {
                    // lastUpdateTime only moves when the text is refreshed, so the manual
                    // 10-minute check is measured from the last refresh.
                    dayChangeHandler.lastUpdateTime = moonTime;
                    String dateText = activity.dateFormat.format(displayTime);
                    ((TextView) activity.binding.tvDay).setText(dateText + "\n" + timeText);
                    activity.updateMoonInfo(moonTime);
                }
            }
        }

        // Mask is most opaque at full moon and fades slightly away from it: day 15 gives 250 and
        // day 1 gives 236.
        mPaint.setAlpha((int) (250 - Math.abs(day - 15)));
        if (day >= 1 && day <= 1.5) {  // 这部分针对没有月亮的情况进行处理
            canvas.drawArc(rect, 0, 360, true, mPaint);
        } else if (day >= 15 && day < edgeDay) {
            // 该区间不绘制遮罩
        } else {
            if (day <= 15) {
                rect.left += 1f; // 减小误差
                canvas.drawArc(rect, 90, 180, true, mPaint);
            } else if (day >= edgeDay) {
                rect.left -= 1f; // 减小误差
                canvas.drawArc(rect, 270, 180, true, mPaint);
            }

            float todayK;

            final float innerOvalLen;
            if (day < 15) {
                innerOvalLen = 13.5f;
            } else {
                innerOvalLen = cycleLength - edgeDay;
            }

            // k is how far the terminator has moved across its range, from 0 to 1: day 1.5 gives
            // 0, and day 8.25 gives 6.75 / 13.5 = 0.5.
            float k = 0;
            if (day < 15) {  // 月亮圆缺角度范围
                float deg = 1.5f;
                k = 1 * (day - deg) / innerOvalLen;
            } else {
                if (day >= edgeDay) {
                    k = 1 * (day - edgeDay) / innerOvalLen;
                }
            }
            if (k < 0) {
                k = 0;
            }
            // With a 29.5-day cycle, innerOvalLen is 13.5 and medium is 16 + 6.75 = 22.75.
            float medium = edgeDay + innerOvalLen / 2;

            // Inner oval half-width shrinks to 0 at k 0.5 and grows back to half the width at k 0
            // or 1. With w 200 and day 5, k ≈ 0.259, todayK ≈ 0.241 and estRadius ≈ 48.
            float estRadius;
            if (k == 0) {
                estRadius = center;
            } else {
                if (k <= 0.5f) {
                    todayK = 0.5f - k;
                } else {
                    todayK = k - 0.5f;
                }
                estRadius = todayK * w;
            }

            if (estRadius > center) {
                estRadius = center;
            }

            // The blurred edge fades out as the oval nears full width: estRadius 0.9 × center
            // gives 255 × 0.4 = 102, and full width gives 0.
            int alpha = 255;
            if (estRadius > (center * 0.75f)) {
                alpha = (int) (255 * (4 * (1 - estRadius / center)));
            }
            mBlurPaint.setAlpha(alpha);
            RectF rectInnerOval = new RectF();
            rectInnerOval.left = center - estRadius;
            rectInnerOval.top = 0;
            rectInnerOval.right = center + estRadius;
            rectInnerOval.bottom = h;

            // Up to day 8.25 the crescent is made by adding the right half of the inner oval to
            // the black left half. From there to day 15 the whole inner oval is erased from that
            // left half, which leaves a gibbous shape.
            if (day <= 8.25) {
                canvas.drawArc(rectInnerOval, 270, 180, true, mPaint);
                if (needBlurMask) {
                    // When the oval has collapsed to zero width, the blur edge is drawn as a
                    // vertical line through the center.
                    if (rectInnerOval.left == rectInnerOval.right) {
                        canvas.drawLine(center, 0, center, h, mBlurPaint);
                    } else {
                        canvas.drawArc(rectInnerOval, 270, 180, false, mBlurPaint);
                    }
                }
            } else if (day < 15) {
                mPaint.setXfermode(mXfermode);
                canvas.drawOval(rectInnerOval, mPaint);
                if (needBlurMask) {
                    canvas.drawArc(rectInnerOval, 90, 180, false, mBlurPaint);
                }
            } else if (day >= 15 && day < edgeDay) {
                // 该区间不绘制遮罩
            } else if (day <= medium || k <= 0.5f) {
                mPaint.setXfermode(mXfermode);
                canvas.drawOval(rectInnerOval, mPaint);
                if (needBlurMask) {
                    if (rectInnerOval.left == rectInnerOval.right) {
                        canvas.drawLine(center, 0, center, h, mBlurPaint);
                    } else {
                        canvas.drawArc(rectInnerOval, 270, 180, false, mBlurPaint);
                    }
                }
            } else {
                canvas.drawArc(rectInnerOval, 90, 180, true, mPaint);
                if (needBlurMask) {
                    canvas.drawArc(rectInnerOval, 90, 180, false, mBlurPaint);
                }
            }
        }

        canvas.restore();
        canvas.restoreToCount(sc);
    }

    public void setNeedBlurMask(boolean needBlurMask) {
        this.needBlurMask = needBlurMask;
    }

    public interface IRotateListener {
    }

    public IRotateListener mRotateListener;

    public void setIRotateListener(IRotateListener listener) {
        mRotateListener = listener;
    }

}
