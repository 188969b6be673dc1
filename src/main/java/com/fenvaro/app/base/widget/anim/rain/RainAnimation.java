/*
 * Draws falling rain in software from a few scaled copies of one drop image. init decodes the
 * image, and makeRains builds the copies. onSizeChanged then spreads 200 drops over the view, each
 * with a random copy, speed and start point. Each onDraw moves and paints every drop and posts an
 * invalidate 20 ms later, so frames keep coming only while onDraw runs to its end with running
 * true. onMeasure always reports the display size.
 */
package com.fenvaro.app.base.widget.anim.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.weather.ui.ResourceIds;
import app.weather.core.common.util.view.metrics.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainAnimation extends View {

    public int rainIconRes = ResourceIds.rainDrop;

    public Bitmap rainBitmap = null; // 雨滴

    /**
     * Paint alpha from 0 (clear) to 255 (opaque), applied to every drop in onDraw.
     */
    public int alpha = 255;

    public Paint paint;

    /**
     * makeRains sets these to the source image size during init, so the 1280 default is
     * overwritten before use; onSizeChanged later replaces them with the view size.
     */
    public int areaWidth;
    public int areaHeight = 1280;

    public int screenWidth;
    public int screenHeight;

    /**
     * Both loops use the literal 200, so resizing these arrays means changing them too; slots stay
     * null until onSizeChanged fills them.
     */
    public RainDrop[] rainDrops = new RainDrop[200];
    public int[] initialX = new int[200];
    public List<Bitmap> rainBitmaps;

    /**
     * Defaults to false, and while it is false onDraw neither draws nor schedules the next frame.
     */
    public boolean running = false;

    public Random random = new Random();

    public RainAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public final void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        rainBitmaps = new ArrayList<>();
        Matrix matrix = new Matrix();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        rainBitmap = BitmapFactory.decodeResource(getResources(), rainIconRes, opts);
        makeRains(matrix);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public final boolean isLowDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        // DENSITY_HIGH is 240 dpi, so screens at hdpi or below count as low density.
        return densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    public final void makeRains(Matrix matrix) {
        // Clearing first makes a rebuild from setRainIcon replace the old copies instead of adding
        // to them.
        rainBitmaps.clear();
        areaWidth = rainBitmap.getWidth();
        areaHeight = rainBitmap.getHeight();
        Bitmap bitmap = rainBitmap;
        // A failure while scaling is printed and swallowed, leaving only the copies made before
        // it; with an empty list the random pick in onSizeChanged throws and is caught there too.
        try {
            if (areaWidth > 0 && areaHeight > 0) {
                Log.d("makeRains","makeRains: " + DensityUtils.getDensity(getContext()) + "   " + areaWidth + "  " + areaHeight);
                if (isLowDensity(getContext()) || DensityUtils.getDensity(getContext()) < 3f) {
                    // The one matrix is reused, so each postScale multiplies onto all earlier
                    // ones: this copy is 3 px wide at 0.4 of the source height, and the next is
                    // 0.4 × 0.25 = 0.1 of the height with x scaled by 3/width twice.
                    matrix.postScale(3f / areaWidth, 0.4f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    matrix.postScale(3f / areaWidth, 0.25f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    matrix.postScale(3f / areaWidth, 0.15f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    matrix.postScale(3f / areaWidth, 0.1f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);
                } else {
                    matrix.postScale(3f / areaWidth, 0.4f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    matrix.postScale(3f / areaWidth, 0.25f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    // This branch multiplies x by 3 rather than 3/width for its last two copies,
                    // on top of the earlier factors.
                    matrix.postScale(3f, 0.15f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);

                    matrix.postScale(3f, 0.1f);
                    rainBitmap = Bitmap.createBitmap(bitmap, 0, 0, areaWidth, areaHeight, matrix, true);
                    rainBitmaps.add(rainBitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Returning here also skips the postDelayed at the end, so the redraw loop stops until
            // something else invalidates the view.
            if (rainBitmap == null || !running) {
                return;
            }

            for (int i = 0; i < 200; i++) {
                if (rainDrops[i] != null)
                {
                    // A drop below the area, or more than 20 px past the left edge, restarts at
                    // the top with a random x in [50, areaWidth).
                    if (rainDrops[i].y > areaHeight || rainDrops[i].x <= -20) {
                        rainDrops[i].y = 0;
                        rainDrops[i].x = random.nextInt(areaWidth - 50) + 50;
                    }

                    // Speed is 50 to 99 from onSizeChanged, so a drop falls 30 to 79 px per frame.
                    rainDrops[i].y += rainDrops[i].speed - 20;
                    // Indices divisible by 2 or 3 fall straight down; the rest, where i % 6 is 1
                    // or 5, are 67 of the 200 and drift sideways.
                    if (i % 2 == 0 || i % 3 == 0) {
                        rainDrops[i].x = initialX[i];
                    } else {
                        double angle = -25;
                        // Math.tan takes radians, so tan(-25) is about 0.134, and at y = 500 the
                        // drop sits 66 px left of its start.
                        rainDrops[i].x = initialX[i] - (int) (rainDrops[i].y * Math.tan(angle));
                    }

                    paint.setAlpha(alpha);
                    // Drawing a recycled bitmap throws, so those drops are skipped.
                    if (!rainDrops[i].bitmap.isRecycled()) {
                        try {
                            canvas.drawBitmap(rainDrops[i].bitmap, rainDrops[i].x, rainDrops[i].y, paint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Each frame schedules the next about 20 ms later, roughly 50 frames per second.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 20);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always takes the display size read in init.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        areaWidth = w;
        areaHeight = h;

        try {
            Random random = new Random();
            for (int i = 0; i < 200; i++) {
                // Gives x in [50, areaWidth); a width or height of 50 or less makes nextInt throw,
                // and the catch leaves the remaining slots unchanged.
                int px = random.nextInt(areaWidth - 50) + 50;
                int py = random.nextInt(areaHeight - 50) + 50;
                int maxSpeed = 50;
                int minSpeed = 50;
                // Each drop gets a random copy from rainBitmaps, a speed from 50 to 99 and a delay
                // from 0 to 499.
                rainDrops[i] = new RainDrop(px, py, rainBitmaps.get(random.nextInt(rainBitmaps.size())), random.nextInt(maxSpeed) + minSpeed, random.nextInt(500));
                initialX[i] = px;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This int overload is separate from View.setAlpha(float): it changes only the paint alpha
     * used for the drops, not the view's own alpha.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Rebuilds the scaled copies from the new image, but existing drops keep their old bitmaps
     * until onSizeChanged runs again.
     */
    public void setRainIcon(int resId) {
        this.rainIconRes = resId;
        Matrix matrix = new Matrix();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        rainBitmap = BitmapFactory.decodeResource(getResources(), resId, opts);
        makeRains(matrix);
    }

    public static class RainDrop {
        public Bitmap bitmap;
        public int x = 0;
        public int y = 0;

        public int speed = 0;
        public int delay = 150;

        public RainDrop(int x, int y, Bitmap bitmap, int speed, int delay) {
            this.x = x;
            this.y = y;
            this.bitmap = bitmap;
            this.speed = speed;
            this.delay = delay;
        }
    }
}
