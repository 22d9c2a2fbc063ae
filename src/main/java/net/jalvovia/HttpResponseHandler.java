package net.jalvovia;

import org.apache.http.protocol.HttpContext;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;

/**
 * Decides whether a request should be followed up or not.
 *
 */
public interface HttpResponseHandler {

    /**
     * Determines if a request should be redirected given the response.
     *
     * @param request  the request that was executed
     * @param response the response received to the request
     * @param context  the context for the request execution
     * @return  {@code true} if the request should be redirected, {@code false}
     *          otherwise
     */
    boolean shouldRedirect(
            HttpHost request,
            HttpResponse response,
            HttpContext context);

}
