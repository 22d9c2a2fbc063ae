/*
 * Gson model of one SKU as a whole: its ids and type as strings, plus three nested blocks,
 * "base_info" into PayTmSkuBaseInfo, "price_infos" into PayTmSkuPriceInfo and "payment_infos" into
 * PayTmPaymentInfo. Each nested block is built only when its key is present and is null otherwise,
 * so callers walking down the tree must check each level.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmSkuInfo extends JsonModel {

    @SerializedName("base_info")
    @Expose
    private PayTmSkuBaseInfo skuBaseInfo;
    @SerializedName("client_app_id")
    @Expose
    private String clientAppId;
    /**
     * "price_infos" maps to a single object keyed by currency, not a list; the field name starts
     * with a capital letter and the setter's parameter is named payTmSkuPriceInfo, so any rename
     * must keep the annotation string as it is.
     */
    @SerializedName("price_infos")
    @Expose
    private PayTmSkuPriceInfo PayTmSkuPriceResponse;
    @SerializedName("sku_id")
    @Expose
    private String skuId;
    @SerializedName("sku_type")
    @Expose
    private String skuType;
    @SerializedName("payment_infos")
    @Expose
    private PayTmPaymentInfo paymentInfoResponse;

    public String getClientAppId() {
        return clientAppId;
    }

    public PayTmSkuPriceInfo getPayTmSkuPriceResponse() {
        return PayTmSkuPriceResponse;
    }

    public PayTmPaymentInfo getPaymentInfoResponse() {
        return paymentInfoResponse;
    }

    public PayTmSkuBaseInfo getSkuBaseInfo() {
        return skuBaseInfo;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setPayTmSkuPriceResponse(PayTmSkuPriceInfo payTmSkuPriceInfo) {
        this.PayTmSkuPriceResponse = payTmSkuPriceInfo;
    }

    public void setPaymentInfoResponse(PayTmPaymentInfo paymentInfoResponse) {
        this.paymentInfoResponse = paymentInfoResponse;
    }

    public void setSkuBaseInfo(PayTmSkuBaseInfo skuBaseInfo) {
        this.skuBaseInfo = skuBaseInfo;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
