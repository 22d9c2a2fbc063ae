package app.log;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A value that may be null, for chains of calls that stop at the first null.
 */
public final class OptionalWrapper<T> {

    private static final OptionalWrapper<?> EMPTY = new OptionalWrapper<>(null);

    private final T value;

    private OptionalWrapper(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalWrapper<T> ofNullable(T value) {
        return value == null ? (OptionalWrapper<T>) EMPTY : new OptionalWrapper<>(value);
    }

    public static <T> OptionalWrapper<T> of(T value) {
        return ofNullable(value);
    }

    public <R> OptionalWrapper<R> map(Function<? super T, ? extends R> mapper) {
        return value == null ? ofNullable(null) : ofNullable(mapper.apply(value));
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /** Calls action with the value and arg when there is a value. */
    public <U> void ifPresentWith(BiConsumer<? super T, U> action, U arg) {
        if (value != null) {
            action.accept(value, arg);
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T orNull() {
        return value;
    }

    /** Calls action with the value, a and b when there is a value. */
    public <A, B> void ifPresentWith(Consumer3<? super T, A, B> action, A a, B b) {
        if (value != null) {
            action.accept(value, a, b);
        }
    }

    public <U, R> OptionalWrapper<R> mapWith(BiFunction<? super T, U, ? extends R> mapper, U arg) {
        return value == null ? ofNullable(null) : ofNullable(mapper.apply(value, arg));
    }

    public interface Consumer3<T, A, B> {
        void accept(T t, A a, B b);
    }
}
