/*
 * Holds one possibly null value fixed at creation; ifPresent hands it to the action only when it
 * is non-null, and otherwise does nothing.
 */
package cn.norvavio.base.util;

import java.util.function.Consumer;

/** A value that may be absent. */
public final class OptionalValue<T> {
    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    public static <T> OptionalValue<T> ofNullable(T value) {
        return new OptionalValue<>(value);
    }

    public void ifPresent(Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }
}
