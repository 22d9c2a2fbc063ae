package net.jalvovia;

import org.apache.http.ProtocolException;

/**
 * Signals HTTP protocol violations or unexpected protocol state.
 *
 */
public class HttpProtocolException extends ProtocolException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 4418824536372559326L;

    /**
     * Creates an exception without a detail message.
     */
    public HttpProtocolException() {
        super();
    }

    /**
     * Creates an exception with the specified detail message.
     *
     * @param message The exception detail message
     */
    public HttpProtocolException(final String message) {
        super(message);
    }

    /**
     * Creates an exception with the specified detail message and cause.
     *
     * @param message The exception detail message
     * @param cause   the {@code Throwable} that caused this exception, or
     *                {@code null} if the cause is unavailable, unknown, or
     *                inapplicable
     */
    public HttpProtocolException(final String message, final Throwable cause) {
        // Unlike HttpIOException, this passes the cause straight to the superclass. There is no
        // constructor taking only a cause.
        super(message, cause);
    }
}
