package cn.norvavio.pdf.pay.entity;

import java.io.Serializable;

/**
 * Attribution ids and SKU names sent with a purchase. All four are plain strings that stay null
 * until set. Being Serializable, renaming a field changes its serialized form.
 */
public class AttributionIds implements Serializable {
    @bx.c_2(value = "appsflyer_id")
    @bx.a_2
    private String appsFlyerId;

    @bx.c_2(value = "kochava_device_id")
    @bx.a_2
    private String kochavaDeviceId;

    /**
     * 一次性支付vipId
     */
    @bx.c_2(value = "one_time_pay_vip_id")
    @bx.a_2
    private String oneTimePayVipId;

    /**
     * 三方sku
     */
    @bx.c_2(value = "third_sku_name")
    @bx.a_2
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
