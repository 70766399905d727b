/*
 * Decides whether an app update is mandatory by reading the available version code from default
 * preferences and comparing it with a fixed installed code through VersionUtils.
 */
package response.to.anti.islam.android.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Checks whether the stored available app version requires a mandatory update.
 */
public enum AppUpdateChecker {

    INSTANCE;



    public boolean isUpdateMandatory(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is not greater than the fixed code, so with nothing stored compareVersions
        // returns NO_UPDATE and the method returns false.
        int availableVersion = pref.getInt("pref_available_app_version_code", 1000000000);

        return VersionUtils.compareVersions(availableVersion,
                1000000018) == UpdateAvailability.MANDATORY;

    }



}
