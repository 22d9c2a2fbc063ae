/*
 * JavaScript-bridge method "archiveData" that saves one string into app preferences. It reads
 * appid, key and value from the call's JSON parameters and stores the value under the key in the
 * preferences named by appid. It returns null on every path.
 */
package webview.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PreferencesProvider;

import cn.norvavio.kspaybase.webView.JsBridgeResponse;
import cn.norvavio.kspaybase.webView.JsMethod;

import org.json.JSONObject;

public class ArchiveDataHandler extends JsMethod {

    @Override
    public String invoke(Context context, String methodName, JSONObject params, JsBridgeResponse response) {
        try {
            // getString throws JSONException when a field is missing. The catch below prints it
            // and nothing is stored.
            String appid = params.getString("appid");
            String key = params.getString("key");
            String value = params.getString("value");
            // An empty appid, key or value skips the write without any error.
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return null;
            }
            // apply writes to disk asynchronously, so the method returns before the value is
            // persisted.
            PreferencesProvider.getPreferences(context, appid).edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getMinVersion() {
        // Reports 3 as this method's minimum version.
        return 3;
    }

    @Override
    public String getMethodName() {
        return "archiveData";
    }
}
