/*
 * Clears the state the app keeps in statics and installs a WorkManager before the normal
 * application start, so every Robolectric test begins from a fresh application. Both steps come
 * before super.onCreate so that the start already sees the new state.
 */
package response.to.anti.islam.android.host;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;

import java.lang.reflect.Field;

import response.to.anti.islam.android.AppApplication;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.repository.AppRepository;
import response.to.anti.islam.android.service.DownloadDataService;

/**
 * The application as Robolectric creates it for the start and the tests. Robolectric does not create
 * the manifest's content providers, so this does WorkManagerInitializer's part first: a fresh
 * WorkManager bound to this Application (static state outlives one Application in a sandbox, so
 * WorkManager.initialize would refuse the second one). Each Application starts as a new process
 * would, with no singletons left from the one before.
 */
public class HostApp extends AppApplication {
    @Override
    public void onCreate() {
        // Each listed class must declare a static field named instance. Nulling it drops the
        // object left by an earlier application in the same sandbox.
        for (Class<?> type : new Class<?>[] {AppDatabase.class, AppRepository.class,
                FirebaseRemoteConfig.class, FirebaseMessaging.class, FirebaseStorage.class}) {
            try {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A missing field stops the start with an error instead of letting an old instance
                // carry over.
                throw new IllegalStateException(e);
            }
        }
        try {
            Field downloading = DownloadDataService.class.getDeclaredField("isDownloading");
            downloading.setAccessible(true);
            // Cleared so a true value left by an earlier test's download does not carry into this
            // one.
            downloading.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Configuration config = new Configuration.Builder().build();
        // Set before super.onCreate so anything the app enqueues during its start goes to this
        // WorkManager.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(
                this, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        super.onCreate();
    }
}
