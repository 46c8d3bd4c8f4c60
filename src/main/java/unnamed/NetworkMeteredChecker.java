/*
 * Decides whether the active network connection counts as metered. On API 16 and later it
 * delegates to the platform's own check, and on older devices it infers the answer from the
 * connection type.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkMeteredChecker {

    public static final int RESTRICT_BACKGROUND_STATUS_DISABLED = 1;

    public static final int RESTRICT_BACKGROUND_STATUS_WHITELISTED = 2;

    public static final int RESTRICT_BACKGROUND_STATUS_ENABLED = 3;

    public static boolean isMetered(final ConnectivityManager connection) {
        if (Build.VERSION.SDK_INT >= 16) {
            return MeteredApi16.isMetered(connection);
        }
        NetworkInfo active = connection.getActiveNetworkInfo();
        // With no active network, older devices report metered.
        if (active == null) {
            return true;
        }
        // Before API 16, only Wi-Fi, Bluetooth and Ethernet count as unmetered; mobile and any
        // other type count as metered.
        switch (active.getType()) {
        case ConnectivityManager.TYPE_WIFI:
        case ConnectivityManager.TYPE_BLUETOOTH:
        case ConnectivityManager.TYPE_ETHERNET:
            return false;
        default:
            return true;
        }
    }

    public static class MeteredApi16 {
        public static boolean isMetered(final ConnectivityManager connection) {
            return connection.isActiveNetworkMetered();
        }
    }

}
