/*
 * Base activity that decides when to prompt for app and data updates and drives the download
 * dialogs. onCreate registers an UpdateReceiver on the LocalBroadcastManager, asks for remote
 * configs when running as MainActivity, and starts an asset database migration while the installed
 * data version is below 1002000003. On each onResume, unless the loading dialog is up, it reads
 * stored version codes, classifies both updates through VersionUtils and shows at most one dialog:
 * mandatory before flexible, app before data. The receiver calls back into onDownloadFailed,
 * onDownloadProgress, onDataUpdateComplete and hideDataLoading, and onDestroy dismisses held
 * dialogs and unregisters the receiver.
 */
package response.to.anti.islam.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.AppActions;
import response.to.anti.islam.android.debug.NetworkChecker;
import response.to.anti.islam.android.service.DownloadDataService;
import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;
import response.to.anti.islam.android.service.UpdateDatabaseIntentService;
import response.to.anti.islam.android.update.AppUpdateChecker;
import response.to.anti.islam.android.update.UpdateAvailability;
import response.to.anti.islam.android.update.UpdateType;
import response.to.anti.islam.android.update.VersionUtils;
import response.to.anti.islam.android.update.data.DataUpdateMarker;
import response.to.anti.islam.android.updatemanager.appupdate.AppUpdateTag;

public class BaseUpdateActivity extends AppCompatActivity implements
    AppUpdateTag, DataUpdateMarker {

  /**
   * Built once in the constructor with this activity as owner; onDestroy must unregister the same
   * instance that onCreate registered.
   */
  private BroadcastReceiver updateReceiver;
  /**
   * Last classifications from readUpdateTypes; both stay null until the first check, which is why
   * onDownloadFailed tests dataUpdateType for null.
   */
  private UpdateAvailability dataUpdateType;
  private UpdateAvailability appUpdateType;
  private AlertDialog downloadFailedDialog;
  /**
   * The only loading dialog. Its showing state blocks update checks in onResume and data update
   * dialogs, and showDataLoading replaces it only once it is no longer showing.
   */
  private AlertDialog dataLoadingDialog;
  /**
   * Kept per type so isUpdateDialogShowing can stop a second dialog of the same type from stacking
   * when onResume runs again.
   */
  private AlertDialog dataUpdateDialog;
  private AlertDialog appUpdateDialog;

  public BaseUpdateActivity() {
    updateReceiver = new UpdateReceiver(this);
  }

  /**
   * Called when the database update has completed.
   */
  public void onDataUpdateComplete() {
    hideDataLoading();
  }

  @Override
  protected void onCreate(
      final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The application context yields the same LocalBroadcastManager that onDestroy unregisters
    // from.
    final LocalBroadcastManager manager = LocalBroadcastManager
        .getInstance(getApplicationContext());
    manager.registerReceiver(updateReceiver, createUpdateFilter());
    fetchRemoteConfigs();
    // This runs in every subclass's onCreate, so each new activity sends another migration intent
    // while the stored version stays below the threshold.
    if (needsDatabaseMigration()) {
      migrateDatabaseFromAsset();
    }
  }

  @Override
  protected void onDestroy() {
    // Each dialog still held is dismissed before super.onDestroy so none outlives the activity's
    // window.
    if (dataLoadingDialog != null) {
      dataLoadingDialog.dismiss();
    }
    if (appUpdateDialog != null) {
      appUpdateDialog.dismiss();
    }
    if (dataUpdateDialog != null) {
      dataUpdateDialog.dismiss();
    }
    if (downloadFailedDialog != null) {
      downloadFailedDialog.dismiss();
    }
    final LocalBroadcastManager manager = LocalBroadcastManager
        .getInstance(getApplicationContext());
    manager.unregisterReceiver(updateReceiver);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // No update dialog is offered while a data download is showing its loading dialog.
    if (!isDataLoadingShowing()) {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      checkForUpdates(prefs, false);
    }
  }

  /**
   * Protected so a subclass can pass forceCheck true, which bypasses the decline-time rules for
   * flexible updates but still requires MainActivity.
   */
  protected void checkForUpdates(final SharedPreferences prefs, final boolean forceCheck) {
    readUpdateTypes(prefs);
    showUpdateIfNeeded(forceCheck);
  }

  private void readUpdateTypes(final SharedPreferences prefs) {
    // The available app version defaults to 1000000000 when none is stored and is compared with
    // the fixed 1000000018; the availability value comes only from VersionUtils.compareVersions.
    int currentVersion = prefs
        .getInt("pref_available_app_version_code", 1000000000);
    appUpdateType = VersionUtils.compareVersions(currentVersion, 1000000018);
    Log.i("App update type " + appUpdateType);
    // Data compares the available data version, default 1000000000, with the installed one,
    // default 0.
    currentVersion = prefs.getInt("pref_available_data_version_code", 1000000000);
    dataUpdateType = VersionUtils
        .compareVersions(currentVersion, prefs.getInt("pref_installed_data_version", 0));
    Log.i("Data update type " + dataUpdateType);

  }

  /**
   * Order decides which single dialog appears. For example, with app FLEXIBLE and data MANDATORY
   * the data dialog shows, because mandatory data is checked before any flexible case. Nothing is
   * shown while a migration is still needed.
   */
  private void showUpdateIfNeeded(final boolean forceCheck) {
    if (needsDatabaseMigration()) {
      return;
    }
    if (appUpdateType == UpdateAvailability.MANDATORY) {
      showUpdateMessage(UpdateType.APP_UPDATE);
    } else if (dataUpdateType == UpdateAvailability.MANDATORY) {
      showUpdateMessage(UpdateType.DATA_UPDATE);
    } else if (appUpdateType == UpdateAvailability.FLEXIBLE && shouldShowUpdate(
        UpdateType.APP_UPDATE, forceCheck)) {
      showUpdateMessage(UpdateType.APP_UPDATE);
    } else if (dataUpdateType == UpdateAvailability.FLEXIBLE && shouldShowUpdate(
        UpdateType.DATA_UPDATE, forceCheck)) {
      showUpdateMessage(UpdateType.DATA_UPDATE);
    }
  }

  /**
   * Example: with nothing stored the version is 0, and 0 < 1002000003, so migration is needed; a
   * stored 1002000003 or higher means none. A mandatory app update reported by AppUpdateChecker
   * makes the answer false regardless.
   */
  private boolean needsDatabaseMigration() {
    // a pending major app update is installed first; the bundled DB comes afterwards
    if (AppUpdateChecker.INSTANCE.isUpdateMandatory(getApplicationContext())) {
      Log.i("Major app update available, at first install the major app update, "
          + "then we will install the DB from asset");
      return false;
    }
    final SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    int installedDBVersion = prefs.getInt("pref_installed_data_version", 0);
    return installedDBVersion < 1002000003;
  }

  private void fetchRemoteConfigs() {
    if (this instanceof MainActivity) {
      final Intent intent = new Intent(this, FetchFirebaseRemoteConfigs.class);
      intent.setAction("FETCH_ALL_CONFIGS");
      startService(intent);
    }
  }

  /**
   * A flexible prompt needs MainActivity and any one of these: forced, wasCancelledRecently true,
   * or an update message newer than the last decline.
   */
  private boolean shouldShowUpdate(final UpdateType type, final boolean forceCheck) {
    return (forceCheck || wasCancelledRecently(type) || hasNewerMessage(type)) && isMainActivity();
  }

  private boolean isUpdateDialogShowing(final UpdateType type) {
    Log.v("isShowingUpdateDialog for " + type);
    if (type == UpdateType.DATA_UPDATE) {
      return dataUpdateDialog != null && dataUpdateDialog.isShowing();
    } else {
      return appUpdateDialog != null && appUpdateDialog.isShowing();
    }
  }

  /**
   * Records the decline time that wasCancelledRecently and hasNewerMessage read back under the
   * same key.
   */
  private void saveCancellationTime(final UpdateType type) {
    Log.v("setUpdateCancellationTime " + type);
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    final SharedPreferences.Editor edit = prefs.edit();
    edit.putLong(
        type == UpdateType.APP_UPDATE
            ? "pref_last_app_update_cancellation_time"
            : "pref_last_data_update_cancellation_time",
        System.currentTimeMillis());
    // apply updates the in-memory preferences at once and writes to disk in the background, so the
    // next check already sees the new time.
    edit.apply();
  }

  private void showUpdateMessage(
      final UpdateType type) {
    // Accepting a data dialog starts a download, so none is offered while the loading dialog is
    // up.
    if (type == UpdateType.DATA_UPDATE && isDataLoadingShowing()) {
      Log.v("already downloading, won't show the dialog again");
      return;
    }
    if (isUpdateDialogShowing(type)) {
      return;
    }
    Log.v("showUpdateMessage " + type);
    if (type == UpdateType.DATA_UPDATE) {
      dataUpdateDialog = buildUpdateDialog(type);
      dataUpdateDialog.show();
    } else {
      appUpdateDialog = buildUpdateDialog(type);
      appUpdateDialog.show();
    }
  }

  private boolean isMainActivity() {
    if (this instanceof MainActivity) {
      return true;
    }
    return false;
  }

  /**
   * Returns true when at least three days have passed since the last decline. With no decline
   * stored the time is 0, so the minutes since the epoch far exceed 4320 and the result is true.
   */
  private boolean wasCancelledRecently(UpdateType type) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    final long cancelledTime = prefs.getLong(
        type == UpdateType.DATA_UPDATE
            ? "pref_last_data_update_cancellation_time"
            : "pref_last_app_update_cancellation_time", 0);
    long currentTime = System.currentTimeMillis();
    long passed = currentTime - cancelledTime;
    long minutes = TimeUnit.MILLISECONDS.toMinutes(passed);
    Log.v(minutes + " minutes passed after last flexible update cancellation");
    // true once at least 3 days (4320 minutes) passed after the last cancellation
    return minutes >= (3 * 24 * 60);
  }

  /**
   * True only when the stored message receive time is later than the last decline time; with both
   * unset they are 0, and 0 > 0 is false.
   */
  private boolean hasNewerMessage(UpdateType type) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    final long receiveTime;
    final long requestedTime;
    if (type == UpdateType.DATA_UPDATE) {
      receiveTime = prefs.getLong("last_data_update_message_receive_time", 0);
      requestedTime = prefs.getLong("pref_last_data_update_cancellation_time", 0);
    } else {
      receiveTime = prefs.getLong("last_app_update_message_receive_time", 0);
      requestedTime = prefs.getLong("pref_last_app_update_cancellation_time", 0);
    }
    return receiveTime > requestedTime;
  }

  /**
   * The loading dialog shows before the service starts; receiver callbacks for completion, failure
   * or already-up-to-date hide it.
   */
  private void startDataDownload() {
    Log.i("startDataDownload");
    showDataLoading();
    final Intent intent = new Intent(this, DownloadDataService.class);
    intent.setAction("start_data_download");
    startService(intent);
  }

  /**
   * On API 16 and above, finishAffinity closes this task's activities; below that only this
   * activity finishes and the process is ended with System.exit.
   */
  private void closeApp() {
    Log.i("closeApp");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      finishAffinity();
    } else {
      finish();
      System.exit(0);
    }
  }

  /**
   * Neither back nor an outside tap closes the dialog. Mandatory dialogs have only the accept
   * button, so once accept dismisses one, a later onResume can show it again while it is still
   * mandatory.
   */
  private AlertDialog buildUpdateDialog(UpdateType type) {
    final String message;
    final UpdateAvailability dialogType;
    if (type == UpdateType.DATA_UPDATE) {
      message =
          getString(
              dataUpdateType == UpdateAvailability.MANDATORY ? R.string.database_update_mandatory_desc
                  : R.string.database_update_desc);
      dialogType = dataUpdateType;
    } else {
      message =
          getString(
              appUpdateType == UpdateAvailability.MANDATORY ? R.string.app_update_mandatory_desc
                  : R.string.app_update_desc);
      dialogType = appUpdateType;
    }
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.download_accept, (dialog, id) -> {
      if (type == UpdateType.DATA_UPDATE) {
        startDataDownload();
      } else {
        AppActions.INSTANCE.openStoreListing(this);
      }
    });
    // Only flexible dialogs get a decline button, which stores the decline time used by the
    // three-day and newer-message rules.
    if (dialogType == UpdateAvailability.FLEXIBLE) {
      builder.setNegativeButton(R.string.no, (dialog, id) -> {
        saveCancellationTime(type);
        dialog.dismiss();
      });
    }
    return builder.create();
  }

  private boolean isDataLoadingShowing() {
    return dataLoadingDialog != null && dataLoadingDialog.isShowing();
  }

  private AlertDialog createLoadingDialog() {
    Log.v("createLoadingImage");
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setView(R.layout.layout_loading_dialog);
    return builder.create();
  }

  /**
   * Package-private so UpdateReceiver can call it. dismiss leaves the field set, so later checks
   * rely on isShowing, not on null.
   */
  final void hideDataLoading() {
    Log.v("hideDataUpdateLoadingImage");
    if (dataLoadingDialog != null) {
      dataLoadingDialog.dismiss();
    } else {
      Log.v("DataUpdateLoading is null");
    }
  }

  /**
   * Each action string must match the case labels in UpdateReceiver character for character,
   * including the trailing space in the first.
   */
  private IntentFilter createUpdateFilter() {
    final IntentFilter updateFilter = new IntentFilter();
    updateFilter.addAction("action_data_download_failed ");
    updateFilter.addAction("action_already_up_to_date");
    updateFilter.addAction("response.to.anti.islam.android.service.action.PROGRESS_UPDATE");
    return updateFilter;
  }

  public void onDownloadFailed(String message) {
    String dialogMessage = message;
    // When offline, the failure text gets a second line from R.string.internet_failed.
    if (!NetworkChecker.INSTANCE.isOnline(this)) {
      dialogMessage = message + '\n' + getString(R.string.internet_failed);
    }
    // A failed mandatory data download leaves a blocking dialog whose OK hides the loading dialog
    // and closes the app. Otherwise an error dialog from AppActions is kept in
    // downloadFailedDialog and loading is hidden at once.
    if (dataUpdateType != null && dataUpdateType == UpdateAvailability.MANDATORY) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(false);
      builder.setTitle(R.string.download_failed);
      builder.setMessage(dialogMessage);
      builder.setPositiveButton(R.string.ok, (dialog, which) -> {
        hideDataLoading();
        closeApp();
      });
      builder.create().show();
    } else {
      downloadFailedDialog = AppActions.INSTANCE.createErrorDialog(this,
          getString(R.string.download_failed), message);
      downloadFailedDialog.show();
      hideDataLoading();
    }
  }

  /**
   * The counts are not shown; a progress broadcast only makes sure the loading dialog is up.
   */
  public void onDownloadProgress(final int progress, final int totalProgress) {
    if (dataLoadingDialog != null && dataLoadingDialog.isShowing()) {
      return;
    }
    showDataLoading();

  }

  private void showDataLoading() {
    if (dataLoadingDialog != null && dataLoadingDialog.isShowing()) {
      Log.v("DataUpdateLoadingImage Already showing, returning ");
      return;
    }
    // A new dialog is built each time the previous one is no longer showing.
    dataLoadingDialog = createLoadingDialog();
    dataLoadingDialog.show();
  }

  private void migrateDatabaseFromAsset() {
    Log.v("new DB available from ASSET");
    final Intent intent = new Intent(this, UpdateDatabaseIntentService.class);
    intent.setAction("response.to.anti.islam.android.service.action.MIGRATION_DB");
    // The same 1002000003 threshold that needsDatabaseMigration checks is passed as the target
    // version, along with the flag to take the database from the asset.
    intent.putExtra("latest_version", 1002000003);
    intent.putExtra("take_db_from_asset", true);
    this.startService(intent);
  }
}
