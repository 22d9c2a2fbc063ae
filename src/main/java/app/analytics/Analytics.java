/*
 * Central analytics entry point: every event helper builds an optional parameter Bundle and
 * funnels into trackEvent, which logs in debug builds, optionally mirrors the event as an Android
 * broadcast, and forwards it to FirebaseTracker. The only shared state is broadcastEnabled, which
 * init sets along with Firebase collection, the channel user property and the user id. Screen,
 * user-id and user-property setters log in debug builds before forwarding to Firebase, and the
 * user id also goes to attribution.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.attribution.AttributionManager;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.Logger;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.analytics.firebase.FirebaseTracker;
import settings.TemporaryPrefs;

public class Analytics {

    /**
     * Set only by init; before init runs it is false, so trackEvent sends no broadcast.
     */
    private static boolean broadcastEnabled;

    /**
     * Sends an event with no parameters; both the broadcast extra and Firebase receive a null
     * bundle.
     */
    public static void track(String event) {
        trackEvent(event, null);
    }

    /**
     * Every tracking helper here ends in this method: debug log, optional broadcast, then the
     * Firebase call, which runs whether or not the broadcast is sent.
     */
    public static void trackEvent(String eventName, Bundle params) {
        if (BuildConfig.debug) {
            Logger.debug("Analytics", eventName + "[" + params + "]");
        }

        // Mirror the event as a broadcast when enabled at init
        if (broadcastEnabled) {
            Intent intent = new Intent("com.norvavio.pdf.report.event");
            // Bean type and id are fixed for every event; only the name and the parameter bundle
            // vary.
            intent.putExtra("com.norvavio.pdf.report.bean_type", 1)
                    .putExtra("com.norvavio.pdf.report.bean_name", eventName)
                    .putExtra("com.norvavio.pdf.report.bean_id", "_")
                    .putExtra("com.norvavio.pdf.report.bean_log", params);
            ContextHolder.getContext().sendBroadcast(intent);
        }

        FirebaseTracker.INSTANCE.logEvent(eventName, params);
    }

    /**
     * Resolves a string resource id to text and records it under param; a failed lookup, such as
     * an unknown id, is recorded as "error: " plus the exception message instead of being thrown.
     */
    public static void trackWithResource(String event, String param, int value) {
        String string = null;
        try {
            string = ContextHolder.getContext().getString(value);
        } catch (Exception e) {
            string = "error: " + e.getMessage();
        }
        trackWithParam(event, param, string);
    }


    public static void trackWithParam(String event, String param, String value) {
        Bundle params = new Bundle();
        params.putString(param, value);
        trackEvent(event, params);
    }

    public static void trackLoadTime(String type, long time) {
        Bundle params = new Bundle();
        params.putString("item", type);
        params.putLong("times",time);
        trackEvent("load_time",params);
    }

    /**
     * Uses the same load_time event name as trackLoadTime; the extra state and error keys are what
     * mark a failed load.
     */
    public static void trackLoadTimeError(String type, long time,String position, String message) {
        Bundle params = new Bundle();
        params.putString("item", type);
        params.putLong("times",time);
        params.putString("state",position);
        params.putString("error",message);
        trackEvent("load_time",params);

    }


    public static String getFormattedString(int resId, Object... params) {
        return ContextHolder.getContext().getString(resId, params);
    }

    /**
     * Must run before tracking for broadcastEnabled to take effect. Firebase collection is on only
     * when isEnabled is true and price isolation is off, e.g. isEnabled=true with isolation=true
     * turns it off.
     */
    public static void init(Context context, boolean isEnabled, boolean broadcast) {
        boolean isolatedForOurPrice = TemporaryPrefs.isPriceIsolated(context);

        broadcastEnabled = broadcast;
        FirebaseTracker.INSTANCE.configure(isEnabled && !isolatedForOurPrice, ContextHolder.isDebuggable());

        setUserProperty("channel_apk", ChannelHelper.getMetaChannelOrDefault("Unknown"));
        setUserId(AppPreferences.getInstance().getAccountEmail());
    }

    /**
     * Logs the screen with a null property value.
     */
    public static void setScreenName(Activity activity, String screenName) {
        setScreenProperty(activity, screenName, null);
    }

    public static void setScreenProperty(Activity activity, String propName, String propValue) {
        if (BuildConfig.debug) {
            Logger.debug("Analytics", String.format("set screen property: [%s] %s=%s", activity.getComponentName(), propName, propValue));
        }

        FirebaseTracker.INSTANCE.logScreen(activity, propName, propValue);
    }

    /**
     * Sends the same id to both Firebase and the attribution manager so the two receive identical
     * values.
     */
    public static void setUserId(String userId) {
        if (BuildConfig.debug) {
            Logger.debug("Analytics", "set user id: " + userId);
        }

        FirebaseTracker.INSTANCE.logUserId(userId);
        AttributionManager.INSTANCE.setUserIdentifier(userId);
    }

    public static void setUserProperty(String name, String value) {
        if (BuildConfig.debug) {
            Logger.debug("Analytics", "set user property: " + name + "=" + value);
        }

        FirebaseTracker.INSTANCE.logUserProperty(name, value);
    }
}
