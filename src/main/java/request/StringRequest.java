/*
 * A POST whose body is the given string. OkHttp encodes the text in the charset of the media type.
 * PatchRequest and PutRequest reuse this body and change only method().
 */
package request;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Posts the content as it is, as plain UTF-8 text unless a media type is given. */
public class StringRequest extends OkHttpRequest {

    private static final MediaType PLAIN_TEXT = MediaType.parse("text/plain;charset=utf-8");

    private final String content;
    private final MediaType mediaType;

    public StringRequest(String url, Map<String, String> queryParams, Map<String, String> headers, String content,
                         MediaType mediaType, Interceptor interceptor) {
        super(url, queryParams, headers, interceptor);
        this.content = content;
        this.mediaType = mediaType;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody createBody() {
        // A null content is sent as an empty body instead of failing.
        return RequestBody.create(mediaType != null ? mediaType : PLAIN_TEXT, content != null ? content : "");
    }
}
