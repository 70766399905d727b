// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message read from the extras of a
// messaging intent. "from" is the sender (e.g. "/topics/data-update"), "google.sent_time" the
// sent time in milliseconds (a long), and every other string extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public long getSentTime() {
        return extras.getLong("google.sent_time");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Drops only "from", so other reserved string extras stay in the data map, unlike in
            // the library.
            if (value instanceof String && !key.equals("from")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
