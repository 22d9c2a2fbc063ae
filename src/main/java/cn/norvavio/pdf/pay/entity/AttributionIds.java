/*
 * Carries four optional string identifiers that Gson reads from or writes to JSON under the
 * snake_case keys given by @SerializedName. Plain getters and setters are the only behaviour, and
 * every field stays null until it is set or filled from JSON.
 */
package cn.norvavio.pdf.pay.entity;

import java.io.Serializable;

public class AttributionIds implements Serializable {
    @com.google.gson.annotations.SerializedName(value = "appsflyer_id")
    @com.google.gson.annotations.Expose
    private String appsFlyerId;

    @com.google.gson.annotations.SerializedName(value = "kochava_device_id")
    @com.google.gson.annotations.Expose
    private String kochavaDeviceId;

    /**
     * 一次性支付vipId
     */
    @com.google.gson.annotations.SerializedName(value = "one_time_pay_vip_id")
    @com.google.gson.annotations.Expose
    private String oneTimePayVipId;

    /**
     * 三方sku
     */
    @com.google.gson.annotations.SerializedName(value = "third_sku_name")
    @com.google.gson.annotations.Expose
    private String thirdSkuName;

    public String getAppsFlyerId() {
        return appsFlyerId;
    }

    public String getKochavaDeviceId() {
        return kochavaDeviceId;
    }

    public String getOneTimePayVipId() {
        return oneTimePayVipId;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public void setAppsFlyerId(String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }

    public void setKochavaDeviceId(String kochavaDeviceId) {
        this.kochavaDeviceId = kochavaDeviceId;
    }

    public void setOneTimePayVipId(String oneTimePayVipId) {
        this.oneTimePayVipId = oneTimePayVipId;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }
}
