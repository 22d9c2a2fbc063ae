/*
 * Single-method interface, so a lambda can supply the two-argument test.
 */
package util.function;

public interface BiPredicate<T1, T2> {

    boolean test(T1 t1, T2 t2);
}
