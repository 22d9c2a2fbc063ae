/*
 * Payment request built from a session id and a pay method, with region and email read from
 * AppPreferences at construction. Platform, client and mobile number start as fixed values. Unlike
 * the order models, its fields have no Gson annotations.
 */
package app.pay.order;

import android.text.TextUtils;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.data.JsonModel;

public class PayRequest extends JsonModel {
    private String wpsSid;
    private String region;
    private String payWay;
    private String clientId;
    private String client;
    private String platform;
    private String mobileNo;
    private String email;

    public PayRequest(String wpsSid, String payWay) {
        this.wpsSid = wpsSid;
        // Read once at construction; later preference changes do not reach an existing request.
        this.region = AppPreferences.getInstance().getWpsRegion();
        this.email = AppPreferences.getInstance().getAccountEmail();
        this.platform = "WEB";
        this.payWay = payWay;
        this.client = "ANDROID";
        this.mobileNo = "";
    }

    public String getClient() {
        return client;
    }

    /**
     * Returns a fixed identifier; the clientId field set by setClientId is not read.
     */
    public String getClientId() {
        return "ANDROID_PDF_EDITOR_SERVICE_ID";
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPayWay() {
        // A null or empty pay way falls back to "PAY_TM", and the fallback is written into the
        // field, so later reads return it too.
        if (TextUtils.isEmpty(payWay)) {
            payWay = "PAY_TM";
        }
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setClient(String client) {
        this.client = client;
    }


    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }


    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

}
