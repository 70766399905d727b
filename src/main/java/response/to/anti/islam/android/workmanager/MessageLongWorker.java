package response.to.anti.islam.android.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Log;

/**
 * Worker meant for long running tasks in a scheduled job; currently it only logs.
 * */

public class MessageLongWorker extends Worker {

    public MessageLongWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Holds no state, and each run makes only the single log call below before returning.
     */
    @Override
    public Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        return Result.success();
    }
}
