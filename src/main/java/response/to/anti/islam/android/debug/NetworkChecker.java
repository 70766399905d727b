/*
 * Reports whether the device has an active network that is connected or connecting, by asking the
 * ConnectivityManager system service; no active network gives false.
 */
package response.to.anti.islam.android.debug;

import android.content.Context;
import android.net.ConnectivityManager;

/**
* Checks network connectivity.
*/
public enum NetworkChecker {INSTANCE;

    public boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }
}
