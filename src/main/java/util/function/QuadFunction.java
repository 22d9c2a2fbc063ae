package util.function;

/**
 * Similar to BiFunction, but accepts four arguments.
 */
public interface QuadFunction<T1, T2, T3, T4, R> {
}
