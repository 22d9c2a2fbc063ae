/*
 * Gson model of a token reply with an int "code", a "msg" string and a "data" object mapped to the
 * inner PayTmTokenData type. A missing "code" leaves 0 and a missing "msg" leaves null.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmTokenResponse extends JsonModel {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private PayTmTokenData payTmToken;

    public PayTmTokenData getPayTmToken() {
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setPayTmToken(PayTmTokenData payTmToken) {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public class PayTmTokenData {
    }
}
