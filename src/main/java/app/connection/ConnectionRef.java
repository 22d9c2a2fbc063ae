/*
 * Connection reference that AbortController aborts through its abort method.
 */
package app.connection;

@Deprecated
public class ConnectionRef {

    public void abort() {
    	throw null;
    }

}
