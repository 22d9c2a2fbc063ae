package cn.norvavio.pdf.share.analytics;

import android.app.Activity;
import android.os.Bundle;

import app.analytics.Analytics;

/**
 * Reports numbered events and page views. A source set by trackSource goes with every later event
 * until reset.
 */
public final class EventTracker2 {
    private static final EventTracker2 INSTANCE = new EventTracker2();
    private int source;

    private EventTracker2() {
    }

    public static EventTracker2 getInstance() {
        return INSTANCE;
    }

    public void track(int eventId) {
        trackEvent(eventId, new Bundle());
    }

    public void trackEvent(int eventId, String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        trackEvent(eventId, args);
    }

    public void trackEvent(int eventId, Bundle args) {
        Bundle params = args != null ? new Bundle(args) : new Bundle();
        params.putInt("id", eventId);
        if (source != 0) params.putInt("source", source);
        Analytics.trackEvent("operation", params);
    }

    /** The page is the activity's class; the id names the view. */
    public void track(Activity activity, int pageId) {
        Bundle params = new Bundle();
        params.putString("page", activity != null ? activity.getClass().getSimpleName() : "");
        trackEvent(pageId, params);
    }

    public void trackSource(int sourceId) {
        source = sourceId;
        track(sourceId);
    }

    public void reset() {
        source = 0;
    }

    public void sendEvent(String name) {
        Analytics.trackEvent(name, new Bundle());
    }

    public void trackEvent(String name, Bundle params) {
        Analytics.trackEvent(name, params);
    }

    /** Pairs of key and value; an odd last key goes without value. */
    public void trackEvent(String... keyValues) {
        Bundle params = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putString(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : "");
        }
        Analytics.trackEvent("operation", params);
    }

    public void trackPurchase(String skuId, String channel, String action, String from) {
        trackEvent("skuid", skuId, "channel", channel, "status", action, "from", from);
    }
}
