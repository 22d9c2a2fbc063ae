package net.jalvovia;

import org.apache.http.protocol.HttpContext;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * This interface builds the next request from the message sent and the response received.
 */
public interface HttpRequestExecutor {
    /**
     * Creates the follow-up request for a message.
     * @param request_message message that was sent
     * @param clientConnection response received
     * @param httpContext execution context
     */
    HttpUriRequest executeRequest(
            HttpRequest request_message,
            HttpResponse clientConnection,
            HttpContext httpContext);
    /**
     * This takes the same three arguments as executeRequest.
     */
    boolean isRetryable(HttpRequest httpRequestMessage, HttpResponse clientConnection, HttpContext httpContext);
}
