/*
 * Keeps per-route limit settings: a default limit, passed through util.Args.positive before each
 * store, starting at 2 in the no-argument form, and a concurrent map from HTTP routes to limits,
 * which toString prints alone.
 */
package app.route;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public final class RouteLimits implements RouteKey{

    /**
     * Declared volatile so that a default set on one thread is seen by reads on other threads
     * without locking.
     */
    private volatile int defaultMaxPerRoute;
    private final ConcurrentHashMap<org.apache.http.conn.routing.HttpRoute, Integer> maxPerRoute;

    public RouteLimits(final int m) {
        super();
        maxPerRoute = new ConcurrentHashMap<org.apache.http.conn.routing.HttpRoute, Integer>();
        setDefaultMaxPerRoute(m);
    }

    public RouteLimits() {
        this(2);
    }

    public void setDefaultMaxPerRoute(final int max) {
        util.Args.positive(max, "Default max per route");
        defaultMaxPerRoute = max;
    }

    @Override
    public String toString() {
        return maxPerRoute.toString();
    }

}
