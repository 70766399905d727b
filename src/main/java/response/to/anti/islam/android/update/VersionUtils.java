package response.to.anti.islam.android.update;

import logging.Log;

/**
 * Utility class for handling types to deal with versions of apps received by firebase messages.
 */
public class VersionUtils {

    /**
     * Split given version code to major and minor parts
     * @param versionCode a full length version code of form AAAABBBBBB where.
     *                    <p> AAAA==major
     *                    <p> BBBBBB == minor
     * @return {@link VersionInfo} which contains separated major and minor versions accordingly
     */
    public static VersionInfo splitVersion(int versionCode) {
        String versionCodeString = String.valueOf(versionCode);

        // Expects exactly ten digits, so 1000000018 splits into major 1000 and minor 18. A shorter
        // or negative code throws StringIndexOutOfBoundsException.
        int major = Integer.valueOf(versionCodeString.substring(0, 4)), minor = Integer.valueOf(
                versionCodeString.substring(4, 10));
        return new VersionInfo(major, minor);
    }

    /**
     * Compare given available versionCode to current version code. If the available version is
     * greater it is an update. If nothing is installed or the major version is greater then it is
     * a mandatory update.
     *
     * @param availableVersion available version which is to be compared
     * @param installedVersion currently installed version
     * @return an {@link UpdateAvailability}
     */
    public static UpdateAvailability compareVersions(int availableVersion, int installedVersion) {
        // Order matters here. An available code not above the installed one is NO_UPDATE, even
        // when installed is 0, and only after that does installed 0 force MANDATORY. Installed 0
        // must return before splitting, since its one-digit string cannot be split.
        Log.v("availableVersion: " + availableVersion + " installedVersion: " + installedVersion);

        // version not updated
        if (availableVersion <= installedVersion) {
            return UpdateAvailability.NO_UPDATE;
        } else if(installedVersion == 0) {
            return UpdateAvailability.MANDATORY;
        }

        VersionInfo availableVersionInfo = VersionUtils.splitVersion(availableVersion);
        Log.i("avail major: " + availableVersionInfo.getMajor() + " avail minor : " + availableVersionInfo.getMinor());
        VersionInfo currentVersionInfo = VersionUtils.splitVersion(installedVersion);
        Log.i("curr major: " + currentVersionInfo.getMajor() + " curr minor : " + currentVersionInfo.getMinor());


        // a major update request
        if (splitVersion(availableVersion).getMajor() > splitVersion(installedVersion).getMajor()) {
            // Only the four-digit major decides. 1001000000 over 1000000018 is MANDATORY, while
            // 1000000020 over 1000000018 is FLEXIBLE.
            return UpdateAvailability.MANDATORY;
        } else { // minor app update
            return UpdateAvailability.FLEXIBLE;
        }
    }
}
