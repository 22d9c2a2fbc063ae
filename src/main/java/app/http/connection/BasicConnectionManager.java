/*
 * Manages HTTP connections over a scheme registry. The constructor checks the registry and builds
 * a route planner through an overridable factory. requestConnection() returns a request that
 * defers to getConnection() under the instance lock. shutdown() marks the manager closed and
 * releases the pooled entry. shutdownRequested is set under the same lock getConnection() takes,
 * so once shutdown() returns, later calls fail their check. finalize() calls shutdown() as a
 * fallback.
 */
package app.http.connection;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import conn.ConnectionRequest;
import conn.ManagedConnection;
import routing.HttpRoute;

@Deprecated
public class BasicConnectionManager implements conn.ConnectionManager {

    /**
     * The connection operator.
     */
    private final conn.RoutePlanner connectionOperator;

    /**
     * The registry must be non-null, and this check runs before createConnectionOperator(). A
     * subclass may override that factory, and the override runs before the subclass's own fields
     * are initialised.
     */
    public BasicConnectionManager(scheme.SchemeRegistry schreg) {
        super();
        org.apache.commons.logging.LogFactory.getLog(getClass());
        util.Args.notNull(schreg, "Scheme registry");
        this.schemeRegistry = schreg;
        this.connectionOperator = createConnectionOperator(schreg);

    } // <constructor>

    @Override
    public void shutdown() {

        synchronized (this) {

            shutdownRequested = true;
            try {
                if (routePool != null)
                    routePool.closeConnection();

            } finally {
                // Clearing happens in finally, so both references are dropped even if closing the
                // entry throws.
                routePool = null;
                connection = null;
            }

        }//synchronized

    }

    /**
     * The scheme registry.
     */
    private final scheme.SchemeRegistry schemeRegistry;

    /**
     * <code>true</code> when {@link #shutdown} has been called.
     */
    private volatile boolean shutdownRequested;

    /**
     * The connection pool.
     */
    private RoutePoolEntry routePool;

    /**
     * The currently routed connection, if there is one.
     */
    private ManagedClientConnection connection;

    private static final AtomicLong connectionIdCounter = new AtomicLong();

    @Override
    public scheme.SchemeRegistry getSchemeRegistry() {
        return this.schemeRegistry;
    }

    @Override
    public final ConnectionRequest requestConnection(HttpRoute route, Object state) {
        // The returned request ignores the timeout and unit, and abortRequest() does nothing. Each
        // getConnection() call on it goes straight to the manager with the captured route and
        // state.
        return new ConnectionRequest() {
            @Override
            public void abortRequest() {
            }

            @Override
            public ManagedConnection getConnection(long timeout, TimeUnit tunit) {
                return BasicConnectionManager.this.getConnection(route, state);
            }
        };
    }

    /**
     * Asserts that this manager is not shut down.
     */
    private void ensureNotShutdown() {
        util.Asserts.check(!this.shutdownRequested, "Connection manager has been shut down");
    }

    /**
     * Creates the connection operator.
     *
     * @param schreg the scheme registry
     */
    protected conn.RoutePlanner createConnectionOperator(scheme.SchemeRegistry schreg) {
        return new DefaultConnectionOperator(schreg);
    }

    ManagedConnection getConnection(HttpRoute route, Object state) {
        // A null route is rejected before the lock is taken.
        util.Args.notNull(route, "Route");
        synchronized (this) {
            ensureNotShutdown();
            throw null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            shutdown();
        } finally { // ensure finalization of superclass gets called
            super.finalize();
        }
    }

} // class BasicConnectionManager
