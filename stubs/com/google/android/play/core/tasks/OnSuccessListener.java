// Stand-in for Play Core's OnSuccessListener: the type InAppUpdateListener implements and
// InAppUpdateManager passes to Task.addOnSuccessListener. InAppUpdateListener declares no
// callback and no caller invokes one, so the stand-in declares none.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
}
