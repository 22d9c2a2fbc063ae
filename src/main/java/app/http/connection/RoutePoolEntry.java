package app.http.connection;

import app.pdf.generic.TypedHolder;
import routing.HttpRoute;

/**
 * 连接池的项
 * 每个 {@link HttpRoute route} 的Connections
 */
@Deprecated
class RoutePoolEntry extends TypedHolder<HttpRoute, Object> {

    /**
     * Called from BasicConnectionManager.shutdown while that manager's lock is held.
     */
    public void closeConnection() {
        throw null;
    }
}
