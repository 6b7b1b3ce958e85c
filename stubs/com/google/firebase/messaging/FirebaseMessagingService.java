// Stand-in for Firebase's messaging service (see README): a plain Service; the push service's
// part, building a RemoteMessage and calling onMessageReceived, is done by a run or a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
