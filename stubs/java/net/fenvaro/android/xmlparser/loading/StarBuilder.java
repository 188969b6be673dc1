package net.fenvaro.android.xmlparser.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stand-in for the ZLoading library's star loader (com.zyao89:zloading is not served): draws a
 * five-point star turned by the animation's progress.
 */
public class StarBuilder {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public StarBuilder(Context context) {
        mRadius = 24 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#FFC107"));
    }

    float size() {
        return mRadius * 2;
    }

    void draw(Canvas canvas, float cx, float cy, float progress) {
        Path star = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 + progress * 2 * Math.PI - Math.PI / 2;
            float r = i % 2 == 0 ? mRadius : mRadius / 2.5f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        canvas.drawPath(star, mPaint);
    }
}
