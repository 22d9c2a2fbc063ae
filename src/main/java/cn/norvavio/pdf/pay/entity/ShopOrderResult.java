/*
 * Reads a shop order reply from an org.json object into public fields: the top-level code and
 * message, then order ids, a product id, a web hook URL and one link's href and method from the
 * nested data object. fromJson builds the instance in one pass. clone copies it, and falls back to
 * copying fields into a new instance if Object.clone throws.
 */
package cn.norvavio.pdf.pay.entity;

import app.context.BuildConfig;
import cn.norvavio.moffice.ktangram.common.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderResult implements Cloneable {
    private static final String TAG = "cn.norvavio.pdf.pay.entity.m";
    private static final boolean DEBUG = BuildConfig.DEBUG;

    // 响应码
    public int  code;

    // 类似成功失败
    public String message;

    //  备注信息
    public String remark;

    //  订单orderId
    public String orderId;

    // 数据库内的id
    public String orderDbId;

    // order链接
    public String linkHref;

    // order方法
    public String linkMethod;

    /**
     * 三方商品id
     */
    public String thirdProductId;

    /**
     * 订单成功通知
     */
    public String webHookUrl;

    public static ShopOrderResult fromJson(JSONObject data) {
        ShopOrderResult value = new ShopOrderResult();
        value.code = data.optInt("code");
        value.message = data.optString("message");
        // When data is missing or is not an object, only code and message are filled, and every
        // other field stays null.
        JSONObject payData = data.optJSONObject("data");
        if (payData != null) {
            value.orderId = payData.optString("order_id");
            // optInt yields 0 for a missing or non-numeric key, so orderDbId becomes the string
            // "0" rather than null.
            value.orderDbId = String.valueOf(payData.optInt("order_db_id"));
            value.thirdProductId = payData.optString("third_product_id");
            value.webHookUrl = payData.optString("web_hook_url");
            JSONArray array = payData.optJSONArray("links");
            JSONObject jsonObject = null;
            // 仅处理只有一个链接的情况
            if(array != null && array.length() == 1) {
                jsonObject = (JSONObject) array.opt(0);
                if (jsonObject != null) {
                    String href = jsonObject.optString("href");
                    String method = jsonObject.optString("method");
                    value.linkHref = href;
                    value.linkMethod = method;
                }
            }
        }

        return value;
    }


    @Override
    public ShopOrderResult clone() {

        ShopOrderResult value = null;

        try {

            value = (ShopOrderResult) super.clone();

        } catch (CloneNotSupportedException e) {

            // Logged only in debug builds.
            if (DEBUG) {
                DebugLog.w(TAG, "KPayOrderValue--clone : " + e.toString());
            }

            value = new ShopOrderResult();
            value.code = this.code;
            value.message = this.message;
            value.remark = this.remark;
            value.orderId = this.orderId;
            value.orderDbId = this.orderDbId;
            value.linkHref = this.linkHref;
            value.linkMethod = this.linkMethod;
        }

        return value;
    }
}
