/*
 * Unchecked state error extending IllegalStateException, with a fixed serialVersionUID for
 * serialization.
 */
package app.http.connection;

public class ConnectionStateException extends IllegalStateException {

    private static final long serialVersionUID = 5868657401162844497L;

}
