// Stand-in for Play Core's own Task type, which AppUpdateManager.getAppUpdateInfo() returns.
// It holds only the call InAppUpdateManager makes on it.
package com.google.android.play.core.tasks;

/**
 * An interface here, where Play Core's Task is an abstract class.
 */
public interface Task<ResultT> {

    Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);
}
