/*
 * Package-private ManagedConnection type; BasicConnectionManager holds one as its current
 * connection.
 */
package app.http.connection;

import conn.ManagedConnection;

@Deprecated
class ManagedClientConnection implements ManagedConnection {

}
