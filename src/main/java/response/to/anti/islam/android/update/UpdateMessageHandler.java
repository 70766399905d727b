/*
 * Records data from an incoming Firebase message in default shared preferences, under keys that
 * the subclass passes in. A message sent earlier than the last recorded send time is dropped.
 * Otherwise its send time is saved at once, and if the payload holds the message key, that value
 * is stored as an int version and the check flag is cleared.
 */
package response.to.anti.islam.android.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import logging.Log;

/**
 * Helper class for common parts in handling firebase messages.
 */
public class UpdateMessageHandler {

    protected void saveUpdateMessage(RemoteMessage remoteMessage, Context context,
                                     String messageTimeKey, String messageKey, String versionKey,
                                     String needCheckKey) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        long lastUpdateMessageReceived = pref.getLong(messageTimeKey, 0);
        long messageArrivedTime = remoteMessage.getSentTime();

        // Only strictly older messages are rejected, so a message with the same send time as the
        // last one is handled again; with 500 stored, a message sent at 400 is dropped.
        if (messageArrivedTime < lastUpdateMessageReceived) {
            Log.w("message came out of order");
            return;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(messageTimeKey, remoteMessage.getSentTime());
        // commit writes synchronously, so the new send time is saved before the payload is
        // examined.
        editor.commit(); // save message time immediately

        if (remoteMessage.getData().size() > 0) {
            Log.v("Message data payload: " + remoteMessage.getData());
            if (remoteMessage.getData().containsKey(messageKey)) {
                int availableDataVersion = Integer.parseInt(remoteMessage.getData().get(messageKey));
                editor.putInt(versionKey, availableDataVersion);
                editor.putBoolean(needCheckKey, false);
                editor.commit();
            }

        }
    }
}
