// Stand-in for Play Core's AppUpdateManager (in-app updates, an app-store service that is not
// available here). It holds just what InAppUpdateManager calls; nothing in the app creates one.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {

    /** The pending look-up of the update the store offers; no caller reads its result type. */
    Task<?> getAppUpdateInfo();

    void unregisterListener(InstallStateUpdatedListener listener);
}
