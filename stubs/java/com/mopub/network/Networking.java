// Stand-in for the MoPub SDK's networking settings (com.mopub.network.Networking, not served).
package com.mopub.network;

public final class Networking {
    private Networking() {
    }

    /** The scheme that ad markup's relative URLs resolve against: ads are served over HTTPS only. */
    public static String getBaseUrlScheme() {
        return "https";
    }
}
