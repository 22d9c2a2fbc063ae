package app.connection;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.LogFactory;

import app.http.connection.DefaultConnectionOperator;
import app.route.RouteLimits;
import conn.ConnectionManager;
import conn.ConnectionRequest;
import conn.ManagedConnection;
import conn.RoutePlanner;
import routing.HttpRoute;
import scheme.SchemeRegistry;
import util.Args;

/**
 * Connection manager that builds a route planner from the scheme registry, then a pool from that
 * planner.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class PoolingConnectionManager implements ConnectionManager {

    protected final SchemeRegistry schemeRegistry;

    protected final RoutePlanner routePlanner;

    protected final AbstractConnectionManager poolManager;

    protected final RouteLimits connectionOperator;

    protected final ConnectionPool connectionPool;


    /**
     * Creates a new PoolingConnectionManager based on the provided parameters.
     *
     * @param params the parameters according to which to run
     * @param schreg the registry of schemes for connections, must not be null
     */
    @Deprecated
    public PoolingConnectionManager(final org.apache.http.params.HttpParams params,
                                    final SchemeRegistry schreg) {

        super();

        // Checked first, so a null registry fails before any field is assigned.
        Args.notNull(schreg, "Scheme registry");
        LogFactory.getLog(getClass());
        this.schemeRegistry = schreg;
        this.connectionOperator = new RouteLimits();
        // Must run before createConnectionPool, because the default pool is built from
        // this.routePlanner, which would still be null otherwise.
        this.routePlanner = createRoutePlanner(schreg);
        // The cast requires createConnectionPool to return a ConnectionPool; an override returning
        // another AbstractConnectionManager fails here with ClassCastException.
        this.connectionPool =
            (ConnectionPool)createConnectionPool(params);
        // Both fields refer to the same pool object.
        this.poolManager = this.connectionPool;    
    }


    @Override
    public SchemeRegistry getSchemeRegistry() {
        return this.schemeRegistry;
    }

    @Override
    public ConnectionRequest requestConnection(final HttpRoute route,
                                                         final Object state) {

        // The pool entry is requested at once, not in getConnection, so abortRequest has an entry
        // to cancel even before getConnection is called.
        final Abortable abortable = this.connectionPool.requestPoolEntry
            (route, state);

        return new ConnectionRequest() {
            @Override
            public void abortRequest() {
                abortable.abort();
            }

            @Override
            public ManagedConnection getConnection(long timeout, TimeUnit unit) {
                Args.notNull(route, "Route");
                throw null;
            }
        };
    }

    /**
     * Creates a RoutePlanner to use.
     *
     * @param schreg    the scheme registry to use
     *
     * @return  a route planner that uses the scheme registry
     */
    protected RoutePlanner
            createRoutePlanner(final SchemeRegistry schreg) {
    	return new DefaultConnectionOperator(schreg);
    }


    /**
     * Creates a pool for connections.
     *
     * @param params    the parameters according to which to run
     *
     * @return  the pool implementation to use
     */
    @Deprecated
    protected AbstractConnectionManager
        createConnectionPool(final org.apache.http.params.HttpParams params) {
    	return new ConnectionPool(routePlanner, params);
    }


    @Override
    protected void finalize() throws Throwable {
        try {
            // super.finalize still runs if shutdown throws.
            shutdown();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void shutdown() {
        throw null;
    }
}
