/*
 * Describes one SKU as Gson reads it: ids, name, type, payment ways as one string, the ids and
 * name of a discounted counterpart, free days and a show location number. Fields are public and
 * can also be reached through getters and setters, which neither convert nor check values.
 * SkuListResponse wraps a list of these under the data key.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import app.highlight.CacheModel;

import java.util.List;

public class SkuInfo implements CacheModel {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sku_id")
    public String skuId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sku_name")
    public String skuName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sku_type")
    public String skuType;
    /**
     * Stored as one unsplit string; the getter and setter keep the underscore, so the bean names
     * are getPay_ways and setPay_ways.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pay_ways")
    public String pay_ways;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("wps_sku_id")
    public String wpsSkuId;
    /**
     * The three discount fields are independent of skuId and skuName; each is null when its own
     * key is absent, even if the others are present.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "discount_sku_id")
    public String discountSkuId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "discount_sku_name")
    public String discountSkuName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "discount_wps_sku_id")
    public String discountWpsSkuId;
    /**
     * int fields default to 0 when the key is missing, so a freeDays of 0 cannot be told apart
     * from an absent value.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("free_days")
    public int freeDays;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("show_location")
    public int showLocation;

    public String getDiscountSkuId() {
        return discountSkuId;
    }

    public String getDiscountSkuName() {
        return discountSkuName;
    }

    public String getDiscountWpsSkuId() {
        return discountWpsSkuId;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public String getPay_ways() {
        return pay_ways;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getWpsSkuId() {
        return wpsSkuId;
    }

    public void setDiscountSkuId(String discountSkuId) {
        this.discountSkuId = discountSkuId;
    }

    public void setDiscountSkuName(String discountSkuName) {
        this.discountSkuName = discountSkuName;
    }

    public void setDiscountWpsSkuId(String discountWpsSkuId) {
        this.discountWpsSkuId = discountWpsSkuId;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPay_ways(String pay_ways) {
        this.pay_ways = pay_ways;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setWpsSkuId(String wpsSkuId) {
        this.wpsSkuId = wpsSkuId;
    }

    /**
     * data is null when the key is absent and an empty list when the JSON array is empty.
     */
    public static class SkuListResponse extends BaseResponse {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("data")
        private List<SkuInfo> data;

        public List<SkuInfo> getData() {
            return data;
        }

        public void setData(List<SkuInfo> data) {
            this.data = data;
        }
    }
}
