/*
 * Empty marker interface with no members.
 */
package response.to.anti.islam.android.updatemanager.appupdate;

public interface AppUpdateTag {}
