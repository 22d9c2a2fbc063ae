/*
 * Status pair read by Gson through the code and message keys, with getters only; PayTmSkuResponse
 * extends it with a data payload.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status and message of a PayTm shop request.
 */
public class PayTmResult extends JsonModel {
    /**
     * Stays 0 when the reply has no code key.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
