/*
 * Titled with nothing added except a static getVersion that returns 1.
 */
package response.to.anti.islam.android.model;

public class BasicItem extends Titled {
    public static int getVersion() {
        return 1;
    }
}
