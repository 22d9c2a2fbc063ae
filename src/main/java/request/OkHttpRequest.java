package request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

/** One HTTP request as the request builders describe it; build() gives the call that sends it. */
public abstract class OkHttpRequest {

    protected final String url;
    protected final Map<String, String> queryParams;
    protected final Map<String, String> headers;
    /** Runs on the request just before it is sent, e.g. to sign it; may be null. */
    protected final Interceptor interceptor;
    private Object tag;

    protected OkHttpRequest(String url, Map<String, String> queryParams, Map<String, String> headers,
                            Interceptor interceptor) {
        this.url = url;
        this.queryParams = queryParams;
        this.headers = headers;
        this.interceptor = interceptor;
    }

    protected abstract String method();

    /** The body to send, or null for a request without one. */
    protected abstract RequestBody createBody();

    /** Tags the okhttp request, so that it can be found among the client's calls. */
    public OkHttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Call build() {
        return new Call(this);
    }

    /** The request with the query parameters the url does not carry yet and the headers. */
    Request createRequest() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                if (parsed.queryParameter(param.getKey()) == null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method(), createBody());
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return builder.build();
    }
}
