/*
 * Guards for argument checks, each throwing IllegalArgumentException with a message built from the
 * given name or text.
 */
package util;

/** Checks of the arguments a caller passes; a bad one is an IllegalArgumentException. */
public final class Args {

    private Args() {
    }

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    /**
     * Zero fails as well as negatives; the value comes back so the call can sit inside an
     * assignment.
     */
    public static int positive(int n, String name) {
        if (n <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return n;
    }

    public static void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
