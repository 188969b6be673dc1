package com.fenvaro.app.base.service;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base service that runs onHeartBeat on a Timer thread, not on the main thread. It is restarted by
 * the system after being killed, because onStartCommand returns START_STICKY.
 */
public abstract class WeatherBaseService extends Service {
    private static final String TAG = "---> WeatherBaseService";
    private final Timer timer = new Timer();
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            onHeartBeat();
        }
    };

    /**
     * 心跳回调
     */
    public abstract void onHeartBeat();

    /**
     * 启动服务
     */
    public abstract void onStartService();

    /**
     * 停止服务
     */
    public abstract void onStopService();

    /**
     * 心跳间隔/ms
     *
     * @return long
     */
    public abstract long getHeartBeatMillis();

    /**
     * 延迟执行心跳时间/ms
     *
     * @return long
     */
    public abstract long getDelayExecutedMillis();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        onStartService();
        // A heartbeat interval of zero or less turns the timer off, since Timer.schedule rejects a
        // period that is not positive. The delay must not be negative.
        if (getHeartBeatMillis() > 0) {
            timer.schedule(timerTask, getDelayExecutedMillis(), getHeartBeatMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");
        // onStopService runs first, so a heartbeat may still fire while it is running. A failure
        // in it is logged and also skips cancelling the timer.
        try {
            onStopService();
            timer.cancel();
            timer.purge();
            timerTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
