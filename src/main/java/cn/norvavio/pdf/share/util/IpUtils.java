/*
 * Scans the device's network interfaces in the order the system lists them, and returns the first
 * IPv4 address on an interface that is up and not loopback.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class IpUtils {

    private IpUtils() {
    }

    /** The first IPv4 address of an active, non-loopback interface, or "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are passed over, so an interface with only IPv6 addresses
                    // lets the scan move on to the next interface.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // No interfaces to list.
        }
        // Reached both when no interface qualifies and when listing the interfaces fails.
        return "";
    }
}
