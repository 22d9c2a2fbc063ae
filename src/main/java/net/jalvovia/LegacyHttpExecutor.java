/*
 * Deprecated interface that executes an HTTP request through a given host and context, returning
 * the response.
 */
package net.jalvovia;

import org.apache.http.protocol.HttpContext;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * 旧版本HTTP执行器
 *
 */
@Deprecated
public interface LegacyHttpExecutor {
    HttpResponse executeLegacy(
            HttpHost proxy,
            HttpRequest request_message,
            HttpContext httpContext);
}
