package s3;

import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** The JSON parameters of one script call, with the web view that made it. */
public final class JsRequest {

    private static final Gson GSON = new Gson();

    private final String params;
    private final WebView webView;

    private JsRequest(String params, WebView webView) {
        this.params = params;
        this.webView = webView;
    }

    public static JsRequest parse(String params, WebView webView) {
        return new JsRequest(params, webView);
    }

    /** The parameters read as the given type, or null when there are none. */
    public Object parseParams(Type type) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        return GSON.fromJson(params, type);
    }

    public WebView getWebView() {
        return webView;
    }
}
