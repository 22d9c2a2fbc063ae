/*
 * Assertion helpers. Each check builds a matching exception and hands it to failed, which throws
 * it when BuildConfig.DEBUG is set; otherwise it logs the message and stack trace and returns.
 * With DEBUG false as declared, every check returns to its caller.
 */
package app.check;

import android.util.Log;

import app.context.BuildConfig;
import app.log.Logger;

/**
 * Checks of arguments and state. A failed check throws in a debug build; a release build logs it
 * with its stack trace and goes on, so callers still handle the bad value themselves.
 */
public final class Preconditions {

    private static final String TAG = "Preconditions";

    private Preconditions() {
    }

    /**
     * The exception is created even when it is only logged, so its stack trace shows where the
     * check failed.
     */
    private static void failed(RuntimeException e) {
        if (BuildConfig.DEBUG) {
            throw e;
        }
        Logger.error(TAG, e.getMessage() + '\n' + Log.getStackTraceString(e));
    }

    public static void check(boolean expression) {
        if (!expression) {
            failed(new IllegalStateException("check failed"));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            failed(new IllegalArgumentException("argument check failed"));
        }
    }

    public static void checkNotNull(Object reference) {
        checkNotNull(reference, "null reference");
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            failed(new NullPointerException(message));
        }
    }

    /**
     * Same as checkNotNull(reference), with the default message.
     */
    public static void d(Object reference) {
        checkNotNull(reference);
    }

    public static void checkNull(Object reference) {
        checkNull(reference, "reference should be null");
    }

    public static void checkNull(Object reference, String message) {
        if (reference != null) {
            failed(new IllegalStateException(message));
        }
    }

    /**
     * report, k and reportError below all delegate here, so each ends as an IllegalStateException
     * carrying the given message.
     */
    public static void fail(String message) {
        failed(new IllegalStateException(message));
    }

    public static void report(String message) {
        fail(message);
    }

    public static void k(String message) {
        fail(message);
    }

    public static void reportError(String message) {
        fail(message);
    }
}
