/*
 * Handles the startPaymentPage call by parsing the request and giving the text fields, with nulls
 * turned into empty strings, to the pay delegate's startPaymentPage along with the calling
 * activity. The request is dropped silently unless a type is present, and no reply is sent through
 * callContext.
 */
package app.pay.handler;

import android.text.TextUtils;

import app.log.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.kspaybase.webView.JsCallContext;
import com.google.gson.reflect.TypeToken;
import account.AccountInfo;
import s3.JsApiHandler;
import s3.JsRequest;

public class StartPaymentPageHandler implements JsApiHandler {

    /**
     * Every field is optional text, and only type decides whether the request is acted on.
     */
    private static final class StartPaymentRequest {
        @SerializedName("func")
        @Expose
        public String func;

        @SerializedName("func_position")
        @Expose
        public String funcPosition;

        @SerializedName("module")
        @Expose
        public String module;

        @SerializedName("position")
        @Expose
        public String position;

        @SerializedName("paid_features")
        @Expose
        public String paidFeatures;

        @SerializedName("sub_paid_features")
        @Expose
        public String subPaidFeatures;

        @SerializedName("type")
        @Expose
        public String type;

    }

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        Logger.debug("StartPaymentPageHandler", "handle() method called");
        final StartPaymentRequest requestParams = (StartPaymentRequest) request.parseParams(new TypeToken<StartPaymentRequest>() {
        }.getType());
        // type 只用于判断请求是否有效
        if (requestParams == null || TextUtils.isEmpty(requestParams.type)) {
            // Returns without any reply, so the page gets no error for a missing type.
            return;
        }

        // Null fields become empty strings, so a request without module passes "" to the delegate
        // and shows as [] in the debug log.
        String func = requestParams.func != null ? requestParams.func : "";
        String funcPosition = requestParams.funcPosition != null ? requestParams.funcPosition : "";
        String module = requestParams.module != null ? requestParams.module : "";
        String position = requestParams.position != null ? requestParams.position : "";
        String paidFeatures = requestParams.paidFeatures != null ? requestParams.paidFeatures : "";
        String subPaidFeatures = requestParams.subPaidFeatures != null ? requestParams.subPaidFeatures : "";

        //CHECKSTYLE:OFF
        Logger.debug("StartPaymentPageHandler", "handle() called with: func = [" + func + "], funcPosition = [" + funcPosition + "], module = [" + module + "], position = [" + position + "], paidFeatures = [" + paidFeatures + "], subPaidFeatures = [" + subPaidFeatures + "]");
        //CHECKSTYLE:ON

        AccountInfo.getInstance().getPayDelegate().startPaymentPage(
                callContext.getActivity(), module, func, position, func, paidFeatures, subPaidFeatures);
    }

    /**
     * This is the JS method name that this handler answers.
     */
    @Override
    public String getName() {
        return "startPaymentPage";
    }

}
