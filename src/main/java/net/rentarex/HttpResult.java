/*
 * Wraps a Response and caches its body text after the first read, while the status code and
 * headers are fetched from the Response on every call.
 */
package net.rentarex;

import callback.RequestCallback;

public final class HttpResult {
    private String text;
    private Response response;

    public HttpResult(Response response, RequestCallback callback) {
        this.response = response;
    }

    public String getText() {
        // A null text is not cached, so the Response is asked again on the next call.
        if (text == null) {
            text = response.getText();
        }
        return text;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getHeader(String header) {
        return response.getHeader(header);
    }
}
