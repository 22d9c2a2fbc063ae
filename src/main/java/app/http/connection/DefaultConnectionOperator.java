package app.http.connection;

import conn.HostResolver;
import conn.RoutePlanner;

@Deprecated
public class DefaultConnectionOperator implements RoutePlanner {

    /**
     * Rejects a null registry. Each operator builds its own DefaultHostResolver rather than
     * sharing DefaultHostResolver.INSTANCE.
     */
    public DefaultConnectionOperator(scheme.SchemeRegistry schemes) {
        super();
        org.apache.commons.logging.LogFactory.getLog(getClass());
        util.Args.notNull(schemes, "Scheme registry");
        this.schemeRegistry = schemes;
        this.hostResolver = new DefaultHostResolver();
    } // <constructor>

    /**
     * Default {@link HostResolver} used by this implementation
     */
    protected final HostResolver hostResolver;

    /**
     * The scheme registry for looking up schemes.
     */
    protected final scheme.SchemeRegistry schemeRegistry;

}
