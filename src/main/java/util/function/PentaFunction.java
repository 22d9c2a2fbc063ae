package util.function;

/**
 * Similar to BiFunction, but accepts five arguments.
 */
public interface PentaFunction<T1, T2, T3, T4, T5, R> {
}
