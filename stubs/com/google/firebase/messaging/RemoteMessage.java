// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message read from the extras of a
// messaging intent. "from" is the sender (e.g. "/topics/data-update"), "google.sent_time" the
// sent time in milliseconds (a long, or a string of digits), and every other string extra,
// except "message_type" and the reserved "google." and "gcm." keys, is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle extras;
    private Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public long getSentTime() {
        Object sentTime = extras.get("google.sent_time");
        if (sentTime instanceof Number) {
            return ((Number) sentTime).longValue();
        }
        if (sentTime instanceof String) {
            try {
                return Long.parseLong((String) sentTime);
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> entries = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                        && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    entries.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(entries);
        }
        return data;
    }
}
