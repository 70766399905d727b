package response.to.anti.islam.android.update;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Interface for classes that handle specific type of {@link RemoteMessage}s.
 */
public interface UpdateMessageListener {

    /**
     * Method that handles received message. Implementation depends on message types which that
     * class is intended for.
     *
     * @param remoteMessage Message received from firebase.
     * @param context {@link Context}
     */
    void handleMessage(RemoteMessage remoteMessage, Context context);
}
