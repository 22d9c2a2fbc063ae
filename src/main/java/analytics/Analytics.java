package analytics;

import android.os.Bundle;

import cn.norvavio.pdf.share.analytics.EventTracker2;

/** The picture screens' statistics: numbered actions go through EventTracker2, named events to app.analytics. */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String eventName, Bundle params) {
        app.analytics.Analytics.trackEvent(eventName, params);
    }

    public static void logAction(int actionId) {
        EventTracker2.getInstance().track(actionId);
    }

    public static void logActionValue(int actionId, String value) {
        EventTracker2.getInstance().trackEvent(actionId, value);
    }

    /** The page and the item on it, e.g. ("picList", "addPic"). */
    public static void logEvent(String page, String item) {
        EventTracker2.getInstance().trackEvent(page, item);
    }

    public static void track(int eventId) {
        EventTracker2.getInstance().track(eventId);
    }

    public static void reportEvent(int eventId) {
        EventTracker2.getInstance().track(eventId);
    }
}
