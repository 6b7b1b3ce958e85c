/*
 * Robolectric tests for the Firebase messaging and token services, which call onMessageReceived by
 * hand and read the effects from a local broadcast, from the notification manager's shadow after
 * advancing the main looper's clock, or from the log. A message with a data map is expected to
 * post a notification one second later, with its + signs and percent escapes decoded and with a
 * tap intent chosen by the type field.
 */
package com.raldera.parentalcontrolapp.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.raldera.parentalcontrolapp.Activity.Pinlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * A new service for each test, since JUnit builds a new test instance for each method.
     */
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aNotificationPayloadIsBroadcastLocally() {
        String[] message = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                message[0] = intent.getStringExtra("message");
            }
        }, new IntentFilter("pushNotification"));
        // A message with an empty data map and the text Hello is expected to go out on the local
        // pushNotification action with Hello as its message extra.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", message[0]);
    }

    /** The notification that a data payload posts one second later. */
    Notification push(String type) {
        // Counted first because push() runs twice in one test and the manager keeps earlier
        // notifications.
        int before = shadowOf(manager).getAllNotifications().size();
        service.onMessageReceived(new RemoteMessage(Map.of("data", "com.example.chat", "msg", "Try+it%21", "type", type, "title", "New+app"), null));
        // At 900 ms nothing is posted yet; the next 100 ms reaches the one-second delay and
        // exactly one notification appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(before, shadowOf(manager).getAllNotifications().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(before + 1, all.size());
        Notification posted = all.get(all.size() - 1);
        assertEquals("777", posted.getChannelId());
        assertEquals("New app", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        // Title and message are decoded, so + becomes a space and %21 becomes !.
        assertEquals("Try it!", posted.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
        return posted;
    }

    static Intent opened(Notification notification) {
        // The last intent saved in the tap PendingIntent is the one that opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void aDataPayloadPostsANotificationThatOpensTheStoreOrTheApp() {
        // Type newapp opens the store page of the package in the data field; news opens Pinlock.
        assertEquals("market://details?id=com.example.chat", opened(push("newapp")).getDataString());
        assertEquals(Pinlock.class.getName(), opened(push("news")).getComponent().getClassName());
    }

    @Test
    public void aBadEscapePostsNothing() {
        // An incomplete percent escape in msg is expected to post nothing, even after twice the
        // usual delay.
        service.onMessageReceived(new RemoteMessage(Map.of("msg", "100%", "type", "news"), null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aRefreshedTokenIsLogged() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseIIDService");
        // The token is random for each process, so the expected text is built from the same
        // instance rather than written out.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(logs.size() - 1).msg);
    }
}
