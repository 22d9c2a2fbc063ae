/*
 * A GET request with no body: it sends only the url with its query parameters, the headers and the
 * optional interceptor.
 */
package request;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Map<String, String> queryParams, Map<String, String> headers, Interceptor interceptor) {
        super(url, queryParams, headers, interceptor);
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected RequestBody createBody() {
        // The body must be null, because OkHttp rejects a body on a GET request.
        return null;
    }
}
