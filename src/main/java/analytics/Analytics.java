package analytics;

import android.os.Bundle;

/**
 * Events of the picture and scan screens. Actions are numbered (one number space for all of these
 * screens) and sent as the scan_picture event; page events name their page and item.
 */
public class Analytics {

    public static void logAction(int action) {
        logActionValue(action, null);
    }

    public static void logActionValue(int action, String value) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        if (value != null) {
            params.putString("value", value);
        }
        app.analytics.Analytics.trackEvent("scan_picture", params);
    }

    public static void trackEvent(String eventName, Bundle params) {
        app.analytics.Analytics.trackEvent(eventName, params);
    }

    public static void logEvent(String page, String item) {
        Bundle params = new Bundle();
        params.putString("item", item);
        app.analytics.Analytics.trackEvent(page, params);
    }
}
