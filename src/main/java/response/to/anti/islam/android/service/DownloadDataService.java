/*
 * Brings local data up to the version stored in preferences. It downloads each numbered zip delta
 * in the "data-delta" folder of Firebase Storage that is newer than the installed version,
 * extracts the deltas into the app's files directory, and hands their numbers to
 * UpdateDatabaseIntentService for migration. A "start_data_download" intent runs checkForUpdates,
 * which either reports up to date or starts downloadDataDeltas. Deltas first go to temp files; if
 * a temp file can't be created, a download fails or unzipping fails, downloadDeltasInMemory
 * fetches them again as byte arrays. The static isDownloading flag is shared by every instance of
 * the service and keeps a second start from overlapping a run still in progress.
 */
package response.to.anti.islam.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import logging.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import response.to.anti.islam.android.debug.FileUtils;
import response.to.anti.islam.android.zip.ZipExtractor;

public class DownloadDataService extends IntentService {

    /**
     * Default shared preferences, set in onCreate and again in checkForUpdates; both queue methods
     * read the installed data version from it.
     */
    SharedPreferences preferences;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Absolute path of the app's internal files directory, captured in onCreate; deltas are
     * extracted here, and it is sent to the migration as the unzip_dir extra.
     */
    private String filesDir;
    /**
     * Guards against starting a second download. Static, as the service is destroyed once a start
     * request is handled while the download goes on. It is set when a start request is accepted,
     * and cleared when extraction begins, when up to date or a failure is reported, or when a
     * completion or failure action arrives.
     */
    private static boolean isDownloading;

    public DownloadDataService() {
        super("DownloadDataService");
    }

    /**
     * Lists the delta folder asynchronously, queues a file download for each newer delta and waits
     * for all of them with Tasks.whenAll. queueFileDownloads fills the three lists together, so
     * each temp path and delta number lines up with its task. The same listing result is passed to
     * the in-memory retry, so that path does not list the folder again.
     */
    private void downloadDataDeltas() {
        final List<StorageTask<FileDownloadTask.TaskSnapshot>> taskList = new ArrayList<>();
        final List<String> localSources = new LinkedList<>();
        final ArrayList<Integer> deltas = new ArrayList<>();
        final StorageReference storageRef = FirebaseStorage.getInstance().getReference();

        storageRef.child("data-delta").listAll().addOnSuccessListener(listResult -> {
            try {
                queueFileDownloads(listResult, taskList, localSources, deltas);

                // Nothing newer than the installed version was listed (for example, installed 5
                // with only 4.zip and 5.zip present), so the up-to-date broadcast ends the run and
                // clears the flag.
                if (taskList.isEmpty()) {
                    broadcastUpToDate();
                    return;
                }
                // whenAll succeeds only if every task succeeds, so a single failed delta sends the
                // whole batch to the in-memory path.
                Task<Void> downloadTasks = Tasks.whenAll(taskList);

                downloadTasks.addOnSuccessListener(result -> {
                    ZipExtractor zipExtractor = new ZipExtractor();
                    try {
                        isDownloading = false;
                        zipExtractor.extractFiles(localSources, this.filesDir);
                        // Temp zips are removed once extracted; the migration receives only the
                        // delta numbers and the unzip directory.
                        FileUtils.deleteAll(localSources);
                        startMigration(deltas);
                    } catch (IOException e) {
                        Log.w("Exception while unzipping, will try to download in memory", e);
                        FileUtils.deleteAll(localSources);
                        downloadDeltasInMemory(listResult);
                    }
                }).addOnFailureListener(exception -> {
                    Log.w("Failed to download data update in files, will try to download in memory" + exception.getMessage());
                    FileUtils.deleteAll(localSources);
                    downloadDeltasInMemory(listResult);
                });
            } catch (IOException e) {
                Log.w("Failed to create local file" + e);
                // Reached when a temp file can't be created; paths of files created before the
                // failure are already in localSources and are deleted here.
                FileUtils.deleteAll(localSources);
                downloadDeltasInMemory(listResult);
            }
        }).addOnFailureListener(exception -> {
            // Without a listing neither download path can run, so the failure is reported at once.
            Log.w("Failed to list available downloads. Can't continue data download", exception);
            broadcastDownloadFailure(exception.getMessage());
        });
    }

    /**
     * Compares the available version code, which FetchFirebaseRemoteConfigs stores from the remote
     * "dc" value, with the installed data version. Both default to 0, so with nothing stored it
     * reports up to date. Example: installed 3 and available 5 starts the download; available 3
     * does not.
     */
    private void checkForUpdates() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        int oldDataVersion = preferences.getInt("pref_installed_data_version", 0);
        int availableVerCode = preferences.getInt("pref_available_data_version_code", 0);

        if (availableVerCode > oldDataVersion) {
            downloadDataDeltas();
        } else {
            broadcastUpToDate();
        }
    }

    @Override
    public void onCreate() {
        Log.d("onCreate");
        super.onCreate();
        // Read once here because the asynchronous callbacks use it after onHandleIntent has
        // returned.
        this.filesDir = getFilesDir().getAbsolutePath();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.contentEquals("start_data_download")) {
            // The flag is set before the asynchronous work starts, so a start request handled
            // behind this one finds it set and is ignored.
            if (!isAlreadyDownloading()) {
                isDownloading = true;
                checkForUpdates();
            }
        } else if (action.contentEquals("response.to.anti.islam.android.service.action.INSERT_DB")
                || action.contentEquals("response.to.anti.islam.android.service.action.MIGRATION_DB")
                || action.contentEquals("action_data_download_failed ")
                || action.contentEquals("action_already_up_to_date")
        ) {
            // An intent carrying the migration, failure or up-to-date action marks a run as
            // finished when it is sent to this service, so the next start request is accepted.
            Log.i("Making isDownloading to false");
            isDownloading = false;
        }
    }

    private boolean isAlreadyDownloading() {
        if (isDownloading) {
            Log.w("Already downloading, won't initiate again");
        }
        return isDownloading;
    }

    /**
     * Removes every ".zip" in the object name, so "12.zip" becomes "12", which the queue methods
     * parse as the delta number.
     */
    private String stripZipExtension(String zipVersion){
        return zipVersion.replace(".zip", "");
    }

    /**
     * Retry path that downloads each newer delta as a byte array and, once all succeed, extracts
     * them in listing order and starts the migration. Any download or unzip error here is final
     * and is broadcast as a failure.
     */
    private void downloadDeltasInMemory(ListResult listResult) {
        final List<Task<byte[]>> downloads = new ArrayList<>();
        final ArrayList<Integer> deltas = new ArrayList<>();
        queueMemoryDownloads(listResult, downloads, deltas);

        Task<Void> allDeltasDownloaded = Tasks.whenAll(downloads);

        allDeltasDownloaded.addOnSuccessListener(result -> {
            Log.d("All AllDeltasInMemory task finished");

            this.isDownloading = false;
            ZipExtractor zipExtractor = new ZipExtractor();
            try {
                // downloads and deltas were filled together, so extraction follows the same order
                // as the delta numbers passed on.
                for (Task<byte[]> task : downloads) {
                    zipExtractor.extractStream(new ByteArrayInputStream(task.getResult()), this.filesDir);
                }
                startMigration(deltas);
            } catch (IOException e) {
                Log.w("Error while unzipping from in memory dl " + e);
                broadcastDownloadFailure(e.getMessage());
            }

        }).addOnFailureListener(exception -> {
            Log.w("Failed to dl in memory" + exception);
            broadcastDownloadFailure(exception.getMessage());
        });
    }

    /**
     * For each listed object whose numeric name is above the installed version, adds a temp file
     * path, a started download task and the delta number to the three lists, all in listing order.
     * Object names must be an integer followed by ".zip" because they are parsed with
     * Integer.valueOf. Throws IOException when a temp file can't be created, and the lists keep
     * the entries queued up to that point.
     */
    private void queueFileDownloads(ListResult listResult, List<StorageTask<FileDownloadTask.TaskSnapshot>> localTasks, List<String> localSources, List<Integer> dataDeltas) throws IOException {
        int currentVersion = preferences.getInt("pref_installed_data_version", 0);
        List<StorageReference> availableDownloads = listResult.getItems();
        StorageReference storage = FirebaseStorage.getInstance().getReference();
        for (StorageReference ref : availableDownloads) {
            String version = stripZipExtension(ref.getName());
            Log.d(version);
            if (Integer.valueOf(version) > currentVersion) {
                StorageReference deltaRef = storage.child("data-delta/" + ref.getName());

                Log.d("Found new data file " + ref.getName());
                // Each delta gets its own temp file. Its path is added to localSources at once, so
                // the cleanup also deletes the files of failed downloads.
                File localFile = File.createTempFile("data-delta", "");
                localSources.add(localFile.getAbsolutePath());
                StorageTask task = deltaRef.getFile(localFile);

                task.addOnSuccessListener(result -> {
                    Log.d("Success of downloading " + ref.getName() + " in " + localFile);
                });

                task.addOnFailureListener(exception -> Log.w("Failed to download new data in file, will try to download in memory", exception));

                // The download is already running; the task is collected so downloadDataDeltas can
                // wait on all of them.
                localTasks.add(task);
                dataDeltas.add(Integer.valueOf(version));
            } else {
                Log.d(ref.getName() + " is already downloaded");
            }
        }
    }

    /**
     * Selects deltas the same way as queueFileDownloads but fetches each with getBytes, capped at
     * 2097152 bytes (2 MiB). A larger object fails its own task, and with it the whole batch.
     */
    private void queueMemoryDownloads(ListResult listResult, List<Task<byte[]>> localTasks, List<Integer> dataDeltas) {
        final List<StorageReference> availableDeltas = listResult.getItems();
        final int installedVersion = preferences.getInt("pref_installed_data_version", 0);

        for (StorageReference ref : availableDeltas) {
            if (Integer.valueOf(stripZipExtension(ref.getName())) > installedVersion) {
                Log.d("Found new download file" + ref.getName());
                localTasks.add(ref.getBytes(2097152L)
                        .addOnSuccessListener(bytes -> {
                            Log.d("Success of downloading ref.getName() in bytes");
                        })
                        .addOnFailureListener(exception -> {
                            Log.w("in memory dl err " + exception);
                        }));
                dataDeltas.add(Integer.valueOf(stripZipExtension(ref.getName())));
            } else {
                Log.d(ref.getName() + " is already downloaded");
            }
        }
    }

    /**
     * Hands off to UpdateDatabaseIntentService with the unzip directory and the delta numbers in
     * listing order. For example, the list is [6, 7] when the installed version is 5 and 6.zip and
     * 7.zip were new.
     */
    private void startMigration(ArrayList<Integer> deltas) {
        Intent migrateDb = new Intent(this, UpdateDatabaseIntentService.class);
        migrateDb.setAction("response.to.anti.islam.android.service.action.MIGRATION_DB.FROM_DELTAS");
        migrateDb.putExtra("unzip_dir", filesDir);
        migrateDb.putIntegerArrayListExtra("deltas", deltas);
        startService(migrateDb);
    }

    /**
     * Clears the flag and sends the failure action to local receivers, with the message under
     * "failed_message"; the message may be null if the exception carried none.
     */
    private void broadcastDownloadFailure(String msg) {
        isDownloading = false;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent broadcastMessage = new Intent();
        broadcastMessage.setAction("action_data_download_failed ");
        broadcastMessage.putExtra("failed_message", msg);
        broadcastManager.sendBroadcast(broadcastMessage);
    }

    /**
     * Clears the flag and sends the up-to-date action to local receivers, with no extras.
     */
    private void broadcastUpToDate() {
        isDownloading = false;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent broadcastMessage = new Intent();
        broadcastMessage.setAction("action_already_up_to_date");
        broadcastManager.sendBroadcast(broadcastMessage);
    }
}
