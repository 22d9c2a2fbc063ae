/*
 * HostResolver implementation offering one shared INSTANCE, so callers need not create their own.
 */
package app.http.connection;

import conn.HostResolver;

public class DefaultHostResolver implements HostResolver {

    public static final DefaultHostResolver INSTANCE = new DefaultHostResolver();

}
