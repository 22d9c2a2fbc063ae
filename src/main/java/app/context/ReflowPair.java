package app.context;

/**
 * Two values kept together; either may be replaced.
 */
public class ReflowPair<F, S> {

    public F first;
    public S second;

    public ReflowPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
