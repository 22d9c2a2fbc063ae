package app.billing3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a purchase that it was asked to deliver or acknowledge.
 */
public class ConsumeResult {

    private final int code;
    private final String msg;
    private final String orderId;
    private String token;

    public ConsumeResult(int code, String msg, String orderId) {
        this.code = code;
        this.msg = msg;
        this.orderId = orderId;
    }

    /** Throws JSONException when the response is not a JSON object; code is -1 when absent. */
    public static ConsumeResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new ConsumeResult(object.optInt("code", -1), object.optString("message"),
                object.optString("order_id"));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ConsumeResult{code=" + code + ", msg=" + msg + ", orderId=" + orderId + ", token=" + token + "}";
    }
}
