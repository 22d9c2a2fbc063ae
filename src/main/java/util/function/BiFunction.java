package util.function;

/**
 * Represents a function that accepts two arguments and produces a result.
 */
public interface BiFunction<T1, T2, R> {
    /**
     * Receives both arguments in type-parameter order and returns one R.
     */
    R apply(T1 t1, T2 t2);
}
