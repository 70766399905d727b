package response.to.anti.islam.android.update;

/**
 * Codes to represent availability of an update
 */
public enum UpdateAvailability {

    /**
     * Codes rise with urgency: -1, 0, 1.
     */
    NO_UPDATE(-1),

    FLEXIBLE(0),

    MANDATORY(1);

    private final int code;

    UpdateAvailability(int code) {
        this.code = code;
    }

}
