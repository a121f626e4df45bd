// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose token service
// can't be had here: the base of the app's push service. As with FCM, a message reaches it as
// an Intent with action com.google.firebase.MESSAGING_EVENT whose extras make the RemoteMessage
// (see RemoteMessage), and a new token as action com.google.firebase.messaging.NEW_TOKEN with
// the extra "token"; this stand-in hands them to onMessageReceived / onNewToken on the thread
// that started it. Nothing here sends it messages on its own.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            // This runs on the main thread here, while FCM calls onMessageReceived on a background
            // thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
