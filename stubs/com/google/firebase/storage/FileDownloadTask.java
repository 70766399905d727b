// Stand-in for Firebase Storage's FileDownloadTask and its TaskSnapshot: the task that
// StorageReference.getFile(file) returns, completed once the copy to the local file is done.
package com.google.firebase.storage;

/**
 * Its TaskSnapshot has no byte counts or reference, unlike the library's.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    /** The success result of a finished download; callers only take it as a signal. */
    public static class TaskSnapshot {
    }
}
