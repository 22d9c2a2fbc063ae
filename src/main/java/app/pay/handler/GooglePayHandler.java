/*
 * Receives the start_google_pay call from H5, parses its JSON parameters into GooglePayRequest
 * with an optional nested MoreParams, and flattens them into a string map. The map is passed to
 * the bridge callback's startPayment. No success or error is ever sent back through callContext.
 * Nothing happens if parsing yields null or the bridge callback is missing.
 */
package app.pay.handler;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.kspaybase.webView.JsCallContext;
import com.google.gson.reflect.TypeToken;
import s3.JsApiHandler;
import s3.JsRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 将 H5 传入的支付参数转交给 bridge 回调
 */
public class GooglePayHandler implements JsApiHandler {
    /**
     * Gson target for the top-level parameters. Each field is bound from its snake_case key, and
     * any key that is absent leaves the field null.
     */
    private static final class GooglePayRequest implements Serializable {

        private static final long serialVersionUID = 4723952479492349132L;

        @SerializedName("pay_id")
        @Expose
        public String payID;

        @SerializedName("pay_type")
        @Expose
        public String payType;

        @SerializedName("func_type")
        @Expose
        public String funcType;

        @SerializedName("source")
        @Expose
        public String source;

        @SerializedName("coupon_code")
        @Expose
        public String couponCode;

        @SerializedName("activity_id")
        @Expose
        public String activityId;

        @SerializedName("activity_name")
        @Expose
        public String activityName;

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

        /**
         * Optional nested object under "more". When it is absent this stays null and none of its
         * keys are added to the map.
         */
        @SerializedName("more")
        @Expose
        public MoreParams moreParamsBean;

    }

    /**
     * The primitive fields keep 0 or false when their keys are absent, so for example a missing
     * window_id is still forwarded as "0".
     */
    private static final class MoreParams implements Serializable {

        private static final long serialVersionUID = 5367952479492348254L;

        @SerializedName("request_id")
        @Expose
        public String requestID;

        @SerializedName("upgrade_clickid")
        @Expose
        public String upgradeClickId;

        @SerializedName("window_id")
        @Expose
        public int windowId;

        @SerializedName("ab_name")
        @Expose
        public String abName;

        @SerializedName("ab_value")
        @Expose
        public String abValue;

        @SerializedName("is_shop_pay")
        @Expose
        public boolean isShopPay;

        @SerializedName("item_id")
        @Expose
        public int itemId;

        @SerializedName("kpay_id")
        @Expose
        public int kpayId;

    }

    @Override
    public void handle(JsRequest request, JsCallContext callContext) {
        final GooglePayRequest requestParams = (GooglePayRequest) request.parseParams(new TypeToken<GooglePayRequest>() {
        }.getType());
        // An unparsable request returns silently, without any reply to the page.
        if (requestParams == null) {
            return;
        }
        if (callContext != null && callContext.bridge != null && callContext.bridge.callback != null) {
            // Keys from the top-level block use camelCase, except paid_features and
            // sub_paid_features. Values can be null because HashMap accepts null entries for
            // absent fields.
            Map<String, String> map = new HashMap();
            map.put("payID", requestParams.payID);
            map.put("payType", requestParams.payType);
            map.put("funcType", requestParams.funcType);
            map.put("source", requestParams.source);
            map.put("couponCode", requestParams.couponCode);
            map.put("activityId", requestParams.activityId);
            map.put("activityName", requestParams.activityName);
            // For source "banner", func is "banner". For a null or empty source, func becomes
            // "H5Pay".
            map.put("func", TextUtils.isEmpty(requestParams.source) ? "H5Pay" : requestParams.source);
            map.put("module", requestParams.module);
            map.put("position", requestParams.position);
            map.put("paid_features", requestParams.paidFeatures);
            map.put("sub_paid_features", requestParams.subPaidFeatures);

            final MoreParams moreParams = requestParams.moreParamsBean;
            if (moreParams != null) {
                map.put("request_id", moreParams.requestID);
                map.put("upgrade_clickid", moreParams.upgradeClickId);
                // Numbers are converted to text, so windowId 7 becomes "7".
                map.put("window_id", String.valueOf(moreParams.windowId));
                // The A/B keys are renamed with an ovs_ prefix, so ab_name arrives as ovs_ab_name.
                map.put("ovs_ab_name", moreParams.abName);
                map.put("ovs_ab_value", moreParams.abValue);
                // is_shop_pay is forwarded under the key is_window_pay, as "1" for true and "0"
                // for false.
                map.put("is_window_pay", moreParams.isShopPay ? "1" : "0");
                map.put("item_id", String.valueOf(moreParams.itemId));
                map.put("kpay_id", String.valueOf(moreParams.kpayId));
            }
            callContext.bridge.callback.startPayment(map);
        }
    }

    @Override
    public String getName() {
        return "start_google_pay";
    }

}
