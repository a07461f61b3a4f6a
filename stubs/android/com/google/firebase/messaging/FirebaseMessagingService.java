// Stand-in for Firebase's FirebaseMessagingService: the real one receives pushes through Google Play services, which Robolectric lacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A push message is delivered by calling onMessageReceived on the running service.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
