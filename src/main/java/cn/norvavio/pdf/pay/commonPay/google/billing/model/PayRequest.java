/*
 * Builds the body of a payment request and turns it into JSON. toString serializes the object with
 * fastjson, and the @JSONField names set the keys, so cartInfos is written as cart_infos and
 * reqParams as req_param. The constructor sets ten fields. country, desc, source, ip, language and
 * email stay null until their setters run. region and client carry no annotation, so they are
 * written under their plain property names.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import app.billing3.SkuItem;

import java.io.Serializable;
import java.util.List;

/**
 * 支付请求
 */

public class PayRequest implements Serializable {
    /**
     * fastjson writes each SkuItem in the cart as a nested object inside the cart_infos array.
     */
    @JSONField(name = "cart_infos")
    private List<SkuItem> cartInfos;
    /**
     * The field is plural but the JSON key is req_param, singular, and any server-side lookup must
     * use that key.
     */
    @JSONField(name = "req_param")
    private String reqParams;
    /**
     * This field has no annotation, so its JSON key is the property name region.
     */
    private String region;
    private String client;            // 客户端
    @JSONField(name = "client_id")
    private String clientId;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "desc")
    private String desc;              // 描述
    @JSONField(name = "source")
    private String source;            // 来源
    @JSONField(name = "country")
    private String country;           // 国家
    @JSONField(name = "ip")
    private String ip;
    @JSONField(name = "language")
    private String language;          // 语言
    @JSONField(name = "email")
    private String email;
    @JSONField(name = "pay_way")
    private String payWay;
    @JSONField(name = "extern_order_info")
    private String externOrderInfo;
    @JSONField(name = "platform")
    private String platform;
    @JSONField(name = "client_version")
    private String clientVersion;

    /**
     * Nine of the ten parameters are Strings, so swapping two arguments still compiles. The
     * required order is uid, clientId, client, clientVersion, payWay, platform, externOrderInfo,
     * region, then the cart list and reqParams.
     */
    public PayRequest(String uid,String clientId, String client, String clientVersion, String payWay, String platform, String externOrderInfo, String region, List<SkuItem> cartInfos, String reqParams) {
        this.uid = uid;
        this.clientId = clientId;
        this.client = client;
        this.clientVersion = clientVersion;
        this.payWay = payWay;
        this.platform = platform;
        this.externOrderInfo = externOrderInfo;
        this.region = region;
        this.cartInfos = cartInfos;
        this.reqParams = reqParams;
    }

    public List<SkuItem> getCartInfos() {
        return cartInfos;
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

    public String getPayWay() {
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getReqParams() {
        return reqParams;
    }

    public String getSource() {
        return source;
    }

    public String getUid() {
        return uid;
    }

    public void setCartInfos(List<SkuItem> cartInfos) {
        this.cartInfos = cartInfos;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Sets the value that is serialized under the client_id key; callers must use this exact
     * method name.
     */
    public void setClienttId(String clientId) {
        this.clientId = clientId;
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

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * toString returns the JSON form, so logging a request or concatenating it into a string
     * produces the full body, including uid and email when they are set.
     */
    @Override
    public String toString() {
        String reqJson = JSON.toJSONString(this);
        return reqJson;
    }
}
