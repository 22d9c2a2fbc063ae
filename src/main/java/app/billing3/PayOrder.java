/*
 * Holds the five values of one payment order and turns them into JSON with fastjson. Each field's
 * @JSONField name sets the key it gets in that JSON, so renaming a Java field leaves the output
 * unchanged, while changing a name attribute changes the body.
 */
package app.billing3;

import java.io.Serializable;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The order confirmed or acknowledged with the server. toString is the JSON body that is posted.
 */
public class PayOrder implements Serializable {

    @JSONField(name = "order_id")
    private String orderId;

    @JSONField(name = "token")
    private String token;

    @JSONField(name = "amount")
    private String amount;

    @JSONField(name = "currency")
    private String currency;

    @JSONField(name = "uid")
    private String uid;

    public PayOrder() {
    }

    public PayOrder(String orderId, String token, String amount, String currency, String uid) {
        this.orderId = orderId;
        this.token = token;
        this.amount = amount;
        this.currency = currency;
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUid() {
        return uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // fastjson reads the values through the public getters and writes them under their
        // @JSONField names. With default settings a field left null is omitted rather than written
        // as null.
        return JSON.toJSONString(this);
    }
}
