/*
 * Response wrapper adding a PreUploadData payload to BaseResponse's code and msg. Gson fills data
 * from the "data" key, and toString prints it or null.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreUploadInfo extends BaseResponse {
    @SerializedName("data")
    @Expose
    private PreUploadData data = null;

    public PreUploadData getData() {
        return data;
    }

    public void setData(PreUploadData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The explicit null check prints "data = null" when the response has no payload.
        return "PreUploadInfo : " + " code = " + getCode() + ", msg = " + getMsg() + ", data = " + (data == null ? null : data.toString());
    }
}
