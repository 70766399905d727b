/*
 * A WorkManager worker that, on each run, picks a random post from the repository's
 * published-posts snapshot, shows a notification that opens it, then re-enqueues itself to fire at
 * the next 20:00. scheduleTask enqueues the worker as unique one-time work under a fixed name with
 * REPLACE, so a new schedule supersedes a pending one. getDelayUntilEvening supplies the delay for
 * that chain. cancelTask and isTaskScheduled cancel or query unique work by the name the caller
 * passes.
 */
package response.to.anti.islam.android.workmanager;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import logging.Log;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.debug.AppActions;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.repository.AppRepository;

public class NotifyWorker extends Worker {

    public NotifyWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);

    }

    private Random random = new Random();

    /**
     * Stays 1 for the worker's life, so each notify call replaces the notification this worker
     * posted before instead of stacking a new one.
     */
    private int notificationId = 1;

    private void triggerNotification(ParcelableItem post) {

        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        @SuppressLint("DefaultLocale") String logMessage = String.format("%s: triggerNotification", time);
        AppActions.INSTANCE.writeLog(logMessage);

        // Tapping opens PostReadActivity. The post is identified by the "postId" extra, which is
        // filled from getId().
        Intent intent = new Intent(getApplicationContext(), PostReadActivity.class);
        intent.putExtra("postId", post.getId());
        // The back stack puts MainActivity under PostReadActivity, so pressing back from the
        // opened post lands on the main screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(new Intent(getApplicationContext(),MainActivity.class));
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent across runs and
        // overwrites its extras, so only the newest postId is delivered.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager
                = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        //Notification channel
        /**If android version is Oreo or above, a notification channel is created with
         * NotificationChannel and its id is passed to the Builder() while building the notification
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Default";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Re-creating a channel with the existing id "default" on each run only refreshes its
            // name; the id must match the one passed to the Builder below.
            NotificationChannel channel = new NotificationChannel("default", name, importance);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"default");
        builder.setContentTitle(getApplicationContext().getString(R.string.daily_post));
        builder.setContentText(post.getDescription());
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);

        notificationManager.notify(notificationId,builder.build());
    }

    private ParcelableItem getRandomPost() {

        // A null or empty snapshot leaves item null, and doWork then skips the notification.
        List<ParcelableItem> list = AppRepository.getInstance().getPublishedPostsSnapshot();
        ParcelableItem item = null;

        if (list != null && list.size() > 0) {

            int total = list.size();
            AppActions.INSTANCE.writeLog("Total " + total + " post found");
            // nextInt(total) returns 0 to total-1, so with 5 posts the index is one of 0 to 4.
            int randomIndex = random.nextInt(total);

            item = list.get(randomIndex);

        }

        return item;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("doWork()");
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        @SuppressLint("DefaultLocale") String logMessage = String.format("%s: doWork()",time);
        AppActions.INSTANCE.writeLog(logMessage);

        ParcelableItem post = getRandomPost();
        if (post != null) {
            triggerNotification(post);
        }

        // Rescheduling runs whether or not a post was found, so an empty repository does not break
        // the daily chain.
        long delay = getDelayUntilEvening();
        if (delay != 0) {
            scheduleTask(delay);
        }

        return Result.success();
    }

    private static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    /**
     * Passing a different delay replaces any request still pending under "onetimeTaskName"; the
     * tag added below is separate from this unique name.
     */
    public static void scheduleTask(long delay) {

        // Create a request for scheduling the task after the delay

        final String TASK_TAG_ONETIME = "onetimeTaskName";
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotifyWorker.class);
        // The delay is read as milliseconds, matching the value from getDelayUntilEvening.
        builder.setInitialDelay(delay, timeUnit);
        builder.addTag("notificationOneTimeTask");
        OneTimeWorkRequest request = builder.build();

        //Schedule the task
        WorkManager.getInstance().enqueueUniqueWork(TASK_TAG_ONETIME, ExistingWorkPolicy.REPLACE,request);
        // toMinutes truncates, so a delay of 90,000 ms is logged as 1 minute.
        AppActions.INSTANCE.writeLog(currentTimestamp() + ": scheduleTask: delay: " + timeUnit.toMinutes(delay) + " Minute ");
        Log.i("Schedule  task after " + timeUnit.toMinutes(delay) + " minutes");

    }

    private static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }



    /**
     * Returns milliseconds until 20:00:00 today, or until 20:00:00 tomorrow if that time has
     * passed. At 21:30 the delay is 24h minus 90 minutes, 22h30m. At 19:00 it is 60 minutes.
     */
    public static long getDelayUntilEvening() {

        // Trigger notification in the evening

        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so 20:00 is local time on
        // today's date.
        dueDate.set(Calendar.HOUR_OF_DAY, 20);
        dueDate.set(Calendar.MINUTE, 0);
        dueDate.set(Calendar.SECOND, 0);
        dueDate.set(Calendar.MILLISECOND, 0);

        long delay = dueDate.getTimeInMillis() - currentDate.getTimeInMillis();
        // At exactly 20:00:00.000 the delay is 0 and is pushed to tomorrow, so the result stays
        // positive.
        if (delay <= 0)
        {
            delay += TimeUnit.DAYS.toMillis(1);
        }
        return delay;
    }

    /**
     * taskName must be the unique work name, such as "onetimeTaskName" from scheduleTask; a tag
     * like "notificationOneTimeTask" matches nothing here.
     */
    public static void cancelTask(String taskName) {
        WorkManager.getInstance().cancelUniqueWork(taskName);
        Log.i("Removing periodic scheduled task: Name: "+taskName);
    }

    public static boolean isTaskScheduled(String taskName) {

        Future<List<WorkInfo>> statuses = WorkManager.getInstance().getWorkInfosForUniqueWork(taskName);
        // WorkInfo state is ENQUEUED or RUNNING if the job is scheduled

        if (statuses != null) {
            try {
                // get() blocks the calling thread until WorkManager finishes the query.
                List<WorkInfo> workInfos = statuses.get();
                if (workInfos != null && workInfos.size() > 0) {

                    for (WorkInfo status : workInfos) {

                        // SUCCEEDED, FAILED, CANCELLED and BLOCKED entries all count as not
                        // scheduled.
                        if (status.getState() == WorkInfo.State.ENQUEUED
                                || status.getState() == WorkInfo.State.RUNNING) {
                            return true;
                        }

                    }

                }
            } catch (InterruptedException ex) {
                // An interrupted or failed query is only logged, and the method then returns
                // false.
                Log.w("InterruptedException",ex);
            } catch (ExecutionException e) {
                Log.w("ExecutionException",e);
            }
        }
        return false;
    }
}
