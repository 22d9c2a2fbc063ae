package util;

/** Checks of an object's own state; a broken one is an IllegalStateException. */
public final class Asserts {

    private Asserts() {
    }

    public static void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void notNull(Object object, String name) {
        if (object == null) {
            throw new IllegalStateException(name + " is null");
        }
    }
}
