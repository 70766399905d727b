package response.to.anti.islam.android.updatemanager.appupdate;

public final class InAppUpdateListener implements c.b.a.d.a.f.a_2 {
	private final InAppUpdateManager updateManager;

	/**
	 * Holds the manager that created it and keeps no other state.
	 */
	public InAppUpdateListener(InAppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
}
