/*
 * Fetches Firebase Remote Config with no minimum fetch interval and copies the "dc" and "vc"
 * values into preferences as the available data and app version codes, which DownloadDataService
 * later compares. A "FETCH_ALL_CONFIGS" intent runs the fetch without reporting back. A bound
 * client reaches registerListener through LocalBinder to run the same fetch and learn whether it
 * succeeded. Both paths store values through saveConfigValue, which records the time a version
 * rises and clears the matching need-to-check flag.
 */
package response.to.anti.islam.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import logging.Log;

import response.to.anti.islam.android.service.callback.CompletionListener;
import response.to.anti.islam.android.service.callback.ListenerRegistry;

public class FetchFirebaseRemoteConfigs extends IntentService implements ListenerRegistry {

    private SharedPreferences preferences;
    private FirebaseRemoteConfig remoteConfig;

    public FetchFirebaseRemoteConfigs() {
        super("FetchFirebaseRemoteConfigs");
    }

    /**
     * Returned to every binding client; its getService exposes this service as a ListenerRegistry.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.d("onCreate");
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals("FETCH_ALL_CONFIGS")) {
            fetchConfigs();
        }
    }

    /**
     * Stores the remote value under pref, narrowed from long to int, and commits at once. Example:
     * a "dc" of 8 with 6 stored sets the data update receive time to now, while 6 or lower leaves
     * it unchanged. Any config other than "dc" uses the app receive time key, and only "vc" and
     * "dc" clear a check flag.
     */
    private void saveConfigValue(SharedPreferences.Editor editor, String config, String pref) {
        int version = (int) remoteConfig.getLong(config);
        int localVerCode = preferences.getInt(pref, 0);
        Log.i(config + " : " + pref + ":" + version);

        editor.putInt(pref, version);

        if (version > localVerCode) {
            String receiveTimeKey = config.equals("dc") ? "last_data_update_message_receive_time" : "last_app_update_message_receive_time";
            editor.putLong(receiveTimeKey, System.currentTimeMillis());
        }

        if (config.equals("vc")) {
            editor.putBoolean("pref_need_to_check_app_update", false);
            Log.d("pref_need_to_check_app_update false");
        } else if (config.equals("dc")) {
            editor.putBoolean("pref_need_to_check_data_update", false);
            Log.d("pref_need_to_check_data_update false");
        }
        editor.commit();
    }

    public void fetchConfigs() {
        final FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With an interval of zero, each fetch goes to the server instead of reusing cached
        // values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        final FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);

        Task<Boolean> fetchTask = this.remoteConfig.fetchAndActivate();
        fetchTask
                .addOnCompleteListener(successListener);
    }

    /**
     * Completion handler for the intent path; if the fetch fails, the stored versions stay as they
     * were and nothing is reported.
     */
    private OnCompleteListener<Boolean> successListener = task -> {
        if (task.isSuccessful()) {

            SharedPreferences.Editor edit = preferences.edit();
            saveConfigValue(edit, "dc", "pref_available_data_version_code");
            saveConfigValue(edit, "vc", "pref_available_app_version_code");
            edit.apply();
        } else {
            Log.w("saveLatestConfigs failed");
        }
    };

    private OnCompleteListener<Boolean> noOpListener = task -> {};

    /**
     * Starts a fresh fetch each time a listener registers and calls that listener once, with true
     * after the values are saved or false if the fetch failed.
     */
    @Override
    public void registerListener(CompletionListener listener) {
        final FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        final FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettings(configSettings);

        Task<Boolean> fetchTask = this.remoteConfig.fetchAndActivate();
        fetchTask
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {

                        SharedPreferences.Editor edit = preferences.edit();
                        saveConfigValue(edit, "dc", "pref_available_data_version_code");
                        saveConfigValue(edit, "vc", "pref_available_app_version_code");
                        edit.apply();
                        listener.onComplete(true);
                    } else {
                        Log.w("saveLatestDataVersion failed");
                        listener.onComplete(false);
                    }
                });
    }

    public class LocalBinder extends Binder {
        public ListenerRegistry getService() {
            // Return this instance so clients can call public methods
            return FetchFirebaseRemoteConfigs.this;
        }
    }
}
