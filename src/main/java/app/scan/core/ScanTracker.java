/*
 * Sends scan click events to analytics through one shared instance.
 */
package app.scan.core;

import android.os.Bundle;

import app.analytics.Analytics;

public class ScanTracker {
    /**
     * The holder class is initialized on the first getInstance call, giving a lazy singleton whose
     * creation the JVM makes thread-safe.
     */
    private static final class InstanceHolder {
        private static final ScanTracker instance = new ScanTracker();
    }

    public static ScanTracker getInstance() {
        return ScanTracker.InstanceHolder.instance;
    }


    /**
     * Each call reports the scan_ops event with the action fixed to click.
     */
    public void trackClick(String item, String refer, String referDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("action", "click");
        bundle.putString("refer", refer);
        bundle.putString("refer_detail", referDetail);
        Analytics.trackEvent("scan_ops", bundle);
    }
}
