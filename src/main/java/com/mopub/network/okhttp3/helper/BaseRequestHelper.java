/*
 * Turns a library HttpRequest into an OkHttp Request. It picks the verb from the int method,
 * rewrites GET URLs through SecurityHelper, builds a body for body-carrying methods and copies
 * headers. The body comes from the first source present: JSON, form string, bytes, file, stream,
 * then params encoded as a form. getRequestBodyInputStream follows the same order. Text and byte
 * bodies are encrypted when the request's ConnectionConfig asks for it; file and stream bodies are
 * not. Failures become int result codes through exception2ResultCode and netStatusCode2ResultCode,
 * and subclasses override the response checks.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.StreamRequestBody;
import com.mopub.network.okhttp3.exception.CancelException;
import com.mopub.network.okhttp3.exception.NetFlowControlException;
import com.mopub.network.okhttp3.exception.PauseException;
import com.mopub.network.okhttp3.exception.RespCheckException;
import com.mopub.network.okhttp3.exception.RespJsonParseException;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.util.ParamParser;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds OkHttp requests from the library's requests and turns failures into result codes.
 */
public class BaseRequestHelper {
    /**
     * Result codes 1 to 13 returned to callers; 1 is the only success value.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_URL_INVALID = 2;
    public static final int RESULT_NO_RESPONSE = 3;
    public static final int RESULT_NET_ERROR = 4;
    public static final int RESULT_PAUSE = 5;
    public static final int RESULT_CANCEL = 6;
    public static final int RESULT_REPEAT = 7;
    public static final int RESULT_FILE_ERROR = 8;
    public static final int RESULT_HTTP_ERROR = 9;
    public static final int RESULT_TIMEOUT = 10;
    public static final int RESULT_CHECK_FAILED = 11;
    public static final int RESULT_FLOW_CONTROL = 12;
    public static final int RESULT_JSON_ERROR = 13;

    /**
     * Indexed by the request's int method: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
     * TRACE, 7 PATCH.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    public static boolean checkUrl(String url) {
        // Rejects null or empty strings and anything HttpUrl.parse cannot read, for example a URL
        // whose scheme is not http or https.
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null;
    }

    /**
     * The order of checks sets precedence. A PauseException wins even on a cancelled task, and a
     * cancelled task reports RESULT_CANCEL whatever the exception. For example, a
     * SocketTimeoutException on a cancelled task gives 6, not 10. Anything unmatched, a null e
     * included, falls through to RESULT_NET_ERROR.
     */
    public static int exception2ResultCode(RequestTask task, Exception e) {
        if (e instanceof PauseException) {
            return RESULT_PAUSE;
        }
        if (e instanceof CancelException || (task != null && task.isCanceled())) {
            return RESULT_CANCEL;
        }
        if (e instanceof NetFlowControlException) {
            return RESULT_FLOW_CONTROL;
        }
        if (e instanceof RespCheckException) {
            return RESULT_CHECK_FAILED;
        }
        if (e instanceof RespJsonParseException) {
            return RESULT_JSON_ERROR;
        }
        if (e instanceof SocketTimeoutException) {
            return RESULT_TIMEOUT;
        }
        return RESULT_NET_ERROR;
    }

    public int netStatusCode2ResultCode(int code) {
        // Only 2xx counts as success. For example, 304 and 404 both give RESULT_HTTP_ERROR (9).
        return code >= 200 && code < 300 ? RESULT_SUCCESS : RESULT_HTTP_ERROR;
    }

    protected void onUrlChanged(String info) {
        LogWrapper.d("[" + getClass().getSimpleName() + "] " + info);
    }

    public Request buildRequest(HttpRequest request, String tag) {
        Request.Builder builder = new Request.Builder().url(request.getUrl()).tag(tag);
        int method = request.getRequestMethod();
        // An out-of-range method such as -1 or 8 is sent as GET. It gets no body and no GET URL
        // rewrite, because both checks below test the raw number.
        String name = method >= 0 && method < METHODS.length ? METHODS[method] : "GET";
        if (method == 0) {
            // For GET, replaces the URL set above with the one SecurityHelper builds from the URL
            // and the request.
            builder.url(SecurityHelper.buildGetUrl(request.getUrl(), request));
        }
        // Only POST, PUT, DELETE and PATCH get a body. The other verbs, GET and HEAD among them,
        // get null, which OkHttp requires for GET and HEAD.
        boolean hasBody = method == 1 || method == 2 || method == 3 || method == 7;
        builder.method(name, hasBody ? buildRequestBody(request) : null);
        addHeadsToRequest(request, builder);
        return builder.build();
    }

    /**
     * The base helper accepts every response; RequestHelper checks signatures and JSON.
     */
    public boolean checkResponse(HttpRequest request, IHttpResponse response) {
        return true;
    }

    public boolean checkParseJson(HttpRequest request, IHttpResponse response) {
        return true;
    }

    public void addHeadsToRequest(BaseHttpRequest request, Request.Builder builder) {
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped, since OkHttp rejects nulls.
                // header() replaces any earlier value with the same name.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        SecurityHelper.tryAddEncryptHeader(request, builder);
    }

    /**
     * Encryption needs a config, noRequestEncoding false and a version other than encrypt_none, so
     * a request with no config is never encrypted.
     */
    private static boolean shouldEncrypt(BaseHttpRequest request) {
        ConnectionConfig config = request.getConnectionConfig();
        return config != null && !config.isNoRequestEncoding()
                && config.getEncryptVersion() != ConnectionConfig.EncryptVersion.encrypt_none;
    }

    private static MediaType mediaType(HttpRequest request, String fallback) {
        String type = request.getContentType();
        // The request's own content type wins; the fallback is used only when that is null or
        // empty. MediaType.parse gives null for an unparsable type, and the body is then created
        // without a media type.
        return MediaType.parse(TextUtils.isEmpty(type) ? fallback : type);
    }

    private static RequestBody textBody(HttpRequest request, String text, String fallbackType) {
        MediaType type = mediaType(request, fallbackType);
        if (shouldEncrypt(request)) {
            // The encrypted body keeps the same media type as the plain text would have had.
            return RequestBody.create(type, SecurityHelper.encryptStringBody(request, text, type));
        }
        // OkHttp encodes the text in the media type's charset, or UTF-8 when none is given.
        return RequestBody.create(type, text);
    }

    public RequestBody buildRequestBody(HttpRequest request) {
        // The first non-null source wins. For example, a request with both JSON and params sends
        // only the JSON.
        if (request.getParamJson() != null) {
            return textBody(request, request.getParamJson(), "application/json; charset=utf-8");
        }
        if (request.getParamForm() != null) {
            return textBody(request, request.getParamForm(), "application/x-www-form-urlencoded");
        }
        if (request.getParamBytes() != null) {
            byte[] bytes = shouldEncrypt(request)
                    ? SecurityHelper.encryptBytesBody(request, request.getParamBytes()) : request.getParamBytes();
            return RequestBody.create(mediaType(request, "application/octet-stream"), bytes);
        }
        if (request.getParamUploadFile() != null) {
            // File and stream bodies are sent unchanged, with no encryption even when the config
            // asks for it.
            return RequestBody.create(mediaType(request, "application/octet-stream"), request.getParamUploadFile());
        }
        if (request.getParamUploadStream() != null) {
            return new StreamRequestBody(mediaType(request, "application/octet-stream"),
                    request.getStreamLength(), request.getParamUploadStream());
        }
        // With no explicit body source, the params map is form-encoded and becomes the body.
        return textBody(request, ParamParser.buildParamForm(request.getParams()), "application/x-www-form-urlencoded");
    }

    /**
     * The body as a stream for signing; null for a body that can only be read once.
     */
    public InputStream getRequestBodyInputStream(HttpRequest request) {
        // Same priority order as buildRequestBody, but it yields the plain bytes, never the
        // encrypted form.
        try {
            if (request.getParamJson() != null) {
                return new ByteArrayInputStream(request.getParamJson().getBytes(StandardCharsets.UTF_8));
            }
            if (request.getParamForm() != null) {
                return new ByteArrayInputStream(request.getParamForm().getBytes(StandardCharsets.UTF_8));
            }
            if (request.getParamBytes() != null) {
                return new ByteArrayInputStream(request.getParamBytes());
            }
            if (request.getParamUploadFile() != null) {
                // Only this branch can throw. A missing file raises FileNotFoundException, which
                // is logged, and the method returns null. The caller must close the stream it
                // gets.
                return new FileInputStream(request.getParamUploadFile());
            }
            // A stream body can be read only once, so that case falls through to null.
            if (request.getParamUploadStream() == null) {
                return new ByteArrayInputStream(ParamParser.buildParamForm(request.getParams())
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            LogWrapper.e("getRequestBodyInputStream", e);
        }
        return null;
    }
}
