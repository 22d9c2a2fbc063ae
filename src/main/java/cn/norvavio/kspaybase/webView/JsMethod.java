/*
 * Declares a named script method that takes a context, raw data and parsed JSON, with a minimum
 * version that defaults to zero.
 */
package cn.norvavio.kspaybase.webView;

import android.content.Context;

import org.json.JSONObject;

public abstract class JsMethod {
    public abstract String getMethodName();

    public abstract String invoke(Context context, String data, JSONObject json, JsBridgeResponse response);

    public int getMinVersion() {
        return 0;
    }
}
