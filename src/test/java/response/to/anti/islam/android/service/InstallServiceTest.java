/*
 * Robolectric tests of UpdateDatabaseIntentService, driven by intents whose action is ACTION plus
 * INSERT_DB, DELETE_DATA or PROGRESS_UPDATE. folder writes CSV files into a directory under the
 * app's files dir, and insert points the service at that directory with a target version. The
 * tests then check the table contents, the installed version in default preferences, the
 * rescheduled notification work and the loading dialog. They also cover an install that holds off
 * later ones until a progress intent reports its end, and a failed import that leaves both the
 * folder and the version in place.
 */
package response.to.anti.islam.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.model.Stats;

@RunWith(RobolectricTestRunner.class)
public class InstallServiceTest {
    /**
     * The suffix appended at each use selects the service's operation.
     */
    private static final String ACTION = "response.to.anti.islam.android.service.action.";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void insertThenDeleteTheData() throws Exception {
        // Snapshot taken before this test starts any service, so only the threads started here are
        // checked at the end.
        Set<Thread> workers = workerThreads();
        Host.launchMain();
        // The notification work scheduled during launch, compared later to show the install
        // replaced it.
        UUID scheduled = notifyWorkId();
        // A bookmark written before the install, which the final counts show DELETE_DATA keeps.
        Stats bookmark = new Stats();
        bookmark.setLevel(4);
        bookmark.setEnabled(true);
        AppDatabase.getInstance(app).getBookmarkDao().insert(bookmark);

        // posts.csv lists only some columns: row 2 changes an existing post and row 11 adds one,
        // while categories gains Travel with id 4.
        File dir = folder("import", "posts", "id,title,status,view_count\n2,River notes,published,7\n"
                + "11,A new post,published,3\n", "categories", "id,name,slug\n4,Travel,travel\n");
        app.startService(insert(dir, 1002000004));
        Host.settle();

        // Post 1 keeps its title, so a partial CSV touches only the rows it lists.
        assertEquals("[Notes from a small garden, River notes, A new post]",
                Tables.column("SELECT title FROM posts WHERE id IN (1, 2, 11) ORDER BY id").toString());
        assertEquals("4", Tables.one("SELECT count(*) FROM categories"));
        assertEquals(1002000004, installedVersion());
        // The import folder is deleted after a successful install.
        assertFalse(dir.exists());
        assertNotEquals(scheduled, notifyWorkId());
        // Progress broadcasts put MainActivity's loading dialog up; completion took it down.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.loadingText));
        assertFalse(loading.isShowing());

        // DELETE_DATA empties every content table and the FTS segments, keeps the one bookmark,
        // and resets the installed version to 0.
        app.startService(new Intent(app, UpdateDatabaseIntentService.class).setAction(ACTION + "DELETE_DATA"));
        Host.settle();
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 1]", Tables.column("SELECT count(*) FROM posts UNION ALL "
                + "SELECT count(*) FROM users UNION ALL SELECT count(*) FROM categories UNION ALL "
                + "SELECT count(*) FROM post_category UNION ALL SELECT count(*) FROM featured_posts UNION ALL "
                + "SELECT count(*) FROM general UNION ALL SELECT count(*) FROM PostFts_segdir UNION ALL "
                + "SELECT count(*) FROM Bookmark").toString());
        assertEquals(0, installedVersion());
        // Each stopped service's worker thread has quit.
        Set<Thread> started = workerThreads();
        started.removeAll(workers);
        for (Thread worker : started) {
            worker.join(5000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void aRunningInstallHoldsOffTheNextUntilItsEndIsReported() throws Exception {
        // Every intent goes to this single instance, so the hold from one install carries over to
        // the next call.
        UpdateDatabaseIntentService service =
                Robolectric.buildService(UpdateDatabaseIntentService.class).create().get();
        // Only categories.csv: the missing tables are skipped.
        File first = folder("first", "categories", "id,name,slug\n1,Nature,nature\n");
        File second = folder("second", "categories", "id,name,slug\n2,History,history\n");
        File third = folder("third", "categories", "id,name,slug\n3,Daily Life,daily-life\n");

        Host.handle(service, insert(first, 1002000004));
        assertEquals("[1]", Tables.column("SELECT id FROM categories").toString());
        assertEquals("0", Tables.one("SELECT count(*) FROM posts"));
        // While the first install is unreported, this one is not applied: its folder stays and the
        // version stays at 1002000004.
        Host.handle(service, insert(second, 1002000005));
        assertTrue(second.exists());
        assertEquals(1002000004, installedVersion());

        // An error report releases the hold, so the retried second install applies and deletes its
        // folder. The third is then held off again.
        Host.handle(service, progress("databaseUpdateError"));
        Host.handle(service, insert(second, 1002000005));
        assertFalse(second.exists());
        Host.handle(service, insert(third, 1002000006));
        assertEquals(1002000005, installedVersion());

        // A completion report also releases the hold, and the categories from all three folders
        // accumulate.
        Host.handle(service, progress("databaseUpdateComplete"));
        Host.handle(service, insert(third, 1002000006));
        assertEquals(1002000006, installedVersion());
        assertEquals("[1, 2, 3]", Tables.column("SELECT id FROM categories ORDER BY id").toString());
    }

    @Test
    public void aFailedImportShowsTheDownloadFailedDialog() throws Exception {
        Host.launchMain();
        File dir = folder("broken", "categories", "id,name,slug\n4,Travel,travel\n");
        // posts.csv exists but can't be read as a file.
        assertTrue(new File(dir, "posts.csv").mkdir());
        app.startService(insert(dir, 1002000004));
        Host.settle();

        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(app.getString(R.string.download_failed), text(failed, R.id.alertTitle));
        // The failure message names the file that couldn't be read.
        assertTrue(text(failed, android.R.id.message).contains("posts.csv"));
        // Nothing was installed: the version stays at the 1002000003 set during launch, and the
        // folder is kept.
        assertEquals(1002000003, installedVersion());
        assertTrue(dir.exists());
    }


    /**
     * Arguments pair a table name with its CSV text, so an odd count throws.
     */
    private File folder(String name, String... tablesAndCsv) throws Exception {
        File dir = new File(app.getFilesDir(), name);
        dir.mkdirs();
        for (int i = 0; i < tablesAndCsv.length; i += 2) {
            Files.write(new File(dir, tablesAndCsv[i] + ".csv").toPath(),
                    tablesAndCsv[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /**
     * latest_version becomes the installed version on success, and unzip_dir is the folder the
     * service reads and then deletes.
     */
    private Intent insert(File dir, int version) {
        return new Intent(app, UpdateDatabaseIntentService.class).setAction(ACTION + "INSERT_DB")
                .putExtra("latest_version", version).putExtra("unzip_dir", dir.getAbsolutePath());
    }

    /**
     * The extra's key selects the reported event; every call passes the same value.
     */
    private Intent progress(String extra) {
        return new Intent(app, UpdateDatabaseIntentService.class).setAction(ACTION + "PROGRESS_UPDATE")
                .putExtra(extra, "x");
    }

    /**
     * -1 when unset, which keeps it apart from the 0 that DELETE_DATA leaves.
     */
    private int installedVersion() {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_installed_data_version", -1);
    }

    /**
     * Throws if no work was ever enqueued under the unique name.
     */
    private static UUID notifyWorkId() throws Exception {
        return WorkManager.getInstance().getWorkInfosForUniqueWork("onetimeTaskName").get().get(0).getId();
    }

    /**
     * Matched by the thread name IntentService gives this service's worker.
     */
    private static Set<Thread> workerThreads() {
        Set<Thread> workers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("IntentService[UpdateDatabaseIntentService]")) workers.add(thread);
        }
        return workers;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
