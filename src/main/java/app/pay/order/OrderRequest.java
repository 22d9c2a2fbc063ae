/*
 * Request body for creating an order, mapped to snake_case JSON by Gson annotations. The
 * constructor fills the core fields, fixes region to the same literal used as the currency, and
 * builds req_param once. Channel, country, email, ip, language and source stay null until their
 * setters are called. The purchased items are sent as a list of SkuItem under cart_infos.
 */
package app.pay.order;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.norvavio.pdf.share.data.JsonModel;

public class OrderRequest extends JsonModel {

    public OrderRequest(String wpsSid, int orderType, String clientId, String client
            , String clientVersion, String payWay, String platform, String externOrderInfo
            , String desc, List<SkuItem> cardInfos) {
        this.wpsSid = wpsSid;
        this.orderType = orderType;
        this.clientId = clientId;
        this.client = client;
        this.clientVersion = clientVersion;
        this.payWay = payWay;
        this.platform = platform;
        this.externOrderInfo = externOrderInfo;
        // Region is not a constructor argument; it is set to this literal and changes only through
        // setRegion.
        this.region = "INR";
        this.cardInfos = cardInfos;
        // Runs after the other assignments; req_param is a snapshot, so later setRegion or other
        // setter calls do not change it.
        this.reqParam = buildReqParam();
    }

    /**
     * Produces a JSON string with one key, e.g. {"currency":"INR"}. If put throws, the error is
     * printed and the object is serialized as it stands, which would be {}.
     */
    private String buildReqParam() {
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("currency", "INR");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqParam.toString();
    }

    @Expose
    @SerializedName("wps_sid")
    private String wpsSid;

    /**
     * Primitive int, so it is 0 rather than absent when never given a value.
     */
    @Expose
    @SerializedName("order_type")
    private int orderType;

    @Expose
    @SerializedName("client_id")
    private String clientId;

    @Expose
    @SerializedName("client")
    private String client;

    @Expose
    @SerializedName("client_version")
    private String clientVersion;

    @Expose
    @SerializedName("pay_way")
    private String payWay;

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("extern_order_info")
    private String externOrderInfo;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * Holds JSON text, so Gson writes it as a quoted string inside the body, not as a nested
     * object.
     */
    @Expose
    @SerializedName("req_param")
    private String reqParam;

    /**
     * The field name differs from its key cart_infos. The list passed in is stored by reference,
     * so later changes the caller makes to it appear here.
     */
    @Expose
    @SerializedName("cart_infos")
    private List<SkuItem> cardInfos;

    public List<SkuItem> getCardInfos() {
        return cardInfos;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public String getExternOrderInfo() {
        return externOrderInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getReqParam() {
        return reqParam;
    }

    public String getSource() {
        return source;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    /**
     * Stores the list by reference, the same as the constructor.
     */
    public void setCardInfos(List<SkuItem> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternOrderInfo(String externOrderInfo) {
        this.externOrderInfo = externOrderInfo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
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

    /**
     * Replaces the value built in the constructor entirely.
     */
    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

}
