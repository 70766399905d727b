/*
 * Checks what the first launch leaves behind: the installed-data version in preferences, the
 * bundled rows in every table, the bundle file gone from app storage, and the loading dialog shown
 * and then closed.
 */
package response.to.anti.islam.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import response.to.anti.islam.R;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.service.Tables;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstLaunchInstallsTheBundledData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launchMain settles, so the install has finished before the checks.
        Host.launchMain();

        // The same number is the stored version and the name of the bundle file, which is gone
        // from filesDir once installed.
        assertEquals(1002000003, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("pref_installed_data_version", 0));
        assertEquals("8", Tables.one("SELECT count(*) FROM posts"));
        // Joining with | checks six columns of post 1 in one comparison.
        assertEquals("Notes from a small garden|published|1|120|4|2", Tables.one(
                "SELECT title||'|'||status||'|'||posted_by||'|'||view_count||'|'||like_count||'|'||share_count"
                        + " FROM posts WHERE id = 1"));
        // The counts come back in the order the selects are written: categories, users,
        // featured_posts, post_category, general.
        assertEquals("[3, 3, 3, 8, 1]", Tables.column("SELECT count(*) FROM categories UNION ALL "
                + "SELECT count(*) FROM users UNION ALL SELECT count(*) FROM featured_posts UNION ALL "
                + "SELECT count(*) FROM post_category UNION ALL SELECT count(*) FROM general").toString());
        assertFalse(new File(app.getFilesDir(), "1002000003").exists());

        // The install's progress broadcasts opened MainActivity's loading dialog; its completion
        // broadcast closed it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.loadingText));
        assertFalse(loading.isShowing());
    }
}
