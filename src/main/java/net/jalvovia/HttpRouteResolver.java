package net.jalvovia;

import org.apache.http.HttpHost;

import org.apache.http.conn.routing.HttpRoute;

/**
 * Resolver for a route taken by an HTTP request.
 */
public interface HttpRouteResolver {

    /**
     * Determines the route for a request.
     *
     * @param request the request to plan a route for
     * @return the route that the request should take
     */
    HttpRoute resolveRoute(HttpHost request);


}
