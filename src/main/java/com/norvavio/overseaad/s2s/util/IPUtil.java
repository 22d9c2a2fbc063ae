/*
 * Finds a device IPv4 address by walking the network interfaces directly, without any Android
 * connectivity service.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class IPUtil {

    private IPUtil() {
    }

    /**
     * First IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    public static String getDeviceIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips interfaces that are down or loopback; the address check below still
                // filters loopback addresses found on other interfaces.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over, and the first match in enumeration order
                    // wins, so with several active interfaces the result follows the platform's
                    // order.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also reached when enumeration throws, since the catch above swallows every exception.
        return "";
    }
}
