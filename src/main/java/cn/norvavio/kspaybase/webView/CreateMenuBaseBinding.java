/*
 * Static registry of JsMethod handlers keyed by each handler's method name, filled once when the
 * class loads. handle parses a request, builds a JsBridgeResponse bound to the web view and
 * callback id, and returns whatever the handler returns. sendCallback later runs the page's named
 * callback function with a JSON argument.
 */
package cn.norvavio.kspaybase.webView;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jsapi.version.AppVersionHandler;
import webview.plugin.ArchiveDataHandler;

/**
 * Answers the page's handleReq calls: a request {"method", "data", "callback"} goes to the JsMethod
 * of that name, whose reply comes back through sendCallback.
 */
public final class CreateMenuBaseBinding {

    private static final Map<String, JsMethod> METHODS = new HashMap<>();

    static {
        register(new AppVersionHandler());
        register(new ArchiveDataHandler());
    }

    private CreateMenuBaseBinding() {
    }

    private static void register(JsMethod method) {
        // If two handlers share a name, the one registered later replaces the earlier one.
        METHODS.put(method.getMethodName(), method);
    }

    public static String handle(Context context, WebView webView, String request) {
        try {
            JSONObject json = new JSONObject(request);
            String name = json.optString("method");
            JsMethod method = METHODS.get(name);
            // An unknown method name gives null, as malformed JSON does below.
            if (method == null) {
                return null;
            }
            JsBridgeResponse response = new JsBridgeResponse();
            response.setWebView(webView);
            // A missing callback becomes an empty string, which sendCallback ignores.
            response.setCallbackId(json.optString("callback"));
            JSONObject data = json.optJSONObject("data");
            // Absent data is passed as an empty object, so handlers always receive a non-null
            // JSONObject.
            return method.invoke(context, name, data != null ? data : new JSONObject(), response);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void sendCallback(final WebView webView, String callbackId, String json) {
        if (webView == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        // quote turns the id into a JavaScript string literal; json is inserted as it is, so it
        // must already be a valid script expression.
        final String script = "javascript:window[" + JSONObject.quote(callbackId) + "](" + json + ")";
        // Posting makes loadUrl run on the web view's thread, whatever thread called this method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
