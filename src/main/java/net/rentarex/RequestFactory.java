/*
 * Turns a url, method, body, headers and config into a Response.
 */
package net.rentarex;

import java.util.Map;

public interface RequestFactory {
    Response createCall(String url, String method, RequestBody body, Map<String, String> headers, RequestConfig config);
}
