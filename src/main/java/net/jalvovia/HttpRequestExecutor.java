package net.jalvovia;

import http.useragent.CreateMenuBaseBinding;
import org.apache.http.p_2;
import org.apache.http.r_2;

import request.ActivityDelegate;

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
    ActivityDelegate executeRequest(
            p_2 request_message,
            r_2 clientConnection,
            CreateMenuBaseBinding httpContext);
    /**
     * This takes the same three arguments as executeRequest.
     */
    boolean isRetryable(p_2 httpRequestMessage, r_2 clientConnection, CreateMenuBaseBinding httpContext);
}
