/*
 * Collects the result of a JavaScript bridge call and sends it back to the page as JSON. Callers
 * set the WebView and callback id, add entries with putData, then call sendResponse, which wraps
 * code, data and error text into one object for CreateMenuBaseBinding.sendCallback.
 */
package cn.norvavio.kspaybase.webView;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeResponse {
    protected String      callbackId;
    protected WebView     webView;
    protected String      errorMsg;
    protected JSONObject  response = null;
    protected JSONObject  data = null;
    protected int         code = 0;

    public JsBridgeResponse() {
        response = new JSONObject();
        data = new JSONObject();
    }

    public void sendResponse() {
        try {
            // Writes into the same response object each time, so a second send repeats the keys
            // with their current values; a JSONException here means nothing is sent.
            response.put("code", code);
            response.put("data", data);
            response.put("error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            CreateMenuBaseBinding.sendCallback(webView, callbackId, response.toString());
        }
        catch (JSONException e) {
        }
    }

    public String getCallbackId() {
        return callbackId;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * A null value removes key from data. JSON errors are swallowed.
     */
    public void putData(String key, Object value) {
        try {
            data.put(key, value);
        }
        catch (JSONException e) {

        }
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
