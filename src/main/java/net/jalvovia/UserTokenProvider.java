package net.jalvovia;

import org.apache.http.protocol.HttpContext;

/**
 * Provider of the user token of an execution context.
 *
 */
public interface UserTokenProvider {

    /**
     * Obtains the user token representing the state of an execution context.
     *
     * @param context the execution context
     * @return the user token or {@code null} if
     * there is no principal associated with the given context
     */
    Object getUserToken(HttpContext context);

}
