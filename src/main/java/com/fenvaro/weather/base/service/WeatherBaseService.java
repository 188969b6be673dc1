/*
 * Base for a short-lived service that, on Android O and later, promotes itself to the foreground
 * with a silent, low-importance, non-dismissable notification before calling the subclass's
 * startWork. Each onStartCommand passes its intent to WidgetIntentHandler and restarts a 10 second
 * stop timer, so the service stays alive only while commands keep arriving less than 10 s apart.
 * onDestroy leaves the foreground and calls stopWork. The lifecycle methods are final, so
 * subclasses supply only startWork and stopWork.
 */
package com.fenvaro.weather.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvaro.weather.base.R;
import com.fenvaro.weather.base.application.BaseApplication;

import notification.WidgetNotificationBuilder;

import widgetupdate.WidgetIntentHandler;

public abstract class WeatherBaseService extends Service {
    /**
     * Bound to the looper of the thread that creates the service, which Android does on the main
     * thread, so stopTask runs there.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public StopServiceTask stopTask = new StopServiceTask();

    private final class StopServiceTask implements Runnable {
        @Override
        public final void run() {
            stopSelf();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("WeatherBaseService", "onCreate()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // With no manager there is no foreground promotion, but startWork below still runs.
            if (manager != null) {
                String channelID = "Widget Update Service";
                NotificationChannel mChannel = new NotificationChannel(channelID, BaseApplication.getStringById(R.string.Wech_widget_setup_title), NotificationManager.IMPORTANCE_LOW);
                // A null sound makes the channel silent.
                mChannel.setSound(null, null);
                manager.createNotificationChannel(mChannel);
                WidgetNotificationBuilder builder = new WidgetNotificationBuilder(this, channelID);
                builder.showWhen = false;
                builder.notification.icon = R.drawable.ic_base_notification_notify;
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(getString(R.string.Wech_widget_setup_title) + " " + getString(R.string.Wech_updatingData));
                Notification notification = builder.build();
                // These flags keep the notification from being cleared while the service runs.
                notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                startForeground(10003, notification);
            }
        }

        startWork();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WeatherBaseService", "onStartCommand()");
        WidgetIntentHandler.handle(intent);
        // Removing before posting restarts the window: with a command at 0 s and another at 8 s,
        // stopSelf runs at 18 s instead of 10 s.
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, 10 * 1000);
        // START_STICKY lets the system recreate the service after killing it, and onStartCommand
        // may then receive a null intent, which is handed to WidgetIntentHandler as is.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Failures from stopForeground or the subclass's stopWork are only printed, so destroy
        // still completes; if stopForeground throws, stopWork is skipped.
        try {
            stopForeground(true);
            stopWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("WeatherBaseService", "onDestroy()");
    }

    public abstract void startWork();

    public abstract void stopWork();
}
