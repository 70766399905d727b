// Stand-in for Play Core's InstallStateUpdatedListener: the listener handle InAppUpdateManager keeps
// and hands back to AppUpdateManager.unregisterListener. No caller invokes a method on it.
package com.google.android.play.core.install;

/**
 * Declares no onStateUpdate callback, unlike Play Core's listener.
 */
public interface InstallStateUpdatedListener {
}
