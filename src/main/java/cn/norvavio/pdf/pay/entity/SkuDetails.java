/*
 * Holds one product's store listing: description, title, id, display prices as text, three amounts
 * as longs and the currency code, all read by Gson under the keys given in @SerializedName. It
 * also carries a BillSkuPriceInfo attached through setBillProductInfo. Everything else is plain
 * get and set with no conversion.
 */
package cn.norvavio.pdf.pay.entity;

import app.base.AbstractBase;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillSkuPriceInfo;

public class SkuDetails extends AbstractBase {

    @com.google.gson.annotations.SerializedName("description")
    private String description;

    @com.google.gson.annotations.SerializedName(value = "introductory_price_amount_micros")
    private long introductoryPriceAmountMicros;

    /**
     * This key is camelCase while its neighbours are snake_case; the JSON must match each key
     * exactly, so an introductory_price key would not fill this field.
     */
    @com.google.gson.annotations.SerializedName("introductoryPrice")
    private String introductoryPrice;

    @com.google.gson.annotations.SerializedName(value = "original_price_amount_micros")
    private long originalPriceAmountMicros;

    @com.google.gson.annotations.SerializedName("price")
    private String price;

    @com.google.gson.annotations.SerializedName(value = "price_amount_micros")
    private long priceAmountMicros;

    @com.google.gson.annotations.SerializedName(value = "price_currency_code")
    private String priceCurrencyCode;

    /**
     * The Java field is sku but the JSON key is sku_id, so getSku returns the value read from
     * sku_id.
     */
    @com.google.gson.annotations.SerializedName(value = "sku_id")
    private String sku;

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    private BillSkuPriceInfo billProductInfo;

    public BillSkuPriceInfo getBillProductInfo() {
        return billProductInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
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

    public String getTitle() {
        return title;
    }

    public void setBillProductInfo(BillSkuPriceInfo billProductInfo) {
        this.billProductInfo = billProductInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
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

    public void setTitle(String title) {
        this.title = title;
    }
}
