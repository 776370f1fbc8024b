// Stand-in for Firebase's FirebaseMessagingService: a plain Service that Android starts with a message or a new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * A start intent with action com.google.firebase.MESSAGING_EVENT (extras: the message, as RemoteMessage
 * reads them) reaches onMessageReceived; one with com.google.firebase.messaging.NEW_TOKEN (extra "token")
 * becomes the instance id's token, then reaches onNewToken. Both run in onStartCommand.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("com.google.firebase.MESSAGING_EVENT".equals(action)) {
            Bundle extras = intent.getExtras();
            // Runs onMessageReceived on the main thread inside onStartCommand, where Firebase
            // calls it on a background thread; onDeletedMessages is never called here.
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
            String token = intent.getStringExtra("token");
            FirebaseInstanceId.getInstance().setToken(token);
            onNewToken(token);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }
}
