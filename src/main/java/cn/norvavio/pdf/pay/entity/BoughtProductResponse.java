package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the free-product query; "data" is kept as the raw string the preferences store.
 */
public class BoughtProductResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
