// Stand-in for Play services ads' MobileAds (not served): the ad SDK starts, but no ad is ever loaded
// (see AdLoader); settings are kept so that callers read back what they set.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile float appVolume = 1f;
    private static volatile boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String appId) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
