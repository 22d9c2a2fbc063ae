/*
 * Handles login_callback_user_info. It turns the JSON text in report_Json into a Bundle of string
 * extras and passes that Bundle to the bridge callback's onLoginSuccess. No reply is sent through
 * callContext.
 */
package app.pay.handler;

import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.kspaybase.webView.JsCallContext;
import com.google.gson.reflect.TypeToken;
import s3.JsApiHandler;
import s3.JsRequest;

import java.util.Iterator;

import org.json.JSONObject;

public final class LoginCallbackHandler implements JsApiHandler {

    private static final class LoginCallbackRequest {
        /**
         * Holds JSON text, not a nested object, so it is parsed a second time with org.json below.
         */
        @SerializedName("report_Json")
        @Expose
        public String reportJson;
    }

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        final LoginCallbackRequest requestParams = (LoginCallbackRequest) request.parseParams(new TypeToken<LoginCallbackRequest>() {
        }.getType());
        Bundle extras = new Bundle();
        // A missing or empty report leaves the Bundle empty. onLoginSuccess is still called with
        // it.
        if (requestParams == null || TextUtils.isEmpty(requestParams.reportJson)) {
        } else {
            try {
                JSONObject jsonObject = new JSONObject(requestParams.reportJson);
                // Only top-level keys are copied, and each value is read with getString and stored
                // as a string extra.
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String valueL = jsonObject.getString(key);
                    extras.putString(key, valueL);
                }
                if (Logger.isDebug()) {
                    Logger.debug("LoginCallbackUserInfo", "remote extras = " + extras.toString());
                }
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    Logger.error("LoginCallbackUserInfo", "parse remote extras error: " + e.getLocalizedMessage());
                }
            }
        }
        // The callback gets the Bundle only when the context, the bridge and its callback are all
        // present. Otherwise the login result is dropped.
        if (callContext != null && callContext.bridge != null && callContext.bridge.callback != null) {
            callContext.bridge.callback.onLoginSuccess(extras);
        }
    }

    @Override
    public String getName() {
        return "login_callback_user_info";
    }
}
