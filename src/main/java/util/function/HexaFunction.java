package util.function;

/**
 * Similar to BiFunction, but accepts six arguments.
 */
public interface HexaFunction<T1, T2, T3, T4, T5, T6, R> {
}
