/*
 * Routes local broadcasts to the owning BaseUpdateActivity: a failed download; a progress
 * broadcast whose extras mean complete, error or progress; and already up to date, which hides the
 * loading dialog. Actions not listed fall through the switch and do nothing.
 */
package response.to.anti.islam.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Log;

class UpdateReceiver extends BroadcastReceiver {

  final BaseUpdateActivity owner;

  UpdateReceiver(final BaseUpdateActivity activity) {
    owner = activity;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    switch (intent.getAction()) {

      // The label carries a trailing space to match the action registered in createUpdateFilter.
      case "action_data_download_failed ":

        // A missing failure message becomes an empty string.
        final String message = intent.hasExtra("failed_message") ? intent
            .getStringExtra("failed_message") : "";
        owner.onDownloadFailed(message);
        break;

      case "response.to.anti.islam.android.service.action.PROGRESS_UPDATE":

        // Extras are tested in this order, so a broadcast with several of them is handled by the
        // first match only.
        if (intent.hasExtra("databaseUpdateComplete")) {
          owner.onDataUpdateComplete();
        } else if (intent.hasExtra("databaseUpdateError")) {
          owner.onDownloadFailed(intent.getStringExtra("databaseUpdateError"));
        } else if (intent.hasExtra("databaseUpdateProgress")) {
          final int progress = intent.getIntExtra("databaseUpdateProgress", 0);
          // Absent counts default to 0.
          final int total = intent.getIntExtra("databaseUpdateTotalProgress", 0);
          owner.onDownloadProgress(progress, total);
        } else {
          Log.v("Not handeled the intent" + intent.getAction());
        }
        break;

      case "action_already_up_to_date":
        owner.hideDataLoading();
        break;
    }
  }
}
