/*
 * Answers connectivity questions by reading per-type NetworkInfo from ConnectivityManager. Each
 * per-type check counts CONNECTED or CONNECTING as connected and treats missing info or any
 * exception as not connected. checkNetworkConnected combines Wi-Fi, mobile, Ethernet and LTE
 * checks, and consults Wi-Fi only while the Wi-Fi radio is enabled.
 */
package ui.statusbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static final String TAG = "NetUtil";

    /**
     * 检查设备是否连接互联网
     */
    public static boolean isOnline(Context context) {
        // Gives the same answer as checkNetworkConnected, including false for a null context.
        if (!checkNetworkConnected(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null when there is no info for the type or any step throws. Callers compare with ==,
     * so null never counts as connected.
     */
    public static NetworkInfo.State getNetworkState(Context context, int network) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(network);
            return info != null ? info.getState() : null;
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean isEthernetConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_ETHERNET);
        return NetworkInfo.State.CONNECTED == state
                || NetworkInfo.State.CONNECTING == state;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_MOBILE);
        return NetworkInfo.State.CONNECTED == state
                || NetworkInfo.State.CONNECTING == state;
    }

    public static boolean isLteConnected(Context context) {
        // LTE is a subtype of the mobile network, so the mobile state rule applies.
        return isMobileConnected(context)
                && getMobileSubtype(context.getApplicationContext()) == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * Reads the mobile network subtype. NETWORK_TYPE_UNKNOWN covers both missing info and
     * failures, so it never matches LTE.
     */
    private static int getMobileSubtype(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null ? info.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
        } catch (Exception e) {
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    /**
     * 检查网络状态
     */
    public static boolean checkNetworkConnected(Context context) {
        boolean connected = false;
        if (context == null) {
            return false;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // While Wi-Fi is disabled, its connection state is not read and connected stays false
            // at this point.
            if (wm != null && wm.isWifiEnabled()) {
                connected = isWifiConnected(context);
            }

            // A mobile connection sets the result regardless of the Wi-Fi answer.
            if (isMobileConnected(context)) {
                connected = true;
            }

            // The later checks run only while nothing earlier has reported a connection.
            if (!connected && isEthernetConnected(context)) {
                connected = true;
            }

            if (!connected && isLteConnected(context)) {
                connected = true;
            }
        } catch (Exception e) {
            // On failure, whatever connected held before the exception is returned.
            Log.e(TAG, "check using network error.", e);
        }
        return connected;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_WIFI);
        return NetworkInfo.State.CONNECTED == state
                || NetworkInfo.State.CONNECTING == state;
    }

}
