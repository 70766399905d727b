package response.to.anti.islam.android.updatemanager.appupdate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class InAppUpdateManager implements LifecycleObserver {
	private c.b.a.d.a.a.a_2 appUpdateManager;
	private c.b.a.d.a.b.a_2 installStateListener;

	/**
	 * Creates a new InAppUpdateListener on every ON_RESUME and does not store it in
	 * installStateListener.
	 */
	private void registerInstallListener() {
		appUpdateManager.a().a(new InAppUpdateListener(this));
	}

	private void unregisterInstallListener() {
		// Unregisters only when both fields are non-null.
		if (appUpdateManager != null && installStateListener != null) {
			appUpdateManager.a(installStateListener);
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
