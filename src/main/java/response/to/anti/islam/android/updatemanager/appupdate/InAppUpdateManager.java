/*
 * Lifecycle observer that ties the Play Core update manager to a screen's lifecycle. On every
 * resume it requests the app update info and attaches an InAppUpdateListener for the result. On
 * destroy it removes the install state listener, skipping the call when either field is null.
 */
package response.to.anti.islam.android.updatemanager.appupdate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class InAppUpdateManager implements LifecycleObserver {
	private AppUpdateManager appUpdateManager;
	private InstallStateUpdatedListener installStateListener;

	private void registerInstallListener() {
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new InAppUpdateListener(this));
	}

	private void unregisterInstallListener() {
		if (appUpdateManager != null && installStateListener != null) {
			appUpdateManager.unregisterListener(installStateListener);
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		unregisterInstallListener();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void onResume() {
		registerInstallListener();
	}
}
