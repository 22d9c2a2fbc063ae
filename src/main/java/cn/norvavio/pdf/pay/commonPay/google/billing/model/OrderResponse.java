/*
 * Models the server's reply to an order request. fromJson hands the raw JSON text to fastjson,
 * which fills the fields under the @JSONField keys code, message, order_id and links.
 * thirdProductId has no annotation, so fastjson matches it by its own name. It is also public, so
 * it can be read or written without the accessors.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import app.billing3.OrderLink;

import java.io.Serializable;
import java.util.List;

public class OrderResponse implements Serializable {

    /**
     * The empty constructor gives fastjson an instance that it fills in fromJson.
     */
    public OrderResponse() {

    }

    /**
     * Malformed JSON makes fastjson throw an exception rather than return a partly filled object.
     */
    public static OrderResponse fromJson(String data) {
        return JSON.parseObject(data, OrderResponse.class);
    }

    @JSONField(name = "code")
    private int code;
    @JSONField(name = "message")
    private String message;
    /**
     * The snake-case JSON key order_id maps onto the camel-case orderId field.
     */
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "links")
    private List<OrderLink> links;

    /**
     * This field bypasses encapsulation: direct writes and setThirdProductId both change the same
     * value.
     */
    public String thirdProductId;

    public OrderResponse(int code, String message, String orderId, List<OrderLink> links) {
        this.code = code;
        this.message = message;
        this.orderId = orderId;
        this.links = links;
    }

    public int getCode() {
        return code;
    }

    public List<OrderLink> getLinks() {
        return links;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLinks(List<OrderLink> links) {
        this.links = links;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setThirdProductId(String thirdProductId) {
        this.thirdProductId = thirdProductId;
    }
}
