package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The PayTm shop's answer to a product price query: status, message and the product's prices.
 */
public class PayTmSkuResponse extends PayTmResult {
    @SerializedName("data")
    @Expose
    private PayTmSkuInfo data;

    public PayTmSkuInfo getPayTmSkuInfoResponse() {
        return data;
    }
}
