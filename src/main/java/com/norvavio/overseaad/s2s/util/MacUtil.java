/*
 * Looks up the device's Wi-Fi MAC once in initMac, first from the wlan0 network interface and then
 * from WifiManager, and stores it in a static field. getMac only reads that field, so it returns
 * "" until initMac has run, or when neither source yields an address.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public final class MacUtil {
    /**
     * volatile so an address written by initMac on one thread is seen by getMac on any other
     * thread.
     */
    private static volatile String sMac = "";

    private MacUtil() {
    }

    /**
     * Reads the Wi-Fi MAC: from the wlan0 interface, else from WifiManager.
     */
    public static void initMac(Context context) {
        String mac = null;
        // Any exception while listing interfaces, such as a null enumeration reaching
        // Collections.list, is swallowed so the WifiManager fallback below still runs.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Matching is case-insensitive, and the loop does not stop at a match.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] addr = ni.getHardwareAddress();
                // An absent or empty hardware address ends the search with mac still null, which
                // sends control to the fallback.
                if (addr == null || addr.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                mac = sb.toString();
            }
        } catch (Exception ignored) {
        }
        // A null context skips the fallback, leaving the cached value "".
        if (mac == null && context != null) {
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mac = wm.getConnectionInfo().getMacAddress();
            } catch (Exception ignored) {
            }
        }
        // Null is stored as "", so getMac never returns null.
        sMac = mac == null ? "" : mac;
    }

    public static String getMac() {
        return sMac;
    }
}
