package response.to.anti.islam.android.update;

/**
 * Types of updates.
 */
public enum UpdateType {
    /**
     * The two kinds of update; neither constant carries extra data.
     */
    APP_UPDATE,
    DATA_UPDATE
}
