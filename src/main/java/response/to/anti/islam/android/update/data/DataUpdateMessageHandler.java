/*
 * Handles data update messages by giving the shared handler fixed preference keys: the last
 * receive time, the payload key "dc", the available data version and the need-to-check flag.
 */
package response.to.anti.islam.android.update.data;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import response.to.anti.islam.android.update.UpdateMessageHandler;
import response.to.anti.islam.android.update.UpdateMessageListener;

/**
 * Message handler which can handle data type update messages.
 */

public class DataUpdateMessageHandler extends UpdateMessageHandler implements UpdateMessageListener {

    public DataUpdateMessageHandler() {
        super();
    }


    @Override
    public void handleMessage(RemoteMessage remoteMessage, Context context) {
        String lastReceivedUpdateMessageKey = "last_data_update_message_receive_time";
        String messageKey = "dc";
        String versionKey = "pref_available_data_version_code";
        String needsCheckKey = "pref_need_to_check_data_update";
        // A payload whose "dc" entry is "12" stores 12 as the available data version and sets the
        // need-to-check flag to false.
        saveUpdateMessage(remoteMessage, context, lastReceivedUpdateMessageKey, messageKey, versionKey, needsCheckKey);
    }

}
