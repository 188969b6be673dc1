package com.fenvaro.app.base.service;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import app.settings.AppSettings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base service that runs refreshNotifications on a Timer thread, not on the main thread. It is restarted by
 * the system after being killed, because onStartCommand returns START_STICKY.
 */
public abstract class WeatherBaseService extends Service {
    private static final String TAG = "---> WeatherBaseService";
    private final Timer timer = new Timer();
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            refreshNotifications();
        }
    };

    /**
     * 启动服务
     */
    public static void start(Class<? extends Service> cls) {
        AppSettings.application.startService(new Intent(AppSettings.application, cls));
    }

    /**
     * 心跳回调
     */
    public abstract void refreshNotifications();

    /**
     * 启动服务
     */
    public abstract void onStartWork();

    public abstract void startNotificationWork();

    /**
     * 停止服务
     */
    public abstract void stopNotificationWork();

    public abstract void onStopWork();

    /**
     * 心跳间隔/ms: the notification is refreshed every half hour.
     *
     * @return long
     */
    public long getHeartBeatMillis() {
        return 30 * 60 * 1000L;
    }

    /**
     * 延迟执行心跳时间/ms
     *
     * @return long
     */
    public long getDelayExecutedMillis() {
        return getHeartBeatMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        onStartWork();
        startNotificationWork();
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
        // The stop hooks run first, so a heartbeat may still fire while it is running. A failure
        // in it is logged and also skips cancelling the timer.
        try {
            stopNotificationWork();
            onStopWork();
            timer.cancel();
            timer.purge();
            timerTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
