package com.mopub.network.util;

import java.net.Inet6Address;
import java.net.InetAddress;

public final class IPAddressUtil {
    private IPAddressUtil() {
    }

    /**
     * True for a literal IPv6 address (with or without brackets); host names are not resolved.
     */
    public static boolean isIPv6Address(String address) {
        if (address == null) {
            return false;
        }
        String literal = address.startsWith("[") && address.endsWith("]")
                ? address.substring(1, address.length() - 1) : address;
        if (literal.indexOf(':') < 0) {
            return false;
        }
        try {
            return InetAddress.getByName(literal) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
