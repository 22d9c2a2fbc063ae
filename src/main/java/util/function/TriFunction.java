package util.function;

/**
 * Similar to BiFunction, but accepts three arguments.
 */
public interface TriFunction<T1, T2, T3, R> {
}
