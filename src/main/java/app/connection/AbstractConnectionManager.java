/*
 * Base for connection managers that holds a host state map, a set of pooled connections and a
 * reentrant lock, all created in the constructor so subclasses always find them set.
 */
package app.connection;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.LogFactory;

import app.http.connection.HostStateMap;

@Deprecated
public abstract class AbstractConnectionManager {

    protected HostStateMap routeTable;

    protected Set<Object> pooledConnections;

    protected final Lock lock;

    protected AbstractConnectionManager() {
        super();
        LogFactory.getLog(getClass());
        this.pooledConnections = new HashSet<Object>();
        this.routeTable = new HostStateMap();
        this.lock = new ReentrantLock();
    }

}
