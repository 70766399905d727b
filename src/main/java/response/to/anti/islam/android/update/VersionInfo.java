/*
 * An immutable pair of ints set once in the constructor, with no range checks; values are kept as
 * given.
 */
package response.to.anti.islam.android.update;

/**
 * Major and minor parts of a version code, as split by {@link VersionUtils}.
 */
public class VersionInfo {

    private final int major;
    private final int minor;

    public VersionInfo(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
