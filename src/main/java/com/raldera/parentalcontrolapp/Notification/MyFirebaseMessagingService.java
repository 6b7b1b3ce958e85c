/*
 * Turns incoming Firebase Cloud Messaging messages into local broadcasts and status-bar
 * notifications. onMessageReceived handles the two payload kinds separately. A notification
 * payload's body goes to handleNotification as a local broadcast. A data payload is parsed into
 * JSON and passed to handleDataMessage, which URL-decodes its fields and schedules
 * sendNotification on the main thread one second later. sendNotification opens either the store
 * page for a package name or the Pinlock screen, chosen by the type field. The static counter cnt
 * is shared by every call and supplies notification ids and pending-intent request codes.
 */
package com.raldera.parentalcontrolapp.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldera.parentalcontrolapp.Activity.Pinlock;
import com.raldera.parentalcontrolapp.R;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final int REQUEST_DIALOG_ID_FOR_UPDATE = 165;
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A null message is logged and dropped before any payload is read.
        if (remoteMessage == null)
        {
            Log.d("Noti ","null");
            return;
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Noti noti " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Noti data " + remoteMessage.getData());
            try {
                // getData().toString() yields Map text such as {type=newapp, data=abc}. Android's
                // lenient JSONObject parser accepts '=' between key and value and accepts unquoted
                // values, so values must not contain unencoded spaces, commas or braces. A parse
                // failure is caught below, and no notification is built.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Noti excep " + e.getMessage());
            }
        }
    }

    /**
     * One channel id is shared by the channel created on O and later and by every builder, so all
     * notifications land in that channel.
     */
    private String NOTIFICATION_CHANNEL_ID = "777" ;
    /**
     * This fixed id is used only for store-page notifications on O and later, so each new one
     * replaces the previous one instead of stacking.
     */
    private int NOTIFICATION = 147;
    /**
     * Static counter shared by all messages in the process and advanced by both handleDataMessage
     * and sendNotification. Trace for a pre-O Pinlock message starting at 0: handleDataMessage
     * makes it 1, the request code is 1, it becomes 2, the notification id is 2, and it ends at 3.
     */
    private static int cnt=0;
    private void sendNotification(String data, String msg,String type, String title)
    {


        // On O and later a channel must exist before posting, and createNotificationChannel with
        // an existing id does not add a second channel. The channel's IMPORTANCE_LOW, not the
        // builder's priority, decides how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new
                    NotificationChannel(NOTIFICATION_CHANNEL_ID, "1",
                    NotificationManager.IMPORTANCE_LOW);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});



            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A type of "newapp", matched without regard to case, sends the user to the store
            // listing for the package named in data. Any other type, including an empty one, opens
            // Pinlock.
            if(type.equalsIgnoreCase("newapp")) {

            Uri url = Uri.parse("market://details?id=" + data);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification with an equal
            // intent reuses and updates this PendingIntent instead of getting its own.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            cnt++;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))

                    .setContentTitle(title)

                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            // Posting under the fixed NOTIFICATION id replaces any earlier store-page notification
            // still shown.
            notificationManager.notify(NOTIFICATION, mBuilder.build());
            cnt++;
        }
            else
            {
                Intent intent = new Intent(this, Pinlock.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

                //Adding back stack for Child Activity
                stackBuilder.addParentStack(Pinlock.class);

                //Adding the Intent to Start the Child Activity
                stackBuilder.addNextIntent(intent);

                // addParentStack builds the back stack from Pinlock's declared parent activities,
                // so Back from Pinlock returns through them.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                cnt++;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(mChannel);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setAutoCancel(true);
                // Posting under cnt gives each Pinlock notification a distinct id within the
                // process, so several can be shown at once.
                notificationManager.notify(cnt, mBuilder.build());

                cnt++;
            }

        }
        else {


            // Before O no channel is created, and the same type test chooses between the store
            // page and Pinlock.
            if(type.equalsIgnoreCase("newapp")) {
                Uri url = Uri.parse("market://details?id=" + data);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);

                // Using cnt as the request code keeps each PendingIntent distinct, and
                // FLAG_ONE_SHOT lets it fire only once.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, cnt, intent, PendingIntent.FLAG_ONE_SHOT);
                cnt++;
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Before O the channel id is ignored.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(title)
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                                .setContentIntent(resultPendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(cnt, mBuilder.build());

                cnt++;
            }
            else
            {
                Intent intent = new Intent(this, Pinlock.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, cnt, intent, PendingIntent.FLAG_ONE_SHOT);

                cnt++;
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(title)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                                .setContentIntent(resultPendingIntent)
                                .setAutoCancel(true);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(cnt, mBuilder.build());
                cnt++;
            }
        }

    }

    /**
     * Broadcast the body of a received notification payload locally.
     */
    private void handleNotification(String message) {
        // Only receivers registered with LocalBroadcastManager in this process for action
        // pushNotification get the body, from extra message. Nothing is posted to the status bar
        // on this path.
        Intent resultIntent = new Intent("pushNotification");
        resultIntent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(resultIntent);

    }

    /**
     * Handle data messages from the server
     **/
    private void handleDataMessage(JSONObject json) {

        Log.d(TAG, "Noti json " + json.toString());
        try {

            // cnt is advanced before decoding, so it moves even when decoding then fails.
            cnt++;

            // optString returns an empty string for a missing key, so a missing type falls through
            // to the Pinlock branch. URLDecoder turns + into a space and %xx into bytes, and a
            // malformed % sequence throws and is caught below.
            final String data=URLDecoder.decode(json.optString("data"), "UTF-8");
            final String msg=URLDecoder.decode(json.optString("msg"), "UTF-8");
            final String type=URLDecoder.decode(json.optString("type"), "UTF-8");
            final String title=URLDecoder.decode(json.optString("title"), "UTF-8");

            // A Handler on the main looper runs sendNotification on the main thread after 1000 ms.
            // The decoded values are final so the Runnable can capture them.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNotification(data, msg,type, title);

                }
            }, 1000);


        } catch (Exception e) {
            // On any decoding failure nothing is scheduled.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
