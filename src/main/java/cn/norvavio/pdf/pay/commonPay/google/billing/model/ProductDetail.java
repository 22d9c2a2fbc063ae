/*
 * Holds the store listing of one product: title, description, icon, prices, currency, subscription
 * and trial periods, and an attached BillSkuPriceInfo. The class has only the default constructor
 * and a getter and setter per field, so an instance is built empty and filled field by field. Each
 * price appears twice: once as a display String (price, originalPrice or introductoryPrice) and
 * once as a long micros amount. Nothing here keeps each pair in step, so whoever sets one value
 * must also set the other.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.io.Serializable;

/**
 * 商品详情
 */

public class ProductDetail implements Serializable {
    private String description;
    /**
     * The free-trial, subscription and introductory periods are stored as raw Strings; nothing in
     * this class parses or validates them.
     */
    private String freeTrialPeriod;
    private String iconUrl;
    private String introductoryPrice;
    /**
     * This field stays 0 until it is set, so an unset introductory amount cannot be told apart
     * from a genuinely zero one.
     */
    private long introductoryPriceAmountMicros;
    /**
     * Defaults to 0 cycles until a setter or caller supplies a value.
     */
    private int introductoryPriceCycles;
    private String introductoryPricePeriod;
    private String originalPrice;
    /**
     * This is the long counterpart of originalPrice and is likewise 0 when never set.
     */
    private long originalPriceAmountMicros;
    private String price;
    /**
     * This is the long counterpart of price; the whole-number type avoids floating-point rounding
     * when amounts are compared.
     */
    private long priceAmountMicros;
    /**
     * The currency code is shared by every price field in this object; the class stores no
     * per-price currency.
     */
    private String priceCurrencyCode;
    private String sku;
    private String subscriptionPeriod;
    private String title;
    /**
     * The product type is a String here, unlike the int productType in OrderInfo, PaymentRecord
     * and ConsumeRecord, so comparing across these classes needs a conversion.
     */
    private String type;
    /**
     * This field is null until setBillProductInfo runs. When it is non-null it travels with Java
     * serialization of this object, so BillSkuPriceInfo must be serializable too.
     */
    private BillSkuPriceInfo billProductInfo;

    public BillSkuPriceInfo getBillProductInfo() {
        return billProductInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBillProductInfo(BillSkuPriceInfo billProductInfo) {
        this.billProductInfo = billProductInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
