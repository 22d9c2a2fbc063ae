package util.function;

/**
 * Represents an operation that accepts a single input argument and returns no result.
 *
 * @param <T> the type of the value being consumed.
 */
public interface Consumer<T> {

    /**
     * Performs this operation on the given value.
     */
    public void accept(T value);
}
