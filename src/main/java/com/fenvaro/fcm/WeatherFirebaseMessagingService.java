/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into one
 * system notification. onMessageReceived decides whether posting is allowed. showNotification then
 * builds the notification, copies the message's data map into the app's launch intent, makes sure
 * the channel exists and posts it. Both methods read the channel id from the same string resource,
 * so the channel that is checked is the one that gets created and posted to. The token-refresh and
 * deleted-message callbacks only defer to the base service.
 */
package com.fenvaro.fcm;

import fcmres.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class WeatherFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("WeatherFirebase", "From: " + remoteMessage.getFrom());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages have no notification part, so they are dropped here without being
        // shown.
        if (notification != null) {
            // From Android 13 on, posting needs the runtime POST_NOTIFICATIONS permission; if it
            // is not granted, the message is ignored. Older versions skip both the permission
            // check and the channel check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    Context context = getApplicationContext();
                    String channelId = getString(R.string.default_notification_channel_id);
                    boolean channelBlocked = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (manager != null) {
                            NotificationChannel channel = manager.getNotificationChannel(channelId);
                            // A channel that does not exist yet counts as allowed, because
                            // showNotification creates it before posting. Only a channel the user
                            // has set to IMPORTANCE_NONE blocks the post.
                            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                                channelBlocked = true;
                            }
                        } else {
                            // Without a NotificationManager nothing could be posted, so this case
                            // is treated as blocked.
                            channelBlocked = true;
                        }
                    }
                    // Only post when the user has not turned the channel off
                    if (!channelBlocked) {
                        showNotification(remoteMessage, notification);
                    }
                }
            } else {
                showNotification(remoteMessage, notification);
            }
        }
    }

    @Override
    public final void onNewToken(String s) {
        // The new token is not stored or sent anywhere by this class.
        super.onNewToken(s);
    }

    public final void showNotification(RemoteMessage remoteMessage, RemoteMessage.Notification notification) {
        // A null or empty title or body becomes an empty string, so the builder always gets text.
        String nTitle = TextUtils.isEmpty(notification.getTitle()) ? "" : notification.getTitle();
        String nContent = TextUtils.isEmpty(notification.getBody()) ? "" : notification.getBody();
        final Map<String, String> params = remoteMessage.getData();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each data pair becomes a string extra on the launch intent; for example, data
        // {city=Tokyo} reaches the launched activity as the extra "city".
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer message
        // replaces the extras of an older notification still on screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        mBuilder.setSmallIcon(R.drawable.ic_round_message_24);
        mBuilder.setContentTitle(nTitle);
        mBuilder.setContentText(nContent);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(soundUri);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every call; this is required before the first notify on
        // Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    "message readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Because the id is fixed, each new message replaces the previous notification instead of
        // adding another one.
        notificationManager.notify(0x1234, mBuilder.build());
    }

    @Override
    public final void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
