package response.to.anti.islam.android.host;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import response.to.anti.islam.android.AppApplication;

/**
 * The application as Robolectric creates it for the start and the tests. Robolectric does not create
 * the manifest's content providers, so this does WorkManagerInitializer's part first: a fresh
 * WorkManager bound to this Application (static state outlives one Application in a sandbox, so
 * WorkManager.initialize would refuse the second one).
 */
public class HostApp extends AppApplication {
    @Override
    public void onCreate() {
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(
                this, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        super.onCreate();
    }
}
