package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the commit reply: data is the id of the job the server started.
 */
public class CommitBean extends BaseResponse {
    @Expose
    @SerializedName("data")
    private String data = null;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommitBean :  code = " + getCode() + ", msg = " + getMsg() + ", data = " + data;
    }
}
