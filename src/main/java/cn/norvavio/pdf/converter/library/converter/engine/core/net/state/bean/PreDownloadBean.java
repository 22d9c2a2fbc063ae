package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import config.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the pre-download reply: data is the download url of the converted file.
 */
public class PreDownloadBean extends BaseResponse {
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
        return "PreDownloadBean :  code = " + getCode() + ", msg = " + getMsg() + ", data = " + data;
    }
}
