/*
 * Connects MainActivity to the bound FetchFirebaseRemoteConfigs service by writing straight into
 * the activity's dataUpdateService and serviceBound fields. The binder is cast to that service's
 * LocalBinder, so binding any other service throws ClassCastException. A disconnect clears only
 * serviceBound; dataUpdateService keeps the old reference.
 */
package response.to.anti.islam.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import response.to.anti.islam.android.service.FetchFirebaseRemoteConfigs;

/**
 * Service connection listener for the activity
 */
class MainServiceConnection implements ServiceConnection {

  final MainActivity activity;

  MainServiceConnection(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(final ComponentName className,
      final IBinder service) {
    final FetchFirebaseRemoteConfigs.LocalBinder binder =
        (FetchFirebaseRemoteConfigs.LocalBinder) service;
    activity.dataUpdateService = binder.getService();
    activity.serviceBound = true;
  }

  @Override
  public void onServiceDisconnected(final ComponentName arg0) {
    activity.serviceBound = false;
  }
}
