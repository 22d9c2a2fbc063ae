// Stand-in for Facebook Audience Network (com.facebook.ads, not served): it loads no ad and says so through the listener (AdError.NO_FILL).
package com.facebook.ads;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }

    public static synchronized void addTestDevices(Collection<String> deviceIdHashes) {
        TEST_DEVICES.addAll(deviceIdHashes);
    }

    public static synchronized void clearTestDevices() {
        TEST_DEVICES.clear();
    }

    public static synchronized boolean isTestMode(android.content.Context context) {
        return !TEST_DEVICES.isEmpty();
    }
}
