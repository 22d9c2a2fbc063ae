package util.function;

/**
 * Represents a function that accepts one argument and produces a result.
 */
public interface Function<T, R> {

    /**
     * @return the function result.
     */
    public R apply(T value);
}
