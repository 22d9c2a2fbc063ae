/*
 * All checks end in assertTrue, which calls fail only when the condition is false. fail logs at
 * error level with a new IllegalStateException, so the log shows the stack at the point of the
 * check. warn logs at warning level without a stack. Every method returns normally, so code after
 * a check still runs with the bad value.
 */
package check;

import android.util.Log;

/**
 * Checks of what the code takes for granted. A failed check is logged with the stack of its
 * caller and never thrown, so callers still handle the bad value themselves.
 */
public final class Preconditions {

    private static final String TAG = "Preconditions";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private Preconditions() {
    }

    public static void fail() {
        fail("check failed");
    }

    public static void fail(String message) {
        // The exception is created only to carry a stack trace into the log; it is never thrown.
        Log.e(TAG, message, new IllegalStateException(message));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void assertTrue(boolean condition) {
        // The overload without a message logs the fixed text "check failed".
        if (!condition) fail();
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) fail(message);
    }

    public static void checkArgument(boolean condition) {
        // The argument, state and null checks differ only in their default message; each falls
        // back to assertTrue.
        assertTrue("invalid argument", condition);
    }

    public static void checkArgument(String message, boolean condition) {
        assertTrue(message, condition);
    }

    public static void checkState(boolean condition) {
        assertTrue("invalid state", condition);
    }

    public static void checkState(String message, boolean condition) {
        assertTrue(message, condition);
    }

    public static void checkNotNull(Object value) {
        // A check passes for any non-null value, including an empty string.
        assertTrue("value is null", value != null);
    }

    public static void checkNotNull(String message, Object value) {
        assertTrue(message, value != null);
    }

    public static void checkNull(Object value) {
        // This is the reverse of checkNotNull: it logs when the value is present.
        assertTrue("value is not null", value == null);
    }

    public static void checkNull(String message, Object value) {
        assertTrue(message, value == null);
    }
}
