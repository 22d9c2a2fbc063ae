/*
 * Records a completed payment and moves it to and from JSON text. fromJson parses the text with
 * fastjson into an instance built by the empty constructor and filled through setters. toString
 * writes it back out through the getters. The six-argument constructor fills every field except
 * subscriptionPeriod, which only setSubscriptionPeriod or parsed JSON can supply. There are no
 * @JSONField annotations, so the JSON keys are the property names, such as orderId and timeStamp.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PaymentRecord implements Serializable {

    private String orderId;
    private String productId;
    private int productType;
    private long timeStamp;
    /**
     * Amount and currency are Strings, so this class does no rounding, parsing or currency checks.
     */
    private String amount;
    private String currency;
    private String subscriptionPeriod;

    /**
     * fastjson needs this empty constructor to create the instance that fromJson fills.
     */
    public PaymentRecord() {

    }

    /**
     * This method mirrors toString, so fromJson(record.toString()) yields a record with the same
     * property values.
     */
    public static PaymentRecord fromJson(String data) {
        return JSON.parseObject(data, PaymentRecord.class);
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * The parameter order puts productType between productId and amount, and timeStamp last.
     */
    public PaymentRecord(String orderId, String productId, int productType, String amount, String currency, long timeStamp){
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.amount = amount;
        this.currency = currency;
        this.timeStamp = timeStamp;
    }
}
