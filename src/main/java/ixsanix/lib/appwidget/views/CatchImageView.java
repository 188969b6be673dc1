/*
 * An image view that wraps drawing in a try/catch, so that a failing draw, such as one that uses a
 * recycled bitmap, is reported through the library's data stream callback instead of being thrown.
 * Each image setter writes a tag into res before it calls the superclass, so that a report can
 * tell what kind of image was last set.
 */
package ixsanix.lib.appwidget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ixsanix.lib.appwidget.CowWeatherAppWidgetLib;

/****************************************************************************
 * CatchImageView
 *   ImageView which will catch drawing exceptions and report error.
 * <p>
 *   Useful when the bitmap is possible at the state 'recycled'
 * </p>
 */
public class CatchImageView extends AppCompatImageView {
    public CatchImageView(Context context) {
        super(context);
    }

    public CatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tag of the last image source, used in error reports: a resource id from setImageResource, -2
     * from setImageBitmap, -3 from setImageDrawable, and -1 before any setter has run.
     */
    public int res = -1;

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // The draw error is swallowed here, so the view stays in place without its picture;
            // the report keeps the error as its cause and appends res.
            Exception exception = new Exception("CatchImageView has catch exception, but picture wasn't shown: res=" + res, e);
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(exception);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is reported and dropped, so the current image and res stay as they
        // were; a null bitmap is passed on to the superclass unchanged.
        if (bm != null && bm.isRecycled()) {
            IllegalStateException illegalStateException = new IllegalStateException("CatchImageView has received a recycled Bitmap.");
            CowWeatherAppWidgetLib.getCowDataStreamCallback().onReportException(illegalStateException);
        } else {
            res = -2;
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        res = -3;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        res = resId;
        super.setImageResource(resId);
    }
}
