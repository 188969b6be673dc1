/*
 * Draws the sun's daily arc as a curve across the view and puts the sun icon on it at the current
 * time. setSunInfo turns midnight, sunrise, noon, sunset and the next midnight into five
 * hour-valued SunPoints and flags a relayout. The next onDraw gives those points pixel positions.
 * It then draws two cubic curves through them, or a flat dashed line with a centered icon for
 * polar day or night. The height of the dashed horizon above the bottom edge is written straight
 * into the included layout's horizon background through the listener's activity.
 */
package com.fenvaro.jpweatherinfo.sun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvaro.jpweatherinfo.bean.CityInfo;

import infobinding.SunInfoBinding;
import sunpath.SunInfo;
import sunpath.SunPoint;

import java.util.ArrayList;
import java.util.Calendar;

import resources.ResourceIds;

import app.weather.core.common.util.view.metrics.DensityUtils;

public class SunMovePathView extends View {
    /**
     * Five points in hour order, 0, sunrise, noon, sunset and 24, filled by setSunInfo.
     */
    public ArrayList<SunPoint> points;
    public PathMeasure pathMeasure;
    /**
     * Set by setSunInfo so the next onDraw recomputes point positions; cleared once they are
     * placed.
     */
    public boolean needsLayout = true;
    public SunInfo sunInfo;
    /**
     * Half the icon's side, because drawSunIcon extends size on each side of the center; the icon
     * is 40 dp wide, or 80 dp in polar day.
     */
    public final float iconSize = DensityUtils.dpToPx(20);
    public Bitmap sunBitmap;
    public Paint dashPaint;
    public Paint pathPaint;
    public OnHorizonalLineChangeListener listener;

    public SunMovePathView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.pathMeasure = new PathMeasure();
        setWillNotDraw(false);

        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(1f));
        // Dashes and gaps of 10 px each.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        pathPaint = new Paint();
        pathPaint.setColor(Color.WHITE);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(DensityUtils.dpToPx(2f));
        pathPaint.setStyle(Paint.Style.STROKE);

        Drawable drawable = getResources().getDrawable(ResourceIds.ic_library_sun_icon);
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is reused; any other drawable is rendered once into a
        // bitmap at its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        sunBitmap = bitmap;
    }

    public final void drawSunIcon(Canvas canvas, float[] position, float size) {
        Rect bitmapRect = new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight());
        // Scales the whole bitmap into a square of side 2 * size centered on position.
        RectF destRect = new RectF(position[0] - size, position[1] - size, position[0] + size, position[1] + size);
        canvas.drawBitmap(sunBitmap, bitmapRect, destRect, pathPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsLayout) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            int width = getWidth();
            int height = getHeight();

            // Heights are fractions of the view: 0.85 at both midnights, 0.5 at sunrise and
            // sunset, and 0.15 at noon, so the curve peaks near the top. x is hour / 24 of the
            // width, so a sunrise at 6.5 h on a 480 px view lands at x = 130.
            if (points != null && points.size() == 5) {
                float p1 = 0.85f;
                float p2 = 0.5f;
                float p3 = 0.15f;

                for (int i = 0; i < points.size(); ++i) {
                    SunPoint point = (SunPoint) points.get(i);
                    if (i == 0) {
                        point.x = 0.0F;
                        point.y = (float) ((double) height * (double) p1);
                    } else if (i != 1 && i != 3) {
                        if (i == 2) {
                            point.x = point.hour * (float) width / 24.0F;
                            point.y = (float) ((double) height * (double) p3);
                        } else {
                            point.x = (float) width;
                            point.y = (float) ((double) height * (double) p1);
                        }
                    } else {
                        point.x = point.hour * (float) width / 24.0F;
                        point.y = (float) ((double) height * (double) p2);
                    }
                }
            }

            // Cleared even when no points were placed; positions then wait for the next
            // setSunInfo, which sets the flag again.
            needsLayout = false;
        }

        // sunInfo is non-null here, because setSunInfo assigns it in the same call that fills
        // points.
        if (points != null && points.size() >= 5) {
            if (sunInfo.polarDay) {
                float y = ((SunPoint) points.get(0)).y;
                canvas.drawLine(0.0F, y, (float) this.getWidth(), y, this.dashPaint);
                // In polar day the line sits at midnight level, and a double-size icon is drawn at
                // mid-width at twice the noon height, 0.30 of the view's height.
                float[] sunPos = new float[]{(float) (this.getWidth() / 2), 2.0F * ((SunPoint) this.points.get(2)).y};
                this.drawSunIcon(canvas, sunPos, this.iconSize * 2.0F);
            } else if (sunInfo.polarNight) {
                float y = ((SunPoint) points.get(1)).y;
                canvas.drawLine(0.0F, y, (float) this.getWidth(), y, this.dashPaint);
                // In polar night the line sits at sunrise level (0.5), and the icon sits halfway
                // between that and midnight level, at 0.675 of the height.
                float[] sunPos = new float[]{(float) (this.getWidth() / 2), (((SunPoint) this.points.get(1)).y + ((SunPoint) this.points.get(0)).y) / 2.0F};
                this.drawSunIcon(canvas, sunPos, this.iconSize);
            } else {
                Path path = new Path();
                path.reset();
                SunPoint p0 = (SunPoint) this.points.get(0);
                SunPoint p1 = (SunPoint) this.points.get(1);
                SunPoint p2 = (SunPoint) this.points.get(2);
                SunPoint p3 = (SunPoint) this.points.get(3);
                SunPoint p4 = (SunPoint) this.points.get(4);
                path.moveTo(p0.x, p0.y);
                // Each cubic puts both control points at the middle point's x, so the curve is
                // flat at midnight, noon and the closing midnight, and steepest through sunrise
                // and sunset.
                path.cubicTo(p1.x, p0.y, p1.x, p2.y, p2.x, p2.y);
                path.cubicTo(p3.x, p2.y, p3.x, p4.y, p4.x, p4.y);

                canvas.drawPath(path, this.pathPaint);
                this.pathMeasure.setPath(path, false);
                if (this.sunBitmap != null) {
                    float[] sunPos = new float[2];
                    // The icon sits at currentTime / 24 of the arc length, so 18 h lands 75% of
                    // the way along. Arc length does not grow evenly with x, so the icon need not
                    // line up with the hour's x position.
                    this.pathMeasure.getPosTan(this.pathMeasure.getLength() * (sunInfo.currentTime / 24.0F), sunPos, (float[]) null);
                    this.drawSunIcon(canvas, sunPos, this.iconSize);
                }

                float currentHour = 0;
                SunPoint cp = null;
                // After noon the horizon comes from the sunset point, before noon from the sunrise
                // point; that point's hour / 24 of the arc length gives the y of the dashed line.
                if (sunInfo.currentTime > p2.hour) {
                    cp = p3;
                } else {
                    cp = p1;
                }
                currentHour = cp.hour / 24.0F;

                float[] point = new float[2];
                this.pathMeasure.getPosTan(this.pathMeasure.getLength() * currentHour, point, (float[]) null);
                canvas.drawLine(0.0F, point[1], (float) this.getWidth(), point[1], this.dashPaint);
                if (this.listener != null) {
                    // value is the distance from the line down to the bottom edge. The listener
                    // must be a HorizonLineListener whose activity already has its binding, since
                    // this cast and lookup run during every draw.
                    float value = (float) this.getHeight() - point[1];
                    // The horizon background fills the space below the dashed line
                    HorizonLineListener horizonLineListener = (HorizonLineListener) this.listener;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((SunInfoBinding) horizonLineListener.activity.binding.includeInfo).horizonalBackground.getLayoutParams();
                    layoutParams.height = (int) value;
                    ((SunInfoBinding) horizonLineListener.activity.binding.includeInfo).horizonalBackground.setLayoutParams(layoutParams);
                }
            }

        }
    }

    /**
     * Each event's millis are read in the city's zone, with minutes as a fraction and seconds
     * dropped; 05:42 becomes 5.7.
     */
    public void setSunInfo(SunInfo sunInfo) {
        this.sunInfo = sunInfo;
        Calendar timeCalendar = Calendar.getInstance();
        CityInfo cityInfo = sunInfo.cityInfo;
        // Without a city, the device's default zone is used.
        if (cityInfo != null) {
            timeCalendar.setTimeZone(cityInfo.mTimeZone);
        }
        this.points = new ArrayList();
        points.add(new SunPoint(0.0F));
        timeCalendar.setTimeInMillis(sunInfo.sunrise);
        int h = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int m = timeCalendar.get(Calendar.MINUTE);
        float hour = h + (m / 60.0F);

        points.add(new SunPoint(hour));
        timeCalendar.setTimeInMillis((long) sunInfo.noon);
        h = timeCalendar.get(Calendar.HOUR_OF_DAY);
        m = timeCalendar.get(Calendar.MINUTE);
        hour = h + (m / 60.0F);
        points.add(new SunPoint(hour));
        timeCalendar.setTimeInMillis((long) sunInfo.sunset);
        h = timeCalendar.get(Calendar.HOUR_OF_DAY);
        m = timeCalendar.get(Calendar.MINUTE);
        hour = h + (m / 60.0F);
        points.add(new SunPoint(hour));
        points.add(new SunPoint(24.0F));
        // Positions are recomputed in the draw that invalidate requests.
        needsLayout = true;
        invalidate();
    }

    /**
     * Stored for onDraw, which casts it to HorizonLineListener.
     */
    public void setIOnHorizonalLineChangeListener(OnHorizonalLineChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; onDraw reaches the activity through the HorizonLineListener cast
     * instead.
     */
    public interface OnHorizonalLineChangeListener {
    }
}
