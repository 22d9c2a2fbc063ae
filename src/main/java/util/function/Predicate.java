package util.function;

/**
 * Represents a predicate (boolean-valued function) of one argument.
 * takes a single input argument of the specified type T and returns a bool (Boolean) value.
 */
public interface Predicate<T> {

    /**
     * Evaluates this predicate on the given argument.
     */
    public boolean test(T value);
}
