package response.to.anti.islam.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c.b.a.b.h.k;
import c.b.a.b.h.n;

import com.google.firebase.remoteconfig.f_2;
import com.google.firebase.storage.H;
import com.google.firebase.storage.d_2;
import com.google.firebase.storage.e_2;
import com.google.firebase.storage.g_2;
import com.google.firebase.storage.p;

import logging.b_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import response.to.anti.islam.android.debug.FileUtils;
import response.to.anti.islam.android.zip.ZipExtractor;

/**
 * Downloads data deltas newer than the installed data version from the data-delta storage folder.
 * It unzips them into the app files directory and passes their versions to
 * UpdateDatabaseIntentService for migration. File downloads are tried first; on any failure, the
 * same listing is fetched again entirely in memory.
 */
public class DownloadDataService extends IntentService {

    SharedPreferences preferences;
    private f_2 remoteConfig;
    private String filesDir;
    /**
     * Guards against starting a second download. It is set when a start request is accepted, and
     * cleared when extraction begins, on destroy, or when a completion or failure action arrives.
     */
    private boolean isDownloading;

    public DownloadDataService() {
        super("DownloadDataService");
    }

    private void downloadDataDeltas() {
        final List<H<d_2.a_2>> taskList = new ArrayList<>();
        final List<String> localSources = new LinkedList<>();
        final ArrayList<Integer> deltas = new ArrayList<>();
        final p storageRef = e_2.c().e();

        storageRef.a("data-delta").k().a((c.b.a.b.h.g_2<g_2>) listResult -> {
            try {
                queueFileDownloads(listResult, taskList, localSources, deltas);

                if (taskList.isEmpty()) {
                    broadcastUpToDate();
                }
                // Extraction waits for this combined task. Its failure path discards the temp
                // files and retries the whole listing in memory.
                k<Void> downloadTasks = n.a(taskList);

                downloadTasks.a((c.b.a.b.h.g_2<Void>) result -> {
                    ZipExtractor zipExtractor = new ZipExtractor();
                    try {
                        // This is cleared before unzipping, so a later start request is not
                        // blocked even if extraction throws.
                        isDownloading = false;
                        zipExtractor.extractFiles(localSources, this.filesDir);
                        // Temp files are deleted on both paths: they are no longer needed once
                        // unpacked or once the in-memory retry takes over.
                        FileUtils.deleteAll(localSources);
                        startMigration(deltas);
                    } catch (IOException e) {
                        b_2.b("Exception while unzipping, will try to download in memory", e);
                        FileUtils.deleteAll(localSources);
                        downloadDeltasInMemory(listResult);
                    }
                }).a((c.b.a.b.h.f_2) exception -> {
                    b_2.b("Failed to download data update in files, will try to download in memory" + exception.getMessage());
                    FileUtils.deleteAll(localSources);
                    downloadDeltasInMemory(listResult);
                });
            } catch (IOException e) {
                b_2.b("Failed to create local file" + e);
                FileUtils.deleteAll(localSources);
                downloadDeltasInMemory(listResult);
            }
        }).a((c.b.a.b.h.f_2) exception -> {
            b_2.b("Failed to list available downloads. Can't continue data download", exception);
            broadcastDownloadFailure(exception.getMessage());
        });
    }

    private void checkForUpdates() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        int oldDataVersion = preferences.getInt("pref_installed_data_version", 0);
        int availableVerCode = preferences.getInt("pref_available_data_version_code", 0);

        // A download starts only when the advertised data version is strictly newer than the
        // installed one. Both default to 0, so with nothing stored the service reports up to date.
        if (availableVerCode > oldDataVersion) {
            downloadDataDeltas();
        } else {
            broadcastUpToDate();
        }
    }

    @Override
    public void onCreate() {
        b_2.a("onCreate");
        super.onCreate();
        this.filesDir = getFilesDir().getAbsolutePath();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        remoteConfig = f_2.d();
    }

    @Override
    public void onDestroy() {
        b_2.a("onDestroy");
        isDownloading = false;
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
            // Start requests that arrive while a download is in progress are ignored.
            if (!isAlreadyDownloading()) {
                isDownloading = true;
                checkForUpdates();
            }
        } else if (action.contentEquals("response.to.anti.islam.android.service.action.INSERT_DB")
                || action.contentEquals("response.to.anti.islam.android.service.action.MIGRATION_DB")
                || action.contentEquals("action_data_download_failed ")
                || action.contentEquals("action_already_up_to_date")
        ) {
            // Any completion or failure action ends the in-progress state. The failure action
            // string ends with a space, so it must stay identical to the one sent by
            // broadcastDownloadFailure.
            b_2.c("Making isDownloading to false");
            isDownloading = false;
        }
    }

    private boolean isAlreadyDownloading() {
        if (isDownloading) {
            b_2.d("Already downloading, won't initiate again");
        }
        return isDownloading;
    }

    private String stripZipExtension(String zipVersion){
        // Turns a name such as "7.zip" into "7". Every ".zip" is removed, and the rest must parse
        // as an integer, or the version check throws NumberFormatException.
        return zipVersion.replace(".zip", "");
    }

    private void downloadDeltasInMemory(g_2 listResult) {
        final List<k<byte[]>> downloads = new ArrayList<>();
        final ArrayList<Integer> deltas = new ArrayList<>();
        queueMemoryDownloads(listResult, downloads, deltas);

        k<Void> allDeltasDownloaded = n.a(downloads);

        allDeltasDownloaded.a((c.b.a.b.h.g_2<Void>) result -> {
            b_2.a("All AllDeltasInMemory task finished");

            this.isDownloading = false;
            ZipExtractor zipExtractor = new ZipExtractor();
            try {
                for (k<byte[]> task : downloads) {
                    // Each delta is unpacked from its own byte array in listing order.
                    zipExtractor.extractStream(new ByteArrayInputStream(task.b()), this.filesDir);
                }
                startMigration(deltas);
            } catch (IOException e) {
                b_2.b("Error while unzipping from in memory dl " + e);
                broadcastDownloadFailure(e.getMessage());
            }

        }).a((c.b.a.b.h.f_2) exception -> {
            b_2.b("Failed to dl in memory" + exception);
            broadcastDownloadFailure(exception.getMessage());
        });
    }

    private void queueFileDownloads(g_2 listResult, List<H<d_2.a_2>> localTasks, List<String> localSources, List<Integer> dataDeltas) throws IOException {
        int currentVersion = preferences.getInt("pref_installed_data_version", 0);
        List<p> availableDownloads = listResult.a();
        p storage = e_2.c().e();
        for (p ref : availableDownloads) {
            String version = stripZipExtension(ref.d());
            b_2.a(version);
            // Only deltas newer than the installed version are fetched. For example, with 3
            // installed and 2.zip, 4.zip and 5.zip listed, only 4 and 5 are queued.
            if (Integer.valueOf(version) > currentVersion) {
                p fb_ref = storage.a("data-delta/" + ref.d());

                b_2.a("Found new data file " + ref.d());
                // Each delta gets its own temp file. Its path is added to localSources only after
                // that download succeeds.
                File localFile = File.createTempFile("data-delta", "");
                H task = fb_ref.a(localFile);

                task.a_6(result -> {
                    b_2.a("Success of downloading " + ref.d() + " in " + localFile);
                    localSources.add(localFile.getAbsolutePath());
                });

                task.a_8(exception -> b_2.b("Failed to download new data in file, will try to download in memory", exception));

                localTasks.add(task);
                // Delta versions are kept in listing order, not sorted.
                dataDeltas.add(Integer.valueOf(version));
            } else {
                b_2.a(ref.d() + " is already downloaded");
            }
        }
    }

    private void queueMemoryDownloads(g_2 listResult, List<k<byte[]>> localTasks, List<Integer> dataDeltas) {
        final List<p> availableDeltas = listResult.a();
        final int installedVersion = preferences.getInt("pref_installed_data_version", 0);

        for (p ref : availableDeltas) {
            if (Integer.valueOf(stripZipExtension(ref.d())) > installedVersion) {
                b_2.a("Found new download file" + ref.d());
                localTasks.add(ref.a(2097152L)
                        .a((c.b.a.b.h.g_2<byte[]>) bytes -> {
                            b_2.a("Success of downloading ref.getName() in bytes");
                        })
                        .a((c.b.a.b.h.f_2) exception -> {
                            b_2.b("in memory dl err " + exception);
                        }));
                dataDeltas.add(Integer.valueOf(stripZipExtension(ref.d())));
            } else {
                b_2.a(ref.d() + " is already downloaded");
            }
        }
    }

    /**
     * The migration service receives the unzip directory and the delta versions in the order they
     * were queued.
     */
    private void startMigration(ArrayList<Integer> deltas) {
        Intent migrateDb = new Intent(this, UpdateDatabaseIntentService.class);
        migrateDb.setAction("response.to.anti.islam.android.service.action.MIGRATION_DB.FROM_DELTAS");
        migrateDb.putExtra("unzip_dir", filesDir);
        migrateDb.putIntegerArrayListExtra("deltas", deltas);
        startService(migrateDb);
    }

    private void broadcastDownloadFailure(String msg) {
        b.m.a.b_2 broadcastManager = b.m.a.b_2.a(getApplicationContext());
        Intent broadcastMessage = new Intent();
        broadcastMessage.setAction("action_data_download_failed ");
        broadcastMessage.putExtra("failed_message", msg);
        broadcastManager.a(broadcastMessage);
    }

    private void broadcastUpToDate() {
        b.m.a.b_2 broadcastManager = b.m.a.b_2.a(getApplicationContext());
        Intent broadcastMessage = new Intent();
        broadcastMessage.setAction("action_already_up_to_date");
        broadcastManager.a(broadcastMessage);
    }
}
