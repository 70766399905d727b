// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: subscribeToTopic(topic) records the
// topic in this process and returns a task that has already succeeded.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> subscribedTopics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Topics are kept only in memory, and no server is reached.
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }
}
