package net.jalvovia;

import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * A handler for determining if a request should be retried after an
 * exception during execution.
 *
 */
public interface HttpRetryHandler {

    /**
     * Determines if a method should be retried after an IOException
     * occurs during execution.
     *
     * @param exception     the exception that occurred
     * @param executionCount the number of times this method has been
     *                       unsuccessfully executed
     * @param context       the context for the request execution
     * @return {@code true} if the method should be retried, {@code false}
     * otherwise
     */
    boolean retryRequest(final IOException exception, int executionCount,
                         final HttpContext context);

}
