/*
 * Play Core success listener that holds the InAppUpdateManager it was created for.
 */
package response.to.anti.islam.android.updatemanager.appupdate;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class InAppUpdateListener implements OnSuccessListener {
	private final InAppUpdateManager updateManager;

	public InAppUpdateListener(InAppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
}
