/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its sender topic. App-update
 * messages go to AppUpdateMessageReceiver and data-update messages to DataUpdateMessageHandler,
 * both through UpdateMessageListener. When the server reports deleted messages, both update checks
 * are flagged as needed and FetchFirebaseRemoteConfigs is started to refresh the version codes, so
 * a fetch makes up for any missed update pushes.
 */
package response.to.anti.islam.android.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import logging.Log;

import response.to.anti.islam.android.update.UpdateMessageListener;
import response.to.anti.islam.android.update.data.DataUpdateMessageHandler;
import response.to.anti.islam.android.updatemanager.appupdate.AppUpdateMessageReceiver;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From: " + remoteMessage.getFrom());

        UpdateMessageListener listener = null;
        // A message from any other sender leaves listener null and is only logged.
        if (remoteMessage.getFrom().equals("/topics/app-update")) {

            listener = new AppUpdateMessageReceiver();
        } else if (remoteMessage.getFrom().equals("/topics/data-update")) {

            listener = new DataUpdateMessageHandler();
        }

        if (listener != null) {
            listener.handleMessage(remoteMessage, this);
        } else {
            Log.w("No handler found to handle the push message");
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    @Override
    public void onDeletedMessages() {
        Log.i("Firebase onDeletedMessages");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("pref_need_to_check_app_update", true);
        editor.putBoolean("pref_need_to_check_data_update", true);
        // commit writes synchronously, so both flags are stored before the started fetch can clear
        // them through saveConfigValue.
        editor.commit();

        Intent fetchRemoteConfigs = new Intent(this, FetchFirebaseRemoteConfigs.class);
        fetchRemoteConfigs.setAction("FETCH_ALL_CONFIGS");
        startService(fetchRemoteConfigs);
    }

    // Intentionally does nothing with the token.
    private void sendRegistrationToServer(String token) {
    }
}
