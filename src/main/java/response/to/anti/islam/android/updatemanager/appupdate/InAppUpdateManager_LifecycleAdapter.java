/*
 * Routes lifecycle events to InAppUpdateManager: ON_RESUME calls onResume and ON_DESTROY calls
 * onDestroy, while ON_ANY dispatch and other events do nothing. When a MethodCallsLogger is given,
 * each call runs only if the logger approves it, which keeps one method from running twice for the
 * same event.
 */
package response.to.anti.islam.android.updatemanager.appupdate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class InAppUpdateManager_LifecycleAdapter implements GeneratedAdapter {
	final InAppUpdateManager owner;

	InAppUpdateManager_LifecycleAdapter(InAppUpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
	              MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if (onAny) {
			return;
		}
		if (event == Lifecycle.Event.ON_RESUME) {
			if (!hasLogger || logger.approveCall("onResume", 1)) {
				owner.onResume();
			}
			return;
		}
		if (event == Lifecycle.Event.ON_DESTROY) {
			if (!hasLogger || logger.approveCall("onDestroy", 1)) {
				owner.onDestroy();
			}
		}
	}
}
