// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a started Service that turns
// each intent it is given into a call on the subclass, then stops itself for that start.
//  - action "com.google.firebase.MESSAGING_EVENT" (the manifest's intent filter):
//      with extra "message_type" = "deleted_messages" -> onDeletedMessages();
//      otherwise the extras become a RemoteMessage ("from", "google.sent_time", string data
//      extras) -> onMessageReceived(message);
//  - action "com.google.firebase.messaging.NEW_TOKEN" with extra "token" -> onNewToken(token).
// Intents with other actions are ignored. It does not bind (onBind returns null).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Here the callbacks run on the main thread, inside onStartCommand. The library runs them
        // on a background thread, so long work in onMessageReceived blocks the UI only in this
        // stub.
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_MESSAGING_EVENT.equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                onDeletedMessages();
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
