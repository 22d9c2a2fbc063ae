/*
 * Declares an empty, deprecated interface with no methods, which RouteLimits implements.
 */
package app.route;

@Deprecated
public interface RouteKey {

}
