// Stand-in for Firebase Storage's StorageReference: a path inside the bucket, which is the local
// folder named by the system property firebase.storage.dir. listAll() lists the files directly in
// the referenced folder, getFile(file) copies the referenced file to a local file, getBytes(max)
// reads it into memory and fails when it is larger than max. With the property unset the
// operations fail, as offline. The work is done when the call is made; listeners added to the
// returned tasks without an executor run on the main thread, as play-services tasks do.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {

    private static final String BUCKET_PROPERTY = "firebase.storage.dir";

    /** Slash-separated path from the bucket root, "" for the root itself. */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Joins the paths as given and does not trim or collapse extra slashes as the library
        // does, so child("a/") keeps the trailing slash and getName() then returns "".
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** The last segment of the path, e.g. "5.zip" for "data-delta/5.zip". */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The files directly in this folder, by name; an empty list when the folder doesn't exist. */
    public Task<ListResult> listAll() {
        File folder;
        try {
            folder = localFile();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        List<StorageReference> items = new ArrayList<>();
        File[] files = folder.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                items.add(child(file.getName()));
            }
        }
        return Tasks.forResult(new ListResult(items));
    }

    /** Copies the referenced file to destinationFile, replacing what it held. */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask();
        try {
            Files.copy(localFile().toPath(), destinationFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            task.succeed(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /** Reads the referenced file; fails when it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            File file = localFile();
            if (file.length() > maxDownloadSizeBytes) {
                return Tasks.forException(new IOException(path + " is " + file.length()
                        + " bytes, more than the allowed " + maxDownloadSizeBytes));
            }
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // Failures arrive as a plain IOException, not the library's StorageException, so
            // callers get no storage error code here.
            return Tasks.forException(e);
        }
    }

    private File localFile() throws IOException {
        String bucket = System.getProperty(BUCKET_PROPERTY);
        if (bucket == null) {
            throw new IOException("Firebase Storage unreachable: offline (" + BUCKET_PROPERTY + " not set)");
        }
        return new File(bucket, path);
    }
}
