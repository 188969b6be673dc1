/*
 * Short-lived service that passes each start intent to WeatherRemoteApi.handleIntent and stops
 * itself after 10 seconds with no new command. On creation it posts an ongoing, low-importance
 * notification on Android O and later so it can run in the foreground. Each onStartCommand cancels
 * the pending stop and posts a new one on the shared handler, so only one stop is ever pending.
 * onDestroy removes the notification.
 */
package fenvaro.lib.weather.remote_view.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.weather.widget.WeatherRemoteApi;

import remoteview.WidgetDrawables;
import remoteview.WidgetStrings;

public class WeatherWidgetService extends Service {
    /**
     * Bound to the looper of the creating thread, which is the main thread for a service, so the
     * delayed stop runs there.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public Runnable stopRunnable = () -> {
        stopSelf();
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("WeatherWidgetService", "onCreate()");
        // A failure here is only printed, so the service still receives and handles commands.
        try {
            startForegroundNotification(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void startForegroundNotification(Service service) {
        // Before O there are no notification channels, and no foreground notification is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The same string is the channel id and the channel given to the builder, so the two must
        // match.
        String name = "Widget Update Service";
        NotificationChannel channel = new NotificationChannel(name, getApplication().getString(WidgetStrings.Wech_widget_setup_title), NotificationManager.IMPORTANCE_LOW);
        // Clearing the sound keeps repeated service starts silent.
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, name);
        builder.setShowWhen(false);
        builder.setSmallIcon(WidgetDrawables.wrv_func_refresh);
        String title = service.getString(WidgetStrings.Wech_widget_setup_title);
        builder.setContentTitle(title);
        builder.setContentText(service.getString(WidgetStrings.Wech_updatingData));
        Notification notification = builder.build();
        // Ongoing and no-clear flags stop the user from swiping the notification away while the
        // service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // 10003 is the notification id; posting again with the same id replaces the notification
        // instead of adding another.
        service.startForeground(10003, notification);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Passing true also removes the notification posted in onCreate.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("WeatherWidgetService", "onDestroy()");

    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WeatherWidgetService", "onStartCommand()");
        WeatherRemoteApi.handleIntent(intent);
        // stop the service once no command has arrived for 10 seconds
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, 10 * 1000L);
        // START_STICKY has the system recreate the service if it is killed; the recreated start
        // passes a null intent to handleIntent.
        return Service.START_STICKY;
    }
}
