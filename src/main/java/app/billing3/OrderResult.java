/*
 * Turns an order JSON string into an OrderResult with a result code, message, order id and ack
 * state; bad JSON is caught and logged, so parse always returns an object and leaves unparsed
 * fields at their defaults.
 */
package app.billing3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.BuildConfig;

public class OrderResult {
    private static final boolean debug = BuildConfig.DEBUG;

    /**
     * 结果码
     */
    public int code = -1;
    /**
     * 结果码描述
     */
    public String message;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 订单Ack状态
     */
    public int ackState;

    /**
     * 解析订单Json
     *
     * @param orderJson 订单Json
     */
    public static OrderResult parse(String orderJson) {
        OrderResult result = new OrderResult();
        // Null or empty input returns code -1 with null message and order id.
        if (TextUtils.isEmpty(orderJson)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(orderJson);
            result.code = object.optInt("code", -1);
            result.message = object.optString("message");
            result.orderId = object.optString("order_id");
            int ackState = object.optInt("ack_state", -1);
            // A missing or explicit -1 ack_state is stored as 0, so callers never see -1; e.g.
            // {"ack_state":2} gives 2 and {} gives 0.
            result.ackState = ackState == -1 ? 0 : ackState;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
