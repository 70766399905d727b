/*
 * Deletes files from disk: one method removes a directory tree bottom-up, logging each success or
 * failure, and the other deletes a list of single paths without checking the results.
 */
package response.to.anti.islam.android.debug;

import java.io.File;
import java.util.List;

import logging.Log;

public class FileUtils {

    public static void deleteRecursively(String path) {
        File fileOrDirectory = new File(path);
        // A path naming a plain file, or nothing at all, is skipped entirely; only directories are
        // deleted here.
        if (fileOrDirectory.isDirectory() && fileOrDirectory.exists()) {
            // Subdirectories are deleted with their contents first.
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child.getPath());
                } else if (child.delete()) {
                    Log.v("Delettion of " + child + " success");
                } else {
                    Log.d("failed delete for file " + child);
                }
            }
            // The directory itself is removed last, after its children, because File.delete fails
            // on a directory that is not empty.
            if(fileOrDirectory.delete())
                Log.v("Delettion of " + fileOrDirectory + " success");
            else
                Log.d("failed delete for file " + fileOrDirectory);
        }
    }

    public static void deleteAll(List<String> paths) {
        for (String path: paths) {
            new File(path).delete();
        }
    }
}
