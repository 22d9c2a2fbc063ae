// Stand-in for the Facebook SDK's FacebookSdk (not served): the SDK is never initialized here, so callers
// that check isInitialized() skip their reporting; getExecutor() still runs the work it is given.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static volatile Context applicationContext;
    private static volatile boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }
}
