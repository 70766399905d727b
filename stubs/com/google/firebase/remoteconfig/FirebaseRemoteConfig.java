// Stand-in for Firebase Remote Config's FirebaseRemoteConfig. The "server" is a local
// java.util.Properties file whose path is the system property firebase.remoteconfig.file:
// fetchAndActivate() reads that file and makes its values the active ones, and getLong(key)
// returns the active value (0 when absent). With no such property or no readable file the
// returned task fails, as a fetch does while offline, and the active values stay as they were.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    /** System property naming the properties file that plays the Remote Config server. */
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Properties activeValues = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The stand-in fetches on every call, so the minimum fetch interval changes nothing. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Fetches the values from the file and activates them. The task's result is true when the
     * activated values differ from the ones that were active before.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(
                    new IOException("Remote Config fetch failed: offline (" + FILE_PROPERTY + " not set)"));
        }
        Properties fetched = new Properties();
        // The file is read on the calling thread before the task is returned, where the library
        // fetches in the background.
        try (InputStream in = new FileInputStream(path)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean changed = !fetched.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(fetched);
        return Tasks.forResult(changed);
    }

    /** Returns the active value of key as a long; 0 when the key is absent. */
    public synchronized long getLong(String key) {
        return Long.parseLong(activeValues.getProperty(key, "0"));
    }
}
