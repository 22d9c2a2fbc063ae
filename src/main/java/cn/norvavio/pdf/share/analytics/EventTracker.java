package cn.norvavio.pdf.share.analytics;

import app.analytics.Analytics;

/**
 * Reports an event with one parameter, given as text or as a string resource.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String event, String param, int valueRes) {
        Analytics.trackWithResource(event, param, valueRes);
    }

    public static void track(String event, String param, String value) {
        Analytics.trackWithParam(event, param, value);
    }
}
