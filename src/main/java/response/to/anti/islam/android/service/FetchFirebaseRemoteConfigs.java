package response.to.anti.islam.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import c.b.a.b.h.e_2;
import c.b.a.b.h.k;

import com.google.firebase.remoteconfig.f_2;
import com.google.firebase.remoteconfig.m;

import response.to.anti.islam.android.service.callback.CompletionListener;
import response.to.anti.islam.android.service.callback.ListenerRegistry;

/**
 * Fetches remote config values and stores the advertised data and app version codes in default
 * shared preferences. Clients can start it with FETCH_ALL_CONFIGS, or bind to it and register a
 * completion callback.
 */
public class FetchFirebaseRemoteConfigs extends IntentService implements ListenerRegistry {

    private SharedPreferences preferences;
    private f_2 remoteConfig;

    public FetchFirebaseRemoteConfigs() {
        super("FetchFirebaseRemoteConfigs");
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        j.a.b_2.a("onCreate");
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        remoteConfig = f_2.d();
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

    private void saveConfigValue(SharedPreferences.Editor editor, String config, String pref) {
        int version = (int) remoteConfig.a(config);
        int localVerCode = preferences.getInt(pref, 0);
        j.a.b_2.c(config + " : " + pref + ":" + version);

        // The fetched version is stored even when it is lower than the local value, so the
        // preference always mirrors the remote config.
        editor.putInt(pref, version);

        // The receive time is stamped only when the version rises, e.g. stored 4 and fetched 5. An
        // equal or lower value leaves the time unchanged.
        if (version > localVerCode) {
            // Any config other than "dc" is timestamped under the app-update key.
            String pref1 = config.equals("dc") ? "last_data_update_message_receive_time" : "last_app_update_message_receive_time";
            editor.putLong(pref1, System.currentTimeMillis());
        }

        // A completed fetch clears the matching "need to check" flag that is set when messages
        // were deleted.
        if (config.equals("vc")) {
            editor.putBoolean("pref_need_to_check_app_update", false);
            j.a.b_2.a("pref_need_to_check_app_update false");
        } else if (config.equals("dc")) {
            editor.putBoolean("pref_need_to_check_data_update", false);
            j.a.b_2.a("pref_need_to_check_data_update false");
        }
        editor.commit();
    }

    public void fetchConfigs() {
        final m.a_2 settingsBuilder = new m.a_2();
        settingsBuilder.a(0L);
        final m configSettings = settingsBuilder.a();
        remoteConfig.a(configSettings);

        k<Boolean> fetchTask = this.remoteConfig.c();
        fetchTask
                .a(successListener);
    }

    private e_2<Boolean> successListener = task -> {
        if (task.e()) {

            SharedPreferences.Editor edit = preferences.edit();
            saveConfigValue(edit, "dc", "pref_available_data_version_code");
            saveConfigValue(edit, "vc", "pref_available_app_version_code");
            edit.apply();
        } else {
            j.a.b_2.b("saveLatestConfigs failed");
        }
    };

    private e_2<Boolean> noOpListener = task -> {};

    /**
     * Runs its own fetch and reports true or false to the listener when it completes. On success,
     * both version codes are saved before the listener is called.
     */
    @Override
    public void registerListener(CompletionListener listener) {
        final m.a_2 settingsBuilder = new m.a_2();
        settingsBuilder.a(0L);
        final m configSettings = settingsBuilder.a();
        remoteConfig.a(configSettings);

        k<Boolean> fetchTask = this.remoteConfig.c();
        fetchTask
                .a((e_2<Boolean>) task -> {
                    if (task.e()) {

                        SharedPreferences.Editor edit = preferences.edit();
                        saveConfigValue(edit, "dc", "pref_available_data_version_code");
                        saveConfigValue(edit, "vc", "pref_available_app_version_code");
                        edit.apply();
                        listener.onComplete(true);
                    } else {
                        j.a.b_2.b("saveLatestDataVersion failed");
                        listener.onComplete(false);
                    }
                });
    }

    /**
     * Lets bound clients reach registerListener on this running service.
     */
    public class LocalBinder extends Binder {
        public ListenerRegistry getService() {
            // Return this instance so clients can call public methods
            return FetchFirebaseRemoteConfigs.this;
        }
    }
}
