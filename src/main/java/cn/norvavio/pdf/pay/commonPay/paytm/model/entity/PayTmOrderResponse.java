/*
 * Gson-mapped model of an order-creation reply: a status code and message, an order id in both
 * string and numeric form, a top-level href and method, and a list of link entries each with its
 * own href and method. Gson matches JSON keys through @SerializedName, so the Java names can
 * change freely but the annotation strings must match the server's keys exactly.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayTmOrderResponse extends JsonModel {

    @SerializedName("action")
    @Expose
    private String action;
    /**
     * A reply without "code" leaves this at the int default 0, so 0 can't be told apart from a
     * missing key.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("href")
    @Expose
    private String href;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("method")
    @Expose
    private String method;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * order_db_id is a long kept beside the string order_id; the two are filled independently and
     * nothing here checks that they agree.
     */
    @SerializedName("order_db_id")
    @Expose
    private long orderDbId;

    /**
     * Stays null when the reply has no "links" array; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("links")
    @Expose
    private List<PayTmOrderLink> payTmLinks;

    /**
     * Inner (non-static) class, so creating one in code needs an enclosing PayTmOrderResponse
     * instance; its field hrefUrl reads the JSON key "href".
     */
    public class PayTmOrderLink extends JsonModel {

        @SerializedName("href")
        @Expose
        private String hrefUrl;
        @SerializedName("method")
        @Expose
        private String method;

        public String getHrefUrl() {
            return hrefUrl;
        }

        public String getMethod() {
            return method;
        }

        public void setHrefUrl(String hrefUrl) {
            this.hrefUrl = hrefUrl;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getHref() {
        return href;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderDbId() {
        return orderDbId;
    }

    public List<PayTmOrderLink> getPayTmLinks() {
        return payTmLinks;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDbId(long orderDbId) {
        this.orderDbId = orderDbId;
    }

    public void setPayTmLinks(List<PayTmOrderLink> payTmLinks) {
        this.payTmLinks = payTmLinks;
    }
}
