package util.function;

/**
 * Similar to BiFunction, but accepts eight arguments.
 */
public interface OctaFunction<T1, T2, T3, T4, T5, T6, T7, T8, R> {
}
