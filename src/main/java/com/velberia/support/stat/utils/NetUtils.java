/*
 * Reports whether the active network is connected and what kind it is. Both public methods go
 * through activeNetwork, which returns null when there is no connectivity service or no active
 * network.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {
    private NetUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as "none", just as isNetAvailable
        // returns false for it.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi or mobile, such as Ethernet or Bluetooth, gives "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
