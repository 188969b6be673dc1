/*
 * Checks that the push messaging service turns an incoming message into a notification only when
 * the message carries a notification part, the notification permission is granted and the channel
 * is not blocked. setUp registers a launcher activity in Robolectric's package manager so the
 * service can resolve a launch intent, and then creates the service. message() builds a
 * RemoteMessage from a bundle with a topic sender, a city id and, optionally, a title and a body.
 * Results are read back from the shadow notification manager.
 */
package com.fenvaro.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherFirebaseMessagingServiceTest {
    private Application app;
    private NotificationManager notificationManager;
    private WeatherFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The notification opens the app's launcher screen.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The component is only recorded in the package manager with no class behind it; the
        // intent filter makes it answer a MAIN/LAUNCHER query.
        ComponentName launcher = new ComponentName(app, "com.fenvaro.weather.ui.activity.LaunchActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // create() runs the service's onCreate, so whatever it sets up is in place before any
        // message arrives.
        service = Robolectric.buildService(WeatherFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(boolean withNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/weather");
        // A data field that the opened intent is expected to carry as an extra.
        bundle.putString("city_id", "42");
        if (withNotification) {
            // These three keys form the notification part; without them the message is data-only.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Storm warning");
            bundle.putString("gcm.n.body", "Heavy rain tonight");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheLauncherWithItsData() {
        // The permission is granted before the message arrives, because the second test shows that
        // nothing is posted without it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(message(true));

        // Looked up by the fixed id the service is expected to post under; any other id would make
        // this null.
        Notification posted = shadowOf(notificationManager).getNotification(0x1234);
        assertNotNull(posted);
        assertEquals("Storm warning", shadowOf(posted).getContentTitle().toString());
        assertEquals("Heavy rain tonight", shadowOf(posted).getContentText().toString());
        // getSavedIntent reads the intent the PendingIntent was built from, without sending it.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.fenvaro.weather.ui.activity.LaunchActivity", opened.getComponent().getClassName());
        // The city id from the message data comes through as a string extra.
        assertEquals("42", opened.getStringExtra("city_id"));
    }

    @Test
    public void nothingIsPostedForDataOnlyMessagesOrWithoutThePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(message(false));
        // A data-only message posts nothing, even with the permission granted.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());

        // Denying now overrides the earlier grant for the rest of this test.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(message(true));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void blockedChannelGetsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The first message creates the weather_push channel fetched below. cancelAll removes that
        // first notification, so only the second message's result is counted.
        service.onMessageReceived(message(true));
        notificationManager.cancelAll();
        android.app.NotificationChannel channel = notificationManager.getNotificationChannel("weather_push");
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        // Writes the lowered importance back to the manager so the service sees the channel as
        // blocked.
        notificationManager.createNotificationChannel(channel);
        service.onMessageReceived(message(true));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
