/*
 * Robolectric tests of the daily notification. The settings switch cancels and reschedules the
 * unique work onetimeTaskName. A NotifyWorker run posts one notification for a published post and
 * schedules the next run, and getDelayUntilEvening measures the time until 20:00. The clock can't
 * be set, so localTimeIs shifts the default time zone instead; noon is set before each test and
 * the original zone is restored after. runPending fires the pending work the way JobScheduler
 * would, then polls until the worker has queued its successor.
 */
package response.to.anti.islam.android.workmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.widget.Switch;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.activity.SettingsActivity;
import response.to.anti.islam.android.host.Host;

/** Issue 11: the settings switch, the daily NotifyWorker run and its 20:00 schedule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotifyTest {
    /** Titles of the bundled published posts, by id. */
    private static final String[] PUBLISHED = {null, "Notes from a small garden", "A walk along the river",
            "How old libraries kept their books", "Keeping a simple daily routine", "Trees in the city",
            "Maps drawn by hand"};

    /**
     * Captured before noon changes the zone, and put back in restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void noon() {
        localTimeIs(TimeUnit.HOURS.toMillis(12)); // far from 20:00, so no delay wraps to tomorrow mid-test
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The unique work "onetimeTaskName" that is still to run. */
    private static List<WorkInfo> pending() throws Exception {
        List<WorkInfo> out = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance().getWorkInfosForUniqueWork("onetimeTaskName").get()) {
            // Runs that have finished stay listed under the unique name, so they are filtered out.
            if (!info.getState().isFinished()) {
                out.add(info);
            }
        }
        return out;
    }

    /**
     * A fresh activity reads the state, so the switch shows what the activity derives on creation,
     * not what was clicked on another instance.
     */
    private static boolean switchOn() {
        return ((Switch) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.switchDailyNotification)).isChecked();
    }

    /**
     * Fires the pending run as the system does: its JobScheduler job's service, found through the app's
     * manifest, gets onStartJob with the job's id and extras. Returns the run the worker scheduled next.
     */
    private static WorkInfo runPending() throws Exception {
        // Throws if nothing is pending.
        String id = pending().get(0).getId().toString();
        JobInfo job = null;
        // The job's extras carry the work spec id under EXTRA_WORK_SPEC_ID, which links this
        // pending job to the work.
        for (JobInfo pendingJob : app().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (id.equals(pendingJob.getExtras().getString("EXTRA_WORK_SPEC_ID"))) {
                job = pendingJob;
            }
        }
        assertEquals(SystemJobService.class.getName(), job.getService().getClassName());
        ServiceInfo service = app().getPackageManager().getServiceInfo(job.getService(), 0);
        // The manifest entry must require BIND_JOB_SERVICE for the system to bind the job service.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, service.permission);
        Robolectric.setupService(SystemJobService.class).onStartJob(new JobParameters(null, null, job.getId(),
                job.getExtras(), null, null, 0, false, false, false, null, null, null));
        // The worker runs off the main thread, so this polls up to 500 times at 10 ms, about five
        // seconds, until one pending work with a new id appears.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> next = pending();
            if (next.size() == 1 && !next.get(0).getId().toString().equals(id)) {
                return next.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no next run");
    }

    /**
     * Read from the work spec in WorkManager's own database.
     */
    private static long initialDelay(WorkInfo info) {
        return WorkManagerImpl.getInstance(app()).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString()).initialDelay;
    }

    @Test
    public void switchFollowsTheWorkAndTheRunPostsADailyPost() throws Exception {
        Host.launchMain(); // the first-run install ends in finishUpdate, which schedules the notification
        assertEquals(1, pending().size());

        assertTrue(switchOn());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.textViewShare).performClick(); // no app takes the share, as from the menu
        assertEquals("Device can't find any sharing app", ShadowToast.getTextOfLatestToast());
        // Likewise, no app can open the rating link, which gives the other toast.
        settings.findViewById(R.id.textViewRating).performClick();
        assertEquals("No App Found to load url", ShadowToast.getTextOfLatestToast());
        Switch toggle = settings.findViewById(R.id.switchDailyNotification);
        // Turning the switch off cancels the pending work, and a new activity reads the switch as
        // off.
        toggle.performClick();
        assertTrue(pending().isEmpty());
        assertFalse(switchOn());
        toggle.performClick();
        assertEquals(1, pending().size());
        assertTrue(switchOn());
        // The 60000 ms tolerance covers the real clock moving between setting noon and scheduling
        // the work.
        assertEquals(TimeUnit.HOURS.toMillis(8), initialDelay(pending().get(0)), 60000); // noon to 20:00

        // The zone still puts the clock at noon, so the successor is eight hours out as well.
        WorkInfo next = runPending();
        assertEquals(TimeUnit.HOURS.toMillis(8), initialDelay(next), 60000); // noon to 20:00

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("default"));
        // Exactly one notification is posted.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("default", notification.getChannelId());
        assertEquals("Post of the day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent opens a back stack with MainActivity under PostReadActivity.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(PostReadActivity.class.getName(), stack[1].getComponent().getClassName());
        // The chosen post can be any published one, so any id from 1 to 6 is accepted and the text
        // is checked against its title.
        int postId = stack[1].getIntExtra("postId", 0);
        assertTrue("published post " + postId, postId >= 1 && postId <= 6);
        assertEquals(PUBLISHED[postId], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noPublishedPostNoNotificationButNextRunScheduled() throws Exception {
        // Schedules a run 1000 ms out directly, without launching MainActivity.
        NotifyWorker.scheduleTask(1000); // nothing installed: the posts table is empty
        WorkInfo next = runPending();
        // With no published post there is no notification, yet the run still queues the next one.
        assertTrue(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(TimeUnit.HOURS.toMillis(8), initialDelay(next), 60000); // noon to 20:00
    }

    /** Makes the local time of day now equal to the given one (the clock is real; the zone moves). */
    private static void localTimeIs(long timeOfDay) {
        long day = TimeUnit.DAYS.toMillis(1);
        // Finds the zone offset that moves now onto timeOfDay; offsets over half a day become
        // negative, which keeps the offset within about twelve hours. At 15:00 UTC with noon
        // wanted, floorMod gives 21 hours, which becomes -3 hours.
        long offset = Math.floorMod(timeOfDay - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    @Test
    public void delayRunsToEightTodayOrTomorrow() {
        localTimeIs(TimeUnit.HOURS.toMillis(19));
        assertEquals(TimeUnit.HOURS.toMillis(1), NotifyWorker.getDelayUntilEvening(), 1000);
        // At 21:30 this evening's 20:00 has passed, so the delay runs to 20:00 tomorrow: 22 hours
        // 30 minutes.
        localTimeIs(TimeUnit.MINUTES.toMillis(21 * 60 + 30));
        assertEquals(TimeUnit.MINUTES.toMillis(22 * 60 + 30), NotifyWorker.getDelayUntilEvening(), 1000);
    }
}
