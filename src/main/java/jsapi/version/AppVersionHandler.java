/*
 * Answers the JavaScript bridge call getAppVersion by putting the app's version name and code and
 * the device's Android SDK level into the response and sending it.
 */
package jsapi.version;

import android.content.Context;
import android.os.Build;

import app.context.ContextHolder;
import cn.norvavio.kspaybase.webView.JsMethod;
import cn.norvavio.kspaybase.webView.JsBridgeResponse;

import org.json.JSONObject;

/**
 * 获取app版本信息的的JsApi
 */

public class AppVersionHandler extends JsMethod {
    @Override
    public String getMethodName() {
        return "getAppVersion";
    }

    @Override
    public String invoke(Context context, String webPath, JSONObject args, JsBridgeResponse response) {

        response.putData("app_version_name", ContextHolder.getVersionName());
        response.putData("app_version_code", ContextHolder.getVersionCode());
        response.putData("sdk_int", Build.VERSION.SDK_INT);
        response.sendResponse();
        // The data reaches the caller through sendResponse() above; invoke itself returns null.
        return null;
    }
}
