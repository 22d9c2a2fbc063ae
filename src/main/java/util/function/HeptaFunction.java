package util.function;

/**
 * Similar to BiFunction, but accepts seven arguments.
 */
public interface HeptaFunction<T1, T2, T3, T4, T5, T6, T7, R> {
}
