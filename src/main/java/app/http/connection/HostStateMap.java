/*
 * Keeps per-host state objects keyed by HttpHost in a HashMap that the constructor creates empty.
 * The map is not synchronized.
 */
package app.http.connection;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HostStateMap {

    private final Map<org.apache.http.HttpHost, Object> hostStates;

    public HostStateMap() {
        super();
        org.apache.commons.logging.LogFactory.getLog(getClass());
        this.hostStates = new HashMap<org.apache.http.HttpHost, Object>();
    }
}
