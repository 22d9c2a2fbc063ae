/*
 * Response wrapper pairing BaseResponse's code and msg with an UploadData payload from the "data"
 * key. toString prints all three for logging.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadBean extends BaseResponse {
    @Expose
    @SerializedName("data")
    private UploadData data = null;

    public UploadData getData() {
        return data;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints "data = null" when the response has no payload, and UploadData's braces form
        // otherwise.
        return "UploadBean :  code = " + getCode() + ", msg = " + getMsg() + ", data = " + data + "";
    }
}
