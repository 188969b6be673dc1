/*
 * Sets up a SurfaceView with a translucent surface placed above its window, so it can draw over
 * other content. Both constructors register the view as its own SurfaceHolder callback, make it
 * focusable and keep the screen on. Only the two-argument constructor records the screen size. The
 * surface callbacks and onFinishInflate only log.
 */
package com.fenvaro.app.base.widget.anim.snow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.thread.BackgroundThread;
import app.weather.core.common.util.view.metrics.DensityUtils;

public class SnowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Filled only by the two-argument constructor; with the three-argument one both stay 0.
     */
    public int screenWidth;
    public int screenHeight;
    public SurfaceHolder holder;
    public BackgroundThread renderer; // 渲染的线程

    public SnowSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Puts the surface above the window, so views in the same window cannot draw over it.
        this.setZOrderOnTop(true);
        holder = getHolder();
        holder.addCallback(this);
        // 设置可获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 设置常亮
        this.setKeepScreenOn(true);
        // TRANSLUCENT gives the surface an alpha channel, so unpainted areas show what lies
        // beneath.
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    public SnowSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setZOrderOnTop(true);
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);

        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // 设置可获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 设置常亮
        this.setKeepScreenOn(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.d("weather","onFinishInflate");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure, so the log shows the size from the previous measure pass,
        // or 0 on the first one.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("weather","onMeasure width=" +width+",height=" + height);
        if (renderer != null) {
          throw null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("weather","surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("weather","surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("weather","surfaceDestroyed");
    }
}
