/*
 * Helpers that report connectivity: the state of a given network type, whether any active network
 * is available, and a label naming the connection class. getNetworkTypeName asks isWifiConnected
 * first and only then classifies the telephony network type. Both connected checks go through
 * getNetworkState. checkNetworkAndNotify adds analytics logging and an optional toast when no
 * network is available.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.analytics.Analytics;
import cn.norvavio.pdf.share.R;

public class NetworkUtil {
    /**
     * Maps a telephony network type to a label: 13 gives "4g", the nine listed values give "3g",
     * and every other value falls to "2g". For example, 3 yields "3g" and 0 yields "2g".
     */
    private static String getNetworkClass(int networkType) {
        if (networkType != 3 && networkType != 5 && networkType != 6 && networkType != 8 && networkType != 9 && networkType != 10 && networkType != 12 && networkType != 14 && networkType != 15) {
            return networkType != 13 ? "2g" : "4g";
        }
        return "3g";
    }

    /**
     * Returns null when the service call throws or there is no info for the type, so callers
     * comparing the result against a state get false.
     */
    public static NetworkInfo.State getNetworkState(Context context, int networkType) {
        NetworkInfo networkInfo;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(networkType);
        } catch (Exception unused) {
            networkInfo = null;
        }
        if (networkInfo != null) {
            return networkInfo.getState();
        }
        return null;
    }

    public static String getNetworkTypeName(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        return getNetworkClass(((TelephonyManager) context.getSystemService("phone")).getNetworkType());
    }

    public static boolean isMobileConnected(Context context) {
        // Uses the application context; CONNECTING counts as connected, so this can return true
        // before the connection completes.
        NetworkInfo.State networkState = getNetworkState(context.getApplicationContext(), 0);
        return networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING;
    }

    /**
     * A null context or a missing ConnectivityManager gives false; otherwise the active network
     * must exist and report itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        // Same rule as isMobileConnected, applied to network type 1.
        NetworkInfo.State networkState = getNetworkState(context.getApplicationContext(), 1);
        return networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING;
    }

    /**
     * Returns true only when an active network exists and is available. Otherwise it records the
     * error with analytics and returns false. A toast is shown only when showToast is true.
     */
    public static boolean checkNetworkAndNotify(Context context, boolean showToast) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()) {
            return true;
        }
        // The analytics event carries the text of this string resource, not its id.
        int resId = R.string.als_wps_cloud_no_net;
        Analytics.trackWithParam("cloud", "network_error", context.getString(resId));
        if (showToast) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.public_upload_no_net));
        }
        // Both paths return false; showToast only decides whether the toast appears.
        if (!showToast) {
            return false;
        }
        return false;
    }
}
