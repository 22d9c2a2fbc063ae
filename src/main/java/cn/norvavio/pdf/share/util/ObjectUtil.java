package cn.norvavio.pdf.share.util;

import java.lang.ref.Reference;

/**
 * Object static tools class.
 */
public final class ObjectUtil {

    /**
     * Object equals operation.
     *
     * @param left  left object
     * @param right right object
     * @return operation result
     */
    public static boolean equal(Object left, Object right) {
        // Two nulls are equal. A null left with a non-null right is false without calling equals.
        return left == right || left != null && left.equals(right);
    }

    /**
     * Make this reference checked not null.
     *
     * @param reference the object to be checked
     * @param <T>       type class
     * @return the object, not null
     */
    public static <T> T checkNotNull(T reference) {
        // The call exists only so that a null reference throws NullPointerException, with no
        // message.
        reference.getClass();
        return reference;
    }

    /**
     * Make this reference checked not null.
     *
     * @param reference    the object to be checked
     * @param errorMessage the message of the thrown exception
     * @param <T>          type class
     * @return the object, not null
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    /**
     * Returns the referent of the reference, or null.
     *
     * @param reference a reference
     * @param <T>       the type of the reference
     * @return the referent, or null
     */
    public static <T> T getReferent(Reference<T> reference) {
        if (reference == null) {
            return null;
        } else {
            return reference.get() == null ? null : reference.get();
        }
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Unchecked cast to the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value) {
        return (T) value;
    }

}
