package app.connection;

/**
 * A pending request that can be aborted.
 */
@Deprecated
public interface Abortable {

    /**
     * Aborts the pending request.
     */
    void abort();

}
