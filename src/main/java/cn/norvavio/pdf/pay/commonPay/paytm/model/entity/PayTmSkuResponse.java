package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The PayTm shop's answer to a product price query: status, message and the product's prices.
 */
public class PayTmSkuResponse extends JsonModel {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PayTmSkuInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PayTmSkuInfo getPayTmSkuInfoResponse() {
        return data;
    }
}
