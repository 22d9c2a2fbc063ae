/*
 * Reply wrapper whose "data" value is a single long; a missing key leaves 0, which can't be told
 * apart from a real 0.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LongResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    public long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
