/*
 * Pair of same-typed values that set replaces in place.
 */
package graphics.model;

public class MutablePair<T> {
    T first;
    T second;

    private static boolean objectsEqual(Object a, Object b) {
        // Two nulls match, and equals is called only on a non-null first value.
        return a == b || (a != null && a.equals(b));
    }

    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof androidx.core.util.Pair)) {
            return false;
        }
        androidx.core.util.Pair p = (androidx.core.util.Pair) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so swapping first and second keeps the hash, and two equal members
        // give 0; a null member counts as 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
