/*
 * Ties one script invoke call to the bridge that received it. It keeps the method name and the
 * page's callback function name, so a handler can reply later through sendSuccess or sendError.
 */
package cn.norvavio.kspaybase.webView;

import android.app.Activity;

import org.json.JSONObject;

public class JsCallContext {
    public JsBridge bridge;
    private final String methodName;
    private final String widgetCallId;

    public JsCallContext(JsBridge jsBridge, final String methodName, final String callbackId) {
        this.bridge = jsBridge;
        this.methodName = methodName;
        this.widgetCallId = callbackId;
    }

    public String getCallbackId() {
        return this.widgetCallId;
    }

    public String getMethodName() {
        return this.methodName;
    }

    /**
     * Reads through the bridge's callback field, so a callback must be set on the bridge before
     * this is called.
     */
    public Activity getActivity() {
        return this.bridge.callback.getActivity();
    }

    public final void sendError(int code, String message) {
        this.bridge.sendErrorFor(this, code, message);
    }

    public final void sendSuccess(JSONObject data) {
        this.bridge.sendSuccess(this, data);
    }
}
