/*
 * Answers getUserType with {"type":"1"} for a paid user and {"type":"0"} otherwise, taken from the
 * account's user manager.
 */
package app.pay.handler;

import account.AccountInfo;
import cn.norvavio.kspaybase.webView.JsCallContext;
import s3.JsApiHandler;
import s3.JsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTypeHandler implements JsApiHandler {

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        try {
            JSONObject jo = new JSONObject();
            // The flag is sent as the string "1" or "0", not as a JSON boolean or number.
            jo.put("type", AccountInfo.getInstance().getUserManager().isPaidUser() ? "1" : "0");
            callContext.sendSuccess(jo);
        } catch (JSONException e) {
            callContext.sendError(16712191, e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getUserType";
    }
}
