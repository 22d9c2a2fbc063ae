package app.http.connection;

import java.net.InetAddress;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;

import protocol.UserAgentContext;
import routing.HttpRoute;
import routing.HttpRoutePlanner;

/**
 * Determines routes from the parameters of the {@link HttpRequest request} and
 * the schemes in the {@link scheme.SchemeRegistry}.
 */
@Deprecated
public class DefaultRoutePlanner implements HttpRoutePlanner {

    public DefaultRoutePlanner(scheme.SchemeRegistry schreg) {
        super();
        util.Args.notNull(schreg, "Scheme registry");
        this.schemeRegistry = schreg;
    }

    @Override
    public HttpRoute determineRoute(HttpHost target,
                                    HttpRequest request, UserAgentContext context)

            throws HttpException {

        // The request is checked first because the forced route is read from its params.
        util.Args.notNull(request, "HTTP request");

        // If we have a forced route, we can do without a target.
        HttpRoute route =
                app.route.RouteParams.getForcedRoute(request.getParams());
        // A forced route is returned even when target is null; the target is only checked after
        // this point.
        if (route != null)
            return route;

        // If we get here, there is no forced route.
        // So we need a target to compute a route.

        util.Asserts.notNull(target, "Target host");


        InetAddress local = app.route.RouteParams.getLocalAddress(request.getParams());
        HttpHost proxy = app.route.RouteParams.getProxyHost(request.getParams());

        scheme.Scheme schm;
        try {
            // An IllegalStateException from the lookup is rethrown as the checked HttpException, keeping
            // only its message.
            schm = this.schemeRegistry.getScheme(target.getSchemeName());
        } catch (IllegalStateException ex) {
            throw new HttpException(ex.getMessage());
        }
        // A layered scheme marks the route secure, for direct and proxied routes alike.
        final boolean secure = schm.isLayered();

        // No proxy in the params gives a direct route; otherwise the route goes through that
        // proxy.
        if (proxy == null) {
            route = new HttpRoute(target, local, secure);
        } else {
            route = new HttpRoute(target, local, proxy, secure);
        }
        return route;
    }


    /**
     * The scheme registry.
     */
    protected final scheme.SchemeRegistry schemeRegistry;


}
