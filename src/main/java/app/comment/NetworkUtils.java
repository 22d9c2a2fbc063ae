/*
 * Answers whether the device has a usable network connection. Each per-type helper asks
 * ConnectivityManager for the state of one network type and treats CONNECTED or CONNECTING as
 * connected. isNetworkAvailable first checks the active network on API 23+ and then works through
 * Wi-Fi, mobile, ethernet and WiMAX using those helpers.
 */
package app.comment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.log.Logger;

public class NetworkUtils {
    /**
     * Returns null instead of throwing when the service call fails or no NetworkInfo exists for
     * the type. The helpers compare that null against the two states, so it counts as not
     * connected.
     */
    public static NetworkInfo.State getNetworkState(Context context, int type) {
        NetworkInfo.State state = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(type);
            if (networkInfo != null) {
                state = networkInfo.getState();
            }
        } catch (Exception e) {
        }
        return state;
    }

    public static boolean isEthernetConnected(Context context) {
        // getApplicationContext is called before getNetworkState's try block, so a null context
        // throws here rather than returning false.
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), ConnectivityManager.TYPE_ETHERNET);
        // CONNECTING also counts, so a link that is still being set up already reports true.
        return ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING));
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), ConnectivityManager.TYPE_MOBILE);
        return ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING));
    }

    public static boolean isWimaxConnected(Context context) {
        // queries the WiMAX network type
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), ConnectivityManager.TYPE_WIMAX);
        return ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING));
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), ConnectivityManager.TYPE_WIFI);
        return ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING));
    }

    /**
     * On API 23+, a connected active network returns true at once. Otherwise it falls back to
     * per-type checks: Wi-Fi only when enabled, then mobile, ethernet and WiMAX. An exception is
     * logged and the value computed before it is returned.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean isNetworkAvailable = false;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                ConnectivityManager tempConnectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (tempConnectivityManager != null) {
                    NetworkInfo activeNetInfo = tempConnectivityManager.getActiveNetworkInfo();
                    // A non-null active network must be both available and connected. If it is
                    // not, the per-type checks below still run, even on API 23+.
                    isNetworkAvailable = activeNetInfo != null &&
                            activeNetInfo.isAvailable() &&
                            activeNetInfo.isConnected();
                    if (isNetworkAvailable) {
                        return true;
                    }
                }
            }
            // Wi-Fi state is queried only when the radio is enabled, so with Wi-Fi off this stays
            // false.
            boolean isWifiConnectEnable = false;
            WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                isWifiConnectEnable = isWifiConnected(context);
            }
            // The chain stops at the first true. Mobile is skipped when Wi-Fi is connected, and
            // ethernet and WiMAX are asked only while the result is still false.
            isNetworkAvailable = isWifiConnectEnable || isMobileConnected(context);
            if (!isNetworkAvailable) {
                isNetworkAvailable = isEthernetConnected(context);
            }
            if (!isNetworkAvailable) {
                isNetworkAvailable = isWimaxConnected(context);
            }
        } catch (Exception e) {
            Logger.e("NetUtil", "check using network error.", e);
        }

        return isNetworkAvailable;
    }
}
