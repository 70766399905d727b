/*
 * Drives MainActivity's remote version check and its update dialogs. Remote codes are written as
 * vc and dc lines to a temporary properties file named by the system property
 * firebase.remoteconfig.file. The fetch at launch and the one from the data-update-check menu item
 * store these codes in default preferences, and dialogs are read back through ShadowDialog. The
 * helpers are package-visible and static so UpdateMessageTest can import them. The tests cover
 * which dialog wins when both codes rise, the three-day hold after declining a flexible data
 * dialog, offline and unbound failures, and the version comparison rules.
 */
package response.to.anti.islam.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import response.to.anti.islam.R;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.service.DownloadDataService;
import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;
import response.to.anti.islam.android.update.UpdateAvailability;
import response.to.anti.islam.android.update.VersionUtils;

/** Issue 12: the remote version check from MainActivity and the update dialogs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clearing the property after each test leaves the next one with no file, which the
        // no-file tests rely on to make every fetch fail.
        System.clearProperty("firebase.remoteconfig.file");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static String text(int id) {
        return app().getString(id);
    }

    /** Serves these lines from the Remote Config stand-in's file. */
    static void remote(TemporaryFolder folder, String values) throws Exception {
        // The same file is rewritten on each call, so a later call replaces the codes the next
        // fetch returns.
        File file = new File(folder.getRoot(), "remote.properties");
        try (FileWriter out = new FileWriter(file)) {
            out.write(values);
        }
        System.setProperty("firebase.remoteconfig.file", file.getPath());
    }

    static AlertDialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts. The latest dialog may be a loading dialog or a
        // dismissed one, and both give null here.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The showing dialog's message, with " [No]" when it can be declined; null when none shows. */
    static String shownText() {
        AlertDialog dialog = shown();
        if (dialog == null) {
            return null;
        }
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The negative button's visibility separates flexible dialogs, which can be declined, from
        // mandatory ones, which cannot; a visible No adds the suffix.
        return dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE ? message + " [No]" : message;
    }

    static void click(int button) {
        shown().getButton(button).performClick();
        // Idling the main looper runs the work the button posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Check for data update" against these remote codes; returns the dialog it brings up, dismissed. */
    private String menuCheck(MainActivity activity, String vc, String dc) throws Exception {
        // The codes are set before the click so the fetch it triggers reads them. Dismissing
        // afterwards keeps that dialog from being read by the next check.
        remote(folder, "vc=" + vc + "\ndc=" + dc + "\n");
        shadowOf(activity).clickMenuItem(R.id.action_data_update_check);
        shadowOf(Looper.getMainLooper()).idle();
        String seen = shownText();
        if (seen != null) {
            shown().dismiss();
        }
        return seen;
    }

    @Test
    public void menuCheckFetchesAndOffersTheDataUpdate() throws Exception {
        remote(folder, "vc=1000000018\ndc=1002000005\n");
        ActivityController<MainActivity> controller = Host.launchMain();
        // the start's FETCH_ALL_CONFIGS stored both codes
        assertEquals(1002000005, prefs().getInt("pref_available_data_version_code", 0));
        assertEquals(1000000018, prefs().getInt("pref_available_app_version_code", 0));
        assertNull(shown()); // the first-run install was pending at resume

        shadowOf(controller.get()).clickMenuItem(R.id.action_data_update_check);
        // The loading dialog with the checking text appears at once, before the looper delivers
        // the fetch result.
        assertEquals(text(R.string.database_update_checking),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingText)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.database_update_desc) + " [No]", shownText());
        // Accepting the flexible data dialog starts DownloadDataService with the
        // start_data_download action and leaves its loading dialog showing.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadDataService.class.getName(), download.getComponent().getClassName());
        assertEquals("start_data_download", download.getAction());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().resume(); // no update dialog while the download's dialog is up
        // assertSame proves no new dialog was created over the loading one.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogPriorityAndScreens() throws Exception {
        remote(folder, "vc=1000000018\ndc=1002000003\n");
        MainActivity activity = Host.launchMain().get();
        String mandatoryApp = text(R.string.app_update_mandatory_desc);
        // By these results, a mandatory app update outranks everything, then a mandatory data
        // update, then a flexible app update, then a flexible data update. Codes equal to the
        // stored ones bring no dialog.
        assertEquals(mandatoryApp, menuCheck(activity, "1001000000", "1003000000"));
        assertEquals(text(R.string.database_update_mandatory_desc), menuCheck(activity, "1000000020", "1003000000"));
        assertEquals(text(R.string.app_update_desc) + " [No]", menuCheck(activity, "1000000020", "1002000005"));
        assertEquals(text(R.string.database_update_desc) + " [No]", menuCheck(activity, "1000000018", "1002000005"));
        assertNull(menuCheck(activity, "1000000018", "1002000003"));

        // a flexible dialog shows on MainActivity only, a mandatory one on every screen
        menuCheck(activity, "1000000020", "1002000005");
        // After a flexible result, opening SettingsActivity shows no dialog there; after a
        // mandatory app result, the same screen shows it.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(shown());
        menuCheck(activity, "1001000000", "1002000003");
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(mandatoryApp, shownText());
        click(DialogInterface.BUTTON_POSITIVE); // opens the store listing: no app takes it here
        assertEquals("No App Found to load url", ShadowToast.getTextOfLatestToast());
    }

    /** Moves the stored data-update times back, as if that much time had passed. */
    private static void passes(long millis) {
        // Both stored times move back by the same amount. A missing key starts from 0 and goes
        // negative, which still reads as long past.
        SharedPreferences.Editor edit = prefs().edit();
        for (String key : new String[] {"pref_last_data_update_cancellation_time", "last_data_update_message_receive_time"}) {
            edit.putLong(key, prefs().getLong(key, 0) - millis);
        }
        edit.commit();
    }

    @Test
    public void declineHoldsTheFlexibleDialogForThreeDays() throws Exception {
        remote(folder, "vc=1000000018\ndc=1002000005\n");
        ActivityController<MainActivity> controller = Host.launchMain();
        controller.pause().resume(); // never declined: shows on resume
        String flexible = text(R.string.database_update_desc) + " [No]";
        assertEquals(flexible, shownText());
        long before = System.currentTimeMillis();
        click(DialogInterface.BUTTON_NEGATIVE);
        // Declining stores the current time as the cancellation time.
        assertTrue(prefs().getLong("pref_last_data_update_cancellation_time", 0) >= before);
        controller.pause().resume();
        assertNull(shown());
        // Three days minus one minute after declining, the dialog is still held. One more minute
        // and a second passes the three-day mark and it shows again, so the hold ends inside that
        // window.
        passes(TimeUnit.DAYS.toMillis(3) - TimeUnit.MINUTES.toMillis(1));
        controller.pause().resume();
        assertNull(shown());
        passes(TimeUnit.MINUTES.toMillis(1) + 1000);
        controller.pause().resume();
        assertEquals(flexible, shownText());
    }

    @Test
    public void failedCheckShowsTheErrorOnlyOffline() throws Exception {
        MainActivity activity = Host.launchMain().get(); // no stand-in file: every fetch fails
        // With no file, the fetch at launch fails and stores no codes.
        assertFalse(prefs().contains("pref_available_data_version_code"));
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, a failed check shows the internet_failed message.
        shadowOf(activity).clickMenuItem(R.id.action_data_update_check);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.internet_failed), shownText());
        shown().dismiss();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Online, the same failure shows nothing and stores nothing, so the error appears only
        // without a network.
        shadowOf(activity).clickMenuItem(R.id.action_data_update_check);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown());
        assertFalse(prefs().contains("pref_available_app_version_code"));
    }

    @Test
    public void unboundCheckShowsServiceNotAvailable() {
        // Making the fetch service unbindable makes the menu check fail to bind and show the
        // Service not available toast.
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), FetchFirebaseRemoteConfigs.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_data_update_check);
        assertEquals("Service not available", ShadowToast.getTextOfLatestToast());
        // nothing installed reads as a mandatory data update, but the install is pending: no dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pendingMandatoryAppUpdateHoldsBackTheFirstRunInstall() throws Exception {
        // A stored mandatory app code is enough to hold back the first-run data install: no
        // installed data version is written, and the app dialog shows instead.
        prefs().edit().putInt("pref_available_app_version_code", 1001000000).commit(); // fetched or pushed earlier
        Host.launchMain();
        assertFalse(prefs().contains("pref_installed_data_version"));
        assertEquals(text(R.string.app_update_mandatory_desc), shownText());
    }

    @Test
    public void versionComparisons() {
        // Arguments are the available code, then the installed one. Equal or lower gives
        // NO_UPDATE, 1000999999 against 1000000018 gives FLEXIBLE, 1001000000 against 1000999999
        // gives MANDATORY, and any code against 0 gives MANDATORY.
        assertEquals(UpdateAvailability.NO_UPDATE, VersionUtils.compareVersions(1000000018, 1000000018));
        assertEquals(UpdateAvailability.NO_UPDATE, VersionUtils.compareVersions(1000000017, 1000000018));
        assertEquals(UpdateAvailability.FLEXIBLE, VersionUtils.compareVersions(1000999999, 1000000018));
        assertEquals(UpdateAvailability.MANDATORY, VersionUtils.compareVersions(1001000000, 1000999999));
        assertEquals(UpdateAvailability.MANDATORY, VersionUtils.compareVersions(1002000003, 0));
    }
}
