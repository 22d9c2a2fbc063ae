/*
 * Serializable record of an order's payment status, built by toKPayOrderStatus from a reply with
 * "code", "message" and a "data" object, or built with only an error message. The parser copies
 * "status" as given and never checks it against the SUB_ constants.
 */
package cn.norvavio.pdf.pay.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PayOrderStatus implements Serializable {

    private static final long serialVersionUID = 689441415326801086L;

    public String payWay;

    public String changeType;

    public String orderId;      //订单ID

    public String status;

    public String thirdTradeId;

    public long eventTm;        //时间

    public long uid;            //用户id

    public int code;

    public String msg;

    public int skuId;

    public final static String SUB_NORMAL = "SUB_NORMAL";

    public final static String SUB_IN_GRACE_PERIOD = "SUB_IN_GRACE_PERIOD";

    public final static String SUB_DEFERRED = "SUB_DEFERRED";

    public final static String SUB_CANCELED = "SUB_CANCELED";

    public final static String SUB_REVOKED = "SUB_REVOKED";

    public final static String SUB_PAUSED = "SUB_PAUSED";

    public final static String SUB_ON_HOLD = "SUB_ON_HOLD";

    public final static String SUB_EXPIRED = "SUB_EXPIRED";

    public PayOrderStatus() {}

    /**
     * Sets only msg; code stays 0 and every data field stays at its default.
     */
    public PayOrderStatus(String error) {
        msg = error;
    }

    /**
     * The opt getters never throw on a missing key: numbers fall back to 0 and text to an empty
     * string, so code and msg are always assigned, while the data fields stay null or 0 when
     * "data" is absent or not an object.
     */
    public static PayOrderStatus toKPayOrderStatus(JSONObject obj) {
        PayOrderStatus status = new PayOrderStatus();
        status.code = obj.optInt("code");
        status.msg = obj.optString("message");
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj != null) {
            status.orderId = dataObj.optString("order_id");
            status.payWay = dataObj.optString("pay_way");
            status.uid = dataObj.optLong("uid");
            status.skuId = dataObj.optInt("sku_id");
            status.changeType = dataObj.optString("change_type");
            status.status = dataObj.optString("status");
            status.thirdTradeId = dataObj.optString("third_trade_id");
            status.eventTm = dataObj.optLong("event_tm");
        }
        return status;
    }
}
