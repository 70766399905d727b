/*
 * Robolectric tests of the data update flow started from MainActivity. Raising
 * pref_available_data_version_code and resuming the activity makes it offer an update. Accepting
 * the offer runs DownloadDataService against a temporary folder, named through the
 * firebase.storage.dir property, that holds data-delta zips, and the downloaded deltas are
 * installed into the database. delta writes those zips, and tempDeltaFiles snapshots the temp
 * directory so a test can show the downloads left nothing behind. The tests cover ordered installs
 * of only the newer deltas, a retry after a temp file vanishes, a start with nothing newer,
 * duplicate starts, and a failed listing for a mandatory update closing the app.
 */
package response.to.anti.islam.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
    /**
     * The CSV header shared by every posts delta; each row appended after it fills the first ten
     * columns, and DATES fills the last two.
     */
    private static final String POSTS = "id,title,slug,image_path,content,status,posted_by,view_count,"
            + "like_count,share_count,created_at,updated_at\n";
    /**
     * Starts with a comma, so it continues a row that ends at share_count and also ends the line.
     */
    private static final String DATES = ",2021-01-01 10:00:00,2021-01-01 10:00:00\n";

    /**
     * Each test gets a fresh folder, so zips written by one test never reach another.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearBucket() {
        // Without this, a later test that never calls useBucket would still see a bucket; the
        // mandatory-update test relies on the listing failing.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void acceptingTheDataUpdateInstallsTheNewerDeltasInOrder() throws Exception {
        ActivityController<MainActivity> main = Host.launchMain();
        useBucket();
        // Not newer than the installed 1002000003: never taken.
        delta(1002000003, "posts", POSTS + "10,Old post,old,,<p>old</p>,published,1,1,0,0" + DATES);
        // Adds post 9, retitles post 2 and rewrites post_category.
        delta(1002000004, "posts", POSTS + "9,Bread at home,bread,,<p>Flour and water.</p>,published,1,50,0,0"
                        + DATES + "2,A walk by the river,walk,,<p>The river.</p>,published,2,340,9,5" + DATES,
                "post_category", "post_id,category_id\n1,1\n2,1\n3,2\n4,3\n5,1\n6,2\n9,3\n");
        // Deletes post 3 (empty title) and retitles post 9 again: applied after 1002000004.
        delta(1002000005, "posts", POSTS + "3,,,,,,,,," + DATES
                + "9,Bread at home revised,bread,,<p>Flour.</p>,published,1,50,0,0" + DATES);
        // Taken before any download and compared at the end, to show the downloaded zips' temp
        // files were removed.
        Set<String> tempFiles = tempDeltaFiles();

        // An available version above the installed one is what makes the resume below offer the
        // update.
        prefs().edit().putInt("pref_available_data_version_code", 1002000005).commit();
        // Pausing and resuming reruns the activity's resume-time version check.
        main.pause().resume();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.database_update_desc), text(offer, android.R.id.message));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it must run before the loading dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Host.settle();

        // Both newer deltas were applied, and the installed version ends at the highest of them.
        assertEquals(1002000005, prefs().getInt("pref_installed_data_version", 0));
        // Post 2 keeps 1002000004's new title, post 9 carries 1002000005's later title, post 3 is
        // gone and post 10 from the old delta never arrived. Sorting makes the order of the view
        // model's list irrelevant.
        assertEquals(Arrays.asList("A walk by the river", "Bread at home revised", "Keeping a simple daily routine",
                "Maps drawn by hand", "Notes from a small garden", "Trees in the city"), allPosts(main));
        // post_category was rewritten from the delta, so category 3 now holds exactly posts 4 and
        // 9, as its CSV lists.
        assertEquals("[4, 9]", Tables.column("SELECT post_id FROM post_category WHERE category_id = 3"
                + " ORDER BY post_id").toString());
        assertEquals("0", Tables.one("SELECT count(*) FROM posts WHERE id IN (3, 10)"));
        // No unpacked folder named after a delta version is left in the files directory.
        assertFalse(new File(app.getFilesDir(), "1002000004").exists());
        assertEquals(tempFiles, tempDeltaFiles());
        // The loading dialog still exists but is hidden once the install ends.
        assertNotNull(loading.findViewById(R.id.loadingText));
        assertFalse(loading.isShowing());
    }

    @Test
    public void aLostDownloadIsRetriedInMemory() throws Exception {
        Host.launchMain();
        offerBreadDelta();
        Set<String> tempFiles = tempDeltaFiles();

        // Starts the download directly, without going through the activity's offer dialog.
        app.startService(new Intent(app, DownloadDataService.class).setAction("start_data_download"));
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
        // The listing's answer: the delta is downloaded to a temp file, which then goes missing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Only files that appeared since the snapshot are deleted, so other temp files stay.
        for (String name : tempDeltaFiles()) {
            if (!tempFiles.contains(name)) {
                assertTrue(new File(System.getProperty("java.io.tmpdir"), name).delete());
            }
        }
        Host.settle();

        // The update still reaches 1002000004 and adds post 9, so losing the file did not stop the
        // install.
        assertEquals(1002000004, prefs().getInt("pref_installed_data_version", 0));
        assertEquals("Bread at home", Tables.one("SELECT title FROM posts WHERE id = 9"));
    }

    @Test
    public void nothingNewerHidesTheLoadingAndASecondStartIsIgnored() throws Exception {
        ActivityController<MainActivity> main = Host.launchMain();
        useBucket();
        // The only delta is not newer than the installed version, so the listing finds nothing to
        // take.
        delta(1002000003, "posts", POSTS + "10,Old post,old,,<p>old</p>,published,1,1,0,0" + DATES);
        prefs().edit().putInt("pref_available_data_version_code", 1002000005).commit();
        main.pause().resume();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // A second start, sent after the first one.
        app.startService(new Intent(app, DownloadDataService.class).setAction("start_data_download"));
        Host.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every service start queued so far; none means neither start asked for an install.
        List<Intent> installs = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            installs.add(next);
        }
        assertEquals(0, installs.size());
        // With nothing to install, the loading dialog is hidden rather than left up.
        assertFalse(loading.isShowing());
    }

    @Test
    public void aStartWhileTheDownloadRunsIsIgnoredByTheNextInstance() throws Exception {
        Host.launchMain();
        offerBreadDelta();
        Intent start = new Intent(app, DownloadDataService.class).setAction("start_data_download");
        // The second is the instance Android makes for the next request once the first has stopped.
        ServiceController<DownloadDataService> first = Robolectric.buildService(DownloadDataService.class).create();
        ServiceController<DownloadDataService> second = Robolectric.buildService(DownloadDataService.class).create();
        // Both instances handle the same start one after the other; the second must see the
        // first's download as still running.
        Host.handle(first.get(), start);
        Host.handle(second.get(), start);
        shadowOf(Looper.getMainLooper()).idle();
        int migrations = 0;
        // Exactly one start is queued after both requests, so the second instance ignored its
        // request.
        while (shadowOf(app).getNextStartedService() != null) {
            migrations++;
        }
        assertEquals(1, migrations);
    }

    @Test
    public void aFailedListingOfAMandatoryUpdateClosesTheApp() throws Exception {
        ActivityController<MainActivity> main = Host.launchMain();
        // No bucket set: the listing fails, as offline.
        prefs().edit().putInt("pref_available_data_version_code", 1003000001).commit();
        main.pause().resume();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.database_update_mandatory_desc), text(offer, android.R.id.message));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(app.getString(R.string.download_failed), text(failed, R.id.alertTitle));
        // Showing the failure dialog doesn't finish the activity; only its positive button does.
        assertFalse(main.get().isFinishing());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Cleared again in clearBucket after each test.
     */
    private void useBucket() {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getAbsolutePath());
    }

    /** A bucket holding delta 1002000004, which adds post 9, offered as the available data. */
    private void offerBreadDelta() throws Exception {
        useBucket();
        delta(1002000004, "posts", POSTS + "9,Bread at home,bread,,<p>Flour.</p>,published,1,50,0,0" + DATES);
        prefs().edit().putInt("pref_available_data_version_code", 1002000004).commit();
    }

    /** data-delta/<version>.zip holding <version>/<table>.csv for each table/text pair. */
    private void delta(int version, String... tablesAndCsv) throws Exception {
        // Each entry sits under a folder named after the version. Arguments are read in pairs, so
        // an odd count throws ArrayIndexOutOfBoundsException.
        File folder = new File(bucket.getRoot(), "data-delta");
        folder.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, version + ".zip")))) {
            for (int i = 0; i < tablesAndCsv.length; i += 2) {
                zip.putNextEntry(new ZipEntry(version + "/" + tablesAndCsv[i] + ".csv"));
                zip.write(tablesAndCsv[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    private static Set<String> tempDeltaFiles() {
        Set<String> names = new HashSet<>();
        // Only names starting with data-delta count as downloaded temp files here.
        for (String name : new File(System.getProperty("java.io.tmpdir")).list()) {
            if (name.startsWith("data-delta")) {
                names.add(name);
            }
        }
        return names;
    }

    private static List<String> allPosts(ActivityController<MainActivity> main) {
        List<String> titles = new ArrayList<>();
        // Reads the current list from the activity's own HomeViewModel, so it reflects what the
        // screen shows; getDescription yields the title.
        for (ParcelableItem post : ViewModelProviders.of(main.get()).get(HomeViewModel.class).getAllPosts().getValue()) {
            titles.add(post.getDescription());
        }
        Collections.sort(titles);
        return titles;
    }

    private static String text(Dialog dialog, int id) {
        // Used for an alert's message or title view.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
