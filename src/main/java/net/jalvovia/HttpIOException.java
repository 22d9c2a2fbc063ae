package net.jalvovia;

import java.io.IOException;

/**
 * Signals an I/O failure while sending or receiving an HTTP message.
 *
 */
public class HttpIOException extends IOException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = -5596590843227115865L;

    /**
     * Creates a new exception with {@code null} as its detail message.
     */
    public HttpIOException() {
        super();
    }

    /**
     * Creates a new exception with the specified detail message.
     *
     * @param message exception message
     */
    public HttpIOException(final String message) {
        super(message);
    }

    /**
     * Creates a new exception with the specified cause.
     *
     * @param cause the cause
     */
    public HttpIOException(final Throwable cause) {
        // The message stays null here, unlike IOException(Throwable), which copies
        // cause.toString(). initCause may be called only once per instance.
        super();
        this.initCause(cause);
    }

    /**
     * Creates a new exception with the specified detail message and cause.
     *
     * @param message exception message
     * @param cause   the cause
     */
    public HttpIOException(final String message, final Throwable cause) {
        super(message);
        // The message is kept as given, and the cause is attached afterwards through initCause.
        this.initCause(cause);
    }

}
