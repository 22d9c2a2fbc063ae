/*
 * Carries an order from its creation to its confirmation. The constructor records the product type
 * and id, the confirmation URL, order id, user id and region. The pay product and the price amount
 * and currency are filled in later through setters. Until those setters run, getPayInfo,
 * getPriceAmountMicros and getPriceCurrencyCode return null. Because the class is Serializable, a
 * PayProduct stored in it must also be serializable for Java serialization to succeed.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import app.pay.model.PayProduct;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private PayProduct payInfo;
    private int productType;
    private String productId;
    /**
     * The amount is kept as a String, so no arithmetic or parsing happens here and callers convert
     * it themselves.
     */
    private String priceAmountMicros;
    private String priceCurrencyCode;
    private String confirmUrl;
    private String orderId;
    private String uid;
    private String region;

    /**
     * The url parameter is stored as confirmUrl. Four of the six parameters are Strings, so
     * swapping two arguments still compiles and silently stores the wrong values.
     */
    public OrderInfo(int productType, String productId, String url, String orderId, String uid, String region){
        this.productType = productType;
        this.productId = productId;
        this.confirmUrl = url;
        this.orderId = orderId;
        this.uid = uid;
        this.region = region;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayProduct getPayInfo() {
        return payInfo;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getRegion() {
        return region;
    }

    public String getUid() {
        return uid;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayInfo(PayProduct payInfo) {
        this.payInfo = payInfo;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
