/*
 * Passes an app update message to the shared saveUpdateMessage routine. It names the payload key
 * vc, the preference keys for the available version code and for the check flag, and the key that
 * records when the message arrived.
 */
package response.to.anti.islam.android.updatemanager.appupdate;

import android.content.Context;

import response.to.anti.islam.android.update.UpdateMessageHandler;
import response.to.anti.islam.android.update.UpdateMessageListener;

/**
 * Handles Firebase messages about an available app update.
 */
public class AppUpdateMessageReceiver extends UpdateMessageHandler implements UpdateMessageListener {
	@Override
	public void handleMessage(com.google.firebase.messaging.RemoteMessage message, Context context) {
		String messageKey = "vc";
		saveUpdateMessage(message, context, "last_app_update_message_receive_time", messageKey,
				"pref_available_app_version_code", "pref_need_to_check_app_update");
	}
}
