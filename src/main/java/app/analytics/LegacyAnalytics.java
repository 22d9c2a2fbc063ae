/*
 * Deprecated logging facade; every method has an empty body, so each call returns immediately with
 * no effect, whatever its arguments.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Map;

@Deprecated
public class LegacyAnalytics {
    public static void noOpInit() {
    }

    public static void noOpFlush() {
    }

    public static void logEvent(String eventName, Bundle params) {
    }

    public static void logEventWithResource(String eventName, String key, int resId) {
    }

    public static void logEventWithParam(String eventName, String key, String param) {
    }

    public static void logEventWithEntries(String eventName, Map.Entry<String, Object>... entries) {
    }
}
