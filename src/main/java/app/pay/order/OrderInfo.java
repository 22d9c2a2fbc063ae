/*
 * Order payload for the payment service: six string fields, each bound to a snake_case JSON key by
 * Gson annotations, with plain getters and setters and no validation.
 */
package app.pay.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.pdf.share.data.JsonModel;

public class OrderInfo extends JsonModel {

    /**
     * All arguments are positional strings, so passing them in the wrong order still compiles but
     * puts values under the wrong JSON keys.
     */
    public OrderInfo(String wpsSid, String mobileNo, String email, String orderId
            , String platform, String clientVersion) {
        this.wpsSid = wpsSid;
        this.mobileNo = mobileNo;
        this.email = email;
        this.orderId = orderId;
        this.platform = platform;
        this.clientVersion = clientVersion;
    }

    @Expose
    @SerializedName("wps_sid")
    private String wpsSid;

    @Expose
    @SerializedName("mobile_no")
    private String mobileNo;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("order_id")
    private String orderId;

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("client_version")
    private String clientVersion;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

}
