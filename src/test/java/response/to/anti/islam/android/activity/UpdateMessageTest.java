/*
 * Sends update messages to FirebaseMessagingService as start intents with the MESSAGING_EVENT
 * action and checks what each leaves in default preferences. The topic in from picks the app or
 * data code, and google.sent_time is kept per topic so older messages are dropped. Unknown senders
 * and new tokens change nothing, while a deleted_messages event flags both checks and starts
 * FetchFirebaseRemoteConfigs with FETCH_ALL_CONFIGS. It reuses UpdateCheckTest's static helpers,
 * and its tearDown clears the same remote-config property.
 */
package response.to.anti.islam.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static response.to.anti.islam.android.activity.UpdateCheckTest.*;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import response.to.anti.islam.R;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;
import response.to.anti.islam.android.service.FirebaseMessagingService;

/** Issue 14: update messages delivered through the Messaging stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMessageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("firebase.remoteconfig.file");
    }

    /**
     * event builds the intent the service receives for a message. deliver adds the sender, sent
     * time and one code, then has Host run started services so handling finishes before the
     * checks.
     */
    private static Intent event() {
        return new Intent(app(), FirebaseMessagingService.class).setAction("com.google.firebase.MESSAGING_EVENT");
    }

    /** Delivers a message as the stand-in does and lets the service handle it. */
    private static void deliver(String from, long sent, String key, String value) throws Exception {
        app().startService(event().putExtra("from", from).putExtra("google.sent_time", sent).putExtra(key, value));
        Host.runStartedServices();
    }

    @Test
    public void dataUpdateMessageBringsTheDialogOnNextResume() throws Exception {
        ActivityController<MainActivity> controller = Host.launchMain(); // the start's fetch fails (no stand-in file)
        // subscribedTopics is read by reflection to confirm that launching MainActivity subscribed
        // to both update topics.
        Field topics = FirebaseMessaging.class.getDeclaredField("subscribedTopics");
        topics.setAccessible(true);
        assertEquals("[app-update, data-update]", topics.get(FirebaseMessaging.getInstance()).toString());
        assertNull(shown());

        long sent = System.currentTimeMillis();
        deliver("/topics/data-update", sent, "dc", "1002000005");
        // The message stores the data code and its sent time, and the dialog waits for the next
        // resume.
        assertEquals(1002000005, prefs().getInt("pref_available_data_version_code", 0));
        assertEquals(sent, prefs().getLong("last_data_update_message_receive_time", 0));
        String flexible = text(R.string.database_update_desc) + " [No]";
        controller.pause().resume();
        assertEquals(flexible, shownText());
        click(DialogInterface.BUTTON_NEGATIVE);
        controller.pause().resume();
        assertNull(shown()); // declined just now
        // A message sent after the decline lifts the three-day hold. Its sent time is a second
        // ahead so it falls after the cancellation time the click stored.
        deliver("/topics/data-update", System.currentTimeMillis() + 1000, "dc", "1002000006");
        controller.pause().resume(); // a message after the decline brings it back inside the three days
        assertEquals(flexible, shownText());
    }

    @Test
    public void messagesRoutedBySenderAndDroppedOutOfOrder() throws Exception {
        // Both need-to-check flags start true, and a message on a topic clears only that topic's
        // flag.
        prefs().edit().putBoolean("pref_need_to_check_app_update", true)
                .putBoolean("pref_need_to_check_data_update", true).commit();
        deliver("/topics/app-update", 2000, "vc", "1000000020");
        assertEquals(1000000020, prefs().getInt("pref_available_app_version_code", 0));
        assertEquals(2000, prefs().getLong("last_app_update_message_receive_time", 0));
        assertFalse(prefs().getBoolean("pref_need_to_check_app_update", true));
        assertFalse(prefs().contains("pref_available_data_version_code"));
        // Sent time 1000 is before the stored 2000, so the message is dropped and both values
        // stay.
        deliver("/topics/app-update", 1000, "vc", "1000000030"); // sent before the stored one: dropped
        assertEquals(1000000020, prefs().getInt("pref_available_app_version_code", 0));
        assertEquals(2000, prefs().getLong("last_app_update_message_receive_time", 0));
        // The data topic compares against its own stored time, which is unset, so 1500 is accepted
        // although it is below the app topic's 2000.
        deliver("/topics/data-update", 1500, "dc", "1002000005"); // the data topic keeps its own time
        assertEquals(1002000005, prefs().getInt("pref_available_data_version_code", 0));
        assertEquals(1500, prefs().getLong("last_data_update_message_receive_time", 0));
        assertFalse(prefs().getBoolean("pref_need_to_check_data_update", true));

        // Snapshotting every preference lets one comparison prove the next three events change
        // nothing and start no service.
        Map<String, ?> before = new HashMap<>(prefs().getAll());
        deliver("/topics/news", 3000, "vc", "1000000040"); // another sender: only logged
        // 1000 is below the data topic's stored 1500, so this message is dropped.
        deliver("/topics/data-update", 1000, "dc", "1002000009"); // out of order
        app().startService(new Intent(app(), FirebaseMessagingService.class)
                .setAction("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        Host.runStartedServices(); // a new token goes nowhere
        assertEquals(before, prefs().getAll());
        assertNull(shadowOf(app()).peekNextStartedService());
    }

    @Test
    public void deletedMessagesFlagBothChecksAndFetchAgain() throws Exception {
        prefs().edit().putInt("pref_available_app_version_code", 1000000018).putLong("last_app_update_message_receive_time", 5)
                .putInt("pref_available_data_version_code", 1002000003).putLong("last_data_update_message_receive_time", 5).commit();
        // deleted_messages carries no sender or code; it sets both need-to-check flags and starts
        // a full fetch.
        app().startService(event().putExtra("message_type", "deleted_messages"));
        Host.runStartedServices();
        assertTrue(prefs().getBoolean("pref_need_to_check_app_update", false));
        assertTrue(prefs().getBoolean("pref_need_to_check_data_update", false));
        Intent fetch = shadowOf(app()).peekNextStartedService();
        assertEquals(FetchFirebaseRemoteConfigs.class.getName(), fetch.getComponent().getClassName());
        assertEquals("FETCH_ALL_CONFIGS", fetch.getAction());
        Host.settle(); // offline: the fetch fails and stores nothing
        assertTrue(prefs().getBoolean("pref_need_to_check_app_update", false));
        // The failed fetch leaves the flags set and the stored times unchanged.
        assertEquals(5, prefs().getLong("last_app_update_message_receive_time", 0));

        // This time the fetch returns a higher app code and the same data code. The app time is
        // stamped because its code rose, and the data time stays 5 because its code did not
        // change. Both flags clear once the fetch succeeds.
        remote(folder, "vc=1000000020\ndc=1002000003\n");
        long before = System.currentTimeMillis();
        app().startService(event().putExtra("message_type", "deleted_messages"));
        Host.settle();
        assertEquals(1000000020, prefs().getInt("pref_available_app_version_code", 0));
        assertTrue(prefs().getLong("last_app_update_message_receive_time", 0) >= before); // rose: stamped
        assertEquals(5, prefs().getLong("last_data_update_message_receive_time", 0)); // same: not stamped
        assertFalse(prefs().getBoolean("pref_need_to_check_app_update", true));
        assertFalse(prefs().getBoolean("pref_need_to_check_data_update", true));
    }
}
