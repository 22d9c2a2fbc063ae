// Stand-in for the MoPub SDK's Constants (not served): the ad host, here the local machine.
package com.mopub.common;

public final class Constants {
    public static final String HOST = "localhost";

    private Constants() {
    }
}
