/*
 * Sends its string content as a PUT; the body and the default media type come from StringRequest.
 */
package request;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;

public class PutRequest extends StringRequest {

    /**
     * The content comes first here, before the url, unlike in StringRequest's constructor.
     */
    public PutRequest(String content, String url, Map<String, String> queryParams, Map<String, String> headers,
                      MediaType mediaType, Interceptor interceptor) {
        super(url, queryParams, headers, content, mediaType, interceptor);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
