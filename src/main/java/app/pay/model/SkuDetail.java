/*
 * Maps one SKU record from JSON through Gson field names and is Serializable. The period and
 * free-trial checks test for substrings of sku_type, and a null or empty type makes every check
 * false. freeDays stays 0 when the JSON lacks free_days.
 */
package app.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkuDetail implements Serializable{
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("sku_name")
    private String skuName;
    @SerializedName("sku_type")
    private String skuType;
    @SerializedName("wps_sku_id")
    private String wpsSkuId;
    @SerializedName("pay_ways")
    private String payWays;
    @SerializedName("free_days")
    private int freeDays;
    /**
     * The JSON key is_discount maps to this field. The accessors are isDiscount() and
     * setDiscount().
     */
    @SerializedName("is_discount")
    private boolean isDiscount;


    public int getFreeDays() {
        return freeDays;
    }

    public String getPayWays() {
        return payWays;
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

    public boolean isDiscount() {
        return isDiscount;
    }


    /**
     * This is a substring test, so a type such as "plan_weekly" matches, not only the exact word.
     */
    public boolean isWeek() {
        return skuTypeNullOrEmpty()?false:skuType.contains("weekly");
    }

    public boolean isMonth() {
        return skuTypeNullOrEmpty()?false:skuType.contains("monthly");
    }

    public boolean isQuarterly() {
        return skuTypeNullOrEmpty()?false:skuType.contains("quarterly");
    }

    public boolean isHalfYearly() {
        return skuTypeNullOrEmpty()?false:skuType.contains("halfyearly");
    }

    public boolean isYearly() {
        // The ternary binds looser than ||, so the whole "annual" test runs only when the type is
        // non-empty.
        return skuTypeNullOrEmpty()?false:skuType.contains("annual") || skuType.contains("annual cheap");
    }

    public boolean isMonthFree() {
        // Example: type "monthly" with freeDays 7 returns true, and with freeDays 0 returns false.
        // isMonth() is true in both cases.
        return skuTypeNullOrEmpty()?false:skuType.contains("monthly") && freeDays>0;
    }

    public boolean isQuarterlyFree() {
        return skuTypeNullOrEmpty()?false:skuType.contains("quarterly") && freeDays>0;
    }

    /**
     * Every period check calls this first, so none of them calls contains on a null skuType.
     */
    public boolean skuTypeNullOrEmpty() {
        return skuType==null || skuType.isEmpty();
    }


    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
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
}
